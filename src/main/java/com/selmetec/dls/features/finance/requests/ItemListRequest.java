/*
 * Request body holding order items. Both public constructors go through the private one.
 */
package com.selmetec.dls.features.finance.requests;

import com.selmetec.dls.features.finance.model.OrderItem;

import java.util.List;

public class ItemListRequest {
    public List<OrderItem> items;

    /**
     * Building from text leaves items null.
     */
    public ItemListRequest(String text) {
        this(null, text);
    }

    public ItemListRequest(List<OrderItem> items) {
        this(items, "");
    }

    private ItemListRequest(List<OrderItem> items, String text) {
        this.items = items;
    }
}
