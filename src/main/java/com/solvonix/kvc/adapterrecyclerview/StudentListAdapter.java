/*
 * Lists students with a serial number, name, roll number and checkbox, shades alternate rows grey,
 * and records each tick in the student's selected flag. It keeps two lists. studentList is what is
 * shown and can be swapped by updateList, while updatedList stays the list given to the
 * constructor. On each tick, the flag is set on the shown student and updatedList goes to
 * updatedStudentList on a newly created AddEventActivity.
 */
package com.solvonix.kvc.adapterrecyclerview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvonix.kvc.R;
import com.solvonix.kvc.model.filterstudenthelper.StudentsHelper;
import com.solvonix.kvc.view.addeventandactivitiy.AddEventActivity;

import java.util.List;

public class StudentListAdapter extends RecyclerView.Adapter<StudentListAdapter.ViewHolder> {
    private List<StudentsHelper> studentList;
    /**
     * This stays the constructor's list even after updateList, so every tick passes on this list.
     */
    private List<StudentsHelper> updatedList;
    private Context context;
    private FragmentActivity Activity;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView sn, student_name, student_roll_no;
        public RelativeLayout row;
        public CheckBox selected_student;

        public ViewHolder(View view) {
            super(view);
            sn = view.findViewById(R.id.sn);
            student_name = view.findViewById(R.id.student_name);
            student_roll_no = view.findViewById(R.id.student_roll_no);
            row = view.findViewById(R.id.row);
            selected_student = view.findViewById(R.id.selected_student);
        }
    }

    /**
     * Leaves both lists null, so updateList must supply a list before the item count is read.
     */
    public StudentListAdapter() {
    }

    public StudentListAdapter(List<StudentsHelper> studentList, Context context, FragmentActivity Activity) {
        this.studentList = studentList;
        this.context = context;
        this.Activity = Activity;
        this.updatedList = studentList;
    }

    /**
     * Only the displayed list is replaced. The checkbox listener marks the displayed student, which
     * is the same object in updatedList.
     */
    public void updateList(List<StudentsHelper> newList) {
        studentList = newList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.student_list_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Holders are never recycled. Each row starts fresh, so the grey background and checked
        // state set below never carry over from another row.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // Serial numbers start at 1, so position 0 shows 1.
        int pos = position + 1;
        viewHolder.sn.setText("" + pos);
        viewHolder.student_name.setText(studentList.get(position).getName());
        viewHolder.student_roll_no.setText(studentList.get(position).getRollNo());
        // Odd serial numbers, which are positions 0, 2 and 4, get the grey background; the other
        // rows keep the layout's background.
        if (pos % 2 != 0) {
            viewHolder.row.setBackgroundColor(Color.parseColor("#E0E0E0"));
        }

        // Only the checked state needs setting. A fresh holder starts unchecked, so unselected
        // students need no reset.
        if (studentList.get(position).isSelected())
            viewHolder.selected_student.setChecked(true);

        // The listener is attached after setChecked, so restoring a saved tick does not fire it.
        viewHolder.selected_student.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AddEventActivity addEventActivity = new AddEventActivity();
                // Both branches pass the same list. For a student shown through updateList that is
                // also in updatedList, the new flag shows up there because the two entries are the
                // same object.
                if (isChecked) {
                    studentList.get(position).setSelected(true);
                    addEventActivity.updatedStudentList(updatedList);
                } else {
                    studentList.get(position).setSelected(false);
                    addEventActivity.updatedStudentList(updatedList);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return studentList.size();
    }
}
