/*
 * Holds a course with the classes and sections beneath it, as one branch of a level's dropdown
 * tree; nothing here sets its fields.
 */
package com.solvonix.kvc.model.eventhelper;

import java.util.List;

/**
 * A course of a level (JSON: course_id, name, classes, sections).
 */
public class Courses {

    private String course_id;
    private String name;
    private List<Class> classes;
    private List<Section> sections;

    public String getCourse_id() {
        return course_id;
    }

    public String getName() {
        return name;
    }

    public List<Class> getClasses() {
        return classes;
    }

    public List<Section> getSections() {
        return sections;
    }
}
