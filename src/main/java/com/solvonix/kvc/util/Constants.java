/*
 * Collects app-wide constants: request codes, keys for notification extras and preferences, server
 * endpoints, user-type codes and menu labels, grouped in static nested classes. Endpoint strings
 * come in two forms: those built on BASE_URL are full addresses, while the rest are bare paths
 * that carry no base.
 */
package com.solvonix.kvc.util;

public class Constants {

    /**
     * FILE_SELECT_CODE and the storage permission code are different numbers, so a result or
     * permission callback can tell which request it answers.
     */
    public static final int FILE_SELECT_CODE = 1;
    public static final String GCM_NOTIFICATION_TITLE = "notification_title";
    public static final String GCM_USER_ID = "notification_user_id";
    public static final String GCM_URL = "gemUrl";
    public static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSION = 100;
    public static final String NOTIFICATION_ID = "notification_id";

    public static class URL {

        /**
         * Taken from the generated build configuration, so each build variant can point at its own
         * server.
         */
        public static final String BASE_URL = com.solvonix.kvc.BuildConfig.SERVER_URL;
        public static final String LOGIN_URL = "login";
        public static final String QRCODE_SCANNED_WEBVIEW_URL = BASE_URL + "user-publicview/";
        public static final String UPLOAD_FILE_URL = "file-add";
        public static final String CREATE_FOLDER_URL = "folder-add";
        /**
         * Endpoints ending in "token=" have an empty query value and need a token string appended
         * directly after them.
         */
        public static final String LOGOYT_URL = "logout?token=";
        public static final String GCM_REGISTRATION_POST = "user-device-id";
        public static final String UPLOAD_REMARK = BASE_URL + "remark-addforparent";
        public static final String UPLOAD_FILE_COMPLETE_URL = BASE_URL + "file-add";
        public static final String HOI_HEADER = BASE_URL+ "hoi-image?token=";
        public static final String HOI_MESSAGE = BASE_URL+ "hoi-message-list?token=";
        public static final String HOI_ABOUT = BASE_URL+ "about-hoi?token=";
        public static final String MENU_URL = "user-getmenu?token=";
        public static final String UPDATE_URL = BASE_URL + "mobile-versions?type=A";
    }

    public static class PREFS {

        public static final String PREFS_LOGIN_STATUS = "prefs_login_status";
        public static final String PREFS_EVENTS_AND_ACTIVITIES = "prefs_events_and_activities";
        public static final String PREFS_GCM_REG_STATUS = "prefs_gcm_reg_status";

    }

    public static class USER {
        /**
         * User types are held as strings, so they must be compared as text with equals, not as
         * numbers.
         */
        public static final String STUDENTS = "2";
        public static final String PARENTS = "5";
        public static final String PUBLIC = "public";
        public static final String PRIVATE = "private";
    }

    public static class MENUNAME {
        /**
         * Menu labels are exact strings; any code matching them must use the same spelling,
         * spacing and case.
         */
        public static final String HOME_MENU = "TestHome";
        public static final String UPLOAD_FILE_MENU = "Upload Files";
        public static final String QR_CODE_MENU = "Read QR";
        public static final String REMARKS = "Remarks";
        public static final String HOI_MENU= "Head of Institute";
        public static final String ADD_EVENT_ACTIVITIES = "Add Event & Activities";
        public static final String LOG_OUT_MENU = "Log Out";
    }
}
