/*
 * Single no-argument callback for a click on upload file.
 */
package com.solvonix.kvc.model.listener;

public interface UploadFileClickListener {
    void onUploadFileClickListener();
}
