/*
 * Tests the remarks screens, borrowing the drawer, dialog and file-picker helpers from
 * UploadFileTest. The list page loads into a web view using the active user's key, and the form
 * for a new remark asks for storage permission before picking a file. The first test finds the
 * portal's stored remark by file name and compares its sender, title, text and bytes. The form
 * test steps through each refusal in the order the app checks them: title, remarks text, file
 * type, removed file, empty file, then an unreachable portal. A clock-based suffix makes titles
 * and file names distinct, so lookups in the portal's remarks find this test's entry.
 */
package com.solvonix.kvc.view.remarks;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static com.solvonix.kvc.view.uploadfile.UploadFileTest.latestMaterialDialog;
import static com.solvonix.kvc.view.uploadfile.UploadFileTest.pick;
import static com.solvonix.kvc.view.uploadfile.UploadFileTest.tapDrawerRow;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.solvonix.kvc.BuildConfig;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.prefs.Prefs;
import com.solvonix.kvc.view.drawer.NavHomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

public class RemarksTest extends PortalTest {
    /**
     * Nanosecond time in base 36 gives a short token that differs between test instances.
     */
    private final String suffix = Long.toString(System.nanoTime(), 36);

    private static String dialogText() {
        // Joins title and content with a space, so a check such as startsWith on Success! matches
        // the title alone.
        return latestMaterialDialog().getTitleView().getText() + " " + latestMaterialDialog().getContentView().getText();
    }

    @Test
    public void remarkIsSentWithItsFile() throws Exception {
        login(HOI_EMAIL, HOI_PASSWORD); // a first stored account; the parent is the active one
        // Clearing login status brings back the login form so the parent can log in as the second
        // account.
        Prefs.remove(Constants.PREFS.PREFS_LOGIN_STATUS);
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        tapDrawerRow(home, "Academics");
        tapDrawerRow(home, "Remarks");
        RemarksFragment page = shown(home, RemarksFragment.class);
        // The list URL is the build's server URL plus remarks-list, with the active user's key as
        // the token.
        assertEquals(BuildConfig.SERVER_URL + "remarks-list?token=" + Util.getCurrentActiveUser().getKey(),
                shadowOf(page.mWebView).getLastLoadedUrl());
        page.feedback_btn.performClick();
        AddRemarksFragment form = shown(home, AddRemarksFragment.class);

        form.remarks_title.setText("Homework " + suffix);
        form.remarks.setText("Finished the maths exercise.");
        // The first click only requests the storage permission; the picker opens on the second
        // click, after the grant.
        form.upload_btn.performClick();
        assertEquals(READ_EXTERNAL_STORAGE, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(home.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        form.upload_btn.performClick();
        byte[] bytes = "%PDF-1.4 page".getBytes();
        // Answers the type dialog with Other; the form then shows the returned file name and the
        // button reads ADDED.
        String name = pick(home, "Other", "work-" + suffix + ".pdf", bytes);
        assertEquals("ADDED", form.upload_btn.getText().toString());
        assertEquals(name, form.upload_file_name.getText().toString());

        form.submit_btn.performClick();
        idleUntil(() -> dialogText().startsWith("Success!"));
        assertEquals("Success! " + name + " has been uploaded successfully.", dialogText());
        // Finds the stored remark by file name; get fails the test if nothing matches.
        PortalServer.Stored s = portal.remarks.stream().filter(r -> r.fileName.equals(name)).findFirst().get();
        assertEquals(PARENT_EMAIL, s.user);
        assertEquals("Homework " + suffix, s.title);
        assertEquals("Finished the maths exercise.", s.text);
        assertArrayEquals(bytes, s.bytes);
    }

    @Test
    public void formChecksTitleThenRemarksThenFile() throws Exception {
        NavHomeActivity home = login(PARENT_EMAIL, PARENT_PASSWORD);
        shadowOf(home.getApplication()).grantPermissions(READ_EXTERNAL_STORAGE);
        home.getSupportFragmentManager().beginTransaction().replace(R.id.container, new AddRemarksFragment()).commitNow();
        AddRemarksFragment form = shown(home, AddRemarksFragment.class);

        form.submit_btn.performClick();
        // The empty title is refused first, before the remarks text is looked at.
        assertEquals("Title must not be empty", form.remarks_title.getError().toString());
        form.remarks_title.setText("Note " + suffix);
        form.remarks.setText("   ");
        form.submit_btn.performClick();
        // Once the title is valid its error clears, and whitespace-only remarks are refused as
        // empty.
        assertNull(form.remarks_title.getError());
        assertEquals("Remarks must not be empty", form.remarks.getError().toString());
        form.remarks.setText("See attached.");

        form.upload_btn.performClick();
        // A name with no extension is refused with a dialog, and the button keeps its add label.
        pick(home, "Other", "scan" + suffix, "no extension".getBytes());
        assertEquals("Oops! Please upload image file from \"Image file\" option.", dialogText());
        assertEquals("ADD IMAGE/FILE", form.upload_btn.getText().toString());

        form.upload_btn.performClick();
        pick(home, "Other", "first-" + suffix + ".txt", "first".getBytes());
        assertEquals(View.VISIBLE, form.file_add_name_block.getVisibility());
        // Clicking the name block drops the chosen file, hiding the block and resetting the button
        // text.
        form.file_add_name_block.performClick();
        assertEquals(View.GONE, form.file_add_name_block.getVisibility());
        assertEquals("ADD IMAGE/FILE", form.upload_btn.getText().toString());
        form.submit_btn.performClick();
        assertNull(form.remarks.getError());
        // With the title and text valid but no file, the form shows a toast instead of sending.
        assertEquals("Please Add File or Image", ShadowToast.getTextOfLatestToast());

        form.upload_btn.performClick();
        pick(home, "Other", "blank-" + suffix + ".txt", new byte[0]);
        // A zero-byte file is sent, and the portal answers that no file was received.
        form.submit_btn.performClick();
        idleUntil(() -> dialogText().startsWith("Oops!"));
        assertEquals("Oops! No file was received", dialogText());

        form.upload_btn.performClick();
        pick(home, "Other", "late-" + suffix + ".txt", "late".getBytes());
        // With the portal down, the submit ends in the generic upload-failed dialog.
        whilePortalIsDown(() -> {
            form.submit_btn.performClick();
            idleUntil(() -> dialogText().equals("Oops! File cannot be uploaded."));
        });
    }
}
