/*
 * Keeps each signed-in account's profile, key, photo and institution contact fields (the logo
 * ones) as one ActiveAndroid row. getAll reads all accounts, and getUserMainMenu follows the
 * reverse link to that account's menus. Setters change only the object; the stored row changes
 * only when the caller saves it through ActiveAndroid's Model.
 */
package com.solvonix.kvc.model;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

/**
 * ActiveAndroid table of the accounts that have logged in on this device; the active one has
 * current_active set, and a logged-out one keeps its row with an empty key.
 */
@Table(name = "User")
public class User extends Model {

    @Column
    String email;
    @Column
    String package_type;
    @Column
    boolean hoi;
    @Column
    String key;
    @Column
    String name;
    @Column
    String dob;
    @Column
    String photoName;
    @Column
    String photoUrl;
    /**
     * The int ids read 0 when never set, since they can't be null.
     */
    @Column
    int userTypeId;
    @Column
    int userId;
    @Column
    String logo;
    @Column
    String logoGpo;
    @Column
    String logoAddress;
    @Column
    String logoPhone;
    @Column
    String logoFax;
    @Column
    String logoEmail;
    @Column
    String logoWebsite;
    @Column
    boolean current_active;

    /**
     * ActiveAndroid needs this no-argument constructor to build rows when loading them.
     */
    public User() {
    }

    /**
     * Takes every column in declaration order; nothing is written until the object is saved.
     */
    public User(String email, String package_type, boolean hoi, String key, String name, String dob,
                String photoName, String photoUrl, int userTypeId, int userId, String logo,
                String logoGpo, String logoAddress, String logoPhone, String logoFax,
                String logoEmail, String logoWebsite, boolean current_active) {
        this.email = email;
        this.package_type = package_type;
        this.hoi = hoi;
        this.key = key;
        this.name = name;
        this.dob = dob;
        this.photoName = photoName;
        this.photoUrl = photoUrl;
        this.userTypeId = userTypeId;
        this.userId = userId;
        this.logo = logo;
        this.logoGpo = logoGpo;
        this.logoAddress = logoAddress;
        this.logoPhone = logoPhone;
        this.logoFax = logoFax;
        this.logoEmail = logoEmail;
        this.logoWebsite = logoWebsite;
        this.current_active = current_active;
    }

    /**
     * Includes inactive and logged-out accounts, so callers must check isCurrent_active to find
     * the active one.
     */
    public static List<User> getAll() {
        return new Select().from(User.class).execute();
    }

    /**
     * MainMenu rows whose "User" column holds this row's id; empty for an unsaved user.
     */
    public List<MainMenu> getUserMainMenu() {
        return getMany(MainMenu.class, "User");
    }

    public String getEmail() {
        return email;
    }

    public String getPackage_type() {
        return package_type;
    }

    public void setPackage_type(String package_type) {
        this.package_type = package_type;
    }

    public boolean isHoi() {
        return hoi;
    }

    public void setHoi(boolean hoi) {
        this.hoi = hoi;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public int getUserId() {
        return userId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoGpo(String logoGpo) {
        this.logoGpo = logoGpo;
    }

    public void setLogoAddress(String logoAddress) {
        this.logoAddress = logoAddress;
    }

    public void setLogoPhone(String logoPhone) {
        this.logoPhone = logoPhone;
    }

    public void setLogoFax(String logoFax) {
        this.logoFax = logoFax;
    }

    public void setLogoEmail(String logoEmail) {
        this.logoEmail = logoEmail;
    }

    public void setLogoWebsite(String logoWebsite) {
        this.logoWebsite = logoWebsite;
    }

    public boolean isCurrent_active() {
        return current_active;
    }

    /**
     * Nothing here clears the flag on other rows, so keeping a single active account is up to the
     * caller.
     */
    public void setCurrent_active(boolean current_active) {
        this.current_active = current_active;
    }
}
