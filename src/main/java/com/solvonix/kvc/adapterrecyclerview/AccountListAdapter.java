/*
 * Lists saved user accounts, showing each one's email, a logged-in or logged-out label and a
 * photo, and reports taps through UserClickListener. A tap on the row sends LOGINACTION and a tap
 * on the delete icon sends DELETEACTION, each with the row's position and User. The constructor
 * copies the given users into its own list, so later changes to the caller's list do not show
 * here.
 */
package com.solvonix.kvc.adapterrecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.User;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {
    private List<User> users = new ArrayList<>();
    private LayoutInflater inflater;
    private Context mContext;

    private UserClickListener userClickListener;
    /**
     * These are the action codes the listener receives: 0 for a tap on the row and 1 for a tap on
     * the delete icon.
     */
    private int LOGINACTION = 0;
    private int DELETEACTION = 1;

    public AccountListAdapter(List<User> personList, Context mContext, UserClickListener userClickListener) {
        users.addAll(personList);
        this.mContext = mContext;
        this.userClickListener = userClickListener;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int location) {
        return users.get(location);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The inflater is fetched on the first call and then reused for later rows.
        if (inflater == null)
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A recycled row is reused as it is; a new account_row is inflated only when there is
        // none.
        if (convertView == null && inflater != null)
            convertView = inflater.inflate(R.layout.account_row, null);

        assert convertView != null;
        TextView emailaddress = convertView.findViewById(R.id.emailaddress);
        TextView status = convertView.findViewById(R.id.status);
        ImageView user_image = convertView.findViewById(R.id.user_image);
        LinearLayout user_row = convertView.findViewById(R.id.user_row);
        ImageView delete_id = convertView.findViewById(R.id.delete_id);

        final User user = users.get(position);

        emailaddress.setText(user.getEmail());
        // A key that is empty or only whitespace counts as logged out. The key must not be null,
        // because trim is called on it.
        if (user.getKey().trim().isEmpty())
            status.setText("Logged Out");
        else
            status.setText("Logged In");

        // The image address is the photo url and the photo name joined with no separator. The user
        // drawable shows while the image loads and when loading fails.
        Picasso.with(mContext).load(user.getPhotoUrl() + user.getPhotoName())
                .placeholder(R.drawable.user)
                .error(R.drawable.user)
                .into(user_image);

        // Both listeners are set again on every bind, so a recycled row reports the position and
        // user it now shows.
        user_row.setOnClickListener((view) -> {
            userClickListener.onUserClick(position, user, LOGINACTION);
        });
        delete_id.setOnClickListener((view) -> {
            userClickListener.onUserClick(position, user, DELETEACTION);
        });
        return convertView;
    }

    public interface UserClickListener {
        void onUserClick(int position, User user, int action);
    }
}
