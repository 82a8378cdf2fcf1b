/*
 * Stores sub-menu entries in the PublicSubMenu table through ActiveAndroid, each linked to its
 * parent PublicMainMenu through the PublicMainMenu column. The filtered getAll returns the
 * children of one parent, and the plain getAll returns every row. name is not unique here, so
 * different parents may have children with the same name. isSelected is kept only in memory.
 */
package com.solvonix.kvc;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "PublicSubMenu")
public class PublicSubMenu extends Model {

    /**
     * This column name is the one that PublicMainMenu.getSubMenuByMainMenu and the filtered getAll
     * query on, so renaming it breaks both lookups.
     */
    @Column(name = "PublicMainMenu")
    PublicMainMenu mainMenu;

    @Column
    String name;

    @Column
    boolean isChildren;

    @Column
    String url;

    @Column
    String icon;

    /**
     * Has no column, so it is not saved and reads false after a load.
     */
    boolean isSelected;

    public PublicSubMenu() {
    }

    public PublicSubMenu(PublicMainMenu mainMenu, String name, boolean isChildren, String url, String icon) {
        this.mainMenu = mainMenu;
        this.name = name;
        this.isChildren = isChildren;
        this.url = url;
        this.icon = icon;
    }

    /**
     * Leaves url null, unlike the five-argument constructor.
     */
    public PublicSubMenu(PublicMainMenu mainMenu, String name, boolean isChildren, String icon) {
        this.mainMenu = mainMenu;
        this.name = name;
        this.isChildren = isChildren;
        this.icon = icon;
    }

    /**
     * Matches the parent column against mainMenu's id, as getSubMenuByMainMenu does. mainMenu must
     * not be null.
     */
    public static List<PublicSubMenu> getAll(PublicMainMenu mainMenu) {
        return new Select()
                .from(PublicSubMenu.class)
                .where("PublicMainMenu = ?", mainMenu.getId())
                .execute();
    }

    /**
     * Returns the sub-menus of every parent together, in no set grouping.
     */
    public static List<PublicSubMenu> getAll() {
        return new Select()
                .from(PublicSubMenu.class)
                .execute();
    }

    public PublicMainMenu getMainMenu() {
        return mainMenu;
    }

    public void setMainMenu(PublicMainMenu mainMenu) {
        this.mainMenu = mainMenu;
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

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
