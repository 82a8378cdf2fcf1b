package com.solvonix.kvc;

import com.facebook.soloader.SoLoader;

/** Robolectric's part as host: its ApplicationInfo has no native library folder for SoLoader. */
public class TestApplication extends MainApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
