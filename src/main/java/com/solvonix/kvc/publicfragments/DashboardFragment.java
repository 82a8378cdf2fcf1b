/*
 * Builds the public dashboard. After the view is created it fetches one JSON string and turns it
 * into a DashboardHelper, then fills a banner slider, a gallery slider, up to three news cards and
 * a services list, switching among loading, error and content layouts as the request proceeds.
 * Parsing uses org.json to pick the four arrays under "data" and Gson to map each one to its
 * helper type. The sliders are built in AsyncTasks whose onPostExecute adds slides on the main
 * thread. The request and both tasks are kept in fields so onDestroyView can cancel them before
 * ButterKnife unbinds the views, and a retry button reruns the same load.
 */
package com.solvonix.kvc.publicfragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.R;
import com.solvonix.kvc.api.ApiClient;
import com.solvonix.kvc.api.ApiInterface;
import com.solvonix.kvc.view.MasterFragment;
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends MasterFragment {

    /**
     * Banner slider; LoadBannerSlider adds its slides, and each slide opens its stored link when
     * tapped.
     */
    @BindView(R.id.slider)
    public SliderLayout mDemoSliderBanner;
    @BindView(R.id.sliderGallery)
    public SliderLayout mDemoSliderGallery;
    @BindView(R.id.serviceList)
    ListView serviceList_view;
    @BindView(R.id.full_container_news_1)
    LinearLayout full_container_news_1;
    @BindView(R.id.full_container_news_2)
    LinearLayout full_container_news_2;
    @BindView(R.id.full_container_news_3)
    LinearLayout full_container_news_3;
    @BindView(R.id.gallerytitle)
    RelativeLayout gallerytitle;
    @BindView(R.id.eventtitle)
    RelativeLayout eventtitle;
    @BindView(R.id.newstitle)
    RelativeLayout newstitle;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.event_date_news_1)
    TextView event_date_news_1;
    @BindView(R.id.event_months_news_1)
    TextView event_months_news_1;
    @BindView(R.id.event_year_news_1)
    TextView event_year_news_1;
    @BindView(R.id.event_title_news_1)
    TextView event_title_news_1;
    @BindView(R.id.event_description_news_1)
    TextView event_description_news_1;
    @BindView(R.id.event_date_news_2)
    TextView event_date_news_2;
    @BindView(R.id.event_months_news_2)
    TextView event_months_news_2;
    @BindView(R.id.event_year_news_2)
    TextView event_year_news_2;
    @BindView(R.id.event_title_news_2)
    TextView event_title_news_2;
    @BindView(R.id.event_description_news_2)
    TextView event_description_news_2;
    @BindView(R.id.event_date_news_3)
    TextView event_date_news_3;
    @BindView(R.id.event_months_news_3)
    TextView event_months_news_3;
    @BindView(R.id.event_year_news_3)
    TextView event_year_news_3;
    @BindView(R.id.event_title_news_3)
    TextView event_title_news_3;
    @BindView(R.id.event_description_news_3)
    TextView event_description_news_3;
    @BindView(R.id.errorLayout)
    LinearLayout errorLayout;
    @BindView(R.id.tryagain)
    Button tryagain;
    @BindView(R.id.full_dashboard)
    NestedScrollView full_dashboard;
    @BindView(R.id.galleryviewall)
    TextView galleryviewall;
    @BindView(R.id.eventsviewall)
    TextView eventsviewall;
    @BindView(R.id.newsviewall)
    TextView newsviewall;
    @BindView(R.id.contact)
    Button contact;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * Menu entry handed to newInstance; it is kept only in this field, not in the fragment
     * arguments.
     */
    private PublicMainMenu publicMainMenu;
    // The dashboard request and the slider tasks, cancelled when the view goes.
    private Call<String> call;
    private LoadBannerSlider loadBannerSlider;
    private LoadGallarySlider loadGallarySlider;

    /**
     * Creates the fragment and stores the menu entry through setData.
     */
    public static DashboardFragment newInstance(PublicMainMenu publicMainMenu){
        DashboardFragment dashboardFragment = new DashboardFragment();
        dashboardFragment.setData(publicMainMenu);
        return dashboardFragment;
    }

    private void setData(PublicMainMenu publicMainMenu) {
        this.publicMainMenu=publicMainMenu;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // ButterKnife fills every @BindView field from this view, so no bound field may be read
        // before this line runs; the host activity must be a PublicNavDrawerActivity, or the casts
        // that follow throw ClassCastException.
        unbinder = ButterKnife.bind(this, view);
        ((PublicNavDrawerActivity)getActivity()).setToolBarTransparent();
        ((PublicNavDrawerActivity)getActivity()).setTitle("");

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Retry reruns the same dashboard load, which hides the error layout and shows the spinner
        // again.
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData("cmsDashboard/");
            }
        });

        // Contact opens the About page built from a fresh menu entry for the "cmsInfo/" path
        // rather than from the menu list.
        contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicMainMenu publicMainMenu =new PublicMainMenu("About",true, "cmsInfo/","");
                openFullFragment(AboutFragment.newInstance(publicMainMenu));
            }
        });
        // The first load runs here, after binding, since loadData touches bound views at once.
        loadData("cmsDashboard/");
    }


    /**
     * Hides content and error and shows the spinner, then fetches the path as a raw string. A JSON
     * error in parsing, a reply with no body or a network failure switches to the error layout.
     */
    private void loadData(String url) {

        full_dashboard.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Uses the string client so the body arrives as raw text for org.json to parse.
        ApiInterface apiInterface = ApiClient.getClientForString().create(ApiInterface.class);
        // Stored in the field so onDestroyView can cancel it; a retry overwrites it with the new
        // call.
        call = apiInterface.loadPublicProfileData(url);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {

                try {
                    // Parsing and filling the views come before the listeners are attached, so the
                    // handlers capture a fully built DashboardHelper.
                    DashboardHelper dashboardHelper = parseDashboardResponse(response.body());
                    updateUI(dashboardHelper);
                    // Each news card reads its item by index only when clicked; updateEventAndNews
                    // makes a card visible only when that index exists in the news list.
                    full_container_news_1.setOnClickListener(v ->openFullNewsFragment(NewsAndEventDetailFragment.newInstance(dashboardHelper.getNewsList().get(0))));
                    full_container_news_2.setOnClickListener(v -> openFullNewsFragment(NewsAndEventDetailFragment.newInstance(dashboardHelper.getNewsList().get(1))));
                    full_container_news_3.setOnClickListener(v -> openFullNewsFragment(NewsAndEventDetailFragment.newInstance(dashboardHelper.getNewsList().get(2))));
                    // The view-all links open sections picked by fixed indices into
                    // PublicMainMenu.getAll().
                    newsviewall.setOnClickListener(v -> openFullFragment(NewsFragment.newInstance(PublicMainMenu.getAll().get(3))));
                    eventsviewall.setOnClickListener(v ->openFullFragment(ServiceAndFacilityFragment.newInstance(PublicMainMenu.getAll().get(5))));
                    galleryviewall.setOnClickListener(v -> openFullFragment(GallaryFragment.newInstance(PublicMainMenu.getAll().get(6))));
                    // Content is shown only after every step above has run; a JSONException or
                    // NullPointerException from any of them goes to the catch below instead.
                    loadingLayout.setVisibility(View.GONE);
                    full_dashboard.setVisibility(View.VISIBLE);


                } catch (JSONException | NullPointerException e) {
                    // A non-2xx reply has a null body, which the parser rejects with a
                    // NullPointerException.
                    e.printStackTrace();
                    full_dashboard.setVisibility(View.GONE);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A call cancelled in onDestroyView has no views left to update.
                if (call.isCanceled()) return;
                // On a network failure the content stays hidden from loadData, so only the error
                // layout shows.
                loadingLayout.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Starts both slider tasks, kept in fields for cancellation, then fills news and services
     * directly on the main thread.
     */
    private void updateUI(DashboardHelper dashboardHelper) {




        loadBannerSlider = new LoadBannerSlider();
        loadBannerSlider.execute(dashboardHelper.getBannerList());


        loadGallarySlider = new LoadGallarySlider();
        loadGallarySlider.execute(dashboardHelper.getGallarylist());

        updateEventAndNews(dashboardHelper);

    }

    private void updateEventAndNews(DashboardHelper dashboardHelper) {
        // Published dates are plain year-month-day. Only the day number, short month name and year
        // are shown, with no zero padding on the day, so a day of 07 shows as 7.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        // One Calendar is reused across cards, and each card resets it with setTime before reading
        // fields.
        Calendar cal = Calendar.getInstance();
        // No news hides the news heading; the three cards are not touched here, so their
        // visibility stays as the layout sets it.
        if(dashboardHelper.getNewsList().size()==0){
            newstitle.setVisibility(View.GONE);
        }

        // Only the first three news items have a slot on the dashboard
        for (int i = 0; i < dashboardHelper.getNewsList().size(); i++) {

            EventAndNewsHelper eventAndNewsHelper = dashboardHelper.getNewsList().get(i);
            // Indices 0, 1 and 2 fill the first, second and third card the same way. A date that
            // fails to parse leaves that card's date views as they were, but the title and
            // description are still set.
            if (i == 0) {


                try {
                    Date startDate = formatter.parse(eventAndNewsHelper.getPublishedDate());
                    cal.setTime(startDate);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    event_date_news_1.setText(day + "");
                    event_months_news_1.setText(new SimpleDateFormat("MMM").format(cal.getTime()));
                    event_year_news_1.setText(year + "");

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                event_title_news_1.setText(eventAndNewsHelper.getTitle());
                // Html.fromHtml turns the description's HTML into styled text rather than showing
                // the tags.
                event_description_news_1.setText(Html.fromHtml(eventAndNewsHelper.getDescription()));


                full_container_news_1.setVisibility(View.VISIBLE);
            } else if (i == 1) {


                try {
                    Date startDate = formatter.parse(eventAndNewsHelper.getPublishedDate());
                    cal.setTime(startDate);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    event_date_news_2.setText(day + "");
                    event_months_news_2.setText(new SimpleDateFormat("MMM").format(cal.getTime()));
                    event_year_news_2.setText(year + "");

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                event_title_news_2.setText(eventAndNewsHelper.getTitle());
                event_description_news_2.setText(Html.fromHtml(eventAndNewsHelper.getDescription()));


                full_container_news_2.setVisibility(View.VISIBLE);


            } else if (i == 2) {


                try {
                    Date startDate = formatter.parse(eventAndNewsHelper.getPublishedDate());
                    cal.setTime(startDate);
                    int year = cal.get(Calendar.YEAR);
                    int month = cal.get(Calendar.MONTH);
                    int day = cal.get(Calendar.DAY_OF_MONTH);
                    event_date_news_3.setText(day + "");
                    event_months_news_3.setText(new SimpleDateFormat("MMM").format(cal.getTime()));
                    event_year_news_3.setText(year + "");

                } catch (ParseException e) {
                    e.printStackTrace();
                }


                event_title_news_3.setText(eventAndNewsHelper.getTitle());
                event_description_news_3.setText(Html.fromHtml(eventAndNewsHelper.getDescription()));


                full_container_news_3.setVisibility(View.VISIBLE);

            }
        }

        // An empty services list hides its heading; the adapter is still set, so the list simply
        // shows no rows.
        if(dashboardHelper.getEventList().size()==0)eventtitle.setVisibility(View.GONE);
        ServicesAdapter servicesAdapter = new ServicesAdapter(getActivity(), dashboardHelper.getEventList());
        serviceList_view.setAdapter(servicesAdapter);
        // A tap opens ServiceDetailFragment with the title, image path, description and image of
        // the row at that position.
        serviceList_view.setOnItemClickListener((parent, view, position, id) -> openNewsAndEventFragment(ServiceDetailFragment.newInstance(dashboardHelper.getEventList().get(position).getTitle(), dashboardHelper.getEventList().get(position).getImagePath(), dashboardHelper.getEventList().get(position).getDescription(),dashboardHelper.getEventList().get(position).getImage())));
    }

    /**
     * Needs a "data" object holding "news", "services", "banners" and "gallery" arrays; any
     * missing key throws JSONException, which loadData turns into the error layout.
     */
    private DashboardHelper parseDashboardResponse(String response) throws JSONException {
        Gson gson = new Gson();

        JSONObject jsonObject = new JSONObject(response);
        jsonObject = jsonObject.getJSONObject("data");
        JSONArray jsonArray = jsonObject.getJSONArray("news");
        // Each array is turned back into a string and passed through Gson with a TypeToken, which
        // keeps the list's element type that a plain List.class would lose.
        Type listType = new TypeToken<List<EventAndNewsHelper>>() {}.getType();
        List<EventAndNewsHelper> newsList= gson.fromJson(jsonArray.toString(), listType);
        jsonArray = jsonObject.getJSONArray("services");
        listType = new TypeToken<List<Service>>() {}.getType();
        List<Service> serviceList= gson.fromJson(jsonArray.toString(), listType);
        jsonArray = jsonObject.getJSONArray("banners");
        listType = new TypeToken<List<BannerHelper>>() {}.getType();
        List<BannerHelper> bannersList= gson.fromJson(jsonArray.toString(), listType);
        jsonArray = jsonObject.getJSONArray("gallery");
        listType = new TypeToken<List<GalleryHelper>>() {}.getType();
        List<GalleryHelper> galleryList= gson.fromJson(jsonArray.toString(), listType);
        // The constructor takes banners, services, gallery and news in that order, not the order
        // they were read.
        return new DashboardHelper(bannersList,serviceList,galleryList,newsList);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // loadData sets call from onViewCreated, so it exists here; cancelling it makes Retrofit
        // report onFailure, which the isCanceled check ignores.
        call.cancel();
        // cancel(false) lets a running doInBackground finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so no slides are added to views that are about to be unbound.
        if (loadBannerSlider != null) loadBannerSlider.cancel(false);
        if (loadGallarySlider != null) loadGallarySlider.cancel(false);
        // Unbinding comes last, so the bound view fields are cleared only once nothing is left to
        // write to them.
        unbinder.unbind();
    }


    /**
     * Turns the gallery list into an ordered map on a background thread, then adds one slide per
     * entry on the main thread.
     */
    public class LoadGallarySlider extends AsyncTask<List<GalleryHelper>, String, HashMap<String, GalleryHelper>> {
        @Override
        protected HashMap<String, GalleryHelper> doInBackground(List<GalleryHelper>... lists) {
            // Keys are list indices as strings, "0", "1" and so on. The map keeps insertion order,
            // so slides are added in list order.
            HashMap<String, GalleryHelper> url_maps = new LinkedHashMap<>();
            // Only the first varargs argument is read; updateUI passes exactly one list.
            List<GalleryHelper> galleryList = lists[0];

            for (int i = 0; i < galleryList.size(); i++) {
                url_maps.put(i+"", galleryList.get(i));
            }

            return url_maps;
        }

        @Override
        protected void onPostExecute(HashMap<String, GalleryHelper> stringGalleryHelperHashMap) {
            super.onPostExecute(stringGalleryHelperHashMap);

            // Slides are image-only with center crop, and iterating the keys of the LinkedHashMap
            // gives list order.
            for (String name : stringGalleryHelperHashMap.keySet()) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView
                        .image(stringGalleryHelperHashMap.get(name).getImagePath())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop);
                mDemoSliderGallery.addSlider(sliderView);
            }
            // Slider settings are applied even when there are no slides; 4000 ms is how long each
            // slide stays before the next.
            mDemoSliderGallery.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSliderGallery.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSliderGallery.setCustomAnimation(new DescriptionAnimation());
            mDemoSliderGallery.setDuration(4000);
            // An empty gallery hides both its heading and the slider.
            if(stringGalleryHelperHashMap.size()==0){
                gallerytitle.setVisibility(View.GONE);
                mDemoSliderGallery.setVisibility(View.GONE);
            }

        }
    }




    /**
     * Builds the map the same way as the gallery task, but each slide also carries a caption and a
     * link.
     */
    public class LoadBannerSlider extends AsyncTask<List<BannerHelper>, String, HashMap<String, BannerHelper>> {
        @Override
        protected HashMap<String, BannerHelper> doInBackground(List<BannerHelper>... lists) {
            HashMap<String, BannerHelper> url_maps = new LinkedHashMap<>();
            List<BannerHelper> bannerList = lists[0];

            for (int i = 0; i < bannerList.size(); i++) {
                url_maps.put(i+"", bannerList.get(i));
            }

            return url_maps;
        }

        @Override
        protected void onPostExecute(HashMap<String, BannerHelper> stringBannerHelperHashMap) {
            super.onPostExecute(stringBannerHelperHashMap);

            for (String name : stringBannerHelperHashMap.keySet()) {
                DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                sliderView
                        .description(stringBannerHelperHashMap.get(name).getShortDesc())
                        .image(stringBannerHelperHashMap.get(name).getImagePath())
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(new onBannerClickListner());

                // The slide's bundle carries the banner link under "extra", which
                // onBannerClickListner reads back.
                sliderView.bundle(new Bundle());
                sliderView.getBundle()
                        .putString("extra", stringBannerHelperHashMap.get(name).getUrl());

                mDemoSliderBanner.addSlider(sliderView);
            }
            // Unlike the gallery, an empty banner list leaves the slider visible.
            mDemoSliderBanner.setPresetTransformer(SliderLayout.Transformer.Accordion);
            mDemoSliderBanner.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            mDemoSliderBanner.setCustomAnimation(new DescriptionAnimation());
            mDemoSliderBanner.setDuration(4000);
        }
    }

    /**
     * Opens the tapped banner's link with ACTION_VIEW, so any app that handles that URI can take
     * it.
     */
    public class onBannerClickListner implements BaseSliderView.OnSliderClickListener{

        @Override
        public void onSliderClick(BaseSliderView slider) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(slider.getBundle().getString("extra"))));
        }
    }
}
