/*
 * Robolectric tests for the add-event form, which is reached through the home drawer, and for the
 * standalone add-event activity, run against the test portal that `PortalTest` holds in `portal`.
 * Each test logs in, opens the form and waits for the faculty dropdown to load. It then chooses
 * spinners from faculty down to section, because each choice loads the next one, and picks a date
 * and images through the real dialogs. Finally it submits and checks the post the portal recorded
 * and the dialog shown. Every UI action is followed by `idle()` or `idleUntil(...)`, so queued
 * main-looper work finishes before the next step or assertion.
 */
package com.solvonix.kvc.view.addeventandactivitiy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solvonix.kvc.PortalTest;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.filterstudenthelper.StudentsHelper;
import com.solvonix.kvc.util.Constants;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.util.prefs.Prefs;
import com.solvonix.kvc.view.drawer.NavHomeActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import net.yazeed44.imagepicker.ui.PickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import portal.PortalServer;

public class AddEventTest extends PortalTest {

    /**
     * Depth-first search of the view tree for the first `TextView` whose text equals `text`
     * exactly, or null. `contentEquals` compares the characters of any `CharSequence`, so styled
     * text still matches. The loop's `instanceof` test makes a plain view skip the child walk.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Opens the form from the drawer's "Academics" sub-menu. */
    private static AddEventsAndActivitiesFragment open(NavHomeActivity home) {
        View drawer = home.findViewById(R.id.recyclerview);
        // `tap` returns false when the row is not laid out, which happens while it sits inside the
        // collapsed "Academics" group; tapping the group first makes it appear.
        if (!tap(drawer, "Add Event & Activities")) {
            tap(drawer, "Academics");
            tap(drawer, "Add Event & Activities");
        }
        return shown(home, AddEventsAndActivitiesFragment.class);
    }

    /**
     * Lays the drawer out 600 by 5000 pixels on every call, so rows that an earlier tap inserted
     * are bound before searching. The matching text sits inside a row, so the loop climbs parents
     * to the first view with a click listener and clicks that. Returns false, without clicking,
     * when no view shows `row`.
     */
    private static boolean tap(View drawer, String row) {
        drawer.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        drawer.layout(0, 0, 600, 5000);
        View v = find(drawer, row);
        if (v == null) return false;
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        idle();
        return true;
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so click handlers and the callbacks they post
        // finish before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks item i (row 0 is the hint, -1): one notification as on a device; Robolectric's setSelection(int) sends two. */
    private static void choose(Spinner spinner, int i) {
        // The item index is shifted past the hint row. For example, `choose(s, 0)` selects row 1
        // and `choose(s, -1)` returns to the hint at row 0.
        spinner.setSelection(i + 1, false);
        idle();
    }

    private static void chooseAndLoad(AddEventsAndActivitiesFragment f, Spinner spinner, int i) {
        choose(spinner, i);
        // A choice starts a request that shows `loading_layout`. Waiting until it is `GONE` means
        // the student list and the next spinner are already filled when the caller asserts on
        // them.
        idleUntil(() -> f.loading_layout.getVisibility() == View.GONE);
    }

    private static List<String> students(AddEventsAndActivitiesFragment f) {
        // Student names in the fragment's current list order, for comparing with an expected list.
        return f.studentsList.stream().map(StudentsHelper::getName).collect(Collectors.toList());
    }

    /** 7 March 2024 through the date dialog. */
    private static void pickDate(Activity host, EditText field) {
        field.performClick();
        idle();
        DatePickerDialog dialog = (DatePickerDialog) host.getFragmentManager().findFragmentByTag("Datepickerdialog");
        // The picker's month is zero-based, so 2 means March. The day is picked first, and OK then
        // writes it to `field`.
        dialog.onDayOfMonthSelected(2024, 2, 7);
        dialog.getDialog().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
    }

    /** Picks n new PNG files through the picker's device chooser. */
    private static void pickImages(Activity host, View attachment, int n) throws IOException {
        // Both permissions are granted before the click, so the picker starts without a permission
        // prompt.
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        attachment.performClick();
        // The click starts the picker activity. It is built from that intent, and in `setup()` it
        // starts its own device chooser, which is answered below.
        PickerActivity picker = Robolectric.buildActivity(PickerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ClipData clip = null;
        for (int i = 0; i < n; i++) {
            File png = new File(host.getCacheDir(), "pic" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Each image is a new 800 by 600 PNG written to the cache directory, so it can be
                // handed over as a `file:` URI.
                Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ClipData.Item item = new ClipData.Item(Uri.fromFile(png));
            // The first file creates the clip and later files are appended to it, so one result
            // carries all `n` images.
            if (clip == null) clip = new ClipData("images", new String[]{"image/png"}, item);
            else clip.addItem(item);
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Answers the chooser that the picker started with `RESULT_OK`, as a device would after a
        // multi-select.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK, data);
        idle();
    }

    /** Submits, waits for the post with that title and for the answer dialog, returns the post. */
    private static PortalServer.Post submit(View button, String title) {
        button.performClick();
        // Three conditions must hold: the portal has a post with this title, the latest dialog is
        // a `MaterialDialog`, and its positive button is visible. A dialog without a visible
        // positive button is not yet the final answer. Titles carry `System.nanoTime()`, so posts
        // from other tests never match.
        idleUntil(() -> portal.events.stream().anyMatch(p -> title.equals(p.title)) && ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).getVisibility() == View.VISIBLE);
        return portal.events.stream().filter(p -> title.equals(p.title)).findFirst().get();
    }

    private static MaterialDialog answer() {
        // Latest dialog shown, cast so its title, content and buttons can be read.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void formPostsChosenStudentsAndImageAndCloses() throws IOException {
        NavHomeActivity home = login(HOI_EMAIL, HOI_PASSWORD);
        AddEventsAndActivitiesFragment f = open(home);
        // Three adapter rows are the hint plus two faculties, so indexes 0 and 1 can be chosen.
        idleUntil(() -> f.facultySpinner.getAdapter().getCount() == 3);
        f.expand_filter.performClick();
        chooseAndLoad(f, f.facultySpinner, 0);
        chooseAndLoad(f, f.levelSpinner, 0);
        f.expand_studentlist.performClick();
        idle();
        assertEquals(Arrays.asList("Asha Gurung", "Bikash Rai", "Chandra Magar"), students(f));
        // Rows 0 and 2 are the first and third students, which the portal receives as ids "101"
        // and "103".
        f.mRecycleview.getChildAt(0).findViewById(R.id.selected_student).performClick();
        f.mRecycleview.getChildAt(2).findViewById(R.id.selected_student).performClick();
        pickDate(home, f.date_ad);
        assertEquals("2024-03-07", f.date_ad.getText().toString());
        String title = "Science fair " + System.nanoTime();
        f.title.setText(title);
        f.description.setText("Projects on show");
        f.expand_attachment.performClick();
        pickImages(home, f.attachement, 2);
        // Removes the first of the two picked images, so one of 2 is left and only that one is
        // uploaded.
        f.mRecycleview_image.getChildAt(0).findViewById(R.id.cancel_selected_gallary_image).performClick();
        assertEquals(1, f.mRecycleview_image.getAdapter().getItemCount());

        PortalServer.Post post = submit(f.submit, title);
        assertEquals("success", answer().getTitleView().getText().toString());
        assertEquals("Posted successfully", answer().getContentView().getText().toString());
        assertEquals("eventactivity-new-add", post.kind);
        // Only faculty and level were chosen, so course, class and section go as empty strings.
        assertEquals("{\"faculty_id\":\"1\",\"level_id\":\"1\",\"course_id\":\"\",\"class_id\":\"\",\"section_id\":\"\"}", post.classFilter.toString());
        assertEquals("2024-03-07", post.details.get("date").getAsString());
        assertEquals("Projects on show", post.details.get("description").getAsString());
        assertEquals(Arrays.asList("101", "103"), post.studentIds);
        assertEquals(1, post.images.size());
        // The PNG arrives renamed `.jpg` and starting with byte 0xFF, the first byte of every JPEG
        // stream, so the form re-encodes images before sending.
        assertTrue(post.images.get(0).fileName.endsWith(".jpg"));
        assertEquals((byte) 0xFF, post.images.get(0).bytes[0]);
        answer().getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        // Pressing the positive button on the answer leaves the container holding some other
        // fragment.
        assertFalse(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AddEventsAndActivitiesFragment);
    }

    @Test
    public void classAndCourseLevelsAndSectionsFilterTheStudents() {
        // the first stored account's session has ended: the list goes with the active account's token
        login(PARENT_EMAIL, PARENT_PASSWORD);
        // After the parent login, the stored login status is dropped and every server token is
        // cleared before the second login.
        Prefs.remove(Constants.PREFS.PREFS_LOGIN_STATUS);
        portal.tokens.clear();
        AddEventsAndActivitiesFragment f = open(login(HOI_EMAIL, HOI_PASSWORD));
        idleUntil(() -> f.facultySpinner.getAdapter().getCount() == 3);
        f.expand_filter.performClick();
        chooseAndLoad(f, f.facultySpinner, 0);
        // Faculty 0 alone lists 4 students, before any level narrows the list.
        assertEquals(4, students(f).size());
        chooseAndLoad(f, f.levelSpinner, 0);
        // This level is class-based: the class spinner shows and the course spinner stays hidden.
        assertEquals(View.VISIBLE, f.classSpinner.getVisibility());
        assertEquals(View.GONE, f.courses_spinner.getVisibility());
        chooseAndLoad(f, f.classSpinner, 0);
        assertEquals(Arrays.asList("Asha Gurung", "Bikash Rai"), students(f));
        // Section index 1 narrows the two class students down to one.
        chooseAndLoad(f, f.sectionSpinner, 1);
        assertEquals(Arrays.asList("Bikash Rai"), students(f));

        chooseAndLoad(f, f.facultySpinner, 1);
        chooseAndLoad(f, f.levelSpinner, 1);
        // Level 1 of faculty 1 is course-based, so the course spinner appears.
        assertEquals(View.VISIBLE, f.courses_spinner.getVisibility());
        assertEquals(Arrays.asList("Furba Sherpa", "Gita Adhikari", "Hari Thapa"), students(f));
        chooseAndLoad(f, f.courses_spinner, 0);
        assertEquals(Arrays.asList("Furba Sherpa", "Hari Thapa"), students(f));
        // Choosing the class after the course keeps the same two students, because the filters add
        // up.
        chooseAndLoad(f, f.classSpinner, 0);
        assertEquals(Arrays.asList("Furba Sherpa", "Hari Thapa"), students(f));
        chooseAndLoad(f, f.sectionSpinner, 1);
        assertEquals(Arrays.asList("Hari Thapa"), students(f));

        // the faculty back on its hint, then the level spinner's placeholder row
        choose(f.facultySpinner, -1);
        // Picking level 0 with no faculty chosen must not break the form before the next step.
        chooseAndLoad(f, f.levelSpinner, 0);
        // an ended session: the list request is refused and the rows stay hidden
        portal.tokens.clear();
        chooseAndLoad(f, f.facultySpinner, 0);
        // With the request refused, the student rows stay `GONE` instead of showing an old list.
        assertEquals(View.GONE, f.student_row.getVisibility());
    }

    @Test
    public void submitChecksDateTitleDescriptionAndSelectAllSendsEveryone() {
        NavHomeActivity home = login(HOI_EMAIL, HOI_PASSWORD);
        AddEventsAndActivitiesFragment f = open(home);
        idleUntil(() -> f.facultySpinner.getAdapter().getCount() == 3);
        f.expand_filter.performClick();
        chooseAndLoad(f, f.facultySpinner, 0);
        chooseAndLoad(f, f.levelSpinner, 0);
        chooseAndLoad(f, f.classSpinner, 0);
        f.select_all.performClick();
        // Validation stops at the first bad field in the order date, title, description. Each
        // submit sets only that field's error.
        f.submit.performClick();
        assertEquals("Please select valid date", f.date_ad.getError().toString());
        // Text typed straight into the date field is enough to pass the date check.
        f.date_ad.setText("2024-04-01");
        f.submit.performClick();
        assertEquals("Title must not be null", f.title.getError().toString());
        String title = "Open day " + System.nanoTime();
        f.title.setText(title);
        f.submit.performClick();
        assertEquals("Description must not be null", f.description.getError().toString());
        f.description.setText("All welcome");
        // Select-all sends every student of the chosen class, ids "101" and "102", without tapping
        // rows.
        assertEquals(Arrays.asList("101", "102"), submit(f.submit, title).studentIds);
    }

    @Test
    public void offlineFormReadsTheCachedDropdownOrAsksForAConnection() {
        NavHomeActivity home = login(HOI_EMAIL, HOI_PASSWORD);
        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The live network is kept so it can be restored after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        AddEventsAndActivitiesFragment f = open(home);
        assertEquals("Please connect to internet at least once", ShadowToast.getTextOfLatestToast());
        // With nothing cached, the spinner holds 2 rows instead of the 3 an online load gives.
        assertEquals(2, f.facultySpinner.getAdapter().getCount());

        shadowOf(cm).setActiveNetworkInfo(network);
        AddEventsAndActivitiesFragment online = open(home);
        // This online load stores the dropdown, which the later offline open reads back.
        idleUntil(() -> online.facultySpinner.getAdapter().getCount() == 3);
        // an ended session: the refusal is shown and the cached dropdown kept
        portal.tokens.remove(Util.getCurrentActiveUser().getKey());
        open(home);
        // The refusal appears as a dialog whose content is "Something went wrong.".
        idleUntil(() -> answer() != null && "Something went wrong.".equals(answer().getContentView().getText().toString()));
        shadowOf(cm).setActiveNetworkInfo(null);
        AddEventsAndActivitiesFragment cached = open(home);
        // Offline again: the faculty spinner comes from the cache written by the successful load,
        // with its 3 rows.
        assertEquals(3, cached.facultySpinner.getAdapter().getCount());
        cached.expand_filter.performClick();
        choose(cached.facultySpinner, 1);
        // The levels of the chosen faculty also come from the cache, without a request.
        assertEquals(3, cached.levelSpinner.getAdapter().getCount());
    }

    @Test
    public void activityPostsTheEventWithBase64ImagesAndGoesBack() throws IOException {
        login(HOI_EMAIL, HOI_PASSWORD);
        AddEventActivity a = Robolectric.buildActivity(AddEventActivity.class).setup().get();
        // `spinner1` to `spinner4` are filled in order, each from the row chosen in the one
        // before.
        idleUntil(() -> a.spinner1.getAdapter().getCount() == 3);
        choose(a.spinner1, 0);
        choose(a.spinner2, 0);
        choose(a.spinner3, 0);
        choose(a.spinner4, 1);
        pickDate(a, a.date_ad);
        a.submit.performClick();
        // The activity checks the title and shows its own message for it.
        assertEquals("Please insert valid title", a.title.getError().toString());
        String title = "Activity form " + System.nanoTime();
        a.title.setText(title);
        pickImages(a, a.attachement, 1);
        // an ended session: the event is not added
        String key = Util.getCurrentActiveUser().getKey();
        portal.tokens.remove(key);
        a.submit.performClick();
        idleUntil(() -> answer() != null && "Oops !!!".equals(answer().getTitleView().getText().toString()));
        // The same token is mapped back to the account, so the next submit is accepted again.
        portal.tokens.put(key, HOI_EMAIL);

        // another faculty: its classes and sections are chosen anew
        choose(a.spinner1, 1);
        // Changing `spinner1` resets `spinner3` and `spinner4` to their single hint row, so old
        // classes and sections cannot be sent.
        assertEquals(1, a.spinner3.getAdapter().getCount());
        assertEquals(1, a.spinner4.getAdapter().getCount());
        choose(a.spinner2, 0);
        choose(a.spinner3, 0);
        choose(a.spinner4, 0);
        PortalServer.Post post = submit(a.submit, title);
        assertEquals("Event Successfully Added.", answer().getContentView().getText().toString());
        assertEquals("eventactivity-add", post.kind);
        // The activity sends a nested filter of faculty id, levels, classes and sections, unlike
        // the fragment's flat ids.
        assertEquals("{\"id\":\"2\",\"levels\":[{\"levelId\":\"3\",\"classes\":[{\"classId\":\"5\"}],\"sections\":[{\"sectionId\":\"4\"}]}]}", post.classFilter.toString());
        assertEquals("2024-03-07", post.details.get("date").getAsString());
        assertEquals(1, post.images.size());
        // The second byte is 'P', as in every PNG signature, so the activity sends the picked PNG
        // bytes without re-encoding them.
        assertEquals('P', post.images.get(0).bytes[1]);
        answer().getActionButton(DialogAction.POSITIVE).performClick();
        // Pressing the positive button finishes the activity, which returns the user to the
        // previous screen.
        assertTrue(a.isFinishing());
    }
}
