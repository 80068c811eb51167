package com.it.livestoc.model;

/**
 * One side-menu item. isChecked() and getChecked() read the same flag, so Kotlin can use both
 * isChecked and checked.
 */
public class DrawerSideMenu {

    private String name = "";
    private boolean checked = false;
    private int imageResource = 0;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getImageResource() {
        return imageResource;
    }

    public void setImageResource(int imageResource) {
        this.imageResource = imageResource;
    }
}
