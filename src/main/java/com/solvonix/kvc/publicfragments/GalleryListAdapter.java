/*
 * Fills a RecyclerView with gallery images, one row per GalleryHelper, each loaded through Fresco.
 * The list comes in through the constructor and can be replaced with updateList, which rebinds
 * every row. A tap on an image reports the bound position and the current list to the
 * OnGalleryImageListner given at construction.
 */
package com.solvonix.kvc.publicfragments;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solvonix.kvc.R;

import java.util.List;

public class GalleryListAdapter extends RecyclerView.Adapter<GalleryListAdapter.ViewHolder> {

    private Context context;
    private android.support.v4.app.FragmentActivity Activity;
    private List<GalleryHelper> galleryList;
    private List<GalleryHelper> updatedList;
    private OnGalleryImageListner onGalleryImageListner;

    /**
     * Leaves every field null, so updateList must supply a list before the adapter is attached,
     * because getItemCount reads its size.
     */
    public GalleryListAdapter() {

    }

    // Constructor

    public GalleryListAdapter(List<GalleryHelper> galleryList, Context context, android.support.v4.app.FragmentActivity Activity, OnGalleryImageListner onGalleryImageListner) {
        this.galleryList = galleryList;
        this.context = context;
        this.Activity = Activity;
        // updatedList refers to the same list object as galleryList here. updateList later replaces
        // only galleryList.
        this.updatedList = galleryList;
        this.onGalleryImageListner = onGalleryImageListner;
    }

     /**
      * Replaces the list by reference and calls notifyDataSetChanged, so every visible row rebinds
      * against the new list.
      */
     public void updateList(List<GalleryHelper> galleryList) {
        this.galleryList = galleryList;
        notifyDataSetChanged();

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallery_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(v);
        // Holders are marked non-recyclable, so RecyclerView inflates a fresh row instead of
        // reusing one that scrolled off screen.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int i) {
        GalleryHelper galleryHelper = galleryList.get(i);
        Uri uri = Uri.parse(galleryHelper.getImagePath());
        // The float cast keeps the fraction: an 800 by 600 image gives 1.333, while integer
        // division would give 1. The row gets its height before the image arrives.
        viewHolder.album_image.setAspectRatio((float) galleryHelper.getWidth() / galleryHelper.getHeight());
        // ResizeOptions asks Fresco to decode the image at about 150 by 150 pixels, which keeps
        // thumbnail bitmaps small.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(150, 150))
                .build();
        // Passing the old controller lets Fresco reuse it for the new request on the same view.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(viewHolder.album_image.getController())
                .setImageRequest(request)
                .build();
        viewHolder.album_image.setController(controller);
        // The lambda captures i at bind time but reads galleryList at click time.
        viewHolder.album_image.setOnClickListener(v -> onGalleryImageListner.setOnGalleryImageClicked(i,galleryList));

    }


    @Override
    public int getItemCount() {
        return galleryList.size();
    }

    // Inner class holding the views of a row
    public class ViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView album_image;

        public ViewHolder(View view) {
            super(view);
            album_image = view.findViewById(R.id.gallary_image);

        }
    }

    /**
     * position indexes the list passed with it, which is the adapter's list at the moment of the
     * click.
     */
    interface OnGalleryImageListner {
         void setOnGalleryImageClicked(int position, List<GalleryHelper> galleryHelpers);
    }

}
