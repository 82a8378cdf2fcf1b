/*
 * Reports a log-out outcome for the given user as SUCCESS or FAILURE.
 */
package com.solvonix.kvc.model.listener;

import com.solvonix.kvc.model.ResponseType;
import com.solvonix.kvc.model.User;

public interface LogOutListener {
    void setLogOutStatus(User user, ResponseType responseType);
}
