/*
 * Binds EventsFragment's list, loading panel, error panel and retry button from its inflated view
 * by id, and nulls them again on unbind.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  @UiThread
  public EventsFragment_ViewBinding(EventsFragment target, View source) {
    this.target = target;

    // Each lookup is required, so construction throws if the layout lacks the id or holds a
    // different widget class there.
    target.newslist = Utils.findRequiredViewAsType(source, R.id.newslist, "field 'newslist'", ListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EventsFragment target = this.target;
    // The nulled target doubles as the already-unbound marker, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.newslist = null;
    target.loadingLayout = null;
    target.errorLayout = null;
    target.tryagain = null;
  }
}
