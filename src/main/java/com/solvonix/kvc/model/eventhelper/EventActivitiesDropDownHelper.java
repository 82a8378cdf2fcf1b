package com.solvonix.kvc.model.eventhelper;

import java.util.List;

/**
 * One faculty of the event dropdown tree (JSON: id, name, levels); also the class filter of
 * AddEventActivity.
 */
public class EventActivitiesDropDownHelper {

    private String id;
    private String name;
    private List<Level> levels;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public List<Level> getLevels() {
        return levels;
    }

    public void setLevels(List<Level> levels) {
        this.levels = levels;
    }
}
