/*
 * Holds one section entry of the dropdown tree, with a settable id and a read-only display name.
 */
package com.solvonix.kvc.model.eventhelper;

/**
 * A section (JSON: sectionId, name).
 */
public class Section {

    private String sectionId;
    private String name;

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public String getName() {
        return name;
    }
}
