/*
 * Connects AddEventsAndActivitiesFragment's view fields to views inside a given root, and later
 * disconnects them. The constructor looks up each view by id in source, checks its type and stores
 * it on the target. unbind clears the same fields so the fragment holds no views afterwards. The
 * binding keeps its own reference to the target, and unbind uses it to refuse a second call. Both
 * must run on the UI thread.
 */
package com.solvonix.kvc.view.addeventandactivitiy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvonix.kvc.R;

import fr.ganfra.materialspinner.MaterialSpinner;

public class AddEventsAndActivitiesFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, where null marks the bindings as already cleared.
   */
  private AddEventsAndActivitiesFragment target;

  @UiThread
  public AddEventsAndActivitiesFragment_ViewBinding(AddEventsAndActivitiesFragment target,
      View source) {
    this.target = target;

    // Every findRequiredViewAsType call throws when the id is missing under source or the view has
    // another type, and the quoted "field '...'" text names the field in that message. The
    // expand_* rows and their *_img icons come in matching pairs for filter, description,
    // attachment and studentlist.
    target.expand_filter = Utils.findRequiredViewAsType(source, R.id.expand_filter, "field 'expand_filter'", LinearLayout.class);
    target.expand_description = Utils.findRequiredViewAsType(source, R.id.expand_description, "field 'expand_description'", LinearLayout.class);
    target.expand_attachment = Utils.findRequiredViewAsType(source, R.id.expand_attachment, "field 'expand_attachment'", LinearLayout.class);
    target.expand_studentlist = Utils.findRequiredViewAsType(source, R.id.expand_studentlist, "field 'expand_studentlist'", LinearLayout.class);
    target.expand_filter_img = Utils.findRequiredViewAsType(source, R.id.expand_filter_img, "field 'expand_filter_img'", ImageView.class);
    target.expand_description_img = Utils.findRequiredViewAsType(source, R.id.expand_description_img, "field 'expand_description_img'", ImageView.class);
    target.expand_attachment_img = Utils.findRequiredViewAsType(source, R.id.expand_attachment_img, "field 'expand_attachment_img'", ImageView.class);
    target.expand_studentlist_img = Utils.findRequiredViewAsType(source, R.id.expand_studentlist_img, "field 'expand_studentlist_img'", ImageView.class);
    // The four *_content layouts follow the same naming as the expand_* rows above.
    target.filter_content = Utils.findRequiredViewAsType(source, R.id.filter_content, "field 'filter_content'", LinearLayout.class);
    target.description_content = Utils.findRequiredViewAsType(source, R.id.description_content, "field 'description_content'", LinearLayout.class);
    target.attachment_content = Utils.findRequiredViewAsType(source, R.id.attachment_content, "field 'attachment_content'", LinearLayout.class);
    target.studentlist_content = Utils.findRequiredViewAsType(source, R.id.studentlist_content, "field 'studentlist_content'", LinearLayout.class);
    // Spinner ids do not match the field names: spinner1 feeds facultySpinner, spinner2 feeds
    // levelSpinner, spinner3 feeds classSpinner and spinner4 feeds sectionSpinner, while
    // courses_spinner keeps its own id.
    target.facultySpinner = Utils.findRequiredViewAsType(source, R.id.spinner1, "field 'facultySpinner'", MaterialSpinner.class);
    target.levelSpinner = Utils.findRequiredViewAsType(source, R.id.spinner2, "field 'levelSpinner'", MaterialSpinner.class);
    target.courses_spinner = Utils.findRequiredViewAsType(source, R.id.courses_spinner, "field 'courses_spinner'", MaterialSpinner.class);
    target.classSpinner = Utils.findRequiredViewAsType(source, R.id.spinner3, "field 'classSpinner'", MaterialSpinner.class);
    target.sectionSpinner = Utils.findRequiredViewAsType(source, R.id.spinner4, "field 'sectionSpinner'", MaterialSpinner.class);
    target.date_ad = Utils.findRequiredViewAsType(source, R.id.date_ad, "field 'date_ad'", EditText.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", EditText.class);
    // The ImageView is bound under the id spelled attachement, the same spelling as the field.
    target.attachement = Utils.findRequiredViewAsType(source, R.id.attachement, "field 'attachement'", ImageView.class);
    // The only optional lookup: if R.id.gallary_image is absent from the layout, the field is set
    // to null instead of throwing, so code reading gallary_image must allow null.
    target.gallary_image = Utils.findOptionalViewAsType(source, R.id.gallary_image, "field 'gallary_image'", FrameLayout.class);
    // Two RecyclerViews: recycler_view goes to mRecycleview and recycler_view_image goes to
    // mRecycleview_image.
    target.mRecycleview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecycleview'", RecyclerView.class);
    target.mRecycleview_image = Utils.findRequiredViewAsType(source, R.id.recycler_view_image, "field 'mRecycleview_image'", RecyclerView.class);
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", Button.class);
    target.student_row = Utils.findRequiredViewAsType(source, R.id.student_row, "field 'student_row'", RelativeLayout.class);
    target.select_all = Utils.findRequiredViewAsType(source, R.id.select_all, "field 'select_all'", CheckBox.class);
    target.loading_layout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loading_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is cleared before the view fields, so a second
    // call hits the null check and throws instead of running again.
    AddEventsAndActivitiesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, the optional gallary_image included, so a
    // field added to one list must also be added to the other.
    target.expand_filter = null;
    target.expand_description = null;
    target.expand_attachment = null;
    target.expand_studentlist = null;
    target.expand_filter_img = null;
    target.expand_description_img = null;
    target.expand_attachment_img = null;
    target.expand_studentlist_img = null;
    target.filter_content = null;
    target.description_content = null;
    target.attachment_content = null;
    target.studentlist_content = null;
    target.facultySpinner = null;
    target.levelSpinner = null;
    target.courses_spinner = null;
    target.classSpinner = null;
    target.sectionSpinner = null;
    target.date_ad = null;
    target.title = null;
    target.description = null;
    target.attachement = null;
    target.gallary_image = null;
    target.mRecycleview = null;
    target.mRecycleview_image = null;
    target.submit = null;
    target.cancel = null;
    target.student_row = null;
    target.select_all = null;
    target.loading_layout = null;
  }
}
