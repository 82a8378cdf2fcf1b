/*
 * Static holder for the values of a remarks upload. Every field starts as an empty string and is
 * shared by the whole process, so whatever one caller sets stays visible to every later caller
 * until it is overwritten.
 */
package com.solvonix.kvc.model;

public class RemarksUploadHelper {
    /**
     * Static, so there is one copy per process rather than one per upload. Nothing here ever
     * resets these values.
     */
    private static String title="";
    private static String remarks="";
    private static String token="";
    private static String filePath="";
    private static String fileName="";

    public static String getFileName() {
        return fileName;
    }

    public static void setFileName(String fileName) {
        RemarksUploadHelper.fileName = fileName;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void setFilePath(String filePath) {
        RemarksUploadHelper.filePath = filePath;
    }

    public static String getRemarks() {
        return remarks;
    }

    public static void setRemarks(String remarks) {
        RemarksUploadHelper.remarks = remarks;
    }

    public static String getTitle() {
        return title;
    }

    public static void setTitle(String title) {
        RemarksUploadHelper.title = title;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        RemarksUploadHelper.token = token;
    }
}
