/*
 * Collects a remark title, remark text and one attached file, then uploads them through
 * UploadRemarkFileHttpService and reports the result in a dialog. Clicks are routed through
 * onClick. The upload button starts file selection, after a storage permission check on API 23 and
 * up. onActivityResult resolves the picker's result to a local path, and the submit button
 * validates the form. Title, remarks, token, path and name are passed through
 * RemarksUploadHelper's static setters and read back before sending. The service calls back into
 * setUploadFileSuccess or setUploadFileFailure when the background upload ends.
 */
package com.solvonix.kvc.view.remarks;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.CursorLoader;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.dd.morphingbutton.MorphingButton;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.RemarksUploadHelper;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.listener.UploadFileHttpListener;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;

import java.util.List;

/**
 * Acts as its own click listener for the three clickable views and as the upload listener that the
 * service reports back to.
 */
public class AddRemarksFragment extends MasterFragment implements View.OnClickListener, UploadFileHttpListener {
    private static String TAG = AddRemarksFragment.class.getSimpleName();
    @BindView(R.id.upload_btn)
    MorphingButton upload_btn;
    @BindView(R.id.submit_btn)
    Button submit_btn;
    @BindView(R.id.upload_file_name)
    TextView upload_file_name;
    @BindView(R.id.cancel_previous_upload)
    ImageView cancel_previous_upload;
    @BindView(R.id.file_add_name_block)
    RelativeLayout file_add_name_block;
    @BindView(R.id.remarks_title)
    EditText remarks_title;
    @BindView(R.id.remarks)
    EditText remarks;

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to choose how
     * the picked URI is resolved to a path.
     */
    public final int IMAGE_FILE_SELECT_CODE = 1;
    public final int OTHER_FILE_SELECT_CODE = 2;
    /**
     * Created in onViewCreated with this fragment as its listener; validateForm uses it to send
     * the upload.
     */
    UploadRemarkFileHttpService uploadRemarkFileHttpService;

    /**
     * Request code sent with the READ_EXTERNAL_STORAGE permission request in checkReadPermission.
     */
    private final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 100;

    public AddRemarksFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_add_remarks, container, false);
        // Fills the @BindView fields through AddRemarksFragment_ViewBinding; they stay null until
        // this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uploadRemarkFileHttpService = new UploadRemarkFileHttpService();
        // onPostExecute calls this listener, so it is set right after the service is created and
        // before any upload can start from validateForm.
        uploadRemarkFileHttpService.uploadFileHttpListener = this;
        // A duration of 0 puts the button into its square "ADD IMAGE/FILE" state at once, with no
        // visible animation.
        morphToSquare(upload_btn, 0);
        submit_btn.setOnClickListener(this);
        upload_btn.setOnClickListener(this);
        file_add_name_block.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a click anywhere on the file name block removes the attached
        // file.
        switch (v.getId()) {
            case R.id.file_add_name_block:
                cancelAddedFile();
                break;
            case R.id.submit_btn:
                validateForm();
                break;
            case R.id.upload_btn:
                selectFile();
                break;
        }
    }

    /**
     * Checks the fields in order and stops at the first failure: empty title, then empty remarks,
     * then no file path. Title and remarks are stored in RemarksUploadHelper as each one passes,
     * so a later failure still leaves the earlier values set.
     */
    private void validateForm() {
        // Whitespace-only input, e.g. "   ", trims to empty and counts as missing.
        if (remarks_title.getText().toString().trim().isEmpty()) {
            remarks_title.setError("Title must not be empty");
        } else {
            remarks_title.setError(null);
            RemarksUploadHelper.setTitle(remarks_title.getText().toString().trim());
            if (remarks.getText().toString().trim().isEmpty()) {
                remarks.setError("Remarks must not be empty");
            } else {
                remarks.setError(null);
                RemarksUploadHelper.setRemarks(remarks.getText().toString().trim());
                // trim() is called on getFilePath directly, so it must not return null here;
                // cancelAddedFile resets it to an empty string.
                if (RemarksUploadHelper.getFilePath().trim().isEmpty()) {
                    Toast.makeText(mContext, "Please Add File or Image", Toast.LENGTH_SHORT).show();
                } else {
                    // The token is the active User's key.
                    RemarksUploadHelper.setToken(Util.getCurrentActiveUser().getKey());
                    // The progress dialog is dismissed in setUploadFileSuccess or
                    // setUploadFileFailure once the background upload returns.
                    showProgressDialog();
                    // Reads back the values just stored; the file name sent is the one set when
                    // the file was picked.
                    uploadRemarkFileHttpService.uploadFile(RemarksUploadHelper.getTitle(),
                            RemarksUploadHelper.getRemarks(),
                            RemarksUploadHelper.getToken(),
                            RemarksUploadHelper.getFilePath(),
                            RemarksUploadHelper.getFileName());
                }
            }
        }
    }

    /**
     * Clears the stored name and path and morphs the button back to its square state with a 500
     * duration. morphToSquare also re-enables touch, so a new file can be chosen.
     */
    private void cancelAddedFile() {
        RemarksUploadHelper.setFileName("");
        RemarksUploadHelper.setFilePath("");
        morphToSquare(upload_btn, 500);
        file_add_name_block.setVisibility(View.GONE);
    }

    public void selectFile() {
        // Runtime permission checks exist only from API 23 (M); on older versions the chooser
        // opens directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkReadPermission();
        } else {
            openFileManager();
        }
    }


    /**
     * When the permission is missing it is only requested and the chooser does not open in that
     * branch. It opens directly only if the permission is already granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    protected void checkReadPermission() {
        int hasReadFilePermission = mContext.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE);

        if (hasReadFilePermission != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION);
        } else {
            openFileManager();
        }
    }

    private void openFileManager() {
        chooseUploadFileType();
    }

    /**
     * Items are matched by their label text, so renaming an entry in items also needs the matching
     * equals string changed.
     */
    private void chooseUploadFileType() {
        final CharSequence[] items = {"Image file", "Other", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select fiel type.");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("Image file")) {
                    // ACTION_PICK on the MediaStore image collection returns a MediaStore URI,
                    // which getImageFilePath can query for the DATA column.
                    Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select image"), IMAGE_FILE_SELECT_CODE);
                } else if (items[item].equals("Other")) {
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("*/*");
                    startActivityForResult(intent, OTHER_FILE_SELECT_CODE);
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or a null Intent leaves the stored file unchanged; otherwise the
        // request code picks which resolver runs.
        if (resultCode == Activity.RESULT_OK) {
            if (null != data) {
                if (requestCode == IMAGE_FILE_SELECT_CODE) {
                    getImageFilePath(data);
                } else if (requestCode == OTHER_FILE_SELECT_CODE) {
                    getOtherFilePath(data);
                }
            }
        }

    }

    /**
     * Resolves the picked image URI to its DATA path. The file name is the text after the last
     * '/', e.g. "/sdcard/DCIM/a.jpg" gives "a.jpg". With no row or no DATA path, the image is
     * copied out through its URI.
     */
    private void getImageFilePath(Intent data) {
        Uri selectedFileUri = data.getData();
        String[] projection = {MediaStore.Images.Media.DATA};

        CursorLoader cursorLoader = new CursorLoader(mContext, selectedFileUri, projection
                , null, null, null);
        // loadInBackground runs the query synchronously on the calling thread, here the main
        // thread, and returns the cursor.
        Cursor cursor = cursorLoader.loadInBackground();
        // getColumnIndexOrThrow throws IllegalArgumentException if the returned cursor has no DATA
        // column.
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // An empty cursor gives null, as does a row whose DATA value is null; both fall back to
        // the cache copy below.
        String selectedFilePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        if (selectedFilePath == null) {
            selectedFilePath = Util.copyToCache(mContext, selectedFileUri, selectedFileUri.getLastPathSegment());
        }

        // lastIndexOf returns -1 for a path without '/', so the whole path becomes the name.
        String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1);
        Log.v("TEST", "uri: " + selectedFileUri.toString());
        Log.v("TEST", "path: " + selectedFileUri.getPath().toString());
        Log.v(TAG, "file path: " + selectedFilePath + "\n" + "filename: " + fileName);

        afterFileAdded(fileName);
        RemarksUploadHelper.setFileName(fileName);
        RemarksUploadHelper.setFilePath(selectedFilePath);
    }

    /**
     * Names the file after the URI path's last segment and copies its content into the cache, as a
     * content URI has no file path. A last segment with no '.', e.g. "1234" from "/document/1234",
     * splits into one part and is refused with a prompt to use the image option.
     */
    private void getOtherFilePath(Intent data) {
        Uri selectedFileUri = data.getData();
        String selectedFilePath = selectedFileUri.getPath();
        String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1);
        Log.v("TEST", "uri: " + selectedFileUri.toString());
        Log.v("TEST", "path: " + selectedFileUri.getPath().toString());
        Log.v(TAG, "file path: " + selectedFilePath + "\n" + "filename: " + fileName);
        String[] fileType = fileName.split("\\.");
        if (fileType.length == 1) {
            Util.toast(mContext, "Select other files");
            showTitleMessageDialog("Oops!", "Please upload image file from \"Image file\" option.");
        } else {
            // The path of the cache copy, not the URI path, is what the upload reads; the name is
            // stored alongside it for the multipart part.
            RemarksUploadHelper.setFilePath(Util.copyToCache(mContext, selectedFileUri, fileName));
            RemarksUploadHelper.setFileName(fileName);
            afterFileAdded(fileName);
        }
    }


    /**
     * Builds the idle square look with the given duration and re-enables the touches that
     * morphToSuccess blocked.
     */
    private void morphToSquare(MorphingButton btnMorph, int duration) {
        MorphingButton.Params square = MorphingButton.Params.create()
                .duration(duration)
                .cornerRadius(10)
                .width(dimen(R.dimen.mb_width_120))
                .height(dimen(R.dimen.mb_height_48))
                .color(color(R.color.mb_blue))
                .colorPressed(color(R.color.colorAccent))
                .text("ADD IMAGE/FILE");
        btnMorph.morph(square);
        btnMorph.unblockTouch();
    }

    /**
     * Morphs to the "ADDED" state with a done icon and blocks touches, so the button cannot start
     * another pick until cancelAddedFile restores it.
     */
    private void morphToSuccess(MorphingButton btnMorph) {
        MorphingButton.Params circle = MorphingButton.Params.create()
                .duration(integer(R.integer.mb_animation))
                .cornerRadius(dimen(R.dimen.mb_height_56))
                .width(dimen(R.dimen.mb_width_100))
                .height(dimen(R.dimen.mb_height_36))
                .color(color(R.color.colorAccent))
                .colorPressed(color(R.color.colorAccent))
                .icon(R.drawable.ic_done)
                .text("ADDED");
        btnMorph.morph(circle);
        btnMorph.blockTouch();
    }

    /**
     * Shows the name block, whose click removes the file, and switches the button to its added
     * state.
     */
    public void afterFileAdded(String file_name) {
        file_add_name_block.setVisibility(View.VISIBLE);
        morphToSuccess(upload_btn);
        upload_file_name.setText(file_name);
    }


    /**
     * Called by the service from onPostExecute, on the main thread, with the name that was passed
     * to uploadFile.
     */
    @Override
    public void setUploadFileSuccess(String fileName) {
        dismissDialog();
        showTitleMessageDialog("Success!", fileName + " has been uploaded successfully.");
    }

    /**
     * errorMessage is either the server's "reason" field or the fixed text "File cannot be
     * uploaded.".
     */
    @Override
    public void setUploadFileFailure(String errorMessage) {
        dismissDialog();
        showTitleMessageDialog("Oops!", errorMessage);
    }


    /**
     * Returns every User row through an ActiveAndroid select.
     */
    public static List<User> getAll() {
        return new Select()
                .from(User.class)
                .execute();
    }
}
