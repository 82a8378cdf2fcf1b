/*
 * Shows one news or event item in a collapsing-toolbar layout: its title in the toolbar, its HTML
 * description as styled text and an optional header image. The item comes in through the arguments
 * and is read in onCreateView. onCreateView also installs the toolbar as the activity's action
 * bar, with a back button that pops the fragment back stack. onViewCreated then fills in the
 * description and decides whether the header image is shown.
 */
package com.solvonix.kvc.publicfragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonix.kvc.R;
import com.solvonix.kvc.view.MasterFragment;

public class NewsAndEventDetailFragment extends MasterFragment {


    private EventAndNewsHelper eventAndNewsHelper;
    private Unbinder unbinder;

    @BindView(R.id.event_header)
    SimpleDraweeView event_header;

    @BindView(R.id.event_detailed_description)
    TextView event_detailed_description;

    @BindView(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;


    /**
     * The item is kept in the arguments, so a recreated fragment still has it. It must be
     * non-null, because onCreateView and onViewCreated both read it.
     */
    public static NewsAndEventDetailFragment newInstance(EventAndNewsHelper eventAndNewsHelper) {
        NewsAndEventDetailFragment fragment = new NewsAndEventDetailFragment();
        fragment.setData(eventAndNewsHelper);
        return fragment;
    }

    private void setData(EventAndNewsHelper eventAndNewsHelper) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("eventAndNewsHelper", eventAndNewsHelper);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        eventAndNewsHelper = (EventAndNewsHelper) getArguments().getSerializable("eventAndNewsHelper");
        View view = inflater.inflate(R.layout.fragment_news_and_event_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        toolbar.setNavigationIcon(R.drawable.ic_drawer_back);
        mCollapsingToolbarLayout.setTitle(eventAndNewsHelper.getTitle());
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        // popBackStackImmediate pops the latest back stack entry at once instead of scheduling the
        // pop.
        toolbar.setNavigationOnClickListener(v -> getActivity().getSupportFragmentManager().popBackStackImmediate());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Html.fromHtml turns the description's tags into styled spans, so "<b>Open</b>" shows as
        // a bold "Open".
        event_detailed_description.setText(Html.fromHtml(eventAndNewsHelper.getDescription()));
        // Three cases: a Java null or the text "null" in image hides the header. Any other image
        // value keeps the header visible, but it loads a picture only when imagePath is not the
        // text "null".
        if (eventAndNewsHelper.getImage() != null) {
            if (eventAndNewsHelper.getImage().equals("null")) {
                event_header.setVisibility(View.GONE);
            } else {
                if (!"null".equals(eventAndNewsHelper.getImagePath())) {
                    Uri uri = Uri.parse(eventAndNewsHelper.getImagePath());
                    // Width over height as a float, so a 1200 by 400 image gives 3.0 and the
                    // header is three times as wide as it is tall.
                    event_header.setAspectRatio((float) eventAndNewsHelper.getWidth() / eventAndNewsHelper.getHeight());
                    event_header.setImageURI(uri);
                }
            }
        } else {
            event_header.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields; there must be exactly one unbind for each onCreateView,
        // because a second call throws.
        unbinder.unbind();
    }


}
