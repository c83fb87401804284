/*
 * Pairs a uid with a name from JSON, and toString returns only the name, which is null when the
 * key is absent.
 */
package com.selmetec.dls.features.library.model;

import com.google.gson.annotations.SerializedName;

public class Entity {
    @SerializedName("Uid")
    public String uid;
    @SerializedName("Name")
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
