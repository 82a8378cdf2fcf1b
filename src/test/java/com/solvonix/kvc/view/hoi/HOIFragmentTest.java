/*
 * Robolectric tests of the Head of Institute page. The page shows three web views whose URLs end
 * in the active token. For the HOI account, it also shows a button that opens a post form held in
 * a fragment tagged "post". The tests attach an image through the picker, post, and check what the
 * portal stored. They also cover a reload after success, a form kept across recreation or closed
 * while sending, a refused session, the offline view for a parent account, and an empty title.
 */
package com.solvonix.kvc.view.hoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

import net.yazeed44.imagepicker.ui.PickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.Scanner;

import javax.imageio.ImageIO;

public class HOIFragmentTest extends PortalTest {

    /** Taps the drawer's "Head of Institute" row, laid out tall enough to hold every row. */
    private static HOIFragment openHoi(NavHomeActivity home) {
        // The layout is 3000 pixels high so every drawer row is bound as a child. Each child
        // showing the text is clicked, and the loop does not stop at the first match.
        RecyclerView drawer = home.findViewById(R.id.recyclerview);
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 3000);
        for (int i = 0; i < drawer.getChildCount(); i++) {
            if (texts(drawer.getChildAt(i)).contains("Head of Institute")) drawer.getChildAt(i).performClick();
        }
        return shown(home, HOIFragment.class);
    }

    private static View openPostForm(NavHomeActivity home) {
        openHoi(home).getView().findViewById(R.id.hoiPostButton).performClick();
        // The form is added with the tag "post" in a later transaction, so the test waits until
        // the fragment manager finds it.
        idleUntil(() -> home.getSupportFragmentManager().findFragmentByTag("post") != null);
        return home.getSupportFragmentManager().findFragmentByTag("post").getView();
    }

    private static String url(View root, int id) {
        // Last URL loaded into the `WebView` with this id, or null when none was loaded.
        return shadowOf((WebView) root.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void hoiUserPostsAMessageWithAnImageAndTheListReloads() throws Exception {
        NavHomeActivity home = login(HOI_EMAIL, HOI_PASSWORD);
        View page = openHoi(home).getView();
        String token = Util.getCurrentActiveUser().getKey();
        assertEquals(Constants.URL.HOI_HEADER + token, url(page, R.id.hoiHeaderWebView));
        assertEquals(Constants.URL.HOI_MESSAGE + token, url(page, R.id.hoiMessageWebView));
        assertEquals(Constants.URL.HOI_ABOUT + token, url(page, R.id.about_web_view));
        // Only the HOI account sees the post button. The offline parent test checks that it is
        // gone.
        assertTrue(page.findViewById(R.id.hoiPostButton).isShown());
        View form = openPostForm(home);

        // A 300 by 500 PNG placed in the public pictures folder, where the picker can read it
        // through a `file:` URI.
        File image = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "hoi.png");
        image.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(300, 500, BufferedImage.TYPE_INT_RGB), "png", image);
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        form.findViewById(R.id.attachement).performClick();
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        Intent chooser = shadowOf(picker).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        // A single image comes back as the result's data URI, not as clip data.
        shadowOf(picker).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        assertEquals(1, ((RecyclerView) form.findViewById(R.id.recycler_view_image)).getAdapter().getItemCount());

        String title = "Exam week " + System.nanoTime();
        ((EditText) form.findViewById(R.id.post_title)).setText(title);
        // The count before posting is the index of the new message, even when earlier tests left
        // messages.
        int before = portal.hoiMessages.size();
        form.findViewById(R.id.post_btn).performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "success".equals(((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString()));
        assertEquals(title, portal.hoiMessages.get(before).title);
        assertEquals(1, portal.hoiMessages.get(before).images.size());
        // Taller than 400px: refitted into the image's width by 400 before encoding.
        BufferedImage sent = ImageIO.read(portal.hoiMessages.get(before).images.get(0).file);
        assertEquals(300, sent.getWidth());
        assertEquals(400, sent.getHeight());
        // Fetches the message page from the portal and checks that the new title is already listed
        // there.
        assertTrue(new Scanner(new URL(url(page, R.id.hoiMessageWebView)).openStream()).useDelimiter("\\A").next().contains(title));

        ((WebView) page.findViewById(R.id.hoiMessageWebView)).loadUrl("about:blank");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        idleUntil(() -> (Constants.URL.HOI_MESSAGE + token).equals(url(page, R.id.hoiMessageWebView)));
    }

    private static String result() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Joins the latest dialog's title and content, for example "success Posted successfully".
        return dialog.getTitleView().getText() + " " + dialog.getContentView().getText();
    }

    private static void post(View form, String title) {
        ((EditText) form.findViewById(R.id.post_title)).setText(title);
        form.findViewById(R.id.post_btn).performClick();
    }

    @Test
    public void postWorksFromARecreatedOrClosedFormAndARefusalIsShown() {
        NavHomeActivity home = login(HOI_EMAIL, HOI_PASSWORD);
        openPostForm(home);
        // Recreating the activity keeps the "post" fragment, and a post from the restored form
        // still gets its success dialog.
        NavHomeActivity again = homeController.recreate().get();
        idleUntil(() -> again.getSupportFragmentManager().findFragmentByTag("post").getView() != null);
        post(again.getSupportFragmentManager().findFragmentByTag("post").getView(), "After rotation " + System.nanoTime());
        idleUntil(() -> result().equals("success Posted successfully"));

        View form = openPostForm(again);
        post(form, "Closed early " + System.nanoTime());
        // Cancelling right after pressing post closes the form, but the request still finishes and
        // its success dialog still appears.
        form.findViewById(R.id.cancel_btn).performClick();
        idleUntil(() -> result().equals("success Posted successfully") && again.getSupportFragmentManager().findFragmentByTag("post") == null);

        portal.tokens.clear(); // an ended session: the post is refused with an error status
        post(openPostForm(again), "Refused " + System.nanoTime());
        // With no token accepted, the portal's error status gives the "Oops!!" dialog instead of
        // success.
        idleUntil(() -> result().equals("Oops!! Something went wrong."));
    }

    @Test
    public void otherUserOfflineSeesTheErrorAndNoPostControl() {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View page = openHoi(home).getView();
        // Offline, a parent account gets no post button and no message URL. The page shows both
        // error strings instead.
        assertEquals(View.GONE, page.findViewById(R.id.hoiPostButton).getVisibility());
        assertNull(url(page, R.id.hoiMessageWebView));
        assertTrue(texts(page).contains(home.getString(R.string.web_view_error)));
        assertTrue(texts(page).contains(home.getString(R.string.web_error)));
    }

    @Test
    public void emptyTitleIsRefused() {
        View form = openPostForm(login(HOI_EMAIL, HOI_PASSWORD));
        ((EditText) form.findViewById(R.id.post_title)).setText("   ");
        form.findViewById(R.id.post_btn).performClick();
        // A title of only spaces counts as empty. The field shows the error and no result dialog
        // opens.
        assertEquals("No title", ((EditText) form.findViewById(R.id.post_title)).getError().toString());
        assertFalse("nothing is sent", ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }
}
