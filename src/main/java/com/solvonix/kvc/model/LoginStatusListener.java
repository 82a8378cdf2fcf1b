/*
 * Callbacks that report a login outcome: success with no data, or a LoginFailure.
 */
package com.solvonix.kvc.model;

public interface LoginStatusListener {
    void setLoginSuccess();

    void setLoginFailure(LoginFailure loginFailure);
}
