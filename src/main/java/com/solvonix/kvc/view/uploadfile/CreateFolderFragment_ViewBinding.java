/*
 * Fills a CreateFolderFragment's RecyclerView field from the given view when constructed and
 * clears it again on unbind; findRequiredViewAsType fails if the id is absent or the view is of
 * another type.
 */
package com.solvonix.kvc.view.uploadfile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class CreateFolderFragment_ViewBinding implements Unbinder {
  private CreateFolderFragment target;

  @UiThread
  public CreateFolderFragment_ViewBinding(CreateFolderFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.createFolderRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateFolderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call throw above.
    this.target = null;

    target.mRecyclerView = null;
  }
}
