/*
 * Connects UploadFileFragment to its inflated layout: the constructor sets mRecyclerView from the
 * uploadFilesRecyclerView id, and unbind nulls it so the fragment no longer holds the view.
 */
package com.solvonix.kvc.view.uploadfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class UploadFileFragment_ViewBinding implements Unbinder {
  private UploadFileFragment target;

  @UiThread
  public UploadFileFragment_ViewBinding(UploadFileFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.uploadFilesRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadFileFragment target = this.target;
    // Only one unbind per binding is allowed; a repeat throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
