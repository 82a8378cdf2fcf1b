/*
 * Binds AboutUsFragment's web view, image, loading and error layouts and retry button to its
 * fields, using the same Butter Knife pattern. Each id is looked up in source and cast to the
 * field's type, and a missing id throws. unbind nulls the fields so the fragment stops holding the
 * destroyed views, and it throws if called a second time.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonix.kvc.R;

public class AboutUsFragment_ViewBinding implements Unbinder {
  private AboutUsFragment target;

  @UiThread
  public AboutUsFragment_ViewBinding(AboutUsFragment target, View source) {
    this.target = target;

    target.about_description = Utils.findRequiredViewAsType(source, R.id.about_description, "field 'about_description'", WebView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
    target.about_image = Utils.findRequiredViewAsType(source, R.id.about_image, "field 'about_image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutUsFragment target = this.target;
    // target becomes null after the first unbind, so calling unbind twice throws instead of being
    // ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.about_description = null;
    target.loadingLayout = null;
    target.errorLayout = null;
    target.tryagain = null;
    target.about_image = null;
  }
}
