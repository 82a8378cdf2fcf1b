/*
 * Callbacks for tapping an existing folder by name, or for asking to create one.
 */
package com.solvonix.kvc.model.listener;

public interface CreateFolderClickListener {
    void onFolderClickListener(String folderName);

    void createFolderClickListener();
}
