/*
 * Keeps child menu entries in ActiveAndroid, each row tied to its MainMenu and holding a name, url
 * and icon. getAll reads every stored row regardless of parent, and isSelected is kept on the
 * loaded objects for the drawer's highlight.
 */
package com.solvonix.kvc.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * ActiveAndroid table of child menu entries. Each row points to its parent through the
 * "MainMenu" column; isSelected is not a column.
 */
@Table(name = "SubMenu")
public class SubMenu extends Model {

    /**
     * ActiveAndroid stores the related MainMenu by its row id in this column, so the parent must
     * be saved before this row.
     */
    @Column(name = "MainMenu")
    MainMenu mainMenu;

    @Column
    String name;

    @Column
    boolean isChildren;

    @Column
    String url;

    @Column
    String icon;

    /**
     * Exists only in memory, so every row read back from the database starts unselected.
     */
    boolean isSelected;

    /**
     * ActiveAndroid needs this no-argument constructor to build rows when loading them.
     */
    public SubMenu() {
    }

    public SubMenu(MainMenu mainMenu, String name, boolean isChildren, String url, String icon) {
        this.mainMenu = mainMenu;
        this.name = name;
        this.isChildren = isChildren;
        this.url = url;
        this.icon = icon;
    }

    /**
     * This variant leaves url null.
     */
    public SubMenu(MainMenu mainMenu, String name, boolean isChildren, String icon) {
        this.mainMenu = mainMenu;
        this.name = name;
        this.isChildren = isChildren;
        this.icon = icon;
    }

    /**
     * Returns rows of all main menus in whatever order the database gives, with no sort applied.
     */
    public static List<SubMenu> getAll() {
        return new Select().from(SubMenu.class).execute();
    }

    public MainMenu getMainMenu() {
        return mainMenu;
    }

    public String getName() {
        return name;
    }

    public boolean isChildren() {
        return isChildren;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
