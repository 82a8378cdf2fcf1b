/*
 * Binds the four view fields of RemarksFragment from an inflated layout and clears them on unbind.
 * Each lookup throws if its id is missing or not of the named type. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.solvonix.kvc.view.remarks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;
import com.solvonix.kvc.view.VideoEnabledWebView;

public class RemarksFragment_ViewBinding implements Unbinder {
  private RemarksFragment target;

  @UiThread
  public RemarksFragment_ViewBinding(RemarksFragment target, View source) {
    this.target = target;

    // The id about_web_view fills mWebView; id and field name differ, so the layout must keep this
    // id for the WebView.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.about_web_view, "field 'mWebView'", VideoEnabledWebView.class);
    target.mErrorTextView = Utils.findRequiredViewAsType(source, R.id.errorTextView, "field 'mErrorTextView'", TextView.class);
    target.feedback_btn = Utils.findRequiredViewAsType(source, R.id.feedback_btn, "field 'feedback_btn'", Button.class);
    target.webview_layout = Utils.findRequiredViewAsType(source, R.id.webview_layout, "field 'webview_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RemarksFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mErrorTextView = null;
    target.feedback_btn = null;
    target.webview_layout = null;
  }
}
