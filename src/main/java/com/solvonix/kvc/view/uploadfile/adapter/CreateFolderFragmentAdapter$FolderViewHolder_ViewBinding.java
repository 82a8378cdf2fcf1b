/*
 * Binds a folder row's holder to its text view: the constructor sets folderName from
 * folderNameTextview, and unbind sets it back to null.
 */
package com.solvonix.kvc.view.uploadfile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class CreateFolderFragmentAdapter$FolderViewHolder_ViewBinding implements Unbinder {
  private CreateFolderFragmentAdapter.FolderViewHolder target;

  @UiThread
  public CreateFolderFragmentAdapter$FolderViewHolder_ViewBinding(
      CreateFolderFragmentAdapter.FolderViewHolder target, View source) {
    this.target = target;

    target.folderName = Utils.findRequiredViewAsType(source, R.id.folderNameTextview, "field 'folderName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFolderFragmentAdapter.FolderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target before clearing the field means a second unbind throws rather than
    // clearing twice.
    this.target = null;

    target.folderName = null;
  }
}
