/*
 * Stores top-level menu entries in the ActiveAndroid table MainMenu. Each row points to a User,
 * and its SubMenu rows are found through their MainMenu column. One flag is kept in memory only,
 * for the current selection.
 */
package com.solvonix.kvc.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "MainMenu")
public class MainMenu extends Model {

    @Column(name = "User")
    User user;

    @Column
    String name;

    @Column
    boolean isChildren;

    @Column
    String icon;

    @Column
    String url;

    boolean isSelected;

    public MainMenu() {
    }

    /**
     * The parameter order here is url then icon, while the other constructors take icon right
     * after isChildren.
     */
    public MainMenu(User user,String name, boolean isChildren, String url,String icon) {
        this.user = user;
        this.name = name;
        this.isChildren = isChildren;
        this.url = url;
        this.icon=icon;
    }

    public MainMenu(User user, String name, boolean isChildren, String icon,boolean isSelected) {
        this.user = user;
        this.name = name;
        this.isChildren = isChildren;
        this.icon=icon;
        this.isSelected=isSelected;
    }

    public MainMenu(User user, String name, boolean isChildren, String icon) {
        this.user = user;
        this.name = name;
        this.isChildren = isChildren;
        this.icon=icon;
    }

    /**
     * Returns rows for every user, since the query has no where clause.
     */
    public static List<MainMenu> getAll() {
        return new Select().from(MainMenu.class).execute();
    }

    /**
     * ActiveAndroid selects SubMenu rows whose "MainMenu" column holds this row's id. The row must
     * already be saved for any to match.
     */
    public List<SubMenu> getSubMenuByMainMenu() {
        return getMany(SubMenu.class, "MainMenu");
    }


    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChildren() {
        return isChildren;
    }

    public void setChildren(boolean children) {
        isChildren = children;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
