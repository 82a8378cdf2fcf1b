package com.solvonix.kvc.model.filterstudenthelper;

/**
 * A student of the filtered list (JSON: id, name, rollNo); selected is the form's checkbox and is
 * sent back with the chosen students.
 */
public class StudentsHelper {

    private String id;
    private String name;
    private String rollNo;
    private boolean selected;

    public String getName() {
        return name;
    }

    public String getRollNo() {
        return rollNo;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
