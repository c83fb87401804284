/*
 * Gson model for a group of material items that is deserialized together with its list of
 * MaterialItem entries.
 */
package com.selmetec.dls.features.videocourse.materials;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MaterialGroup {

    @SerializedName("naziv")
    public String name;

    @SerializedName("opis")
    public String description;

    @SerializedName("repozitorijumi")
    public List<MaterialItem> repositories;

}
