/*
 * Serializable bean describing one resource by id, title, path, URL, an integer kind and an
 * integer order, each read through a plain getter.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class Resource implements Serializable {

    private int id;
    private String title;
    private String path;
    private String url;
    private int kind;
    /**
     * id, kind and order stay 0 until their setters are called, since no constructor assigns them.
     */
    private int order;

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public int getKind() {
        return kind;
    }

    public String getTitle() {
        return title;
    }

    public int getOrder() {
        return order;
    }

    public void setDescription(String description) {}

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
