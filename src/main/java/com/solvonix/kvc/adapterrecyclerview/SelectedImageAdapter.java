/*
 * Shows picked images as thumbnails in a RecyclerView and loads each one with Glide from its local
 * file path. Tapping a cancel icon removes that image from the list in place and redraws every
 * row. It then passes the shortened list to removedImagePostion on a newly created
 * AddEventsAndActivitiesFragment. The FragmentActivity given to the constructor is not stored.
 */
package com.solvonix.kvc.adapterrecyclerview;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solvonix.kvc.R;
import com.solvonix.kvc.view.addeventandactivitiy.AddEventsAndActivitiesFragment;

import java.io.File;
import java.util.ArrayList;

import net.yazeed44.imagepicker.model.ImageEntry;

public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.ViewHolder> {
    private Context context;
    /**
     * Kept by reference, so a removal here also shrinks the list the caller passed in.
     */
    private ArrayList<ImageEntry> ImageList;

    public SelectedImageAdapter(ArrayList<ImageEntry> ImageList, Context context, FragmentActivity Activity) {
        this.ImageList = ImageList;
        this.context = context;
    }

    /**
     * Replaces the list and redraws every row. The cancel handler passes in the same list object
     * it already holds.
     */
    private void updateList(ArrayList<ImageEntry> updatedList) {
        this.ImageList = updatedList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView selected_gallary_image;
        FrameLayout gallary_image;
        ImageView cancel_selected_gallary_image;

        public ViewHolder(View view) {
            super(view);
            selected_gallary_image = view.findViewById(R.id.selected_gallary_image);
            gallary_image = view.findViewById(R.id.gallary_image);
            cancel_selected_gallary_image = view.findViewById(R.id.cancel_selected_gallary_image);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.selected_image_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Holders are never recycled, so every bound position gets a fresh view with its own
        // listener.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        // Rows are filled only while the list has entries.
        if (ImageList.size() != 0) {
            viewHolder.gallary_image.setVisibility(View.VISIBLE);
            // The entry's path is a local file, so it is turned into a file Uri for Glide.
            Uri uri = Uri.fromFile(new File(ImageList.get(position).path));

            Glide.with(context)
                    .load(uri)
                    .asBitmap()
                    .into(viewHolder.selected_gallary_image);


            // position is the index at bind time. Because updateList redraws everything, the
            // remaining rows are bound again with their new indexes. For example, removing index 1
            // of three images moves the third image to index 1, and its row is bound again with
            // position 1.
            viewHolder.cancel_selected_gallary_image.setOnClickListener((v) -> {
                // tempList is the same object as ImageList, not a copy, so the removal changes the
                // shared list directly.
                ArrayList<ImageEntry> tempList = ImageList;
                tempList.remove(position);
                updateList(tempList);

                AddEventsAndActivitiesFragment addEventsAndActivitiesFragment = new AddEventsAndActivitiesFragment();
                addEventsAndActivitiesFragment.removedImagePostion(ImageList);
            });

        }
    }

    @Override
    public int getItemCount() {
        return ImageList.size();
    }
}
