/*
 * Wires a TabViewFragment to its layout: the constructor looks up the tab strip and view pager by
 * id and stores them in the fragment's fields, and unbind releases them again.
 */
package com.solvonix.kvc.view.tab;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class TabViewFragment_ViewBinding implements Unbinder {
  private TabViewFragment target;

  @UiThread
  public TabViewFragment_ViewBinding(TabViewFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TabViewFragment target = this.target;
    // A second unbind finds target already null and fails here, so each binding may be released
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewpager = null;
  }
}
