/*
 * Binds GallaryFragment's four view fields from an inflated layout and clears them again on
 * unbind. The constructor looks up each id and throws if a view is missing or has the wrong type.
 * unbind nulls the fields and can run only once per instance.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class GallaryFragment_ViewBinding implements Unbinder {
  private GallaryFragment target;

  @UiThread
  public GallaryFragment_ViewBinding(GallaryFragment target, View source) {
    this.target = target;

    // The quoted field name is what the exception message reports when the id is absent or the
    // view is of another class.
    target.albums_list = Utils.findRequiredViewAsType(source, R.id.albums_list, "field 'albums_list'", RecyclerView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GallaryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call hit the check above and throw.
    this.target = null;

    target.albums_list = null;
    target.loadingLayout = null;
    target.errorLayout = null;
    target.tryagain = null;
  }
}
