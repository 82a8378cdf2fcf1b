/*
 * Does the ButterKnife view lookup for ServiceDetailFragment. The constructor finds the message
 * text view and the image view by id and stores them in the fragment's fields, and unbind sets
 * both back to null. Because unbind clears the target reference before the fields, it can succeed
 * only once per binding.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonix.kvc.R;

public class ServiceDetailFragment_ViewBinding implements Unbinder {
  private ServiceDetailFragment target;

  @UiThread
  public ServiceDetailFragment_ViewBinding(ServiceDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the id is missing from the layout or
    // the view is of another type.
    target.executive_message = Utils.findRequiredViewAsType(source, R.id.executive_message, "field 'executive_message'", TextView.class);
    target.executive_image = Utils.findRequiredViewAsType(source, R.id.executive_image, "field 'executive_image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceDetailFragment target = this.target;
    // Guards against a second unbind on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.executive_message = null;
    target.executive_image = null;
  }
}
