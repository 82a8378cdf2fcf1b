/*
 * onCreateView copies the four argument strings into fields and sets the activity title.
 * onViewCreated then decides whether to show the image and fills the text view. The image string
 * only decides whether the picture appears, while imagePath is the address that actually gets
 * loaded. Views are bound in onCreateView and released in onDestroyView.
 */
package com.solvonix.kvc.publicfragments;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.solvonix.kvc.view.publicprofile.PublicNavDrawerActivity;

/**
 * Shows one service's image and HTML description under its title. All four values arrive
 * through newInstance, which keeps them in the arguments.
 */
public class ServiceDetailFragment extends MasterFragment {
    /**
     * Filled by ButterKnife.bind in onCreateView and nulled by unbind in onDestroyView.
     */
    @BindView(R.id.executive_message) TextView executive_message;
    @BindView(R.id.executive_image) SimpleDraweeView executive_image;

    private Unbinder unbinder;
    /**
     * Copies of the arguments, read in onCreateView so that onViewCreated can use them.
     */
    private String image;
    private String description;
    private String imagePath;
    private String title;

    public static ServiceDetailFragment newInstance(String title, String imagePath, String description, String image) {
        ServiceDetailFragment serviceDetailFragment = new ServiceDetailFragment();
        serviceDetailFragment.setData(title, imagePath, description, image);
        return serviceDetailFragment;
    }

    /**
     * Null values may be stored; getString then returns null, which onViewCreated handles for
     * image and description.
     */
    private void setData(String title, String imagePath, String description, String image) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("imagePath", imagePath);
        bundle.putString("description", description);
        bundle.putString("image", image);
        setArguments(bundle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        title = getArguments().getString("title");
        imagePath = getArguments().getString("imagePath");
        description = getArguments().getString("description");
        image = getArguments().getString("image");
        View view = inflater.inflate(R.layout.fragment_service_detail, container, false);
        unbinder = ButterKnife.bind(this, view);
        ((PublicNavDrawerActivity) getActivity()).setTitle(title);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The image view is hidden when image is null or the literal four-letter text "null".
        // Otherwise imagePath is parsed and loaded, so imagePath is expected to be set whenever
        // image is.
        if (image != null) {
            if (image.equals("null")) {
                executive_image.setVisibility(View.GONE);
            } else {
                Uri uri = Uri.parse(imagePath);
                executive_image.setImageURI(uri);
            }
        } else {
            executive_image.setVisibility(View.GONE);
        }

        // Html.fromHtml turns the description's tags into styled text; a null description falls
        // back to a fixed message.
        if (description != null) {
            executive_message.setText(Html.fromHtml(description));
        } else {
            executive_message.setText("No description found");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views; a second call on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }
}
