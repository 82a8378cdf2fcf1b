/*
 * Builds a form that posts an event or activity with a date, title, description, optional images
 * and a set of chosen students. The students are narrowed by a chain of faculty, level, course,
 * class and section spinners. The spinner tree comes from a drop-down request, is cached as JSON
 * for offline starts, and is held in eventActivitiesDropDownList, which the spinner listeners
 * index by the positions chosen above them. Each listener replaces classFilterHelper through
 * loadClassFilter and then calls downloadStudentList, which cancels the pending request so a newer
 * filter's request supersedes an older one. On submit the filter, the text fields and the selected
 * students are sent as JSON form parts with the picked images compressed and attached. The first
 * status in the reply decides whether the screen closes.
 */
package com.solvonix.kvc.view.addeventandactivitiy;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvonix.kvc.CourseSpinnerAdapter;
import com.solvonix.kvc.R;
import com.solvonix.kvc.ServerResponseForAddEvent;
import com.solvonix.kvc.adapterrecyclerview.SelectedImageAdapter;
import com.solvonix.kvc.adapterrecyclerview.StudentListAdapter;
import com.solvonix.kvc.api.ApiClient;
import com.solvonix.kvc.api.ApiInterface;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.eventhelper.ClassFilterHelper;
import com.solvonix.kvc.model.eventhelper.EventActivitiesDropDownHelper;
import com.solvonix.kvc.model.eventhelper.GeneralEventDataHelper;
import com.solvonix.kvc.model.filterstudenthelper.StudentsHelper;
import com.solvonix.kvc.spinnerAdapter.ClassesSpinnerAdapter;
import com.solvonix.kvc.spinnerAdapter.FacultySpinnerAdapter;
import com.solvonix.kvc.spinnerAdapter.LevelSpinnerAdapter;
import com.solvonix.kvc.spinnerAdapter.SectionSpinnerAdapter;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import fr.ganfra.materialspinner.MaterialSpinner;

import id.zelory.compressor.Compressor;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import me.shaohui.advancedluban.OnMultiCompressListener;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddEventsAndActivitiesFragment extends MasterFragment implements View.OnClickListener {

    /**
     * Single placeholder entry that every spinner shows until its real adapter is set, and shows
     * again whenever the choice above it is cleared.
     */
    private static final String[] ITEMS = new String[]{"Check Internet"};
    @BindView(R.id.spinner1)
    MaterialSpinner facultySpinner;
    @BindView(R.id.spinner2)
    MaterialSpinner levelSpinner;
    @BindView(R.id.spinner3)
    MaterialSpinner classSpinner;
    @BindView(R.id.loading_layout)
    LinearLayout loading_layout;
    @BindView(R.id.spinner4)
    MaterialSpinner sectionSpinner;
    @BindView(R.id.date_ad)
    EditText date_ad;
    @BindView(R.id.title)
    EditText title;
    @BindView(R.id.description)
    EditText description;
    @BindView(R.id.attachement)
    ImageView attachement;
    @BindView(R.id.submit)
    Button submit;
    @BindView(R.id.cancel)
    Button cancel;
    @BindView(R.id.select_all)
    CheckBox select_all;
    @BindView(R.id.expand_filter)
    LinearLayout expand_filter;
    @BindView(R.id.expand_filter_img)
    ImageView expand_filter_img;
    @BindView(R.id.filter_content)
    LinearLayout filter_content;
    @BindView(R.id.expand_description)
    LinearLayout expand_description;
    @BindView(R.id.expand_description_img)
    ImageView expand_description_img;
    @BindView(R.id.description_content)
    LinearLayout description_content;
    @BindView(R.id.expand_attachment)
    LinearLayout expand_attachment;
    @BindView(R.id.expand_attachment_img)
    ImageView expand_attachment_img;
    @BindView(R.id.attachment_content)
    LinearLayout attachment_content;
    @BindView(R.id.expand_studentlist)
    LinearLayout expand_studentlist;
    @BindView(R.id.expand_studentlist_img)
    ImageView expand_studentlist_img;
    @BindView(R.id.studentlist_content)
    LinearLayout studentlist_content;


    /**
     * Adapters built from the faculty tree. adapterSpinner3 and adapterSpinner4 are rebuilt by the
     * level, course and class listeners and read later by loadClassAndInitClass and
     * initSectionSpinner, so they carry state from one listener to the next.
     */
    private FacultySpinnerAdapter adapterSpinner1;
    private LevelSpinnerAdapter adapterSpinner2;
    private ClassesSpinnerAdapter adapterSpinner3;
    private SectionSpinnerAdapter adapterSpinner4;
    private CourseSpinnerAdapter adapterCourses_spinner;
    private ArrayAdapter<String> adapter;
    private EventActivitiesDropDownHelper eventActivitiesDropDownHelper;
    /**
     * Current filter for the student list and the submit. loadClassFilter replaces it whole rather
     * than editing it, and downloadStudentList and createServerSendingResponse read it.
     */
    private ClassFilterHelper classFilterHelper;
    @Nullable
    @BindView(R.id.gallary_image)
    FrameLayout gallary_image;

    @BindView(R.id.recycler_view)
    public RecyclerView mRecycleview;
    @BindView(R.id.recycler_view_image)
    public RecyclerView mRecycleview_image;

    @BindView(R.id.student_row)
    RelativeLayout student_row;
    private StudentListAdapter mAdapter;
    /**
     * The student list request in flight, kept so downloadStudentList can cancel it before it
     * starts the next one.
     */
    Call<List<StudentsHelper>> call = null;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int IMAGE_PERMISSION = 1001;

    List<MultipartBody.Part> images = new ArrayList<>();

    /**
     * Open state of the four collapsible sections: description starts open and the other three
     * start closed. onClick flips each flag together with its section's visibility, so the flag
     * and the view must stay in step.
     */
    boolean is_filter_expand = false,is_description_expand = true;
    boolean is_attachment_expand = false,is_studentlist_expand = false;
    @BindView(R.id.courses_spinner)
    MaterialSpinner courses_spinner;
    /**
     * Faculty tree from the server or the cache. A faculty spinner position indexes this list
     * directly, because the faculty adapter is built from the same list.
     */
    List<EventActivitiesDropDownHelper> eventActivitiesDropDownList = new ArrayList<>();

    /**
     * Images picked for upload. The picker or removedImagePostion replaces this list whole, and
     * only the submit path reads it.
     */
    ArrayList<ImageEntry> InitialImage = new ArrayList<>();
    /**
     * Students of the latest response. After each response both fields point to one list, so
     * select-all changes are what submit sees; submit keeps only the entries whose isSelected is
     * true.
     */
    List<StudentsHelper> studentsList = new ArrayList<>();
    List<StudentsHelper> full_student_list = new ArrayList<>();

    /**
     * Inflates the form and binds the annotated views; every bound field stays null until this has
     * run.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_events_and_activities, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }


    /**
     * Wires the listeners, sets up both lists and shows placeholder spinners. It then loads the
     * faculty tree, from the server when online and from the cached JSON otherwise.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        expand_filter.setOnClickListener(this);
        expand_description.setOnClickListener(this);
        expand_attachment.setOnClickListener(this);
        expand_studentlist.setOnClickListener(this);
        // The student list is vertical and fixed in size, with nested scrolling turned off.
        mRecycleview.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecycleview.setLayoutManager(mLayoutManager);
        mRecycleview.setNestedScrollingEnabled(false);

        mRecycleview_image.setHasFixedSize(true);
        // Picked images show in a two-column grid, and up to 20 item views are cached off screen.
        RecyclerView.LayoutManager mImageLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecycleview_image.setLayoutManager(mImageLayoutManager);
        mRecycleview_image.setItemViewCacheSize(20);
        mRecycleview_image.setDrawingCacheEnabled(true);
        mRecycleview_image.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);


        // Opens the date picker at today's year, month and day; DateListener writes the chosen day
        // back into date_ad.
        date_ad.setOnClickListener(v -> {
            Calendar now = Calendar.getInstance();
            DatePickerDialog dpd = DatePickerDialog.newInstance(
                    new DateListener(),
                    now.get(Calendar.YEAR),
                    now.get(Calendar.MONTH),
                    now.get(Calendar.DAY_OF_MONTH)
            );
            dpd.setThemeDark(true);
            dpd.setVersion(DatePickerDialog.Version.VERSION_2);
            dpd.vibrate(false);
            dpd.dismissOnPause(true);
            dpd.setAccentColor(Color.parseColor("#BA181E"));
            dpd.setTitle("Select Date");
            dpd.show(getActivity().getFragmentManager(), "Datepickerdialog");
        });

        // From API 23 on, storage and camera must both be granted at run time before the picker
        // opens; older versions go straight to the picker.
        attachement.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the OR of the two
                // results stays 0 only when both are granted. For example, 0 | -1 = -1, which
                // triggers the request.
                final int status = getActivity().checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) |
                        getActivity().checkSelfPermission(Manifest.permission.CAMERA);
                if (status != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, IMAGE_PERMISSION);
                } else {
                    pickImages();
                }


            } else {
                pickImages();
            }

        });

        // Checks the date, then the title, then the description, stops at the first empty one and
        // marks it with an error. The progress dialog and the upload start only when all three are
        // filled.
        submit.setOnClickListener(v -> {
            Log.d(AddEventsAndActivitiesFragment.class.getSimpleName(), new Gson().toJson(classFilterHelper));
            if (date_ad.getText().toString().trim().isEmpty()) {
                date_ad.setError("Please select valid date");
            } else {
                date_ad.setError(null);
                if (title.getText().toString().trim().isEmpty()) {
                    title.setError("Title must not be null");
                } else {
                    title.setError(null);
                    if (description.getText().toString().trim().isEmpty()) {
                        description.setError("Description must not be null");
                    } else
                    {
                        description.setError(null);
                        // The upload callbacks close this dialog, and so does a compression error.
                        showProgressDialog();
                        createServerSendingResponse(date_ad.getText().toString().trim(),
                                title.getText().toString().trim(),
                                description.getText().toString().trim());


                    }
                }
            }

        });

        // Select-all sets or clears the flag on every student in full_student_list and rebuilds
        // the adapter so the rows redraw. With no students loaded, the box does nothing.
        select_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(full_student_list.size() != 0) {


                if (isChecked) {
                    for (int i = 0; i < full_student_list.size(); i++) {
                        full_student_list.get(i).setSelected(true);
                    }
                    mAdapter = new StudentListAdapter(full_student_list, getActivity(), getActivity());
                    mRecycleview.setAdapter(mAdapter);
                } else {
                    for (int i = 0; i < full_student_list.size(); i++) {
                        full_student_list.get(i).setSelected(false);
                    }
                    mAdapter = new StudentListAdapter(full_student_list, getActivity(), getActivity());
                    mRecycleview.setAdapter(mAdapter);
                }
            }
        });

        // Cancel leaves the form by popping the back stack at once.
        cancel.setOnClickListener(v -> {
            getFragmentManager().popBackStackImmediate();
        });
        eventActivitiesDropDownHelper = new EventActivitiesDropDownHelper();
        // Placeholder adapter shared by all five spinners.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, ITEMS);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // initAllSpinner runs before any data arrives, so every spinner shows the placeholder
        // until its real adapter is set.
        initAllSpinner();
        // An empty filter exists from the start, so submit and downloadStudentList have one even
        // before any spinner is chosen.
        classFilterHelper = new ClassFilterHelper();
        // When online, the progress dialog stays up until loadData's callback closes it.
        if (Util.checkInternet(getActivity())) {
            showProgressDialog();
            loadData();
        } else {
            // Offline with no cache there is nothing to build, so only a toast appears and the
            // spinners keep the placeholder.
            if (Util.getEventAndActivitiesData().trim().isEmpty()) {
                Toast.makeText(getActivity(), "Please connect to internet at least once", Toast.LENGTH_SHORT).show();
            } else {
                Gson gson = new Gson();
                // The TypeToken keeps the generic list type, so Gson builds
                // EventActivitiesDropDownHelper objects from the JSON that loadData cached.
                Type collectionType = new TypeToken<List<EventActivitiesDropDownHelper>>() {
                }.getType();
                eventActivitiesDropDownList = gson.fromJson(Util.getEventAndActivitiesData().trim(), collectionType);

                adapterSpinner1 = new FacultySpinnerAdapter(getActivity(), R.layout.spinner_row, eventActivitiesDropDownList);


                // Offline, the faculty adapter is built from the cached list, so spinner positions
                // line up with eventActivitiesDropDownList just as they do online.
                loadFacultyAndInitLevel();
            }
        }
    }

    /**
     * Builds the multipart form and uploads it. Three text parts carry JSON: the current filter;
     * the date, title, description and the active user's key as token; and the selected students.
     * Images are added only after compression, so the builder is shared with the Luban callback.
     */
    void createServerSendingResponse(String eventDate, String eventTitle, String eventDescription) {
        HashMap<String, String> hashMap = new HashMap<String, String>();

        Gson gson = new Gson();

        String classFilterJson = gson.toJson(classFilterHelper);
        Log.d("class_filter", classFilterJson);
        hashMap.put("class_filter", classFilterJson);
        GeneralEventDataHelper generalEventDataHelper = new GeneralEventDataHelper();
        generalEventDataHelper.setDate(eventDate);
        generalEventDataHelper.setTitle(eventTitle);
        generalEventDataHelper.setDescription(eventDescription);
        generalEventDataHelper.setToken(Util.getCurrentActiveUser().getKey());
        String general_data = gson.toJson(generalEventDataHelper);
        Log.d("other_details", general_data);
        hashMap.put("other_details", general_data);


        // Only selected students are sent. For three loaded students where only the second is
        // selected, student_list is a JSON array holding that one entry.
        List<StudentsHelper> newList = new ArrayList<StudentsHelper>();
        for(int i=0;i<studentsList.size();i++)
        {
            if(studentsList.get(i).isSelected())
            {
                newList.add(studentsList.get(i));
            }
        }
        String student = gson.toJson(newList);
        Log.d("student_list", student);

        hashMap.put("student_list", student);
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        // The text parts are added first, so they come before any image part in the form.
        builder.addFormDataPart("class_filter", classFilterJson);
        builder.addFormDataPart("other_details", general_data);
        builder.addFormDataPart("student_list", student);
        // Each picked path is first shrunk by Compressor on API 21 and later, or sent as it is on
        // older versions. An image whose compression throws IOException is left out with a toast,
        // and the rest carry on.
        List<File> imageFiles = new ArrayList<>();
        //Compressor
        for (int i = 0; i < InitialImage.size(); i++) {
            Log.d("Retrofit", InitialImage.get(i).path);
            File file = new File(InitialImage.get(i).path);

            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    File compressedImageFile = new Compressor(mContext).compressToFile(file);
                    imageFiles.add(compressedImageFile);
                } else {
                    imageFiles.add(file);
                }



            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();

            }

        }


        // With at least one file, Luban compresses the whole list before the image parts are
        // added. With none, the form goes out with only its text parts.
        if (imageFiles.size() != 0) {
            Luban.compress(mContext, imageFiles).putGear(4).launch(new OnMultiCompressListener() {
                @Override
                public void onStart() {
                    Log.d("Retrofit", "Compression started");
                }

                @Override
                public void onSuccess(List<File> fileList) {
                    Log.d("Retrofit", "Compression Success");
                    for (int i = 0; i < fileList.size(); i++) {
                        RequestBody requestImage = RequestBody.create(MediaType.parse("image/*"), fileList.get(i));
                        builder.addFormDataPart("images[]",fileList.get(i).getName(), requestImage);
                    }


                    // The body is built only after all image parts are in place.
                    MultipartBody requestBody = builder.build();



                    hitServerWithCompressedImage(requestBody);

                }

                // A compression failure sends nothing; it only closes the dialog and shows the
                // error.
                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    Toast.makeText(mContext, e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            MultipartBody requestBody = builder.build();
            hitServerWithCompressedImage(requestBody);
        }


    }

    /**
     * Posts the built form. The first entry of the reply list supplies the dialog's title and
     * message; without a body, the generic text stays.
     */
    private void hitServerWithCompressedImage(MultipartBody requestBody) {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Log.d("initial_image", images.size() + " post Image Size");
        Call<List<ServerResponseForAddEvent>> call = apiInterface.createEventsAndActivitiesBody(requestBody);
        call.enqueue(new Callback<List<ServerResponseForAddEvent>>() {
            @Override
            public void onResponse(@NonNull Call<List<ServerResponseForAddEvent>> call, @NonNull Response<List<ServerResponseForAddEvent>> response) {


                String title = "Oops !!!";
                String content = "Something unexpected happened. Please try after some time.";
                // Each read checks the body separately, so a null body keeps both the default
                // title and the default content.
                if (response.body() != null) {
                    title = response.body().get(0).getStatus();
                }

                if (response.body() != null) {
                    content = response.body().get(0).getMessage();
                }

                dismissDialog();
                // title is reassigned above, so the lambda needs a final copy of it.
                String finalTitle = title;
                new MaterialDialog.Builder(mContext)
                        .title(title)
                        .content(content)
                        .positiveText("OK")
                        .onPositive((dialog, which) -> {
                            dialog.dismiss();
                            // The comparison is case-sensitive and null-safe. Any status other
                            // than exactly success only closes the dialog and leaves the form
                            // open.
                            if ("success".equals(finalTitle)) {
                                getFragmentManager().popBackStackImmediate();

                            }
                        })
                        .show();

            }

            // A transport failure shows the error as a toast and then a generic dialog, and the
            // form stays open.
            @Override
            public void onFailure(Call<List<ServerResponseForAddEvent>> call, Throwable t) {
                Toast.makeText(getActivity(), t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                dismissDialog();
                showTitleMessageDialog("Oops!!","Something went wrong.");
            }
        });
    }

    /**
     * Gives all five spinners the placeholder adapter, a hint and a floating label; real adapters
     * replace these as data and choices arrive.
     */
    public void initAllSpinner() {
        facultySpinner.setAdapter(adapter);
        facultySpinner.setHint("Select Faculty");
        facultySpinner.setFloatingLabelText("    Faculty");

        levelSpinner.setAdapter(adapter);
        levelSpinner.setHint("Select Level");
        levelSpinner.setFloatingLabelText("    Level");

        courses_spinner.setAdapter(adapter);
        courses_spinner.setHint("Select Course");
        courses_spinner.setFloatingLabelText("    Course");

        classSpinner.setAdapter(adapter);
        classSpinner.setHint("Select Class");
        classSpinner.setFloatingLabelText("    Class");

        sectionSpinner.setAdapter(adapter);
        sectionSpinner.setHint("Select Section");
        sectionSpinner.setFloatingLabelText("    Section");
    }

    /**
     * Each header click flips its flag and shows or hides its content. The flag, not the view,
     * records the state, so both must be changed together.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.expand_attachment:
                if (is_attachment_expand) {
                    is_attachment_expand = false;
                    hideAnimation(attachment_content, expand_attachment_img);
                } else {
                    is_attachment_expand = true;
                    visibleAnimation(attachment_content, expand_attachment_img);
                }
                break;

            case R.id.expand_description:
                if (is_description_expand) {
                    is_description_expand = false;
                    hideAnimation(description_content, expand_description_img);
                } else {
                    is_description_expand = true;
                    visibleAnimation(description_content, expand_description_img);
                }
                break;

            case R.id.expand_filter:
                if (is_filter_expand) {
                    is_filter_expand = false;
                    hideAnimation(filter_content, expand_filter_img);
                } else {
                    is_filter_expand = true;
                    visibleAnimation(filter_content, expand_filter_img);
                }
                break;

            case R.id.expand_studentlist:
                if (is_studentlist_expand) {
                    is_studentlist_expand = false;
                    hideAnimation(studentlist_content, expand_studentlist_img);
                } else {
                    is_studentlist_expand = true;
                    visibleAnimation(studentlist_content, expand_studentlist_img);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Requests the faculty tree with the active user's key. On success the body is cached, stored
     * in eventActivitiesDropDownList and wired to the faculty spinner.
     */
    private void loadData() {
        User user = Util.getCurrentActiveUser();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<List<EventActivitiesDropDownHelper>> call = apiInterface.loadDropDownData(
                user.getKey()
        );
        call.enqueue(new Callback<List<EventActivitiesDropDownHelper>>() {
            @Override
            public void onResponse(@NonNull Call<List<EventActivitiesDropDownHelper>> call, @NonNull Response<List<EventActivitiesDropDownHelper>> response) {
                // An error status has no body: it is a failure, and nothing is cached.
                if (!response.isSuccessful()) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // The body is cached as JSON before it is used, so a later offline start in
                // onViewCreated can rebuild the same tree.
                Util.setEventAndActivitiesData(new Gson().toJson(response.body()));
                eventActivitiesDropDownList = response.body();
                adapterSpinner1 = new FacultySpinnerAdapter(getActivity(), R.layout.spinner_row, response.body());
                loadFacultyAndInitLevel();
                dismissDialog();
            }

            @Override
            public void onFailure(@NonNull Call<List<EventActivitiesDropDownHelper>> call, @NonNull Throwable t) {
                dismissDialog();
                showTitleMessageDialog("Oops!!","Something went wrong.");
            }
        });
    }

    /**
     * Sets the real faculty adapter and its listener. Choosing a faculty builds its level adapter,
     * narrows the filter to that faculty alone, reloads the students and resets the level spinner.
     * Clearing it empties the filter and puts the placeholder back in the level spinner, without a
     * reload.
     */
    private void loadFacultyAndInitLevel() {
        facultySpinner.setAdapter(adapterSpinner1);
        facultySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes eventActivitiesDropDownList; position 2, for example,
                // builds the level adapter from the third faculty's levels.
                if (position != -1) {
                    adapterSpinner2 = new LevelSpinnerAdapter(getActivity(), R.layout.spinner_row,
                            eventActivitiesDropDownList.get(position).getLevels());

                    // The filter is set before downloadStudentList reads it and before the level
                    // spinner is given its new adapter.
                    loadClassFilter(eventActivitiesDropDownList.get(position).getId(), "", "", "", "");
                    downloadStudentList(classFilterHelper);
                    loadLevelAndInitLevel(position);
                } else {
                    loadClassFilter("", "", "", "", "");
                    loadLevelAndInitLevel(-1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The level spinner gets the faculty's levels, or the placeholder when no faculty is chosen.
     * The listener keeps facultyPosition from this call, so it is bound again each time the
     * faculty changes.
     */
    private void loadLevelAndInitLevel(int facultyPosition) {
        if (facultyPosition != -1) {
            levelSpinner.setAdapter(adapterSpinner2);
        } else {
            levelSpinner.setAdapter(adapter);
        }

        levelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // With no faculty chosen, the level spinner holds only the placeholder.
                if (position != -1 && facultyPosition != -1) {
                    // A level leads to classes if it has them, else to courses, else straight to
                    // sections. The checks run in that order, so a level that has both classes and
                    // courses shows only classes.
                    if (eventActivitiesDropDownList.get(facultyPosition).getLevels().get(position).getClasses() != null) {
                        adapterSpinner3 = new ClassesSpinnerAdapter(getActivity(), R.layout.spinner_row,
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(position).getClasses());
                        classSpinner.setVisibility(View.VISIBLE);
                        courses_spinner.setVisibility(View.GONE);
                        loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(position).getLevelId(), "", "", "");
                        loadClassAndInitClass(facultyPosition, position, -1);
                    } else if (eventActivitiesDropDownList.get(facultyPosition).getLevels().get(position).getCourses() != null) {
                        // In the course branch the filter is not changed here; it stays as the
                        // faculty listener left it until a course is chosen.
                        adapterCourses_spinner = new CourseSpinnerAdapter(getActivity(), R.layout.spinner_row,
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(position).getCourses());
                        courses_spinner.setVisibility(View.VISIBLE);
                        loadCourseAndInitCourses(facultyPosition, position);
                    } else {
                        // With neither classes nor courses, the course and class spinners hide and
                        // the section spinner shows.
                        courses_spinner.setVisibility(View.GONE);
                        classSpinner.setVisibility(View.GONE);
                        sectionSpinner.setVisibility(View.VISIBLE);
                    }
                    // Students reload with whatever filter the branch above left in place.
                    downloadStudentList(classFilterHelper);
                } else {
                    // Clearing the level narrows the filter back to the faculty, or to nothing,
                    // hides the courses and resets the class spinner to the placeholder.
                    if (facultyPosition != -1) {
                        loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(), "", "", "", "");
                        courses_spinner.setVisibility(View.GONE);
                        loadClassAndInitClass(facultyPosition, -1, -1);
                    } else {
                        loadClassFilter("", "", "", "", "");
                        courses_spinner.setVisibility(View.GONE);
                        loadClassAndInitClass(facultyPosition, -1, -1);
                    }
                    downloadStudentList(classFilterHelper);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The course spinner gets the level's courses or the placeholder. A chosen course with classes
     * sets the filter to faculty, level and course and fills the class spinner. A course without
     * classes filters by faculty and level and hides the class and section spinners.
     */
    private void loadCourseAndInitCourses(int facultyPosition, int levelPosition) {
        if (levelPosition != -1) {
            courses_spinner.setAdapter(adapterCourses_spinner);
        } else {
            courses_spinner.setAdapter(adapter);
        }

        courses_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {


                    // The three captured positions walk the tree: course position 1, for example,
                    // reads getCourses().get(1) of the level at levelPosition of the faculty at
                    // facultyPosition.
                    if (eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(position).getClasses() != null) {
                        adapterSpinner3 = new ClassesSpinnerAdapter(getActivity(), R.layout.spinner_row,
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(position).getClasses());
                        classSpinner.setVisibility(View.VISIBLE);
                        sectionSpinner.setVisibility(View.VISIBLE);

                        loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(position).getCourse_id(), "", "");
                        downloadStudentList(classFilterHelper);
                        loadClassAndInitClass(facultyPosition, levelPosition, position);
                    } else {
                        loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                                "", "", "");
                        downloadStudentList(classFilterHelper);
                        classSpinner.setVisibility(View.GONE);
                        sectionSpinner.setVisibility(View.GONE);


                    }




                } else {

                    // Clearing the course keeps faculty and level in the filter.
                    // loadClassAndInitClass, called with coursePosition -1, then shows whichever
                    // adapterSpinner3 was last built, if there is one.
                    loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                            eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                            "", "", "");
                    downloadStudentList(classFilterHelper);
                    loadClassAndInitClass(facultyPosition, levelPosition, -1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Picks the class spinner's adapter for three cases and binds a listener that keeps all three
     * positions. A coursePosition of -1 means classes and sections hang off the level; otherwise
     * they hang off that course.
     */
    private void loadClassAndInitClass(int facultyPosition, int levelPosition, int coursePosition) {
        // Level chosen and no course: the last built adapterSpinner3 is used, and the spinner
        // keeps its current adapter if none has been built yet.
        if (coursePosition == -1 && levelPosition != -1) {
            if (adapterSpinner3 != null) {
                classSpinner.setAdapter(adapterSpinner3);
            }
        } else if (coursePosition != -1 && levelPosition != -1) {
            classSpinner.setAdapter(adapterSpinner3);
        } else {
            classSpinner.setAdapter(adapter);
        }
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    // Course path: sections come from the course, and the class id comes from the
                    // course's class list at this position.
                    if (coursePosition != -1) {

                        if (eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(coursePosition).getSections() != null) {
                            adapterSpinner4 = new SectionSpinnerAdapter(getActivity(), R.layout.spinner_row,
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(coursePosition).getSections());
                            sectionSpinner.setVisibility(View.VISIBLE);
                            loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(coursePosition).getCourse_id(),
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(coursePosition).getClasses().get(position).getClassId(), "");
                            initSectionSpinner(facultyPosition, levelPosition, position);
                        } else {
                            // Without sections, the section spinner hides and the filter is left
                            // as it was, but the students still reload.
                            sectionSpinner.setVisibility(View.GONE);
                        }
                        downloadStudentList(classFilterHelper);
                    } else {
                        // Level path: sections come from the level, and the class id from the
                        // level's class list, with an empty course id.
                        if (eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getSections() != null) {
                            adapterSpinner4 = new SectionSpinnerAdapter(getActivity(), R.layout.spinner_row,
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getSections());
                            sectionSpinner.setVisibility(View.VISIBLE);
                            loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                                    "", eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getClasses().get(position).getClassId(), "");
                            initSectionSpinner(facultyPosition, levelPosition, position);
                        } else {
                            sectionSpinner.setVisibility(View.GONE);
                        }
                        downloadStudentList(classFilterHelper);
                    }


                } else {
                    // Clearing the class falls back to the deepest parents still chosen: faculty,
                    // level and course; faculty and level; faculty alone; or nothing.
                    if (coursePosition != -1) {
                        if (facultyPosition != -1 && levelPosition != -1) {
                            loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getCourses().get(coursePosition).getCourse_id(),
                                    "", "");
                        } else if (facultyPosition != -1) {
                            loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                    "", "", "", "");
                        } else {
                            loadClassFilter("", "", "", "", "");
                        }
                        downloadStudentList(classFilterHelper);
                    } else {
                        if (facultyPosition != -1 && levelPosition != -1) {
                            loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                    eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                                    "", "", "");
                        } else if (facultyPosition != -1) {
                            loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                    "", "", "", "");
                        } else {
                            loadClassFilter("", "", "", "", "");
                        }
                        downloadStudentList(classFilterHelper);
                    }
                    // After the fallback, the section spinner returns to the placeholder.
                    initSectionSpinner(facultyPosition, levelPosition, -1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * The section spinner shows adapterSpinner4, which the class listener built, only when a class
     * is chosen.
     */
    private void initSectionSpinner(int facultyPosition, int levelPosition, int classPosition) {
        if (classPosition != -1) {
            sectionSpinner.setAdapter(adapterSpinner4);
        } else {
            sectionSpinner.setAdapter(adapter);
        }


        sectionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position != -1) {
                    try {
                        // The class listener has put faculty, level, course and class into the
                        // filter; the section comes from the adapter it built, the level's or the
                        // course's sections. If any lookup throws, the previous filter stays and
                        // the student list is still reloaded.
                        loadClassFilter(classFilterHelper.getFaculty_id(), classFilterHelper.getLevel_id(),
                                classFilterHelper.getCourse_id(), classFilterHelper.getClass_id(),
                                adapterSpinner4.getItem(position).getSectionId());
                        downloadStudentList(classFilterHelper);
                    } catch (Exception e) {

                    }
                } else {
                    // With no faculty, level or class chosen, or a class of a course, clearing the
                    // section keeps the current filter as it is.
                    if (facultyPosition == -1 || levelPosition == -1 || classPosition == -1 || eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getClasses() == null) {

                    } else {
                        // Level-class path: clearing the section filters back to faculty, level
                        // and class.
                        loadClassFilter(eventActivitiesDropDownList.get(facultyPosition).getId(),
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getLevelId(),
                                "",
                                eventActivitiesDropDownList.get(facultyPosition).getLevels().get(levelPosition).getClasses().get(classPosition).getClassId(),
                                "");
                    }
                }

                // Students reload after either branch. With a section chosen this is a second
                // call, and it cancels the request that the first call started.
                try {
                    downloadStudentList(classFilterHelper);
                } catch (Exception e) {

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    /**
     * Replaces the helper rather than editing it. The argument order is faculty, level, course,
     * class, section; getStudentList receives them in another order.
     */
    private void loadClassFilter(String faculty_id, String level_id, String course_id, String class_id, String section_id) {
        classFilterHelper = new ClassFilterHelper(faculty_id, level_id, course_id, class_id, section_id);
    }

    /**
     * Expands a section: swaps the header icon to the remove icon and shows the content at once.
     */
    public void visibleAnimation(View view, View image) {
        image.setBackgroundResource(R.drawable.ic_remove_18dp);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Collapses a section: hides the content, swaps in the add icon and refreshes the drawable
     * state.
     */
    public void hideAnimation(View view, View image) {
        view.setVisibility(View.GONE);
        image.setBackgroundResource(R.drawable.ic_add_18dp);
        image.refreshDrawableState();

    }

    /**
     * Writes the picked date into date_ad as year-month-day, with a two-digit month and day.
     */
    public class DateListener implements DatePickerDialog.OnDateSetListener {
        @Override
        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
            // monthOfYear is 0-based, so 1 is added: monthOfYear 2 gives 03, and dayOfMonth 7
            // gives 07.
            String months = (monthOfYear + 1) + "";
            String day = dayOfMonth + "";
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
     * Loads every stored User row through ActiveAndroid's Select; it is static, so it needs no
     * fragment instance.
     */
    public static List<User> getAll() {
        // This is how you execute a query
        return new Select()
                .from(User.class)
                .execute();
    }

    /**
     * synchronized on the fragment, so two calls cannot interleave cancelling the old call with
     * storing the new one.
     */
    public synchronized void downloadStudentList(ClassFilterHelper classFilterHelper) {

        // Cancel an already executing call
        if (call != null) {
            call.cancel();
        }

        // The loading row shows and the student row hides until a reply arrives.
        loading_layout.setVisibility(View.VISIBLE);
        student_row.setVisibility(View.GONE);
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The token is the active User's key. The five ids come from the current
        // classFilterHelper, and empty strings stand for levels not chosen.
        call = apiInterface.getStudentList(
                classFilterHelper.getClass_id(), classFilterHelper.getSection_id(),
                classFilterHelper.getFaculty_id(), classFilterHelper.getCourse_id(),
                classFilterHelper.getLevel_id(), Util.getCurrentActiveUser().getKey()
        );

        call.enqueue(new Callback<List<StudentsHelper>>() {
            @Override
            public void onResponse(Call<List<StudentsHelper>> call, Response<List<StudentsHelper>> response) {
                // An error status has no body and is handled as a failure.
                if (!response.isSuccessful()) {
                    onFailure(call, new Throwable(response.message()));
                    return;
                }
                // The old lists are cleared before the new body replaces them. Both fields share
                // one list after a response, so both clears act on that same list.
                loading_layout.setVisibility(View.GONE);
                if(studentsList.size() != 0)
                    studentsList.clear();
                if(full_student_list.size() != 0)
                    full_student_list.clear();

                // The student row shows only for a non-empty result; an empty result leaves it
                // hidden from the start of the request.
                if(response.body().size() != 0)
                    student_row.setVisibility(View.VISIBLE);

                // Both fields and the new adapter hold the same body, so select-all and submit
                // work on the same StudentsHelper objects that the adapter shows.
                studentsList = response.body();
                full_student_list = studentsList;
                mAdapter = new StudentListAdapter(response.body(), getActivity(), getActivity());
                mRecycleview.setAdapter(mAdapter);
            }

            @Override
            public void onFailure(Call<List<StudentsHelper>> call, Throwable t) {
                student_row.setVisibility(View.GONE);
                if (call.isCanceled()) {
                    Log.e(AddEventsAndActivitiesFragment.class.getSimpleName(), "request was cancelled");
                } else {
                    // Only a failure that was not a cancellation closes the progress dialog and
                    // hides the loading row; a cancelled call has a newer one loading.
                    dismissDialog();
                    loading_layout.setVisibility(View.GONE);
                    Log.e(AddEventsAndActivitiesFragment.class.getSimpleName(), "other larger issue, i.e. no network connection?");
                }

            }
        });

    }






    /**
     * Handles the answer to the request made from the attachment click. The picker opens when the
     * first result, READ_EXTERNAL_STORAGE in request order, is granted; on denial nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,

                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case IMAGE_PERMISSION:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)

                    pickImages();
                break;
            default:
                break;



        }

    }

    /**
     * Starts the image picker activity, with MyPickListener receiving the result.
     */
    private void pickImages() {
        new Picker.Builder(getActivity(), new MyPickListener(), R.style.MIP_theme)
                .build()
                .startActivity();
    }

    /**
     * Replaces the images that submit will upload with the given list, whole.
     */
    public void removedImagePostion(ArrayList<ImageEntry> newImageList) {
        Log.d("ImageList", "" + newImageList.size());
        InitialImage = newImageList;
    }

    /**
     * Receives the picker's results for this form.
     */
    private class MyPickListener implements Picker.PickListener {

        @Override

        public void onPickedSuccessfully(final ArrayList<ImageEntry> images) {


            // Each pick shows its images in the grid and replaces the earlier selection, so submit
            // sends only the latest pick.
            SelectedImageAdapter mImageAdapter = new SelectedImageAdapter(images, getActivity(), getActivity());
            mRecycleview_image.setAdapter(mImageAdapter);


            InitialImage = images;
        }


        /**
         * Cancelling the picker keeps the current selection and grid as they were.
         */
        @Override

        public void onCancel() {



        }

    }
}
