/*
 * Sets the folderName text view of an upload-list file row from the folderNameTextview id, the
 * same id the folder_view layout provides, and clears it on unbind.
 */
package com.solvonix.kvc.view.uploadfile.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class UploadFileFragmentAdapter$FileViewHolder_ViewBinding implements Unbinder {
  private UploadFileFragmentAdapter.FileViewHolder target;

  @UiThread
  public UploadFileFragmentAdapter$FileViewHolder_ViewBinding(
      UploadFileFragmentAdapter.FileViewHolder target, View source) {
    this.target = target;

    target.folderName = Utils.findRequiredViewAsType(source, R.id.folderNameTextview, "field 'folderName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFileFragmentAdapter.FileViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this the binding is spent; calling unbind again throws IllegalStateException.
    this.target = null;

    target.folderName = null;
  }
}
