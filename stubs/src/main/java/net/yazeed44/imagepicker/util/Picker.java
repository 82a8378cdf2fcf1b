// Stand-in for the image picker's Picker: opens the device's image chooser through PickerActivity and reports the files.
package net.yazeed44.imagepicker.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.yazeed44.imagepicker.model.ImageEntry;
import net.yazeed44.imagepicker.ui.PickerActivity;

import java.util.ArrayList;

public final class Picker {
    public interface PickListener {
        void onPickedSuccessfully(ArrayList<ImageEntry> images);

        void onCancel();
    }

    private static PickListener pending;
    private final Context context;
    private final PickListener listener;

    private Picker(Builder builder) {
        context = builder.context;
        listener = builder.listener;
    }

    public void startActivity() {
        pending = listener;
        Intent intent = new Intent(context, PickerActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Hands the waiting listener to PickerActivity once, then forgets it. */
    public static PickListener takeListener() {
        PickListener l = pending;
        pending = null;
        return l;
    }

    public static final class Builder {
        private final Context context;
        private final PickListener listener;

        /** themeResId styled the library's own gallery screen; the device's chooser used here has its own look. */
        public Builder(Context context, PickListener listener, int themeResId) {
            this.context = context;
            this.listener = listener;
        }

        public Picker build() {
            return new Picker(this);
        }
    }
}
