/*
 * Wraps the cart lines Gson decodes from the cart endpoint; the list is null when the body has no
 * items.
 */
package com.belravel.concessions.core.data.model.response;

import com.belravel.concessions.core.data.model.CartItem;

import java.util.List;

/**
 * The user's current cart.
 */
public class CartResponse {

    private List<CartItem> items;

    public List<CartItem> getItems() {
        return items;
    }
}
