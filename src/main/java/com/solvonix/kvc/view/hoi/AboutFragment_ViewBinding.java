/*
 * Butter Knife binding for AboutFragment: the constructor looks up the web view and error text in
 * the given view and writes them into the fragment's fields, and unbind clears them again so the
 * fragment stops referencing destroyed views.
 */
package com.solvonix.kvc.view.hoi;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;
import com.solvonix.kvc.view.VideoEnabledWebView;

public class AboutFragment_ViewBinding implements Unbinder {
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // string names the field in that error.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.about_web_view, "field 'mWebView'", VideoEnabledWebView.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'mErrorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mErrorTextView = null;
  }
}
