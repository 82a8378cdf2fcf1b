/*
 * Wires the seven view fields of AddRemarksFragment to the views in an inflated layout, and clears
 * them again on unbind. The constructor looks up each id in source and casts it.
 * findRequiredViewAsType throws if an id is missing or of another type, so the layout must hold
 * all seven views.
 */
package com.solvonix.kvc.view.remarks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dd.morphingbutton.MorphingButton;
import com.solvonix.kvc.R;

public class AddRemarksFragment_ViewBinding implements Unbinder {
  private AddRemarksFragment target;

  @UiThread
  public AddRemarksFragment_ViewBinding(AddRemarksFragment target, View source) {
    this.target = target;

    // The quoted field description is used in the exception message when the lookup fails.
    target.upload_btn = Utils.findRequiredViewAsType(source, R.id.upload_btn, "field 'upload_btn'", MorphingButton.class);
    target.submit_btn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submit_btn'", Button.class);
    target.upload_file_name = Utils.findRequiredViewAsType(source, R.id.upload_file_name, "field 'upload_file_name'", TextView.class);
    target.cancel_previous_upload = Utils.findRequiredViewAsType(source, R.id.cancel_previous_upload, "field 'cancel_previous_upload'", ImageView.class);
    target.file_add_name_block = Utils.findRequiredViewAsType(source, R.id.file_add_name_block, "field 'file_add_name_block'", RelativeLayout.class);
    target.remarks_title = Utils.findRequiredViewAsType(source, R.id.remarks_title, "field 'remarks_title'", EditText.class);
    target.remarks = Utils.findRequiredViewAsType(source, R.id.remarks, "field 'remarks'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddRemarksFragment target = this.target;
    // target is null only after an earlier unbind, so a second call throws instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.upload_btn = null;
    target.submit_btn = null;
    target.upload_file_name = null;
    target.cancel_previous_upload = null;
    target.file_add_name_block = null;
    target.remarks_title = null;
    target.remarks = null;
  }
}
