/*
 * Shows one page built from three arguments given to newInstance: an image value that decides
 * whether a picture is shown, the image path that Fresco loads, and an HTML message drawn in a
 * WebView. ButterKnife binds the two views in onCreateView, onViewCreated then fills them from the
 * arguments, and onDestroyView releases them.
 */
package com.solvonix.kvc.publicfragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonix.kvc.R;

/**
 * One executive or programme page: its image (none when image is null or "null") over its message
 * as HTML.
 */
public class ImageAndDescriptionFragment extends Fragment {

    @BindView(R.id.executive_message)
    WebView executive_message;
    @BindView(R.id.executive_image)
    SimpleDraweeView executive_image;
    private Unbinder unbinder;

    /**
     * The values go into the arguments bundle so they survive fragment recreation; image only
     * decides visibility, while imagePath is what gets loaded.
     */
    public static ImageAndDescriptionFragment newInstance(String image, String imagePath, String message) {
        ImageAndDescriptionFragment fragment = new ImageAndDescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        bundle.putString("imagePath", imagePath);
        bundle.putString("message", message);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_and_description, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String image = getArguments().getString("image");
        // The text "null" counts the same as a missing value, so image "null" hides the view even
        // when imagePath is set.
        if (image == null || image.equals("null")) {
            executive_image.setVisibility(View.GONE);
        } else {
            executive_image.setImageURI(Uri.parse(getArguments().getString("imagePath")));
        }
        // With a null base URL the page loads as about:blank, so relative links in the message
        // don't resolve; String.format pads the message with one space on each side and prints a
        // null message as the text "null".
        executive_message.loadDataWithBaseURL(null, String.format(" %s ", getArguments().getString("message")), "text/html", "utf-8", null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
