// Stand-in for FirebaseApp: holds the application context the other Firebase stand-ins work with.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static FirebaseApp instance;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        // Unlike Firebase, which reads its options from resources, returns null without them and
        // otherwise keeps the first default app, this stub needs no options and replaces the app
        // when given another application context.
        if (instance == null || instance.context != context.getApplicationContext()) instance = new FirebaseApp(context);
        return instance;
    }

    public static synchronized FirebaseApp getInstance() {
        if (instance == null) throw new IllegalStateException("FirebaseApp.initializeApp(Context) was not called");
        return instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
