/*
 * Binds the WebView and SimpleDraweeView fields of ImageAndDescriptionFragment from its inflated
 * layout and nulls them again on unbind. A missing or wrongly typed view makes the constructor
 * throw. A second unbind throws IllegalStateException, because the first one clears the target.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonix.kvc.R;

public class ImageAndDescriptionFragment_ViewBinding implements Unbinder {
  private ImageAndDescriptionFragment target;

  @UiThread
  public ImageAndDescriptionFragment_ViewBinding(ImageAndDescriptionFragment target, View source) {
    this.target = target;

    target.executive_message = Utils.findRequiredViewAsType(source, R.id.executive_message, "field 'executive_message'", WebView.class);
    target.executive_image = Utils.findRequiredViewAsType(source, R.id.executive_image, "field 'executive_image'", SimpleDraweeView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageAndDescriptionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // After this line the binder holds no reference to the fragment, and the check above guards
    // every later call.
    this.target = null;

    target.executive_message = null;
    target.executive_image = null;
  }
}
