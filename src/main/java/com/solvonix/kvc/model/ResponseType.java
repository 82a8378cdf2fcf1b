/*
 * Two-valued outcome flag, passed with callbacks such as LogOutListener.
 */
package com.solvonix.kvc.model;

public enum ResponseType {
    SUCCESS, FAILURE
}
