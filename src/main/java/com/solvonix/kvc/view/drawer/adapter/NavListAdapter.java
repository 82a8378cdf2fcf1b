/*
 * Adapts a list of parent menu items, either NavMenuData or PublicNavMenuData, to an expandable
 * RecyclerView of main-menu and sub-menu rows. The library calls it to create and bind parent and
 * child holders. Parent binding picks the holder's bind method by item type. Child binding fills
 * each sub-menu row and wires its click to the shared SubMenuClickListener.
 */
package com.solvonix.kvc.view.drawer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bignerdranch.expandablerecyclerview.Adapter.ExpandableRecyclerAdapter;
import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;
import com.solvonix.kvc.PublicNavMenuData;
import com.solvonix.kvc.R;
import com.solvonix.kvc.model.NavMenuData;
import com.solvonix.kvc.model.SubMenu;
import com.solvonix.kvc.model.SubMenuClickListener;

import java.util.List;

public class NavListAdapter extends ExpandableRecyclerAdapter<MainMenuViewHolder,SubMenuViewHolder> {


    private Context mContext;

    /**
     * Must be assigned before any sub-menu row is clicked, because the click handler calls it
     * without a null check.
     */
    public SubMenuClickListener mSubMenuClickListener;

    private LayoutInflater mInflator;


    public NavListAdapter(Context context, @NonNull List<? extends ParentListItem> parentItemList) {
        super(parentItemList);
        mContext = context;
        mInflator = LayoutInflater.from(context);
    }



    @Override
    public MainMenuViewHolder onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing the parent
        // still lets the layout's own params apply.
        View menuView = mInflator.inflate(R.layout.row_mainmenu_view,parentViewGroup,false);
        return new MainMenuViewHolder(menuView);
    }

    @Override
    public SubMenuViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View subMenuView = mInflator.inflate(R.layout.row_submenu_view,childViewGroup,false);
        return new SubMenuViewHolder(subMenuView);
    }

    @Override
    public void onBindParentViewHolder(MainMenuViewHolder mainMenuViewHolder, int i, ParentListItem parentListItem) {
        // Any item that is not NavMenuData is cast to PublicNavMenuData, so a third item type
        // would throw ClassCastException here.
        if(parentListItem instanceof NavMenuData) {
            NavMenuData menuData = (NavMenuData) parentListItem;
            mainMenuViewHolder.bind(menuData,mContext);
        } else {
            PublicNavMenuData menuData = (PublicNavMenuData) parentListItem;
            mainMenuViewHolder.bindPublic(menuData,mContext);
        }
    }

    @Override
    public void onBindChildViewHolder(SubMenuViewHolder subMenuViewHolder, final int position, Object childListItem) {
        final SubMenu subMenu = (SubMenu)childListItem;
        subMenuViewHolder.bind(subMenu,mContext);


        // The listener is replaced on every bind so that a recycled row reports the SubMenu and
        // position it currently shows, not those of an earlier item.
        subMenuViewHolder.mSubMenLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSubMenuClickListener.setSubMenuClicked(subMenu,position);
            }
        });

    }


}
