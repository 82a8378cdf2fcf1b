/*
 * Lets a user build an event or activity and post it to the server. Four cascading spinners pick a
 * faculty, level, class and section from a dropdown tree. The tree is fetched with Retrofit or,
 * when offline, parsed from the JSON cached in Util. Each choice rebuilds the next spinner and
 * writes ids into the shared postingData and level objects. A date picker, title and description
 * fields, an image picker and a student list fill the rest of the form. Submit runs
 * HeavyFunctionToSendData, which turns all of it into four JSON strings off the main thread and
 * sends them in one call.
 */
package com.solvonix.kvc.view.addeventandactivitiy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvonix.kvc.R;
import com.solvonix.kvc.ServerResponseForAddEvent;
import com.solvonix.kvc.adapterrecyclerview.SelectedImageAdapter;
import com.solvonix.kvc.adapterrecyclerview.StudentListAdapter;
import com.solvonix.kvc.api.ApiClient;
import com.solvonix.kvc.api.ApiInterface;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.eventhelper.EventActivitiesDropDownHelper;
import com.solvonix.kvc.model.eventhelper.GeneralEventDataHelper;
import com.solvonix.kvc.model.eventhelper.ImageHelper;
import com.solvonix.kvc.model.eventhelper.Level;
import com.solvonix.kvc.model.eventhelper.Section;
import com.solvonix.kvc.model.eventhelper.SelectedImages;
import com.solvonix.kvc.model.filterstudenthelper.StudentsHelper;
import com.solvonix.kvc.spinnerAdapter.ClassesSpinnerAdapter;
import com.solvonix.kvc.spinnerAdapter.FacultySpinnerAdapter;
import com.solvonix.kvc.spinnerAdapter.LevelSpinnerAdapter;
import com.solvonix.kvc.spinnerAdapter.SectionSpinnerAdapter;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.drawer.NavigationDrawerCallbacks;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEventActivity extends AppCompatActivity {

    private NavigationDrawerCallbacks mCallbacks;
    /**
     * Placeholder entry shown by all four spinners until real dropdown data is set; it stays if
     * loading fails or no cache exists.
     */
    private static final String[] ITEMS = {"Check Internet"};
    private ArrayAdapter<String> adapter;
    /**
     * Request code for the storage and camera prompt; onRequestPermissionsResult matches it before
     * opening the picker.
     */
    private static final int IMAGE_PERMISSION = 1001;
    ImageView attachement;
    EditText date_ad;
    EditText description, title;
    Button submit;
    Button cancel;
    CheckBox select_all;
    RelativeLayout student_row;
    FrameLayout gallary_image;
    String selectedImagePath = "";
    int SELECT_FILE = 1;
    /**
     * Faculty tree (faculty, levels, classes, sections) that the spinner positions index into;
     * replaced whole by a fresh download or by the cached copy.
     */
    List<EventActivitiesDropDownHelper> eventActivitiesDropDownList = new ArrayList<>();

    /**
     * Images uploaded on submit; replaced by each successful pick and by removedImagePostion,
     * never merged with the previous set.
     */
    ArrayList<ImageEntry> InitialImage = new ArrayList<>();
    /**
     * Filter serialized as class_filter: the chosen faculty id plus the levels list.
     */
    private EventActivitiesDropDownHelper postingData;
    MaterialSpinner spinner1;
    /* reference to second level */
    MaterialSpinner spinner2;
    /**
     * A single Level object reused for every choice. The level, class and section listeners
     * overwrite its id, classes and sections in place, so a later choice changes what postingData
     * already holds through levels.
     */
    Level level;
    //reference to third level
    MaterialSpinner spinner3;
    //reference to fourth level
    MaterialSpinner spinner4;
    private FacultySpinnerAdapter adapterSpinner1;
    private LevelSpinnerAdapter adapterSpinner2;
    private ClassesSpinnerAdapter adapterSpinner3;
    private SectionSpinnerAdapter adapterSpinner4;
    private RecyclerView mRecycleview, mRecycleview_image;
    /**
     * List handed to postingData as its levels; it holds the shared level once a section is
     * chosen.
     */
    List<Level> levels = new ArrayList<>();
    /**
     * Students as last reported through updatedStudentList; only entries marked selected are sent.
     */
    List<StudentsHelper> studentsList = new ArrayList<>();
    private StudentListAdapter mAdapter;
    private SelectedImageAdapter mImageAdapter;
    private MaterialDialog mProgressDialog;
    /**
     * Students the select-all box toggles; the box does nothing while this list is empty.
     */
    List<StudentsHelper> full_student_list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_event);

        Toolbar toolbar = findViewById(R.id.toolbar);

        TextView mTitle = (TextView) toolbar
                .findViewById(R.id.action_bar_title);

        setSupportActionBar(toolbar);
        // The title goes in the custom action_bar_title view, so the default toolbar title is
        // hidden.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mTitle.setText("Add Event And Activities");

        postingData = new EventActivitiesDropDownHelper();
        level = new Level();
        // Placeholder adapter over ITEMS; initAllSpinner puts it on each spinner so they show
        // something before data arrives.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ITEMS);

        // layout to use when the list of choices appears
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // set Adapter to spinner
        initAllSpinner();


        // Both branches below use spinner1 to spinner4, which exist only after initAllSpinner
        // above. This toast shows the checkInternet result as the text true or false.
        Toast.makeText(this,Util.checkInternet(this)+"",Toast.LENGTH_SHORT).show();
        if (Util.checkInternet(this)) {
           showProgressDialog("Loading....");
            // Asynchronous: the dialog stays up until loadData's callback dismisses it, and the
            // faculty spinner is filled only then.
            loadData();

        } else {
            Toast.makeText(this, "No internet", Toast.LENGTH_SHORT).show();

            // Offline, the form can only offer choices saved by an earlier successful loadData;
            // with no cache the spinners keep the placeholder.
            if(Util.getEventAndActivitiesData().trim().isEmpty()) {
                Toast.makeText(this,"Please connect to internet at least once",Toast.LENGTH_SHORT).show();
            }else{
                Gson gson = new Gson();
                // The TypeToken subclass keeps the generic List element type, which Gson needs to
                // build EventActivitiesDropDownHelper objects rather than maps.
                Type collectionType = new TypeToken<List<EventActivitiesDropDownHelper>>(){}.getType();

                  List<EventActivitiesDropDownHelper> eventActivitiesDropDownHelpers  = gson.fromJson(Util.getEventAndActivitiesData().trim(), collectionType);
                // The spinner listeners index this list by position, so it must be the same list
                // the faculty adapter shows.
                eventActivitiesDropDownList = eventActivitiesDropDownHelpers;

                adapterSpinner1 = new FacultySpinnerAdapter(this, R.layout.spinner_row, eventActivitiesDropDownHelpers);

                initFacultySpinner();
            }
        }


        attachement = findViewById(R.id.attachement);

        date_ad = findViewById(R.id.date_ad);
        submit = findViewById(R.id.submit);
        cancel = findViewById(R.id.cancel);
        description = findViewById(R.id.description);
        title = findViewById(R.id.title);
        student_row = findViewById(R.id.student_row);
        select_all = findViewById(R.id.select_all);
        gallary_image = findViewById(R.id.gallary_image);
        mRecycleview = findViewById(R.id.recycler_view);
        mRecycleview.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        mRecycleview.setLayoutManager(mLayoutManager);
        // Nested scrolling is off so the student list scrolls with the rest of the form rather
        // than on its own.
        mRecycleview.setNestedScrollingEnabled(false);

        mRecycleview_image = findViewById(R.id.recycler_view_image);
        mRecycleview_image.setHasFixedSize(true);
        // Picked images show two per row; up to 20 item views are kept cached so scrolling back
        // does not rebind them.
        RecyclerView.LayoutManager mImageLayoutManager = new GridLayoutManager(this, 2);
        mRecycleview_image.setLayoutManager(mImageLayoutManager);
        mRecycleview_image.setItemViewCacheSize(20);
        mRecycleview_image.setDrawingCacheEnabled(true);
        mRecycleview_image.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        date_ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar now = Calendar.getInstance();
                // The picker opens on today's date; DateListener writes the chosen date into
                // date_ad.
                DatePickerDialog dpd = DatePickerDialog.newInstance(
                        new DateListener(),
                        now.get(Calendar.YEAR), // Initial year selection
                        now.get(Calendar.MONTH), // Initial month selection
                        now.get(Calendar.DAY_OF_MONTH) // Initial day selection
                );
                dpd.setThemeDark(true);
                dpd.setVersion(DatePickerDialog.Version.VERSION_2);
                dpd.vibrate(false);
                // The dialog closes when the activity pauses instead of being restored later.
                dpd.dismissOnPause(true);
                dpd.setAccentColor(Color.parseColor("#BA181E"));
                dpd.setTitle("Select Date");
                dpd.show(getFragmentManager(), "Datepickerdialog");

            }
        });

        attachement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runtime permissions exist only from Android M; older versions grant them at
                // install, so the picker opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the bitwise OR is
                    // non-zero when either permission is missing, and both are then requested
                    // together.
                    if ((checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                            | checkSelfPermission(Manifest.permission.CAMERA)) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, IMAGE_PERMISSION);
                    } else {

                        pickImages();
                    }
                } else {
                    pickImages();
                }

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The date is checked first, then the title; only one error shows per tap, and the
                // description may be empty.
                if (date_ad.getText().toString().trim().isEmpty()) {
                    date_ad.setError("Please select valid date");
                } else {
                    date_ad.setError(null);

                    if (title.getText().toString().trim().isEmpty()) {
                        title.setError("Please insert valid title");

                    } else {
                        title.setError(null);

                        // This dialog is dismissed by the upload callbacks in
                        // HeavyFunctionToSendData.
                        showProgressDialog("Adding Event....");
                        HeavyFunctionToSendData heavyFunctionToSendData = new HeavyFunctionToSendData();
                        // Arguments go in the order date, title, description, which doInBackground
                        // reads as params 0, 1 and 2.
                        heavyFunctionToSendData.execute(date_ad.getText().toString().trim(), title.getText().toString().trim(), description.getText().toString().trim());

                    }
                }
            }
        });

        select_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Each student's selected flag is set to the box's state, then a new adapter is
                // attached so every row redraws with it.
                if (full_student_list.size() != 0) {
                    if (isChecked) {
                        for (int i = 0; i < full_student_list.size(); i++) {
                            full_student_list.get(i).setSelected(true);
                        }
                        mAdapter = new StudentListAdapter(full_student_list, AddEventActivity.this, AddEventActivity.this);
                        mRecycleview.setAdapter(mAdapter);
                    } else {
                        for (int i = 0; i < full_student_list.size(); i++) {
                            full_student_list.get(i).setSelected(false);
                        }
                        mAdapter = new StudentListAdapter(full_student_list, AddEventActivity.this, AddEventActivity.this);
                        mRecycleview.setAdapter(mAdapter);
                    }
                }
            }
        });


        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves the screen the same way as the back key, with nothing sent.
                onBackPressed();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result, for storage, is checked; a denial leaves the picker closed with
        // no message.
        if (requestCode == IMAGE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            pickImages();
        }
    }



    /**
     * Decodes a downsampled copy of the file at url. With inJustDecodeBounds set, the first decode
     * reads only outWidth and outHeight. The loop doubles i while halving once more would keep
     * both sides at least 200. For example, a 1600x1200 photo passes at i=1 (800x600) and i=2
     * (400x300), then fails at i=4 (200x150), so it decodes with i=4 to 400x300. A result taller
     * than 400 goes through scalePreserveRatio at its own width.
     */
    private Bitmap getImageBitmap(String url) {
        Bitmap bm = null;
        int i;
        int THUMBNAIL_SIZE = 200;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeFile(url, options);

        // largest power-of-two sample size that keeps both sides at least THUMBNAIL_SIZE
        for (i = 1; (options.outWidth / i) / 2 >= THUMBNAIL_SIZE && (options.outHeight / i) / 2 >= THUMBNAIL_SIZE; i *= 2) {
        }
        options.inSampleSize = i;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(url, options);
        // A tall narrow image is limited by its width: 300x4000 gives i=1, so it decodes at full
        // size and is then boxed into 300x400.
        if (bm.getHeight() > 400) {
            bm = scalePreserveRatio(bm, bm.getWidth(), 400);
        }


        return bm;
    }

    /**
     * Opens the multi-image picker; the chosen images arrive in MyPickListener.
     */
    private void pickImages() {

        Picker picker = new Picker.Builder(this, new MyPickListener(), R.style.MIP_theme)
                .build();
        picker.startActivity();
    }

    /**
     * Receives the picker's result. A successful pick replaces both the shown grid and
     * InitialImage with the new set; cancelling keeps the previous images.
     */
    private class MyPickListener implements Picker.PickListener {

        @Override
        public void onPickedSuccessfully(ArrayList<ImageEntry> images) {

            mImageAdapter = new SelectedImageAdapter(images, AddEventActivity.this, AddEventActivity.this);
            mRecycleview_image.setAdapter(mImageAdapter);

            InitialImage = images;
        }

        @Override
        public void onCancel() {
        }
    }

    /**
     * Looks up the four spinners and gives each the placeholder adapter, a hint and a floating
     * label. It must run before initFacultySpinner and the rest of the cascade, which use these
     * fields.
     */
    public void initAllSpinner() {
        spinner1 = findViewById(R.id.spinner1);
        spinner1.setAdapter(adapter);
        spinner1.setHint("Select Faculty");
        spinner1.setFloatingLabelText("    Faculty");

        spinner2 = findViewById(R.id.spinner2);
        spinner2.setAdapter(adapter);
        spinner2.setHint("Select Level");
        spinner2.setFloatingLabelText("    Level");


        spinner3 = findViewById(R.id.spinner3);
        spinner3.setAdapter(adapter);
        spinner3.setHint("Select Class");
        spinner3.setFloatingLabelText("    Class");


        spinner4 = findViewById(R.id.spinner4);
        spinner4.setAdapter(adapter);
        spinner4.setHint("Select Section");
        spinner4.setFloatingLabelText("    Section");
    }

    /**
     * Fetches the faculty tree for the active user's key. On a response, the body is cached as
     * JSON in Util for the offline path in onCreate, then becomes eventActivitiesDropDownList and
     * the faculty adapter. On failure only the dialog is dismissed, so the spinners keep the
     * placeholder.
     */
    private void loadData() {
        ApiClient.getClient().create(ApiInterface.class).loadDropDownData(Util.getCurrentActiveUser().getKey()).enqueue(new Callback<List<EventActivitiesDropDownHelper>>() {
            @Override
            public void onResponse(Call<List<EventActivitiesDropDownHelper>> call, Response<List<EventActivitiesDropDownHelper>> response) {
                dismissDialog();
                Util.setEventAndActivitiesData(new Gson().toJson(response.body()));
                eventActivitiesDropDownList = response.body();
                adapterSpinner1 = new FacultySpinnerAdapter(AddEventActivity.this, R.layout.spinner_row, response.body());
                initFacultySpinner();
            }

            @Override
            public void onFailure(Call<List<EventActivitiesDropDownHelper>> call, Throwable t) {
                dismissDialog();
            }
        });
    }

    /**
     * Starts the cascade. Choosing a faculty builds the level adapter from that faculty's levels,
     * records its id in postingData, empties the lower spinners and levels, and rebinds the level
     * spinner. A position of -1 is skipped, as it indexes no faculty.
     */
    private void initFacultySpinner() {

        spinner1.setAdapter(adapterSpinner1);
        spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                if (position != -1) {


                    adapterSpinner2 = new LevelSpinnerAdapter(AddEventActivity.this, R.layout.spinner_row,
                            eventActivitiesDropDownList.get(position).getLevels());


                    postingData.setId(eventActivitiesDropDownList.get(position).getId());
                    // Classes, sections and the levels chosen belong to the old faculty: they
                    // are emptied until chosen again.
                    spinner3.setAdapter(new ClassesSpinnerAdapter(AddEventActivity.this, R.layout.spinner_row, new ArrayList<>()));
                    spinner4.setAdapter(new SectionSpinnerAdapter(AddEventActivity.this, R.layout.spinner_row, new ArrayList<>()));
                    levels.clear();


                    //when valid item is received for second spinner then we set initLevelSpinner method
                    initLevelSpinner(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * facultyPosition is the faculty index. position here indexes that faculty's levels.
     */
    private void initLevelSpinner(int facultyPosition) {
        // Each call replaces the level spinner's adapter and listener, so the listener always uses
        // the latest facultyPosition.
        spinner2.setAdapter(adapterSpinner2);
        spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {


                    // The class adapter and the stored level id come from the same faculty and
                    // level index, keeping postingData in line with what the user sees.
                    adapterSpinner3 = new ClassesSpinnerAdapter(AddEventActivity.this, R.layout.spinner_row,
                            eventActivitiesDropDownList.get(facultyPosition).getLevels().get(position).getClasses());

                    level.setLevelId(eventActivitiesDropDownList.get(facultyPosition).getLevels().get(position).getLevelId());
                    // Sections of the old level are emptied until a class is chosen again.
                    spinner4.setAdapter(new SectionSpinnerAdapter(AddEventActivity.this, R.layout.spinner_row, new ArrayList<>()));
                    levels.clear();
                    //when valid item is received for Third spinner then we set initClassSpinner method
                    initClassSpinner(facultyPosition, position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * facultyPosition is the faculty index and levelPosition the level index chosen above. position here
     * indexes that level's classes.
     */
    private void initClassSpinner(int facultyPosition, int levelPosition) {
        // Choosing a class builds the section adapter from the level's sections, which hang off
        // the level rather than the class. It also stores, on the shared level, a one-element
        // classes list holding just the class id. A -1 position hides the student row.
        spinner3.setAdapter(adapterSpinner3);
        spinner3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    adapterSpinner4 = new SectionSpinnerAdapter(AddEventActivity.this, R.layout.spinner_row,
                            eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getSections());

                    // Only the id is set on this fresh Class before it goes into the filter.
                    com.solvonix.kvc.model.eventhelper.Class aClass = new com.solvonix.kvc.model.eventhelper.Class();
                    aClass.setClassId(eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getClasses().get(position).getClassId());
                    List<com.solvonix.kvc.model.eventhelper.Class> classes = new ArrayList<>();
                    classes.add(aClass);

                    level.setClasses(classes);
                    initSectionSpinner(facultyPosition, levelPosition, position);

                }else{
                    student_row.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }

    /**
     * levelPosition is the level index. position here indexes that level's sections.
     */
    private void initSectionSpinner(int facultyPosition, final int levelPosition, int classPosition) {
        // Choosing a section stores a one-element sections list on the shared level and, through
        // levels, makes it part of postingData.
        spinner4.setAdapter(adapterSpinner4);
        spinner4.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {

                    Section section = new Section();
                    section.setSectionId(eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getSections().get(position).getSectionId());
                    List<Section> sections = new ArrayList<>();
                    sections.add(section);
                    level.setSections(sections);
                    // The shared level goes into levels once. The list is cleared after it has
                    // been serialized for a submission, or when the faculty or level changes.
                    if (!levels.contains(level)) levels.add(level);
                    postingData.setLevels(levels);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Replaces the images sent on submit with newImageList; the log records how many remain.
     */
    public void removedImagePostion(ArrayList<ImageEntry> newImageList) {

        Log.d("ImageList", newImageList.size() + "");
        InitialImage = newImageList;
    }

    /**
     * Replaces studentsList with updatedList; the old list object is emptied first, before the
     * reference moves.
     */
    public void updatedStudentList(List<StudentsHelper> updatedList) {
        Log.d("student_list", "list updated");
        if (studentsList.size() != 0) {
            studentsList.clear();
        }
        studentsList = updatedList;
    }

    /**
     * Returns every stored User row through an ActiveAndroid select.
     */
    public static List<User> getAll() {

        return new Select().from(User.class).execute();

    }

    /**
     * Writes the picked date into date_ad as year-month-day, with a two-digit month and day.
     */
    public class DateListener implements DatePickerDialog.OnDateSetListener {

        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear counts from 0, hence the +1. A pick of 5 March arrives as 2 and 5 and is
            // written as year-03-05.
            String months = "" + (monthOfYear + 1);
            String day = "" + dayOfMonth;


            if (monthOfYear + 1 < 10) {
                months = "0" + (monthOfYear + 1);
            }
            if (dayOfMonth < 10) {
                day = "0" + dayOfMonth;
            }

            String date_str = year + "-" + months + "-" + day;
            date_ad.setText(date_str);
        }
    }

    /**
     * Builds the upload off the main thread, since decoding and encoding every image can be slow,
     * then sends it from onPostExecute on the main thread. The result map has four keys, each
     * holding a JSON string: class_filter, other_details, images and student_list.
     */
    public class HeavyFunctionToSendData extends AsyncTask<String, String, HashMap<String, String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected HashMap<String, String> doInBackground(String... params) {
            HashMap<String, String> hashMap = new HashMap<>();

            Gson gson = new Gson();
            // The filter must be serialized before levels.clear() below, so the submission keeps
            // the chosen level.
            String classFilterJson = gson.toJson(postingData);
            levels.clear();
            Log.d("class_filter", classFilterJson);

            hashMap.put("class_filter", classFilterJson);

            GeneralEventDataHelper generalEventDataHelper = new GeneralEventDataHelper();
            // params holds the date, title and description in the order the submit listener passed
            // them.
            generalEventDataHelper.setDate(params[0]);
            generalEventDataHelper.setTitle(params[1]);
            generalEventDataHelper.setDescription(params[2]);
            // The active User's key is sent as the token.
            generalEventDataHelper.setToken(Util.getCurrentActiveUser().getKey());

            String general_data = gson.toJson(generalEventDataHelper);
            hashMap.put("other_details", general_data);



            List<SelectedImages> selectedImagesList = new ArrayList<>();
            ImageHelper imageHelper = new ImageHelper();
            // Each picked image is downsampled by getImageBitmap, written as PNG and
            // Base64-encoded. PNG is lossless, so the quality value 50 has no effect, and
            // Base64.DEFAULT breaks the text into lines.
            for (int i = 0; i < InitialImage.size(); i++) {
                SelectedImages selectedImages = new SelectedImages();
                Bitmap bitmap = getImageBitmap(InitialImage.get(i).path);


                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                selectedImages.setImg(encoded);
                selectedImagesList.add(selectedImages);

            }
            // With no images picked, the list is empty but the images key is still sent.
            imageHelper.setImagesList(selectedImagesList);
            String image_json = gson.toJson(imageHelper);
            Log.d("images", image_json);
            hashMap.put("images", image_json);


            // Only students whose selected flag is set are sent; an empty selection sends an empty
            // JSON array.
            List<StudentsHelper> newList = new ArrayList<>();

                for(int i = 0 ; i < studentsList.size() ; i++){

                    if(studentsList.get(i).isSelected()){
                        newList.add(studentsList.get(i));

                    }

                }



            String student = gson.toJson(newList);
            Log.d("student_list", student);
            hashMap.put("student_list", student);


            return hashMap;
        }

        @Override
        protected void onPostExecute(HashMap<String, String> json_Map) {
            super.onPostExecute(json_Map);
            // onPostExecute runs on the main thread. The Retrofit call is enqueued, so the network
            // work runs off that thread and the callbacks come back to it.
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            Call<ServerResponseForAddEvent> call = apiInterface.sendDataToServer(json_Map.get("class_filter"), json_Map.get("other_details"), json_Map.get("images"), json_Map.get("student_list"));
            call.enqueue(new Callback<ServerResponseForAddEvent>() {
                @Override
                public void onResponse(Call<ServerResponseForAddEvent> call, Response<ServerResponseForAddEvent> response) {
                    // An error status means the event was not added.
                    if (!response.isSuccessful()) {
                        onFailure(call, new Throwable(response.message()));
                        return;
                    }

                    dismissDialog();
                    // The progress dialog is closed before the result dialog opens.
                    new MaterialDialog.Builder(AddEventActivity.this)
                            .title("Success")
                            .content("Event Successfully Added.")
                            .positiveText("Ok")
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // Confirming closes the dialog, runs getAllMenu, then leaves
                                    // the screen through onBackPressed.
                                    dialog.dismiss();
                                    getAllMenu();
                                    onBackPressed();
                                }
                            }).show();
                }

                @Override
                public void onFailure(Call<ServerResponseForAddEvent> call, Throwable t) {
                    // On failure the user is told. The form stays filled, so the user can submit
                    // again.
                    dismissDialog();
                    new MaterialDialog.Builder(AddEventActivity.this)
                            .title("Oops !!!")
                            .content("Something unexpected happened. Please try after some time.")
                            .positiveText("Ok")
                            .show();
                }
            });

        }
    }

    /**
     * Shows an indeterminate progress dialog and keeps it in mProgressDialog for dismissDialog. An
     * empty or null message becomes Sending.... Any exception while building the dialog is
     * printed, and mProgressDialog then keeps its previous value.
     */
    private void showProgressDialog(String message) {
        try {
            message = (TextUtils.isEmpty(message)) ? "Sending..." : message;
            mProgressDialog = new MaterialDialog.Builder(this)
                    .title("loading...")
                    .content(message).progress(true, 0).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog exists or it is already closed, so every callback can call it.
     */
    private void dismissDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Fits imageToScale inside a destinationWidth by destinationHeight canvas, keeping its aspect
     * ratio, and centres it on the short axis over transparent pixels. Non-positive sizes or a
     * null image return the input unchanged.
     */
    public static Bitmap scalePreserveRatio(Bitmap imageToScale, int destinationWidth, int destinationHeight) {
        int sourceWidth;
        int sourceHeight;
        int destWidth;
        int destHeight;
        float ratioWidth;
        float ratioHeight;
        float ratioDest;
        float ratioBitmap;
        Bitmap scaledBitmap, background;
        float destinationX, destinationY;
        if (destinationHeight > 0 && destinationWidth > 0) {
            if (imageToScale != null) {
                sourceWidth = imageToScale.getWidth();
                sourceHeight = imageToScale.getHeight();
                ratioWidth = (float) destinationWidth / sourceWidth;
                ratioHeight = (float) destinationHeight / sourceHeight;

                // fit to the destination width first, fall back to the height if that overflows
                destWidth = (int) Math.floor(sourceWidth * ratioWidth);
                // Example, 300x4000 into 300x400: ratioWidth 1 gives 300x4000, which is too tall,
                // so ratioHeight 0.1 gives 30x400.
                destHeight = (int) Math.floor(sourceHeight * ratioWidth);


                if (destWidth > destinationWidth || destHeight > destinationHeight) {
                    destWidth = (int) Math.floor(sourceWidth * ratioHeight);
                    destHeight = (int) Math.floor(sourceHeight * ratioHeight);

                }
                scaledBitmap = Bitmap.createScaledBitmap(imageToScale, destWidth, destHeight, true);
                // A new ARGB_8888 bitmap starts fully transparent, so the areas the image does not
                // cover stay see-through.
                background = Bitmap.createBitmap(destinationWidth, destinationHeight, Bitmap.Config.ARGB_8888);

                Canvas canvas = new Canvas(background);
                Paint paint = new Paint();
                paint.setColor(Color.TRANSPARENT);
                paint.setStyle(Paint.Style.FILL);

                canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);

                ratioBitmap = (float) destWidth / (float) destHeight;
                ratioDest = (float) destinationWidth / (float) destinationHeight;

                // The side the scaled image fills gets offset 0, and the other side is centred.
                // For 30x400 in 300x400, ratioBitmap 0.075 is below ratioDest 0.75, so x =
                // (300-30)/2 = 135 and y = 0.
                if (ratioBitmap >= ratioDest)
                    destinationX = 0;
                else
                    destinationX = (destinationWidth - destWidth) / 2.0F;


                if (ratioBitmap < ratioDest)
                    destinationY = 0;
                else
                    destinationY = (destinationHeight - destHeight) / 2.0F;

                canvas.drawBitmap(scaledBitmap, destinationX, destinationY, null);
                return background;

            } else {
                return imageToScale;
            }
        } else {
            return imageToScale;
        }
    }

    /**
     * Returns every stored SubMenu row through an ActiveAndroid select.
     */
    public static List<SubMenu> getAllMenu() {
        return new Select().from(SubMenu.class).execute();
    }
}
