/*
 * Stores main menu entries as rows of the PublicMainMenu table through ActiveAndroid, each with a
 * name, an icon, a url and a flag for having children. getAll reads every row.
 * getSubMenuByMainMenu loads the PublicSubMenu rows whose PublicMainMenu column points at this
 * entry. isSelected has no column, so it exists only in memory and is false again on any entry
 * loaded from the table.
 */
package com.solvonix.kvc;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.solvonix.kvc.model.User;

import java.io.Serializable;
import java.util.List;

@Table(name = "PublicMainMenu")
public class PublicMainMenu extends Model implements Serializable {

    @Column
    String icon;

    /**
     * Names are unique in the table, so saving a second entry with an existing name runs into the
     * unique constraint.
     */
    @Column(unique = true)
    String name;

    @Column
    boolean isChildren;

    @Column
    String url;

    /**
     * Stored in the User column; none of the constructors set it.
     */
    @Column(name = "User")
    User user;

    boolean isSelected;

    public PublicMainMenu() {
    }

    public PublicMainMenu(String name, boolean isChildren, String url, String icon) {
        this.name = name;
        this.isChildren = isChildren;
        this.url = url;
        this.icon = icon;
    }

    /**
     * This constructor and the three-argument one leave url null.
     */
    public PublicMainMenu(String name, boolean isChildren, String icon, boolean isSelected) {
        this.name = name;
        this.isChildren = isChildren;
        this.icon = icon;
        this.isSelected = isSelected;
    }

    public PublicMainMenu(String name, boolean isChildren, String icon) {
        this.name = name;
        this.isChildren = isChildren;
        this.icon = icon;
    }

    public static List<PublicMainMenu> getAll() {
        return new Select()
                .from(PublicMainMenu.class)
                .execute();
    }

    /**
     * The string must match the column name declared on PublicSubMenu.mainMenu, because the lookup
     * is keyed on that column.
     */
    public List<PublicSubMenu> getSubMenuByMainMenu() {
        return getMany(PublicSubMenu.class, "PublicMainMenu");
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
