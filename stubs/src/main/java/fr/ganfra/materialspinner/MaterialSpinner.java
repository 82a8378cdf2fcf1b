// Stand-in for MaterialSpinner: a Spinner with a hint row (reported to the listener as position -1) and a floating label.
package fr.ganfra.materialspinner;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

public class MaterialSpinner extends AppCompatSpinner {
    private static final Object HINT_TAG = new Object();
    private SpinnerAdapter items;
    private CharSequence hint;
    private CharSequence floatingLabel;
    private Paint labelPaint;

    public MaterialSpinner(Context context) {
        super(context);
    }

    public MaterialSpinner(Context context, AttributeSet attrs) {
        // Any ms_ attributes in the layout XML, such as a hint or floating label, reach only the
        // base Spinner and are ignored here; the library reads them, so this stub needs setHint
        // and setFloatingLabelText in code.
        super(context, attrs);
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        items = adapter;
        super.setAdapter(hint == null || adapter == null ? adapter : new HintAdapter(adapter));
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        if (items != null) setAdapter(items);
    }

    public void setFloatingLabelText(CharSequence text) {
        if (labelPaint == null) {
            labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            labelPaint.setColor(Color.GRAY);
            labelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
            setPadding(getPaddingLeft(), getPaddingTop() + (int) (labelPaint.getTextSize() * 1.3f), getPaddingRight(), getPaddingBottom());
        }
        floatingLabel = text;
        invalidate();
    }

    @Override
    public void setOnItemSelectedListener(final OnItemSelectedListener listener) {
        if (listener == null) {
            super.setOnItemSelectedListener(null);
            return;
        }
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                listener.onItemSelected(parent, view, hint == null ? position : position - 1, id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                listener.onNothingSelected(parent);
            }
        });
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the label text is drawn over the spinner; the library's underline, arrow and error
        // text are not drawn by this stub.
        super.dispatchDraw(canvas);
        // The label appears and disappears at once, without the animation the library runs when an
        // item is chosen.
        if (floatingLabel != null && getSelectedItemPosition() > (hint == null ? -1 : 0)) {
            canvas.drawText(floatingLabel.toString(), getPaddingLeft(), labelPaint.getTextSize(), labelPaint);
        }
    }

    private class HintAdapter extends BaseAdapter {
        private final SpinnerAdapter inner;

        HintAdapter(SpinnerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            return inner.getCount() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position == 0 ? hint : inner.getItem(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position == 0 ? -1 : inner.getItemId(position - 1);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView, parent, android.R.layout.simple_spinner_item)
                    : inner.getView(position - 1, reusable(convertView), parent);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return position == 0 ? hintView(convertView, parent, android.R.layout.simple_spinner_dropdown_item)
                    : inner.getDropDownView(position - 1, reusable(convertView), parent);
        }

        private View reusable(View convertView) {
            return convertView != null && convertView.getTag() == HINT_TAG ? null : convertView;
        }

        private View hintView(View convertView, ViewGroup parent, int layout) {
            TextView view = convertView != null && convertView.getTag() == HINT_TAG ? (TextView) convertView
                    : (TextView) LayoutInflater.from(getContext()).inflate(layout, parent, false);
            view.setTag(HINT_TAG);
            view.setText(hint);
            view.setTextColor(Color.GRAY);
            return view;
        }
    }
}
