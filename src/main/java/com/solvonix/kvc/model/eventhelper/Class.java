/*
 * Holds one class entry of the dropdown tree, with a settable id and a read-only name.
 */
package com.solvonix.kvc.model.eventhelper;

/**
 * A class (JSON: classId, name).
 */
public class Class {

    private String classId;
    private String name;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getName() {
        return name;
    }
}
