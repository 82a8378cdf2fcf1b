/*
 * Reports how an upload went: the file's name, or an error message.
 */
package com.solvonix.kvc.model.listener;

public interface UploadFileHttpListener {
    void setUploadFileSuccess(String fileName);

    void setUploadFileFailure(String errorMessage);
}
