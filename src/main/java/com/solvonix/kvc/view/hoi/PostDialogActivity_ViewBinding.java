/*
 * Connects PostDialogActivity's annotated fields to the views of its inflated layout and later
 * clears them again. The constructor looks up each view by id and casts it to the field's type.
 * unbind sets the same fields back to null and can succeed only once.
 */
package com.solvonix.kvc.view.hoi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class PostDialogActivity_ViewBinding implements Unbinder {
  private PostDialogActivity target;

  @UiThread
  public PostDialogActivity_ViewBinding(PostDialogActivity target, View source) {
    this.target = target;

    // Each lookup throws when source lacks the id or the view has another type, and the field name
    // in the message identifies which binding failed.
    target.mRecycleview_image = Utils.findRequiredViewAsType(source, R.id.recycler_view_image, "field 'mRecycleview_image'", RecyclerView.class);
    target.attachement = Utils.findRequiredViewAsType(source, R.id.attachement, "field 'attachement'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.post_title, "field 'title'", EditText.class);
    target.post = Utils.findRequiredViewAsType(source, R.id.post_btn, "field 'post'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel_btn, "field 'cancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDialogActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as used, so a repeated unbind reaches
    // the check above and throws.
    this.target = null;

    target.mRecycleview_image = null;
    target.attachement = null;
    target.title = null;
    target.post = null;
    target.cancel = null;
  }
}
