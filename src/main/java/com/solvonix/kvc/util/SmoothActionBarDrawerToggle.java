package com.solvonix.kvc.util;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

/**
 * A drawer toggle that holds back a Runnable (e.g. a screen change) until the drawer has closed,
 * so the closing animation stays smooth.
 */
public class SmoothActionBarDrawerToggle extends ActionBarDrawerToggle {

    private Runnable runnable;

    public SmoothActionBarDrawerToggle(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar,
                                       int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    public void runWhenIdle(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onDrawerClosed(View drawerView) {
        super.onDrawerClosed(drawerView);
        if (runnable != null) {
            Runnable pending = runnable;
            runnable = null;
            pending.run();
        }
    }
}
