/*
 * Carries five filter ids, from faculty down to section, and each one starts as the empty string
 * so an unset level is never null.
 */
package com.solvonix.kvc.model.eventhelper;

/**
 * The ids the student list and a new event are filtered by; "" means any.
 */
public class ClassFilterHelper {

    /**
     * The defaults hold only for the no-argument constructor; the five-argument one stores
     * whatever it is given, null included.
     */
    private String faculty_id = "";
    private String level_id = "";
    private String course_id = "";
    private String class_id = "";
    private String section_id = "";

    public ClassFilterHelper() {
    }

    public ClassFilterHelper(String faculty_id, String level_id, String course_id, String class_id, String section_id) {
        this.faculty_id = faculty_id;
        this.level_id = level_id;
        this.course_id = course_id;
        this.class_id = class_id;
        this.section_id = section_id;
    }

    public String getFaculty_id() {
        return faculty_id;
    }

    public String getLevel_id() {
        return level_id;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public String getSection_id() {
        return section_id;
    }
}
