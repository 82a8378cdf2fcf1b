/*
 * Binds the description text, header image, toolbar and collapsing toolbar of
 * NewsAndEventDetailFragment from its layout and clears them on unbind. Each lookup throws if its
 * id is missing or the view has another type, so the layout must contain all four. unbind nulls
 * the fields and the target, so a second call throws.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonix.kvc.R;

public class NewsAndEventDetailFragment_ViewBinding implements Unbinder {
  private NewsAndEventDetailFragment target;

  @UiThread
  public NewsAndEventDetailFragment_ViewBinding(NewsAndEventDetailFragment target, View source) {
    this.target = target;

    target.event_detailed_description = Utils.findRequiredViewAsType(source, R.id.event_detailed_description, "field 'event_detailed_description'", TextView.class);
    target.event_header = Utils.findRequiredViewAsType(source, R.id.event_header, "field 'event_header'", SimpleDraweeView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // The id and the field name differ here: collapsing_toolbar fills mCollapsingToolbarLayout,
    // and the quoted name is what an error message reports.
    target.mCollapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbarLayout'", CollapsingToolbarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAndEventDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    target.event_detailed_description = null;
    target.event_header = null;
    target.toolbar = null;
    target.mCollapsingToolbarLayout = null;
  }
}
