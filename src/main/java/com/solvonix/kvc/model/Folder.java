/*
 * Immutable holder for a single folder name, set once at construction.
 */
package com.solvonix.kvc.model;

public class Folder {

    private final String name;

    public Folder(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
