/*
 * Binds NewsFragment's list, loading layout, error layout and retry button from its layout, and
 * nulls them on unbind. A missing or wrongly typed view makes the constructor throw. The first
 * unbind clears the target, so a second call throws IllegalStateException.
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

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  @UiThread
  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    // The quoted field name is what the exception message reports when the id is absent or the
    // view is of another class.
    target.newslist = Utils.findRequiredViewAsType(source, R.id.newslist, "field 'newslist'", ListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binder holds no reference to the fragment, and the check above guards
    // every later call.
    this.target = null;

    target.newslist = null;
    target.loadingLayout = null;
    target.errorLayout = null;
    target.tryagain = null;
  }
}
