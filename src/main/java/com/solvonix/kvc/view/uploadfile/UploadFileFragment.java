/*
 * Lets the user upload files into a chosen folder and lists the names uploaded while the view
 * exists. A tap on the adapter's upload row calls onUploadFileClickListener, which on API 23 and
 * above first checks read-storage permission; a dialog then picks between an image picker and a
 * general content picker. onActivityResult turns the picked URI into a local path, copying into
 * the cache when needed, shows a progress dialog and passes the path to UploadFileHttpService. The
 * service reports back through setUploadFileSuccess or setUploadFileFailure, which close that
 * dialog; on success the name is appended to uploadFiles, the list the adapter also reads.
 */
package com.solvonix.kvc.view.uploadfile;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvonix.kvc.R;
import com.solvonix.kvc.model.UploadFile;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.listener.UploadFileClickListener;
import com.solvonix.kvc.model.listener.UploadFileHttpListener;
import com.solvonix.kvc.util.Util;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.http.UploadFileHttpService;
import com.solvonix.kvc.view.uploadfile.adapter.UploadFileFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;

public class UploadFileFragment extends MasterFragment implements UploadFileClickListener, UploadFileHttpListener {

    @BindView(R.id.uploadFilesRecyclerView)
    RecyclerView mRecyclerView;

    private static final String TAG = UploadFileFragment.class.getSimpleName();

    private String selectedFolderName;
    private String token;
    /**
     * Shared with the adapter; replaced by a new empty list each time the view is created.
     */
    List<UploadFile> uploadFiles;
    UploadFileFragmentAdapter adapter;
    LinearLayoutManager linearLayoutManager;

    UploadFileHttpService uploadFileHttpService;

    /**
     * Request codes that tell onActivityResult which picker returned.
     */
    public final int IMAGE_FILE_SELECT_CODE = 1;
    public final int OTHER_FILE_SELECT_CODE = 2;

    private final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 100;

    /**
     * The folder name and token set here are used later by the image upload path.
     */
    public static UploadFileFragment newInstance(String folderName, String token) {
        UploadFileFragment uploadFileFragment = new UploadFileFragment();
        uploadFileFragment.setFolderName(folderName);
        uploadFileFragment.setToken(token);
        return uploadFileFragment;
    }

    public void setFolderName(String folderName) {
        this.selectedFolderName = folderName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_upload_file, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The service gets this fragment as its listener before any upload can start, since the
        // adapter and its upload row are only set up below.
        uploadFileHttpService = new UploadFileHttpService();
        uploadFileHttpService.uploadFileHttpListener = this;
        uploadFiles = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        // The adapter gets the same list instance, so later appends reach it without passing a new
        // list.
        adapter = new UploadFileFragmentAdapter(mContext, uploadFiles);
        adapter.mUploadFileClickListener = this;
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Triggered when click UploadFile view
     * */
    @Override
    public void onUploadFileClickListener() {

        // Below API 23 storage permission is granted at install, so the chooser opens directly.
        if (Build.VERSION.SDK_INT >= 23) {

            checkReadPermission();

        } else {
            openFileManager();
        }
    }

    /**
     * Check permission
     * */

    @TargetApi(23)
    protected void checkReadPermission() {

        int hasReadFilePermission = mContext.checkSelfPermission(READ_EXTERNAL_STORAGE);

        if (hasReadFilePermission != PackageManager.PERMISSION_GRANTED) {
            // In this branch the chooser is not opened; only the permission request is made.
            requestPermissions(new String[]{READ_EXTERNAL_STORAGE},
                    REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION);
        } else {
            openFileManager();
        }
    }

    /**
     * Choose file type
     * */
    private void chooseUploadFileType() {

        final CharSequence[] items = {"Image file", "Other","Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("Select fiel type.");
        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int item) {

                // Items are matched by their label text, so renaming a label in items also needs
                // the matching string here.
                if (items[item].equals("Image file")) {

                    // open image from gallery
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    intent.setType("image/*");
                    startActivityForResult(Intent.createChooser(intent, "Select image"),IMAGE_FILE_SELECT_CODE);


                } else if (items[item].equals("Other")) {

                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    // Any MIME type is accepted; getOtherFilePath then rejects names without an
                    // extension.
                    intent.setType("*/*");
                    startActivityForResult(intent, OTHER_FILE_SELECT_CODE);

                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private void openFileManager() {
        // Both permission paths end here, and all this does is show the type dialog.
        chooseUploadFileType();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Cancelled picks or a missing result intent are ignored, with no dialog shown.
        if (resultCode == Activity.RESULT_OK && null != data) {
            if (requestCode == IMAGE_FILE_SELECT_CODE) {

               getImageFilePath(data);


            } else if (requestCode == OTHER_FILE_SELECT_CODE) {

                getOtherFilePath(data);

            }
        }
    }

    private void getImageFilePath(Intent data) {

        // Get the Image from data
        Uri selectedFileUri = data.getData();
        // Asks the content provider for the file-system path column of the picked image.
        String[] projection = { MediaStore.Images.Media.DATA };

        CursorLoader cursorLoader = new CursorLoader(
                mContext,
                selectedFileUri, projection, null, null,
                null);

        Cursor cursor = cursorLoader.loadInBackground();

        int column_index =
                cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        // An empty cursor gives null here rather than failing on getString.
        String selectedFilePath = cursor.moveToFirst() ? cursor.getString(column_index) : null;
        cursor.close();
        // With no row or no DATA path, the image is copied out through its URI.
        if (selectedFilePath == null) {
            selectedFilePath = Util.copyToCache(mContext, selectedFileUri, selectedFileUri.getLastPathSegment());
        }
        // Keeps the text after the last slash: /storage/x/IMG_1.jpg gives IMG_1.jpg; with no
        // slash, lastIndexOf returns -1 and the whole string is kept.
        String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/")+1);

        Log.v("TEST", "uri: " + selectedFileUri.toString());
        Log.v("TEST", "path: " + selectedFileUri.getPath().toString());

        Log.v(TAG, "file path: " + selectedFilePath+"\n" +"filename: "+fileName);

        showProgressDialog();
        uploadFileHttpService.uploadFile(selectedFolderName, token, selectedFilePath, fileName);
    }

    private void getOtherFilePath(Intent data) {


        Uri selectedFileUri = data.getData();
        // selectedFilePath is used only to derive fileName and its extension check; the upload
        // itself goes through the URI.
        String selectedFilePath = selectedFileUri.getPath();
        String fileName = selectedFilePath.substring(selectedFilePath.lastIndexOf("/") + 1);

        // Splitting on dots: report.pdf gives two parts and is uploaded; report gives one part and
        // is refused. A trailing dot, as in report., also gives one part, since split drops
        // trailing empty strings.
        String[] fileType = fileName.split("\\.");

        if(fileType.length == 1){
           showTitleMessageDialog("Oops!", "Please upload image file from \"Image file\" option.");
        }else{

            showProgressDialog();

            User user = new User();
            // This path sends the active User's key instead of token. The new User() above is
            // replaced by it.
            user = Util.getCurrentActiveUser();

            // A content URI has no file path: its content is copied into the cache first.
            uploadFileHttpService.uploadFile(selectedFolderName, user.getKey(), Util.copyToCache(mContext, selectedFileUri, fileName), fileName);
        }

    }

    /**
     * Upload file callback.
     * */

    @Override
    public void setUploadFileSuccess(String fileName) {
        dismissDialog();
        // The new entry lands at index size-1, just above the trailing upload row.
        uploadFiles.add(new UploadFile(fileName));
        adapter.notifyDataSetChanged();
        showTitleMessageDialog("Success!","" + fileName + " has been uploaded successfully.");
    }

    @Override
    public void setUploadFileFailure(String errorMessage) {
        // The progress dialog shown when the upload started is closed before the error is shown.
        dismissDialog();
        showTitleMessageDialog("Oops!", errorMessage);
    }
}
