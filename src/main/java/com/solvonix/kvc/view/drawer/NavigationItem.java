package com.solvonix.kvc.view.drawer;

/**
 * A drawer entry handed to NavigationDrawerCallbacks; the callers read nothing from it.
 */
public class NavigationItem {
}
