// Stand-in for MorphingButton: a Button that morphs (animated size, corner radius, colour) to Params, with their text and icon.
package com.dd.morphingbutton;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;

public class MorphingButton extends Button {
    private final GradientDrawable normal = new GradientDrawable();
    private final GradientDrawable pressed = new GradientDrawable();
    private float radius;
    private int color;
    private boolean touchBlocked;

    public MorphingButton(Context context) {
        super(context);
    }

    public MorphingButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void morph(final Params p) {
        // Text and icon change at once, before the animation runs; the library's button clears
        // them while it morphs and sets them only when the morph ends.
        setText(p.text);
        setCompoundDrawablesWithIntrinsicBounds(p.icon, 0, 0, 0);
        pressed.setColor(p.colorPressed);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        background.addState(new int[]{}, normal);
        setBackground(background);
        final ViewGroup.LayoutParams lp = getLayoutParams();
        final int fromW = getWidth(), fromH = getHeight(), fromColor = color;
        final float fromRadius = radius;
        final ArgbEvaluator argb = new ArgbEvaluator();
        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(fromW == 0 || lp == null ? 0 : p.duration);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                float f = a.getAnimatedFraction();
                radius = fromRadius + (p.cornerRadius - fromRadius) * f;
                color = (Integer) argb.evaluate(f, fromColor, p.color);
                normal.setCornerRadius(radius);
                pressed.setCornerRadius(radius);
                normal.setColor(color);
                if (lp != null) {
                    lp.width = fromW == 0 ? p.width : Math.round(fromW + (p.width - fromW) * f);
                    lp.height = fromW == 0 ? p.height : Math.round(fromH + (p.height - fromH) * f);
                    setLayoutParams(lp);
                }
            }
        });
        anim.start();
    }

    public void blockTouch() {
        touchBlocked = true;
    }

    public void unblockTouch() {
        touchBlocked = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchBlocked || super.onTouchEvent(event);
    }

    public static class Params {
        private int duration;
        private int cornerRadius;
        private int width;
        private int height;
        private int color;
        private int colorPressed;
        private String text;
        private int icon;

        private Params() {
        }

        public static Params create() {
            return new Params();
        }

        public Params duration(int duration) {
            this.duration = duration;
            return this;
        }

        public Params cornerRadius(int cornerRadius) {
            this.cornerRadius = cornerRadius;
            return this;
        }

        public Params width(int width) {
            this.width = width;
            return this;
        }

        public Params height(int height) {
            this.height = height;
            return this;
        }

        public Params color(int color) {
            this.color = color;
            return this;
        }

        public Params colorPressed(int colorPressed) {
            this.colorPressed = colorPressed;
            return this;
        }

        public Params text(String text) {
            this.text = text;
            return this;
        }

        public Params icon(int icon) {
            this.icon = icon;
            return this;
        }
    }
}
