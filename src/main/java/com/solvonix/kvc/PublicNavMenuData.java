/*
 * Wraps a public main menu and its submenus so the expandable RecyclerView library can use the
 * main menu as a parent row and the submenu list as its children.
 */
package com.solvonix.kvc;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * One public drawer row: a PublicMainMenu with its PublicSubMenus as the expandable children.
 */
public class PublicNavMenuData implements ParentListItem {

    private final PublicMainMenu mainMenu;
    private final List<PublicSubMenu> subMenus;

    public PublicNavMenuData(PublicMainMenu mainMenu, List<PublicSubMenu> subMenus) {
        this.mainMenu = mainMenu;
        this.subMenus = subMenus;
    }

    public PublicMainMenu getMainMenu() {
        return mainMenu;
    }

    @Override
    public List<PublicSubMenu> getChildItemList() {
        return subMenus;
    }

    /**
     * Returning false makes each row start collapsed.
     */
    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
