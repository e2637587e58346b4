/*
 * Holds one menu entry's identifier, text, description and icon resource ID, stored as given.
 */
package com.app.Data;

public class MenuItem {
    public String menuID;
    public String text;
    public String desc;
    public int iconResourceID;

    public MenuItem(String pMenuID, String pText, String pDesc, int pIconResourceID) {
        menuID = pMenuID;
        text = pText;
        desc = pDesc;
        iconResourceID = pIconResourceID;
    }
}
