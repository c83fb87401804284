/*
 * Gson-mapped wrapper for order items; the list stays null when the key is absent.
 */
package com.selmetec.dls.features.finance.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderInfo {
    @SerializedName("OrderItemInfo")
    public List<OrderItem> orderItems;
}
