package com.solvonix.kvc.model;

import com.bignerdranch.expandablerecyclerview.Model.ParentListItem;

import java.util.List;

/**
 * One drawer row: a MainMenu with its SubMenus as the expandable children (null or empty for a
 * leaf).
 */
public class NavMenuData implements ParentListItem {

    private final MainMenu mainMenu;
    private final List<SubMenu> subMenus;

    public NavMenuData(MainMenu mainMenu, List<SubMenu> subMenus) {
        this.mainMenu = mainMenu;
        this.subMenus = subMenus;
    }

    public MainMenu getMainMenu() {
        return mainMenu;
    }

    @Override
    public List<SubMenu> getChildItemList() {
        return subMenus;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
