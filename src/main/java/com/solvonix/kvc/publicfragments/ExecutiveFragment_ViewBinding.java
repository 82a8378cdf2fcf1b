/*
 * Binds ExecutiveFragment's pager, tab strip, loading and error panels and retry button from its
 * inflated view, and nulls them on unbind.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class ExecutiveFragment_ViewBinding implements Unbinder {
  private ExecutiveFragment target;

  @UiThread
  public ExecutiveFragment_ViewBinding(ExecutiveFragment target, View source) {
    this.target = target;

    // These lookups are required: a missing id or a widget of a different class makes construction
    // throw. The layout must therefore declare the support libraries' ViewPager and TabLayout.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExecutiveFragment target = this.target;
    // A null target means unbind already ran once, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields are null, which its network callbacks guard against.
    target.viewPager = null;
    target.tabLayout = null;
    target.loadingLayout = null;
    target.errorLayout = null;
    target.tryagain = null;
  }
}
