/*
 * A course item with a URL, a type and a viewing state. For type 1 it derives a thumbnail URL from
 * the address, and it can read a numeric testID query value. setUrl encodes spaces before storing.
 */
package com.selmetec.dls.model;

import android.util.Log;

import java.io.Serializable;

public class Video implements Serializable {
    /**
     * -1 until setDuration runs.
     */
    private int duration = -1;
    private int index;
    public boolean featured;
    public int sortOrder;
    public int state;
    private String title;
    private int type;
    private String url;
    public boolean watched;

    public int getIndex() {
        return this.index;
    }

    public String getUrl() {
        return this.url;
    }

    public String getThumbnailUrl() {
        // Only type-1 items with a non-empty URL get a thumbnail, and every ".mp4" is replaced:
        // "a/b.mp4" becomes "a/b.thb".
        return (this.type != 1 || this.url == null || this.url.isEmpty()) ? "" : this.url.replace(".mp4", ".thb");
    }

    public String getTitle() {
        return this.title;
    }

    public int getTestId() {
        if (this.url == null || this.url.isEmpty()) {
            return 0;
        }
        // Example: "run?testID=42&x=1" gives start 11, end 13 and value 42. Without "&" the value
        // runs to the end of the URL.
        int secStart = this.url.indexOf("testID=") + 7;
        int secEnd = this.url.indexOf("&", secStart);
        if (secEnd < 0) {
            secEnd = this.url.length();
        }
        int testId = 0;
        try {
            testId = Integer.valueOf(this.url.substring(secStart, secEnd)).intValue();
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            Log.e("Element", e.getMessage(), e);
        }
        return testId;
    }

    public int getType() {
        return this.type;
    }

    public int getDuration() {
        return this.duration;
    }

    public boolean isUnseen() {
        // Module.getCurrentItem uses this to find the first item with state 0.
        return this.state == 0;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setUrl(String url) {
        // Every space becomes "%20"; a null URL throws NullPointerException here.
        this.url = url.replaceAll(" ", "%20");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setCaption(String caption) {
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
