/*
 * Mutable model of one home tile: its title and icon resources, an enabled flag, and a count where
 * a negative value means no badge.
 */
package com.selmetec.dls.features.main;

public class MainMenuItem {
    public int id;
    public int titleRes;
    public int iconRes;
    public boolean enabled;

    private int count;

    MainMenuItem(int id, int titleRes, int iconRes) {
        // The short form has no badge (count -1) and starts enabled.
        this(id, titleRes, iconRes, -1, true);
    }

    MainMenuItem(int id, int titleRes, int iconRes, int count, boolean enabled) {
        this.id = id;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.count = count;
        this.enabled = enabled;
    }

    public String getCountText() {
        return String.valueOf(count);
    }

    boolean hasCount() {
        return count >= 0;
    }

    /**
     * Setting a count also enables the tile, so tiles created disabled become tappable once counts
     * arrive.
     */
    public void setCount(int count_) {
        count = count_;
        enabled = true;
    }
}
