/*
 * Binds one top-level row of an expandable navigation list: its name, a selection background, an
 * expand/collapse indicator and a remote icon. Two bind entry points fill the same views, one from
 * NavMenuData and one from PublicNavMenuData. onExpansionToggled animates the indicator and swaps
 * its image when the row is toggled. The views are looked up once in the constructor and then
 * reused as the holder is recycled, so each bind sets every view's state explicitly and never
 * relies on defaults.
 */
package com.solvonix.kvc.view.drawer.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ViewHolder.ParentViewHolder;
import com.squareup.picasso.Picasso;
import com.solvonix.kvc.PublicMainMenu;
import com.solvonix.kvc.PublicNavMenuData;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.MainMenu;
import com.solvonix.kvc.model.NavMenuData;

public class MainMenuViewHolder extends ParentViewHolder {

    /**
     * Rotation angles in degrees for the indicator animation. Every rotation ends at
     * INITIAL_POSITION and starts from plus or minus ROTATED_POSITION.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    private TextView mRecipeTextView;
    private ImageView mIconImageView;
    /**
     * Protected so the adapter in the same package can reach the row's root layout, whose
     * background marks the selected item.
     */
    protected LinearLayout mainMenuLayout;
    private ImageView expandImageView;


    public MainMenuViewHolder(View itemView) {
        super(itemView);
        mRecipeTextView = itemView.findViewById(R.id.recipe_textview);
        mIconImageView  = itemView.findViewById(R.id.mainIconImageView);
        expandImageView = itemView.findViewById(R.id.mainMenuExpandImageView);
        mainMenuLayout = itemView.findViewById(R.id.mainMenuLayout);
    }

    public void bind(NavMenuData menuData,Context context) {
        MainMenu mainMenu = menuData.getMainMenu();
        mRecipeTextView.setText(mainMenu.getName());

        // Both branches set a colour because a recycled holder may still carry the previous item's
        // selected background.
        if(mainMenu.isSelected()) {
            mainMenuLayout.setBackgroundColor(context.getResources().getColor(R.color.nav_selected_backgroun_color));
        } else  {
            mainMenuLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }


        // GONE, not INVISIBLE, so a leaf row gives the indicator's space back to the text. For
        // rows with children, the icon follows the holder's current expansion state: remove when
        // expanded, add when collapsed.
        if(!mainMenu.isChildren()) {
            expandImageView.setVisibility(View.GONE);
        } else {
            expandImageView.setVisibility(View.VISIBLE);
            if(isExpanded()) {
                expandImageView.setImageResource(R.drawable.ic_remove_grey_600_18dp);
            } else {
                expandImageView.setImageResource(R.drawable.ic_add_grey_600_18dp);
            }
        }

        String iconUrl = mainMenu.getIcon();
        // TextUtils.isEmpty treats null and empty alike, so a missing icon URL falls straight back
        // to the bundled star. Otherwise Picasso shows the star as a placeholder until the
        // download completes.
        if (!TextUtils.isEmpty(iconUrl)) {
            Picasso.with(context).load(iconUrl).placeholder(R.drawable.star_nav_default).into(mIconImageView);
        } else {
            mIconImageView.setImageResource(R.drawable.star_nav_default);
        }
    }

    /**
     * Only delegates to the superclass; the annotation silences lint's NewApi check on this
     * method.
     */
    @Override
    @SuppressLint("NewApi")
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
    }

    /**
     * A true argument swaps in the add icon and spins it from 180 to 0 degrees. A false argument
     * swaps in the remove icon and spins it from -180 to 0, so the two cases turn in opposite
     * directions. The image changes at once and the rotation plays over it.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            RotateAnimation rotateAnimation;
            if (expanded) {

                rotateAnimation = new RotateAnimation(ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);

                expandImageView.setImageResource(R.drawable.ic_add_grey_600_18dp);

            } else {
                rotateAnimation = new RotateAnimation(-1 * ROTATED_POSITION,
                        INITIAL_POSITION,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
                expandImageView.setImageResource(R.drawable.ic_remove_grey_600_18dp);
            }

            // The rotation runs for 200 ms, and fillAfter holds the final 0-degree frame. The 0.5
            // relative-to-self pivots turn the icon about its own centre.
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            expandImageView.startAnimation(rotateAnimation);


        }
    }

    /**
     * Mirrors bind step for step but reads a PublicMainMenu, so the two methods keep parallel
     * logic.
     */
    public void bindPublic(PublicNavMenuData parentListItem, Context mContext) {
        PublicMainMenu mainMenu = parentListItem.getMainMenu();
        mRecipeTextView.setText(mainMenu.getName());

        if(mainMenu.isSelected()) {
            mainMenuLayout.setBackgroundColor(mContext.getResources().getColor(R.color.nav_selected_backgroun_color));
        } else  {
            mainMenuLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
        }


        if(!mainMenu.isChildren()) {
            expandImageView.setVisibility(View.GONE);
        } else {
            expandImageView.setVisibility(View.VISIBLE);
            if(isExpanded()) {
                expandImageView.setImageResource(R.drawable.ic_remove_grey_600_18dp);
            } else {
                expandImageView.setImageResource(R.drawable.ic_add_grey_600_18dp);
            }
        }

        String iconUrl = mainMenu.getIcon();
        if (!TextUtils.isEmpty(iconUrl)) {
            Picasso.with(mContext).load(iconUrl).placeholder(R.drawable.star_nav_default).into(mIconImageView);
        } else {
            mIconImageView.setImageResource(R.drawable.star_nav_default);
        }
    }
}
