/*
 * Static helpers shared across the app: a connectivity check with its error dialog, wipes of
 * stored users and menus through the models' getAll and delete, a single current-active flag
 * across User rows, storage of the events-and-activities text in Prefs, copying picked content
 * into the cache, and a long toast. updateAllUser sets the flag that getCurrentActiveUser later
 * reads, so it must run after a user is stored for the lookup to find that user.
 */
package com.solvonix.kvc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.activeandroid.query.Update;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.PublicSubMenu;
import com.solvonix.kvc.model.MainMenu;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.util.prefs.Prefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class Util {

    MaterialDialog materialDialog;

    public static void internetErrorMessage(Context ctx) {
        new MaterialDialog.Builder(ctx)
                .title("Oops!")
                .content("Please check your internet connection.")
                .positiveText("Ok")
                .show();
    }

    public static boolean checkInternet(Context ctx) {
        // getActiveNetworkInfo gives null when no network is up, hence the null test before
        // isConnected.
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Users are deleted first, then clearMenus removes all sub-menus and main menus; null entries
     * in the lists are skipped.
     */
    public static void clearDB() {
        List<User> userList = User.getAll();
        for (User item : userList) {
            if (item != null) {
                item.delete();
            }
        }
        clearMenus();
    }

    /**
     * Sub-menus go first, then main menus, the same order clearUserMenus uses for a single user.
     */
    public static void clearMenus() {
        List<SubMenu> subMenuList = SubMenu.getAll();
        for (SubMenu item : subMenuList) {
            if (item != null) {
                item.delete();
            }
        }
        List<MainMenu> mainMenuList = MainMenu.getAll();
        for (MainMenu item : mainMenuList) {
            if (item != null) {
                item.delete();
            }
        }
    }

    public static void clearPublicMenu() {
        List<PublicSubMenu> subMenuList = PublicSubMenu.getAll();
        for (PublicSubMenu item : subMenuList) {
            if (item != null) {
                item.delete();
            }
        }
        List<PublicMainMenu> mainMenuList = PublicMainMenu.getAll();
        for (PublicMainMenu item : mainMenuList) {
            if (item != null) {
                item.delete();
            }
        }
    }

    /**
     * Only the given user's menus are removed: for each of its main menus, the sub-menus found by
     * getSubMenuByMainMenu are deleted, then the main menu itself.
     */
    public static void clearUserMenus(User user){
        user.getUserMainMenu();
        List<SubMenu> subMenuList = null;
        for(MainMenu item: user.getUserMainMenu()){
            subMenuList = item.getSubMenuByMainMenu();
            for(SubMenu item1 : subMenuList){
                item1.delete();
            }
            item.delete();
        }
    }

    public static void clearLogoutData(User user){
        // Keeps the user row but blanks its stored key, then saves the change.
        user.setKey("");
        user.save();
    }

    /**
     * Stores the raw result string under one preference key; getEventAndActivitiesData reads it
     * back, or an empty string if nothing was stored.
     */
    public static void setEventAndActivitiesData(String result) {
        Prefs.putString(Constants.PREFS.PREFS_EVENTS_AND_ACTIVITIES, result);
    }

    public static String getEventAndActivitiesData() {
        return Prefs.getString(Constants.PREFS.PREFS_EVENTS_AND_ACTIVITIES, "");
    }

    /**
     * Copies what a picked URI holds (a content URI has no file path) into the cache under fileName
     * and returns that file's path; if it cannot be read, the URI's own path.
     */
    public static String copyToCache(Context ctx, Uri uri, String fileName) {
        File file = new File(ctx.getCacheDir(), fileName);
        try {
            InputStream in = ctx.getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // read returns -1 at end of stream, otherwise n bytes are written; a 20000-byte source
            // is copied in chunks of 8192, 8192 and 3616.
            for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
            in.close();
            out.close();
            return file.getPath();
        } catch (IOException e) {
            e.printStackTrace();
            return uri.getPath();
        }
    }

    public static void toast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }

    public static void updateAllUser(User currentuser) {
        List<User> userList = User.getAll();

        // Every User row is saved: rows whose ID matches currentuser are marked active and all
        // others inactive. With no users nothing changes.
        if (userList.size() != 0) {
            for (User item : userList) {
                if (currentuser.getUserId() != item.getUserId()) {
                    item.setCurrent_active(false);
                    item.save();
                } else {
                    item.setCurrent_active(true);
                    item.save();
                }
            }
        }
    }

    /**
     * Returns the first User flagged active, or null when none is flagged or there are no users.
     */
    public static User getCurrentActiveUser() {
        User user = null;
        List<User> userList = User.getAll();
        for (User item : userList) {
            if (item.isCurrent_active()) {
                user = item;
                break;
            }
        }
        return user;
    }

    public static void updatePreviousUser(User pre_user) {
        // Runs a direct SQL update that copies pre_user's key to every User row with the same
        // email, without loading those rows.
        new Update(User.class)
                .set("key = ?", pre_user.getKey())
                .where("email = ?", pre_user.getEmail())
                .execute();
    }

    public static void clearUserDetails(User user) {
        user.delete();
    }
}
