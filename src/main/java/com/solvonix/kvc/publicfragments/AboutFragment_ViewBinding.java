/*
 * Binds the views of AboutFragment to its fields, using the Butter Knife binding pattern. The
 * constructor finds each view in source by id, casts it to the expected type and stores it in the
 * target's field. unbind later nulls those same fields. Callers must create one binding per
 * inflated view and call unbind exactly once, usually when the view is destroyed. Until unbind
 * runs, the fragment keeps references to the views.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

public class AboutFragment_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses it to detect a second call.
   */
  private AboutFragment target;

  @UiThread
  public AboutFragment_ViewBinding(AboutFragment target, View source) {
    this.target = target;

    // Butter Knife throws IllegalStateException, naming the field in the message, if the layout
    // has no view with this id. The class argument sets the type the view is cast to.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.school_description = Utils.findRequiredViewAsType(source, R.id.school_description, "field 'school_description'", CardView.class);
    target.college_name = Utils.findRequiredViewAsType(source, R.id.college_name, "field 'college_name'", TextView.class);
    target.poboxnumber = Utils.findRequiredViewAsType(source, R.id.poboxnumber, "field 'poboxnumber'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.telephonenumber = Utils.findRequiredViewAsType(source, R.id.telephonenumber, "field 'telephonenumber'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextView.class);
    target.fax = Utils.findRequiredViewAsType(source, R.id.fax, "field 'fax'", TextView.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
    target.call = Utils.findRequiredViewAsType(source, R.id.call, "field 'call'", LinearLayout.class);
    target.send_email = Utils.findRequiredViewAsType(source, R.id.send_email, "field 'send_email'", LinearLayout.class);
    target.facebook = Utils.findRequiredViewAsType(source, R.id.facebook, "field 'facebook'", ImageView.class);
    target.gmail = Utils.findRequiredViewAsType(source, R.id.gmail, "field 'gmail'", ImageView.class);
    target.twitter = Utils.findRequiredViewAsType(source, R.id.twitter, "field 'twitter'", ImageView.class);
    target.youtube = Utils.findRequiredViewAsType(source, R.id.youtube, "field 'youtube'", ImageView.class);
    target.getDirection = Utils.findRequiredViewAsType(source, R.id.getDirection, "field 'getDirection'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutFragment target = this.target;
    // A second unbind fails loudly instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before the fields are nulled, so a repeated call hits the
    // check above.
    this.target = null;

    // Dropping these references lets the destroyed view hierarchy be collected while the fragment
    // instance itself lives on.
    target.loadingLayout = null;
    target.errorLayout = null;
    target.school_description = null;
    target.college_name = null;
    target.poboxnumber = null;
    target.address = null;
    target.telephonenumber = null;
    target.email = null;
    target.fax = null;
    target.tryagain = null;
    target.call = null;
    target.send_email = null;
    target.facebook = null;
    target.gmail = null;
    target.twitter = null;
    target.youtube = null;
    target.getDirection = null;
  }
}
