/*
 * Shows a full-screen dialog where the user enters a title, picks images and posts both to the
 * server. Tapping the attachment icon checks camera and storage permissions through
 * EasyPermissions, then opens the image picker, whose result fills a two-column grid and replaces
 * InitialImage. Tapping post checks the title and starts HeavyFunctionToSendData. Its background
 * step downsamples each picked file and encodes it as Base64 PNG inside a Gson-built JSON string,
 * and the UI-thread step sends title, images and token with Retrofit. A progress dialog covers the
 * whole send and is closed in either Retrofit callback before a result dialog appears.
 */
package com.solvonix.kvc.view.hoi;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.solvonix.kvc.R;
import com.solvonix.kvc.ServerResponseForAddEvent;
import com.solvonix.kvc.adapterrecyclerview.SelectedImageAdapter;
import com.solvonix.kvc.api.ApiClient;
import com.solvonix.kvc.api.ApiInterface;
import com.solvonix.kvc.model.User;
import com.solvonix.kvc.model.eventhelper.ImageHelper;
import com.solvonix.kvc.model.eventhelper.SelectedImages;
import com.solvonix.kvc.util.Util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The fragment itself receives the permission results, which is why it implements the
 * EasyPermissions callbacks.
 */
public class PostDialogActivity extends DialogFragment implements EasyPermissions.PermissionCallbacks {

    Context context;
    Context mContext;
    public PostDialogActivity() {
    }

    /**
     * The context stored here lasts only until onCreateView, which replaces mContext with the host
     * activity.
     */
    public PostDialogActivity(Context context)
    {
        mContext=context;
    }

    private static final String TAG = PostDialogActivity.class.getSimpleName();
    private static final int RC_CAMERA_AND_STORAGE = 122;

    @BindView(R.id.recycler_view_image)
    RecyclerView mRecycleview_image;

    @BindView(R.id.attachement)
    ImageView attachement;

    @BindView(R.id.post_title)
    EditText title;

    @BindView(R.id.post_btn)
    Button post;

    @BindView(R.id.cancel_btn)
    Button cancel;

    SelectedImageAdapter mImageAdapter;
    private MaterialDialog mProgressDialog;

    String mLoadURL = com.solvonix.kvc.util.Constants.URL.HOI_MESSAGE + "YOUR_TOKEN";

    /**
     * Holds the images from the latest pick, and each pick replaces the whole list. doInBackground
     * reads it when a post is sent, so a post made before any pick sends an empty image list.
     */
    ArrayList<ImageEntry> InitialImage = new ArrayList<>();

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The window layout is set after super has created the dialog, so the dialog fills the
        // screen instead of wrapping its content.
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        dialog.setTitle("Post");
        //Set the animation
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.activity_post_pop_up, container, false);
        // The host activity, also when the system recreates this dialog without the constructor.
        mContext = getActivity();
        // Binding must happen after inflation and before onViewCreated, which uses every bound
        // view.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        mRecycleview_image.setHasFixedSize(true);
        RecyclerView.LayoutManager mImageLayoutManager = new GridLayoutManager(context, 2);
        mRecycleview_image.setLayoutManager(mImageLayoutManager);
        mRecycleview_image.setItemViewCacheSize(20);
        mRecycleview_image.setDrawingCacheEnabled(true);
        mRecycleview_image.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);

        attachement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Either opens the picker at once or first asks for the permissions; see
                // methodRequiresTwoPermission.
                methodRequiresTwoPermission();
            }
        });

        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent when the title is blank, and the task receives the title text as
                // its only parameter.
                if(validation())
                {
                    // A new task is created on each tap because an AsyncTask instance can be
                    // executed only once.
                    new HeavyFunctionToSendData().execute(title.getText().toString());
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    /**
     * Returns false and sets an error on the title field when the text is empty or only
     * whitespace, for example "   ". Otherwise it clears any earlier error and returns true.
     */
    private boolean validation()
    {
        boolean valid = true;

        if (title.getText().toString().trim().isEmpty())
        {
            title.setError("No title");
            valid = false;
        }
        else
        {
            title.setError(null);
        }

        return valid;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the system result to EasyPermissions. It calls onPermissionsGranted or
        // onPermissionsDenied, and it runs the @AfterPermissionGranted method once every requested
        // permission is held.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @AfterPermissionGranted(RC_CAMERA_AND_STORAGE)
    private void methodRequiresTwoPermission()
    {
        // The check passes only when camera and read-storage are both granted. If either is
        // missing, both are requested together.
        String[] perms = {Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getActivity(), perms))
        {
            // Already have permission, do the thing
            pickImages();
        }
        else
        {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_camera_storage),
                    RC_CAMERA_AND_STORAGE, perms);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms)
    {
        Log.d(TAG, "onPermissionsGranted:" + requestCode + ":" + perms.size());
        pickImages();
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms)
    {
        Log.d(TAG, "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    private void pickImages()
    {
        // The picker runs as a separate activity and reports back through MyPickListener, so
        // nothing else happens here after startActivity.
        new Picker.Builder(getActivity(), new MyPickListener(), R.style.MIP_theme).
                build().startActivity();
    }

    private class MyPickListener implements Picker.PickListener
    {

        @Override
        public void onPickedSuccessfully(ArrayList<ImageEntry> images) {

            // A new adapter replaces the old one, so the grid shows only this selection and does
            // not add to an earlier one.
            mImageAdapter = new SelectedImageAdapter(images, getActivity(), getActivity());
            mRecycleview_image.setAdapter(mImageAdapter);

            InitialImage = images;
        }

        @Override
        public void onCancel() {

            //User canceled selection
        }
    }

    /**
     * Reads every User row through an ActiveAndroid select with no filter.
     */
    public static List<User> getAll()
    {
        return  new Select().from(User.class).execute();
    }

    /**
     * Runs in three stages. onPreExecute shows progress on the UI thread, doInBackground builds
     * the request map off the UI thread, and onPostExecute starts the Retrofit call back on the UI
     * thread.
     */
    public class HeavyFunctionToSendData extends AsyncTask<String, String, HashMap<String, String>>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        protected HashMap<String, String> doInBackground(String... params)
        {
            // onPostExecute reads the keys Title, images and token back by these exact names, so
            // renaming one here breaks the request.
            HashMap<String, String> hashMap = new HashMap<>();
            Gson gson = new Gson();

            Log.d("Title",params[0]);
            hashMap.put("Title",params[0]);

            List<SelectedImages> selectedImagesList = new ArrayList<>();
            ImageHelper imageHelper = new ImageHelper();

            for (int i = 0; i < InitialImage.size(); i++)
            {
                SelectedImages selectedImages = new SelectedImages();

                // Each file is decoded at reduced size first, so the encoded image is far smaller
                // than the original file; see getImageBitmap.
                Bitmap bitmap = getImageBitmap(InitialImage.get(i).path);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 50 does not change the output bytes.
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
                byte[] byteArray = byteArrayOutputStream.toByteArray();
                // Base64.DEFAULT wraps its output, so the encoded string contains newline
                // characters.
                String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);

                selectedImages.setImg(encoded);

                selectedImagesList.add(selectedImages);
            }

            imageHelper.setImagesList(selectedImagesList);

            // Gson serializes the ImageHelper and its whole list into one JSON string, which
            // travels as a single request value.
            String image_json = gson.toJson(imageHelper);
            Log.d("images",image_json);
            hashMap.put("images",image_json);

            // The token is read at send time from the current active user.
            hashMap.put("token", Util.getCurrentActiveUser().getKey());

            return hashMap;
        }
        @Override
        protected void onPostExecute(HashMap<String, String> json_Map)
        {
            super.onPostExecute(json_Map);
            // The call is enqueued, so it runs off the UI thread, and on Android its callbacks
            // come back on the main thread, where dialogs may be touched.
            final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

            // The values are passed in the order title, token, images.
            Call<List<ServerResponseForAddEvent>> call =apiInterface.sendPostDataToServer(json_Map.get("Title"),json_Map.get("token"),json_Map.get("images"));
            call.enqueue(new Callback<List<ServerResponseForAddEvent>>() {
                @Override
                public void onResponse(Call<List<ServerResponseForAddEvent>> call, Response<List<ServerResponseForAddEvent>> response) {

                    // Progress is closed first so it does not stay on top of the result dialog.
                    dismissDialog();

                    // The user may have closed the dialog while the post was on its way.
                    if (getDialog() != null) getDialog().dismiss();

                    // Status and message come from the first element of the response list; an
                    // error status or an empty list has none and reads as the failure message.
                    // Pressing Ok broadcasts PAGE_REFRESH locally so listeners can reload.
                    String title = "Oops!!", content = "Something went wrong.";
                    if (response.body() != null && !response.body().isEmpty()) {
                        title = response.body().get(0).getStatus();
                        content = response.body().get(0).getMessage();
                    }
                    new MaterialDialog.Builder(mContext)
                            .title(title)
                            .content(content)
                            .positiveText("Ok")
                            .onPositive(new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                                {
                                    LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(mContext);
                                    Intent i = new Intent("PAGE_REFRESH");
                                    lbm.sendBroadcast(i);

                                    dialog.dismiss();
                                }
                            })
                            .show();
                }

                @Override
                public void onFailure(Call<List<ServerResponseForAddEvent>> call, Throwable t) {

                    // A network or conversion failure toasts the throwable's message, closes
                    // progress and shows a generic dialog. Unlike onResponse, this path leaves the
                    // post dialog open and broadcasts no refresh.
                    Toast.makeText(getActivity(), t.getMessage(), Toast.LENGTH_SHORT).show();

                    dismissDialog();

                    new MaterialDialog.Builder(mContext)
                            .title("Oops!!")
                            .content("Something went wrong.")
                            .positiveText("Ok")
                            .show();
                }
            });
        }
    }

    /**
     * Decodes the file in two passes. The first reads only the dimensions, and the second decodes
     * at the chosen sample size.
     */
    private Bitmap getImageBitmap(String url)
    {

        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        BitmapFactory.decodeFile(url, options);

        // Pick the largest power-of-two sample size that keeps both sides at least 200px
        int scale = 1;
        // For example, a 4000x3000 image doubles scale to 2, 4 and 8, then stops because 3000/8/2
        // = 187 is below 200. inSampleSize 8 then decodes about 500x375.
        while (options.outWidth / scale / 2 >= 200
                && options.outHeight / scale / 2 >= 200) {
            scale *= 2;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        bm = BitmapFactory.decodeFile(url, options);
        // An image still taller than 400px goes to scalePreserveRatio with its own width and a
        // height of 400, so the result is exactly that size.
        if(bm.getHeight() > 400)
            bm = scalePreserveRatio(bm,bm.getWidth(), 400);

        return bm;
    }

    /**
     * Fits the image inside the destination size without distortion and returns a new bitmap of
     * exactly that size, with the image centred and the rest transparent. Returns the input
     * unchanged when the image is null or either size is zero or negative.
     */
    public static Bitmap scalePreserveRatio(Bitmap imageToScale, int destinationWidth, int destinationHeight) {
        if (destinationHeight <= 0 || destinationWidth <= 0 || imageToScale == null) {
            return imageToScale;
        }
        int sourceWidth = imageToScale.getWidth();
        int sourceHeight = imageToScale.getHeight();
        float widthScaleRatio = (float) destinationWidth / sourceWidth;
        float heightScaleRatio = (float) destinationHeight / sourceHeight;
        // Scaling by the width ratio is tried first. For example, getImageBitmap passes a 600x900
        // bitmap with a 600x400 destination: the width ratio 1 keeps 600x900, which overshoots
        // 400, so the height ratio of about 0.444 gives 266x400.
        int newWidthMaxHeight = (int) Math.floor(sourceWidth * widthScaleRatio);
        int newHeightMaxWidth = (int) Math.floor(sourceHeight * widthScaleRatio);
        if (newWidthMaxHeight > destinationWidth || newHeightMaxWidth > destinationHeight) {
            // This is too big, go with the height ratio
            newWidthMaxHeight = (int) Math.floor(sourceWidth * heightScaleRatio);
            newHeightMaxWidth = (int) Math.floor(sourceHeight * heightScaleRatio);
        }
        Bitmap upsizedBitmap = Bitmap.createScaledBitmap(imageToScale, newWidthMaxHeight, newHeightMaxWidth, true);
        // Create new bitmap that will be the fully fitted size
        Bitmap newBitMap = Bitmap.createBitmap(destinationWidth, destinationHeight, Bitmap.Config.ARGB_8888);
        // Now put it on a canvas with background transparent (so that aspect ratio is maintained).
        Canvas canvas = new Canvas(newBitMap);
        Paint paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        // Center the scaled bitmap on the canvas; the padding goes to
        // left/right or top/bottom depending on which side is shorter
        float leftOffset = 0;
        // Continuing the example, 266/400 is about 0.67, which is below 600/400 = 1.5. The left
        // offset is therefore (600-266)/2 = 167, and the top offset stays 0.
        float bitmapRatio = (float) newWidthMaxHeight / newHeightMaxWidth;
        float destinationRatio = (float) destinationWidth / destinationHeight;
        if (bitmapRatio < destinationRatio) {
            // margin at left/right
            leftOffset = (destinationWidth - newWidthMaxHeight) / 2.0f;
        }
        float topOffset = 0f;
        if (bitmapRatio >= destinationRatio) {
            // margin at top/bottom
            topOffset = (destinationHeight - newHeightMaxWidth) / 2.0f;
        }
        canvas.drawBitmap(upsizedBitmap, leftOffset, topOffset, null);

        return newBitMap;
    }

    protected void showProgressDialog()
    {
        // The progress and result dialogs use mContext, the host activity.
        mProgressDialog = new MaterialDialog.Builder(mContext)
                .title("loading...")
                .content("Please wait")
                .progress(true, 0)
                .show();
    }

    /**
     * Does nothing when no progress dialog exists or it is already closed, so both Retrofit
     * callbacks can call it.
     */
    protected void dismissDialog()
    {
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
        }
    }
}
