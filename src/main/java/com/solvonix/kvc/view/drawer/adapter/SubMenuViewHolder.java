/*
 * Holds the views of one sub-menu row and fills them from a SubMenu: a selection background, the
 * name, and an icon that Picasso loads, with a bundled star as placeholder and fallback. Its
 * layout field is protected so the adapter in the same package can attach the row's click handler.
 */
package com.solvonix.kvc.view.drawer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ChildViewHolder;
import com.squareup.picasso.Picasso;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.SubMenu;

public class SubMenuViewHolder extends ChildViewHolder {

    private TextView mSubMenuTextView;
    private ImageView mIconImageView;
    protected LinearLayout mSubMenLayout;

    public SubMenuViewHolder(View itemView) {
        super(itemView);
        mSubMenuTextView = itemView.findViewById(R.id.subMenuNameTextView);
        mSubMenLayout = itemView.findViewById(R.id.subMenLayout);
        mIconImageView = itemView.findViewById(R.id.subIconImageView);

    }

    public void bind(SubMenu subMenu,Context mContext) {

        // Both colours are set explicitly because a recycled row keeps whatever background it had
        // last.
        if(subMenu.isSelected()) {
            mSubMenLayout.setBackgroundColor(mContext.getResources().getColor(R.color.nav_selected_backgroun_color));
        } else  {
            mSubMenLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }
        mSubMenuTextView.setText(subMenu.getName());

        String iconUrl = subMenu.getIcon();
        // A null or empty URL skips Picasso and shows the star directly.
        if (!TextUtils.isEmpty(iconUrl)) {
            Picasso.with(mContext).load(iconUrl).placeholder(R.drawable.star_nav_default).into(mIconImageView);
        } else {
            mIconImageView.setImageResource(R.drawable.star_nav_default);
        }
    }
}
