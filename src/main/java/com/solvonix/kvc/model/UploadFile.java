/*
 * Immutable holder of one file name, fixed when the object is built.
 */
package com.solvonix.kvc.model;

public class UploadFile {

    private final String fileName;

    public UploadFile(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
