/*
 * Serializable bean for a named tag with an id and a public count. toString returns only the name,
 * which is null until setName is called.
 */
package com.selmetec.dls.model;

import java.io.Serializable;

public class Tag implements Serializable {

    private int id;
    private String name;
    public int count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }


    @Override
    public String toString() {
        return this.name;
    }
}
