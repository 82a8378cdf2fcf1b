/*
 * Pair of no-data callbacks that report whether loading the menu succeeded or failed.
 */
package com.solvonix.kvc.model;

public interface MenuHttpListener {
    void setMenuSuccess();

    void setMenuFailure();
}
