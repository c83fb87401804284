/*
 * One order line as mapped by Gson: its name, price and quantity.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

public class OrderItem {
    @SerializedName("Name")
    public String name;

    @SerializedName("Price")
    public double price;

    @SerializedName("Quantity")
    public int quantity;
}
