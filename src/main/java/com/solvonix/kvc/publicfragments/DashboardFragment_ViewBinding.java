/*
 * Fills the view fields of a DashboardFragment from an inflated layout and later clears them. The
 * constructor looks up each widget by resource id in the source view and assigns it straight into
 * the fragment's package-visible fields, and unbind nulls the same fields. One binding serves one
 * view and is unbound exactly once, after which the fragment no longer holds any of these widgets.
 */
package com.solvonix.kvc.publicfragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.daimajia.slider.library.SliderLayout;
import com.solvonix.kvc.R;

/**
 * One instance ties one fragment to one inflated view. Its only state is the target reference,
 * which unbind uses both as the thing to clear and as the marker that clearing already happened.
 */
public class DashboardFragment_ViewBinding implements Unbinder {
  private DashboardFragment target;

  /**
   * Runs on the UI thread because it touches views. Every lookup is required, so if the layout
   * lacks any of these ids, or holds one as a different widget class, construction throws instead
   * of leaving a null field.
   */
  @UiThread
  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // The banner and the gallery are two separate SliderLayout widgets. The quoted string names
    // the field, so a failed lookup reports which one was absent.
    target.mDemoSliderBanner = Utils.findRequiredViewAsType(source, R.id.slider, "field 'mDemoSliderBanner'", SliderLayout.class);
    target.mDemoSliderGallery = Utils.findRequiredViewAsType(source, R.id.sliderGallery, "field 'mDemoSliderGallery'", SliderLayout.class);
    // Three fixed news slots follow. Each slot binds the same six widgets (day, month, year,
    // title, description and the enclosing container), and only the numeric suffix of the ids
    // differs between slots.
    target.event_date_news_1 = Utils.findRequiredViewAsType(source, R.id.event_date_news_1, "field 'event_date_news_1'", TextView.class);
    target.event_months_news_1 = Utils.findRequiredViewAsType(source, R.id.event_months_news_1, "field 'event_months_news_1'", TextView.class);
    target.event_year_news_1 = Utils.findRequiredViewAsType(source, R.id.event_year_news_1, "field 'event_year_news_1'", TextView.class);
    target.event_title_news_1 = Utils.findRequiredViewAsType(source, R.id.event_title_news_1, "field 'event_title_news_1'", TextView.class);
    target.event_description_news_1 = Utils.findRequiredViewAsType(source, R.id.event_description_news_1, "field 'event_description_news_1'", TextView.class);
    target.full_container_news_1 = Utils.findRequiredViewAsType(source, R.id.full_container_news_1, "field 'full_container_news_1'", LinearLayout.class);
    target.event_date_news_2 = Utils.findRequiredViewAsType(source, R.id.event_date_news_2, "field 'event_date_news_2'", TextView.class);
    target.event_months_news_2 = Utils.findRequiredViewAsType(source, R.id.event_months_news_2, "field 'event_months_news_2'", TextView.class);
    target.event_year_news_2 = Utils.findRequiredViewAsType(source, R.id.event_year_news_2, "field 'event_year_news_2'", TextView.class);
    target.event_title_news_2 = Utils.findRequiredViewAsType(source, R.id.event_title_news_2, "field 'event_title_news_2'", TextView.class);
    target.event_description_news_2 = Utils.findRequiredViewAsType(source, R.id.event_description_news_2, "field 'event_description_news_2'", TextView.class);
    target.full_container_news_2 = Utils.findRequiredViewAsType(source, R.id.full_container_news_2, "field 'full_container_news_2'", LinearLayout.class);
    target.event_date_news_3 = Utils.findRequiredViewAsType(source, R.id.event_date_news_3, "field 'event_date_news_3'", TextView.class);
    target.event_months_news_3 = Utils.findRequiredViewAsType(source, R.id.event_months_news_3, "field 'event_months_news_3'", TextView.class);
    target.event_year_news_3 = Utils.findRequiredViewAsType(source, R.id.event_year_news_3, "field 'event_year_news_3'", TextView.class);
    target.event_title_news_3 = Utils.findRequiredViewAsType(source, R.id.event_title_news_3, "field 'event_title_news_3'", TextView.class);
    target.event_description_news_3 = Utils.findRequiredViewAsType(source, R.id.event_description_news_3, "field 'event_description_news_3'", TextView.class);
    target.full_container_news_3 = Utils.findRequiredViewAsType(source, R.id.full_container_news_3, "field 'full_container_news_3'", LinearLayout.class);
    // The remaining lookups bind the service list, the loading and error panels, the scroll
    // container, three view-all labels with their header rows, and two buttons.
    target.serviceList_view = Utils.findRequiredViewAsType(source, R.id.serviceList, "field 'serviceList_view'", ListView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.errorLayout, "field 'errorLayout'", LinearLayout.class);
    // This is bound as the support library's NestedScrollView, so the layout must use that class
    // for the full_dashboard id.
    target.full_dashboard = Utils.findRequiredViewAsType(source, R.id.full_dashboard, "field 'full_dashboard'", NestedScrollView.class);
    target.newsviewall = Utils.findRequiredViewAsType(source, R.id.newsviewall, "field 'newsviewall'", TextView.class);
    target.eventsviewall = Utils.findRequiredViewAsType(source, R.id.eventsviewall, "field 'eventsviewall'", TextView.class);
    target.galleryviewall = Utils.findRequiredViewAsType(source, R.id.galleryviewall, "field 'galleryviewall'", TextView.class);
    target.newstitle = Utils.findRequiredViewAsType(source, R.id.newstitle, "field 'newstitle'", RelativeLayout.class);
    target.eventtitle = Utils.findRequiredViewAsType(source, R.id.eventtitle, "field 'eventtitle'", RelativeLayout.class);
    target.gallerytitle = Utils.findRequiredViewAsType(source, R.id.gallerytitle, "field 'gallerytitle'", RelativeLayout.class);
    target.tryagain = Utils.findRequiredViewAsType(source, R.id.tryagain, "field 'tryagain'", Button.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", Button.class);
  }

  /**
   * Because of CallSuper, any subclass that overrides this must call this version so the fields
   * still get cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local and the field is nulled before any widgets are cleared. A
    // second call therefore finds null and throws rather than silently clearing nothing.
    DashboardFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every widget field releases the fragment's hold on the old view hierarchy. Any
    // fragment code that reads these fields after unbind sees null.
    target.mDemoSliderBanner = null;
    target.mDemoSliderGallery = null;
    target.event_date_news_1 = null;
    target.event_months_news_1 = null;
    target.event_year_news_1 = null;
    target.event_title_news_1 = null;
    target.event_description_news_1 = null;
    target.full_container_news_1 = null;
    target.event_date_news_2 = null;
    target.event_months_news_2 = null;
    target.event_year_news_2 = null;
    target.event_title_news_2 = null;
    target.event_description_news_2 = null;
    target.full_container_news_2 = null;
    target.event_date_news_3 = null;
    target.event_months_news_3 = null;
    target.event_year_news_3 = null;
    target.event_title_news_3 = null;
    target.event_description_news_3 = null;
    target.full_container_news_3 = null;
    target.serviceList_view = null;
    target.loadingLayout = null;
    target.errorLayout = null;
    target.full_dashboard = null;
    target.newsviewall = null;
    target.eventsviewall = null;
    target.galleryviewall = null;
    target.newstitle = null;
    target.eventtitle = null;
    target.gallerytitle = null;
    target.tryagain = null;
    target.contact = null;
  }
}
