/*
 * Backs a spinner with a list of Courses and shows each course's name in a row inflated from
 * spinner_row, both in the closed spinner and in its drop-down. The list given to the constructor
 * also goes to the ArrayAdapter base, and every lookup and count reads it directly.
 */
package com.solvonix.kvc;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvonix.kvc.model.eventhelper.Courses;

import java.util.List;

public class CourseSpinnerAdapter extends ArrayAdapter<Courses> {
    private List<Courses> courses;
    private Context context;

    public CourseSpinnerAdapter(Context context, int resource, List<Courses> objects) {
        super(context, resource, objects);
        this.courses = objects;
        this.context = context;
    }

    @Override
    public long getItemId(int position) {
        // The id of a row is its position, so the first course has id 0.
        return position;
    }
    @Nullable
    @Override
    public Courses getItem(int position) {
        return courses.get(position);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; getDropDownView
        // repeats the same steps.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.spinner_row, null);
        TextView textView = v.findViewById(R.id.textView);
        textView.setText(courses.get(position).getName());
        return v;
    }
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.spinner_row, null);
        TextView textView = v.findViewById(R.id.textView);
        textView.setText(courses.get(position).getName());
        return v;
    }
}
