/*
 * Reports how a folder creation went: the new folder's name, or an error message.
 */
package com.solvonix.kvc.model.listener;

public interface FolderHttpListener {
    void setFolderCreateSuccess(String folderName);

    void setFolderCreateFailure(String errorMessage);
}
