/*
 * Assigns PublicNavFragment's collegeLogoImageView and tcp_bottom from the fragment's inflated
 * view, and sets both to null on unbind. Each lookup throws if its id is absent or the view found
 * is not an ImageView. unbind may run only once, because the first call clears target and a second
 * call then throws IllegalStateException.
 */
package com.solvonix.kvc.view.publicprofile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class PublicNavFragment_ViewBinding implements Unbinder {
  private PublicNavFragment target;

  @UiThread
  public PublicNavFragment_ViewBinding(PublicNavFragment target, View source) {
    this.target = target;

    target.collegeLogoImageView = Utils.findRequiredViewAsType(source, R.id.collegeLogoImageView, "field 'collegeLogoImageView'", ImageView.class);
    target.tcp_bottom = Utils.findRequiredViewAsType(source, R.id.tcp_bottom, "field 'tcp_bottom'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PublicNavFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.collegeLogoImageView = null;
    target.tcp_bottom = null;
  }
}
