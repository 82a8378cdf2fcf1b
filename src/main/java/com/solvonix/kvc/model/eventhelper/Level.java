package com.solvonix.kvc.model.eventhelper;

import java.util.List;

/**
 * A level of a faculty (JSON: levelId, name, classes, courses, sections); it has classes or
 * courses, and its sections apply to its classes.
 */
public class Level {

    private String levelId;
    private String name;
    private List<Class> classes;
    private List<Courses> courses;
    private List<Section> sections;

    public String getLevelId() {
        return levelId;
    }

    public void setLevelId(String levelId) {
        this.levelId = levelId;
    }

    public String getName() {
        return name;
    }

    public List<Class> getClasses() {
        return classes;
    }

    public void setClasses(List<Class> classes) {
        this.classes = classes;
    }

    public List<Courses> getCourses() {
        return courses;
    }

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }
}
