/*
 * Adapter that turns each Service into a list row and is used by both service list fragments.
 * getView inflates a new servicelist_row for every position, finds its title, description and
 * image views, and fills them from the service at that position. The description is rendered as
 * HTML, and the image is loaded from the image path. The constructor hands the same list to
 * ArrayAdapter, so the row count and positions follow that list.
 */
package com.solvonix.kvc.publicfragments;

import android.app.Activity;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvonix.kvc.R;

import java.util.ArrayList;
import java.util.List;

public class ServicesAdapter extends ArrayAdapter<Service> {
    /**
     * Groups the three views of a row; a new one is made on every getView call and is not stored
     * on the row.
     */
    static class ViewHolder {
        TextView serviceTitle;
        TextView serviceDescription;
        SimpleDraweeView service_image;
    }

    private Activity context;
    private List<Service> services = new ArrayList<Service>();

    /**
     * Holds the row built by the most recent getView call.
     */
    View rowView = null;


    public ServicesAdapter(Activity context, List<Service> services) {
        super(context, R.layout.servicelist_row, services);
        this.context = context;
        this.services = services;
    }

    @Override
    @NonNull
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = context.getLayoutInflater();
        // convertView is not read, so every call inflates a new row with no parent attached.
        rowView = layoutInflater.inflate(R.layout.servicelist_row, null, true);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.service_image = rowView.findViewById(R.id.service_image);
        // The row layout's event_title and event_description ids serve as this row's title and
        // description.
        viewHolder.serviceTitle = rowView.findViewById(R.id.event_title);
        viewHolder.serviceDescription = rowView.findViewById(R.id.event_description);

        // An exception from any step stops filling the rest, and the row is still returned with
        // whatever was already set, such as the title.
        try {
            viewHolder.serviceTitle.setText(services.get(position).getTitle());
            if (services.get(position).getDescription() != null) {
                viewHolder.serviceDescription.setText(Html.fromHtml(services.get(position).getDescription()));
            } else {
                viewHolder.serviceDescription.setText("No description found.");
            }
            Uri uri = Uri.parse(services.get(position).getImagePath());
            viewHolder.service_image.setImageURI(uri);
        } catch (Exception e) {
            //Nothing to do
        }

        return rowView;
    }
}
