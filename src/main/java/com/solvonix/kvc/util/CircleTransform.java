/*
 * Picasso transformation that turns any bitmap into a circle: it cuts the largest centred square,
 * paints it through a clamped shader onto a fresh bitmap as an anti-aliased circle, and recycles
 * the intermediate bitmaps.
 */
package com.solvonix.kvc.util;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Crops the centre square of a bitmap and draws it as a circle.
 */
public class CircleTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Centres the square: for a 300x200 source, size is 200 and the crop starts at
        // x=(300-200)/2=50, y=0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2,
                (source.getHeight() - size) / 2, size, size);
        // createBitmap can hand back the source itself when no crop is needed, so the source is
        // recycled only when a new bitmap was made; Picasso expects a transformation to recycle
        // the input it replaces.
        if (squared != source) {
            source.recycle();
        }
        // getConfig can be null for some bitmap formats, so ARGB_8888 is the fallback.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap result = Bitmap.createBitmap(size, size, config);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float radius = size / 2f;
        new Canvas(result).drawCircle(radius, radius, radius, paint);
        squared.recycle();
        return result;
    }

    @Override
    public String key() {
        // Picasso puts this key into its cache key, so it must differ from the keys of other
        // transformations.
        return "circle";
    }
}
