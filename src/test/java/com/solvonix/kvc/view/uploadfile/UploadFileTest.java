/*
 * Tests the folder and file upload screens reached through the home drawer, and provides the
 * helpers that RemarksTest also uses: tapping drawer rows by text, reading the latest material
 * dialog and answering the file picker. pick places the bytes where the app will read them,
 * chooses Image file or Other in the type dialog, and returns the chosen URI as the picker's
 * result, so the app reads the content itself. The tests then find what the portal recorded for
 * each file by name and compare its folder, user and bytes with what was sent. A clock-based
 * suffix keeps each test's folder and file names apart from others on the portal.
 */
package com.solvonix.kvc.view.uploadfile;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.prefs.Prefs;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import portal.PortalServer;

public class UploadFileTest extends PortalTest {
    private final String suffix = Long.toString(System.nanoTime(), 36);

    /** Taps the drawer row showing text (a parent expands, a child opens its screen). */
    public static void tapDrawerRow(NavHomeActivity home, String text) {
        RecyclerView rows = home.findViewById(R.id.recyclerview);
        // Waits until a row with the text is among the list's children before clicking it.
        idleUntil(() -> row(rows, text) != null);
        row(rows, text).performClick();
        idleUntil(() -> true);
    }

    public static View row(RecyclerView list, String text) {
        // Searches only the rows laid out right now; returns null when none shows the text, which
        // the idleUntil predicates rely on.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** The last row of a list (the create / upload row). */
    static void tapLastRow(RecyclerView list) {
        // Waits for at least one row, so the index below is never minus one.
        idleUntil(() -> list.getChildCount() > 0);
        list.getChildAt(list.getChildCount() - 1).performClick();
    }

    public static MaterialDialog latestMaterialDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Puts the bytes in the device's storage (an image through the media store, another file
     * under Download), picks type in the type dialog and answers the picker with the file; returns its name.
     */
    public static String pick(Activity host, String type, String name, byte[] bytes) throws Exception {
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        // The type dialog lists Image file at position 0 and Other at position 1.
        choose.getListView().performItemClick(null, Arrays.asList("Image file", "Other").indexOf(type), 0);
        // The chooser was started for a result, so the answer below goes back through
        // receiveResult to this same request.
        IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        Uri uri;
        File file;
        if (type.equals("Image file")) {
            // For an image, the chooser wraps a pick intent, which is read from its EXTRA_INTENT.
            assertEquals(Intent.ACTION_PICK, ((Intent) asked.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
            ContentValues image = new ContentValues();
            image.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            image.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // Inserting a media store row gives a content URI, and its DATA column gives the path
            // where the bytes are then written, creating the parent folders first.
            uri = host.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image);
            try (Cursor row = host.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                row.moveToFirst();
                file = new File(row.getString(0)); // where the store keeps it
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), bytes);
            }
        } else {
            // a document as the device's picker hands it back: a content URI with no file path
            assertEquals(Intent.ACTION_GET_CONTENT, asked.intent.getAction());
            // The name becomes the encoded last segment of a documents URI under the primary
            // volume's Download folder.
            uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2F" + name);
            // The resolver returns these bytes when the app opens that URI.
            shadowOf(host.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(bytes));
            // Used only for its name; nothing is written to disk in this branch.
            file = new File(name);
        }
        // Delivers RESULT_OK to the captured request, with the URI as the intent data.
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(uri));
        return file.getName();
    }

    private PortalServer.Stored uploaded(String name) {
        // Returns the first stored upload with that file name, or null.
        for (PortalServer.Stored s : portal.files) if (s.fileName.equals(name)) return s;
        return null;
    }

    private RecyclerView folders(NavHomeActivity home) {
        tapDrawerRow(home, "My Files");
        tapDrawerRow(home, "Upload Files");
        // Expands My Files, opens Upload Files and returns the folder list, whose last row creates
        // a folder.
        return shown(home, CreateFolderFragment.class).mRecyclerView;
    }

    private void createFolder(RecyclerView list, String name) {
        // The last row opens a dialog with a text input; the positive button submits the typed
        // name.
        tapLastRow(list);
        MaterialDialog ask = latestMaterialDialog();
        ask.getInputEditText().setText(name);
        ask.getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** Logs in as the parent after the principal, so the parent is the active one of two accounts. */
    private NavHomeActivity loginAsSecondAccount() {
        login(HOI_EMAIL, HOI_PASSWORD);
        Prefs.remove(Constants.PREFS.PREFS_LOGIN_STATUS);
        return login(PARENT_EMAIL, PARENT_PASSWORD);
    }

    @Test
    public void folderIsCreatedAndListedDuplicateAndEmptyRefused() throws Exception {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        RecyclerView list = folders(home);
        String name = "Homework " + suffix;
        createFolder(list, name);
        idleUntil(() -> row(list, name) != null);
        assertTrue(portal.folders.get(PARENT_EMAIL).contains(name));

        // The upper-case form of an existing name is refused, so folder names are compared without
        // regard to case.
        createFolder(list, name.toUpperCase());
        idleUntil(() -> "Oops!".equals(latestMaterialDialog().getTitleView().getText().toString()));
        assertEquals("A folder named " + name.toUpperCase() + " already exists", latestMaterialDialog().getContentView().getText().toString());

        int before = portal.folders.get(PARENT_EMAIL).size();
        // A whitespace-only name is refused locally with a toast, and the unchanged folder count
        // shows nothing reached the portal.
        createFolder(list, "  ");
        assertEquals("Please enter a folder name.", ShadowToast.getTextOfLatestToast());
        assertEquals(before, portal.folders.get(PARENT_EMAIL).size());
        whilePortalIsDown(() -> {
            createFolder(list, "Offline " + suffix);
            idleUntil(() -> "folder cannot be created.".equals(latestMaterialDialog().getContentView().getText().toString()));
        });
        // Two items: the one created folder and the create row; none of the refused attempts added
        // a row.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void imageFileIsUploadedIntoTheFolder() throws Exception {
        NavHomeActivity home = loginAsSecondAccount();
        RecyclerView list = folders(home);
        String folder = "Photos " + suffix;
        createFolder(list, folder);
        idleUntil(() -> row(list, folder) != null);
        // Opening the folder shows its file list, whose last row starts an upload.
        row(list, folder).performClick();
        RecyclerView files = shown(home, UploadFileFragment.class).mRecyclerView;

        tapLastRow(files);
        // As with remarks, the first tap only requests storage permission; the picker opens after
        // the grant.
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        tapLastRow(files);
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, (byte) 0xff};
        String name = pick(home, "Image file", "class-" + suffix + ".png", bytes);

        // The uploaded file appears as a row, and the dialog confirms it by name.
        idleUntil(() -> row(files, name) != null);
        assertEquals(name + " has been uploaded successfully.", latestMaterialDialog().getContentView().getText().toString());
        PortalServer.Stored s = uploaded(name);
        assertEquals(folder, s.folder);
        assertEquals(PARENT_EMAIL, s.user);
        assertArrayEquals(bytes, s.bytes);

        // an image the media store has no row for is read through its URI
        tapLastRow(files);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // For a media URI with no store row, the app reads the registered stream and names the
        // upload after the URI's last segment.
        Uri noRow = Uri.parse("content://media/external/images/media/9999");
        shadowOf(home.getContentResolver()).registerInputStream(noRow, new ByteArrayInputStream(bytes));
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(noRow));
        idleUntil(() -> row(files, "9999") != null);
        assertArrayEquals(bytes, uploaded("9999").bytes);
        whilePortalIsDown(() -> {
            tapLastRow(files);
            pick(home, "Image file", "late-" + suffix + ".png", bytes);
            idleUntil(() -> "File cannot be uploaded.".equals(latestMaterialDialog().getContentView().getText().toString()));
        });
    }

    @Test
    public void otherFileNeedsAnExtensionAndRefusalShowsTheReason() throws Exception {
        NavHomeActivity home = loginAsSecondAccount();
        // Opens the file screen for a named folder directly, without creating the folder through
        // the dialog.
        home.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, UploadFileFragment.newInstance("Notes " + suffix, "unused")).commitNow();
        RecyclerView files = shown(home, UploadFileFragment.class).mRecyclerView;
        shadowOf(home.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);

        tapLastRow(files);
        // An Other file without an extension is refused before any upload.
        pick(home, "Other", "README" + suffix, "plain".getBytes());
        assertEquals("Please upload image file from \"Image file\" option.", latestMaterialDialog().getContentView().getText().toString());

        tapLastRow(files);
        // Zero bytes reach the portal, which replies that no file was received.
        pick(home, "Other", "empty-" + suffix + ".txt", new byte[0]);
        idleUntil(() -> "No file was received".equals(latestMaterialDialog().getContentView().getText().toString()));

        tapLastRow(files);
        String name = pick(home, "Other", "notes-" + suffix + ".txt", "two\nlines".getBytes());
        idleUntil(() -> row(files, name) != null);
        // The recorded folder is the one the fragment was created with.
        assertEquals("Notes " + suffix, uploaded(name).folder);
        assertEquals(PARENT_EMAIL, uploaded(name).user);
        assertArrayEquals("two\nlines".getBytes(), uploaded(name).bytes);
    }
}
