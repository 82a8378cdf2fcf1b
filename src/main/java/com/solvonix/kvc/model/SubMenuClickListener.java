/*
 * Callback that receives a clicked SubMenu and an int position.
 */
package com.solvonix.kvc.model;

public interface SubMenuClickListener {
    void setSubMenuClicked(SubMenu subMenu, int position);
}
