// Stand-in for the Fresco image viewer: a full-screen dialog paging through the images from a start position.
package com.stfalcon.frescoimageviewer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ImageViewer<T> {
    public interface Formatter<T> {
        String format(T t);
    }

    private final Builder<T> builder;

    private ImageViewer(Builder<T> builder) {
        this.builder = builder;
    }

    public void show() {
        ViewPager pager = new ViewPager(builder.context);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return builder.images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SimpleDraweeView image = new SimpleDraweeView(container.getContext());
                image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                T item = builder.images.get(position);
                image.setImageURI(builder.formatter != null ? builder.formatter.format(item) : String.valueOf(item));
                if (builder.zooming) enableZoom(image);
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(builder.startPosition, false);
        // The dialog has no swipe-to-dismiss, overlay or dismiss listener as the library offers;
        // it closes only as a plain full-screen Dialog does.
        Dialog dialog = new Dialog(builder.context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(pager);
        dialog.show();
    }

    /** Pinch scales the page between 1x and 4x. */
    private static void enableZoom(final View view) {
        // Zoom here is pinch-only, scaled about the view's centre with no panning, so an enlarged
        // image cannot be moved; the library's zoomable view also pans.
        final ScaleGestureDetector detector = new ScaleGestureDetector(view.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector d) {
                        float scale = Math.max(1f, Math.min(4f, view.getScaleX() * d.getScaleFactor()));
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                        return true;
                    }
                });
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return detector.isInProgress() || view.getScaleX() > 1f;
            }
        });
    }

    public static class Builder<T> {
        private final Context context;
        private final List<T> images;
        private int startPosition;
        private boolean zooming = true;
        private Formatter<T> formatter;

        public Builder(Context context, List<T> images) {
            this.context = context;
            this.images = images;
        }

        public Builder<T> setStartPosition(int position) {
            startPosition = position;
            return this;
        }

        public Builder<T> allowZooming(boolean allow) {
            zooming = allow;
            return this;
        }

        public Builder<T> setFormatter(Formatter<T> formatter) {
            this.formatter = formatter;
            return this;
        }

        public ImageViewer<T> build() {
            return new ImageViewer<>(this);
        }
    }
}
