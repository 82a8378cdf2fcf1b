/*
 * Does the ButterKnife view lookup for ServiceAndFacilityFragment. The constructor finds each of
 * the four views by id in the inflated layout and stores it in the fragment's package-visible
 * fields, and unbind clears them again. The target reference is dropped first, so a binding can be
 * cleared only once.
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

public class ServiceAndFacilityFragment_ViewBinding implements Unbinder {
  private ServiceAndFacilityFragment target;

  @UiThread
  public ServiceAndFacilityFragment_ViewBinding(ServiceAndFacilityFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field in its message, when the id is absent from
    // the layout or the view has another type.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
    target.service_list = Utils.findRequiredViewAsType(source, R.id.service_list, "field 'service_list'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceAndFacilityFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.errorLayout = null;
    target.tryagain = null;
    target.service_list = null;
  }
}
