// Stand-in for the image picker's screen: a transparent host that runs the device's image chooser and resolves the picks to files.
package net.yazeed44.imagepicker.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.util.Picker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class PickerActivity extends Activity {
    private static final int REQUEST_PICK = 1;
    private Picker.PickListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = Picker.takeListener();
        // The real library shows its own album and photo grid screens here. This stub instead
        // hands the pick to whichever app answers a get-content request for images, with multiple
        // selection allowed.
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        try {
            startActivityForResult(pick, REQUEST_PICK);
        } catch (ActivityNotFoundException e) {
            if (listener != null) listener.onCancel();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ArrayList<ImageEntry> images = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) addImage(images, data.getClipData().getItemAt(i).getUri());
            } else if (data.getData() != null) {
                addImage(images, data.getData());
            }
        }
        if (listener != null) {
            if (images.isEmpty()) listener.onCancel();
            else listener.onPickedSuccessfully(images);
        }
        finish();
    }

    private void addImage(ArrayList<ImageEntry> images, Uri uri) {
        String path = null;
        if ("file".equals(uri.getScheme())) {
            path = uri.getPath();
        } else if ("content".equals(uri.getScheme())) {
            try (Cursor c = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) path = c.getString(0);
            } catch (RuntimeException ignored) {
                // providers without a DATA column: copied below
            }
            if (path == null || !new File(path).canRead()) path = copyToCache(uri);
        }
        if (path != null) images.add(new ImageEntry(path));
    }

    private String copyToCache(Uri uri) {
        File dir = new File(getCacheDir(), "picked");
        File out = new File(dir, System.nanoTime() + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            if (in == null || (!dir.isDirectory() && !dir.mkdirs())) return null;
            try (OutputStream os = new FileOutputStream(out)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
            }
            return out.getPath();
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
