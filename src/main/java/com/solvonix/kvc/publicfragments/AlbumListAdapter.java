/*
 * Binds a list of AlbumHelper records to album rows in a RecyclerView. Each row shows a
 * Fresco-loaded cover sized to the record's width/height ratio, a title, a reformatted creation
 * date, an image count and a collapsible description. The expanded flag is stored on each
 * AlbumHelper, so onBindViewHolder restores it and a tap on the description box toggles it with an
 * arrow rotation. Cover taps go to the OnAlbumClickListner given to the constructor, and
 * updateList swaps the backing list and rebinds every row.
 */
package com.solvonix.kvc.publicfragments;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solvonix.kvc.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.ViewHolder>{

    /**
     * Backing list read by getItemCount and onBindViewHolder and replaced by updateList.
     */
    private List<AlbumHelper> albumList;
    private List<AlbumHelper> updatedList;
    private Context context;
    private FragmentActivity Activity;
    /**
     * Receives cover taps; only the four-argument constructor sets it.
     */
    private OnAlbumClickListner onAlbumClickListner;

    public AlbumListAdapter(){
    }

    public AlbumListAdapter(List<AlbumHelper> albumList, Context context, FragmentActivity Activity,OnAlbumClickListner onAlbumClickListner) {
        this.albumList = albumList;
        this.context = context;
        this.Activity = Activity;
        this.updatedList=albumList;
        this.onAlbumClickListner=onAlbumClickListner;
    }

    public void updateList(List<AlbumHelper> albumList){
        this.albumList=albumList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.gallary_album_row, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        // Marking the holder non-recyclable, here and again on attach and detach, keeps
        // RecyclerView from handing this row's views to another position, so each position binds
        // into views no other position has used.
        viewHolder.setIsRecyclable(false);
        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(ViewHolder holder) {
        holder.setIsRecyclable(false);
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        holder.setIsRecyclable(false);
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * Arrow rotation angles in degrees; each animation ends at INITIAL_POSITION.
     */
    private static final float INITIAL_POSITION =0.0f;
    private static final float ROTATED_POSITION = 180f;

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        final AlbumHelper albumHelper = albumList.get(position);


        Uri uri = Uri.parse(albumHelper.getImagePath());
        // Width over height as a float, so a 900 by 300 cover gives a ratio of 3.0 and the view is
        // three times as wide as it is tall.
        viewHolder.album_image.setAspectRatio((float)albumHelper.getWidth()/albumHelper.getHeight());


        // Fresco decodes the image downsampled toward 450 by 150 pixels instead of at full size.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(uri)
                .setResizeOptions(new ResizeOptions(450, 150))
                .build();

        // Passing the view's current controller lets Fresco reuse it rather than build a fresh
        // one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setOldController(viewHolder.album_image.getController())
                .setImageRequest(imageRequest)
                .build();
        viewHolder.album_image.setController(controller);
        viewHolder.title.setText(albumHelper.getTitle());

        // Input is read as year-month-day hours:minutes:seconds and shown as abbreviated month,
        // two-digit day and year; a string that fails to parse leaves the date view unchanged and
        // only logs the stack trace.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat displayFormatter = new SimpleDateFormat("MMM dd yyyy");
        try {
            Date date = formatter.parse(albumHelper.getCreatedAt());
            String result = displayFormatter.format(date);
            viewHolder.date.setText(result);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // A null or whitespace-only description hides the whole box, arrow included; otherwise the
        // box is shown and gets the text.
        if(albumHelper.getDescription()!=null){
            if(!albumHelper.getDescription().trim().isEmpty()){
                viewHolder.description_box.setVisibility(View.VISIBLE);
                viewHolder.description.setText(albumHelper.getDescription());
            }else {
                viewHolder.description_box.setVisibility(View.GONE);
            }
        }else {
            viewHolder.description_box.setVisibility(View.GONE);
        }

        // The body's visibility and the arrow follow the stored flag, separate from whether the box
        // is shown.
        if(albumHelper.isExpanded()){
            viewHolder.description.setVisibility(View.VISIBLE);
            viewHolder.arrow.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
        }else {
            viewHolder.description.setVisibility(View.GONE);
            viewHolder.arrow.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);
        }

        // Each tap flips the stored flag first, then swaps the arrow icon and spins it from 180 or
        // -180 degrees back to 0 about its center, so the new icon turns into place in opposite
        // directions for collapse and expand.
        viewHolder.description_box.setOnClickListener(v -> {
            RotateAnimation rotateAnimation;
            if (albumHelper.isExpanded()) {
                albumHelper.setExpanded(false);
                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                viewHolder.arrow.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp );
                viewHolder.description.setVisibility(View.GONE);

            } else {
                albumHelper.setExpanded(true);
                rotateAnimation = new RotateAnimation(-ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                viewHolder.arrow.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp );
                viewHolder.description.setVisibility(View.VISIBLE);

            }

            // The spin lasts 200 ms, and fillAfter holds the final 0-degree state after it ends.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            viewHolder.arrow.startAnimation(rotateAnimation);

        });

        // Hands the listener the position captured at bind time and the adapter's current list.
        viewHolder.album_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAlbumClickListner.setOnAlbumImageClickListner(position,albumList);
            }
        });

        viewHolder.img_count.setText(albumHelper.getImg_count());
    }

    /**
     * Callback for cover taps, passed in through the constructor.
     */
    interface OnAlbumClickListner{
        void setOnAlbumImageClickListner(int position,List<AlbumHelper> albumList);
    }



    @Override
    public int getItemCount() {
        return albumList.size();
    }

    /**
     * Looks up every row view once per holder, so onBindViewHolder only sets content.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView title, img_count, date;
        private TextView description;
        RelativeLayout description_box;
        ImageView arrow;
        SimpleDraweeView album_image;
        public ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            img_count = view.findViewById(R.id.img_count);
            album_image = view.findViewById(R.id.album_image);
            date = view.findViewById(R.id.date);

            description = view.findViewById(R.id.description);
            description_box = view.findViewById(R.id.description_box);
            arrow = view.findViewById(R.id.arrow);
        }
    }

}
