package com.selmetec.dls.model;

import java.io.Serializable;

/**
 * Holds a notice's title, body and link, exposed under other names: getFirstName returns the title
 * and getLastName the body.
 */
public class Notice implements Serializable {
    private String body;
    private String link;
    private String title;

    public String getFirstName() {
        return this.title;
    }

    public String getLastName() {
        return this.body;
    }

    public String getPhotoUrl() {
        // getPhotoUrl and getUrl both return the link.
        return this.link;
    }

    public String getUrl() {
        return this.link;
    }

    public void setPriority(int priority) {
    }

    public void setTimestamp(MessageTime ts) {
    }

    public void setCount(int viewCount) {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
