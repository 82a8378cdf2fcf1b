/*
 * Connects PublicNavDrawerActivity's annotated rootLinearLayout field to its view and clears it
 * again on unbind. The lookup throws if no view has that id or the view found is not a
 * RelativeLayout.
 */
package com.solvonix.kvc.view.publicprofile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class PublicNavDrawerActivity_ViewBinding implements Unbinder {
  private PublicNavDrawerActivity target;

  @UiThread
  public PublicNavDrawerActivity_ViewBinding(PublicNavDrawerActivity target) {
    // The one-argument form searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublicNavDrawerActivity_ViewBinding(PublicNavDrawerActivity target, View source) {
    this.target = target;

    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicNavDrawerActivity target = this.target;
    // unbind may run only once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLinearLayout = null;
  }
}
