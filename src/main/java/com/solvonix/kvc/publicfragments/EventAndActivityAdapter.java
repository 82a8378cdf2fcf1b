/*
 * Turns a list of EventAndNewsHelper items into rows that show the title, an HTML-rendered
 * description and the published date split into day, short month name and year. For each row,
 * getView parses the yyyy-MM-dd date string and reads its parts through a Calendar.
 */
package com.solvonix.kvc.publicfragments;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.solvonix.kvc.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EventAndActivityAdapter extends ArrayAdapter<EventAndNewsHelper> {
    private final Activity context;
    private List<EventAndNewsHelper> events = new ArrayList<>();
    /**
     * This field is shared across calls but only ever holds the most recently built row.
     */
    View rowView = null;

    public EventAndActivityAdapter(Activity activity, List<EventAndNewsHelper> events) {
        super(activity, R.layout.news_event_row, events);
       this.context = activity;
        this.events = events;

    }


    @NonNull
    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        // Every call inflates a new row from news_event_row. The recycled view argument is not
        // reused, so the returned row is always a fresh one.
        rowView = context.getLayoutInflater().inflate(R.layout.news_event_row, null,true);
        ViewHolder viewHolder = new ViewHolder();


        viewHolder.eventDate =   rowView.findViewById(R.id.event_date);
        viewHolder.eventMonth =   rowView.findViewById(R.id.event_months);
        viewHolder.eventYear =   rowView.findViewById(R.id.event_year);
        viewHolder.eventTitle =   rowView.findViewById(R.id.event_title);
        viewHolder.eventDescription =   rowView.findViewById(R.id.event_description);


        // Any exception in this block, such as an unparseable or null date, skips the setters
        // after it. Views set before the failing step keep their new text, and the rest keep the
        // layout's default text.
        try {
            viewHolder.eventTitle.setText(events.get(position).getTitle());
            viewHolder.eventDescription.setText(Html.fromHtml(events.get(position).getDescription()));

            String stringeventDate = events.get(position).getPublishedDate();
            DateFormat formatter;
            Date startDate = null;
            formatter = new SimpleDateFormat("yyyy-MM-dd");
            startDate = formatter.parse(stringeventDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(startDate);
            int Year = cal.get(Calendar.YEAR);
            int month = cal.get(Calendar.MONTH) + 1;
            int day = cal.get(Calendar.DAY_OF_MONTH);

            // Day and year are printed as plain integers, so a day written as 07 shows as 7. The
            // month comes from the MMM pattern in the default locale, which gives an abbreviated
            // name rather than a number.
            viewHolder.eventDate.setText(day + "");
            viewHolder.eventMonth.setText(new SimpleDateFormat("MMM").format(cal.getTime()));
            viewHolder.eventYear.setText(Year + "");
        }catch (Exception e){}



        return rowView;

    }



    static class ViewHolder{
        TextView eventDate;
        TextView eventMonth;
        TextView eventYear;
        TextView  eventTitle;
        TextView  eventDescription;
    }

}
