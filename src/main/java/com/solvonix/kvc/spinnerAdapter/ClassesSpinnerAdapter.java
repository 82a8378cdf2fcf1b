/*
 * Shows a list of Class items in a spinner, one spinner_row per item with the item's name in its
 * textView. The adapter keeps its own reference to the list it passes to ArrayAdapter, and
 * getItem, getCount and both view methods read that reference, so the spinner reflects the list as
 * it stands when each view is built.
 */
package com.solvonix.kvc.spinnerAdapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvonix.kvc.R;
import com.solvonix.kvc.model.eventhelper.Class;

import java.util.List;

public class ClassesSpinnerAdapter extends ArrayAdapter<Class> {

    private Context context;
    private List<Class> classes;


    public ClassesSpinnerAdapter(Context context, int textViewResourceId, List<Class> classes) {
        super(context, textViewResourceId, classes);
        this.classes = classes;
        this.context = context;
    }

    /**
     * The ID is just the position, so an item's ID changes if the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public Class getItem(int position) {
        return classes.get(position);
    }

    @Override
    public int getCount() {
        return classes.size();
    }




    //--- Go to this method every time to set data ---------
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {

        // A new row is inflated on each call; a position past the end of the list makes get throw.
        View v = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.spinner_row, null);

        TextView tv = v.findViewById(R.id.textView);
        tv.setText(classes.get(i).getName());
        return v;
    }

    @Override
    public View getDropDownView(int position, View convertView,
                                ViewGroup parent) {
        View v = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.spinner_row, null);
        TextView tv = v.findViewById(R.id.textView);
        tv.setText(classes.get(position).getName());
        return v;

    }



}
