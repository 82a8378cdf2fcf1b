/*
 * Binds NavHomeActivity.rootLinearLayout from the activity's view tree and clears it on unbind. A
 * missing or mistyped view throws, and a second unbind throws IllegalStateException.
 */
package com.solvonix.kvc.view.drawer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class NavHomeActivity_ViewBinding implements Unbinder {
  private NavHomeActivity target;

  @UiThread
  public NavHomeActivity_ViewBinding(NavHomeActivity target) {
    // Searches from the window's decor view, so the whole inflated content is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NavHomeActivity_ViewBinding(NavHomeActivity target, View source) {
    this.target = target;

    target.rootLinearLayout = Utils.findRequiredViewAsType(source, R.id.rootLinearLayout, "field 'rootLinearLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NavHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLinearLayout = null;
  }
}
