/*
 * Callback for a drawer selection, given the item's position and entry.
 */
package com.solvonix.kvc.view.drawer;

public interface NavigationDrawerCallbacks {
    void onNavigationDrawerItemSelected(int position, NavigationItem navigationItem);
}
