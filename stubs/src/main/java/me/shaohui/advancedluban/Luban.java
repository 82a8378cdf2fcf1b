// Stand-in for Luban: compresses images off the main thread (downsampled decode, JPEG re-encode into the cache dir).
package me.shaohui.advancedluban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class Luban {
    private final File outDir;
    private final List<File> files;
    private int gear = 3;

    private Luban(Context context, List<File> files) {
        this.outDir = new File(context.getCacheDir(), "luban");
        this.files = new ArrayList<>(files);
    }

    public static Luban compress(Context context, List<File> files) {
        return new Luban(context, files);
    }

    /** Higher gears give smaller images: the long side is capped at 3840 / gear px, JPEG quality drops with it. */
    public Luban putGear(int gear) {
        // Any gear of 1 or more divides the size cap here; in Luban the gears are its constants
        // that pick a compression scheme (first, third or custom), not a divisor.
        this.gear = Math.max(1, gear);
        return this;
    }

    public void launch(final OnMultiCompressListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        listener.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<File> out = new ArrayList<>();
                    for (File f : files) out.add(compressOne(f));
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(out);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                        }
                    });
                }
            }
        }, "luban").start();
    }

    private File compressOne(File source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) throw new IOException("Not an image: " + source);
        int maxSide = 3840 / gear;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (opts.inSampleSize * 2) >= maxSide) opts.inSampleSize *= 2;
        // Decoding ignores the EXIF orientation tag, so the re-encoded JPEG loses it and photos
        // can come out turned; Luban reads the tag and rotates the image.
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), opts);
        if (bitmap == null) throw new IOException("Cannot decode " + source);
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale < 1f) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            bitmap.recycle();
            bitmap = scaled;
        }
        if (!outDir.isDirectory() && !outDir.mkdirs()) throw new IOException("Cannot create " + outDir);
        File target = new File(outDir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
        try (OutputStream os = new FileOutputStream(target)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(40, 90 - 10 * gear), os);
        } finally {
            bitmap.recycle();
        }
        return target;
    }
}
