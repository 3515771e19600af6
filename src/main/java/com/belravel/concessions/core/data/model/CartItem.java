package com.belravel.concessions.core.data.model;

/**
 * One line of the user's cart.
 */
public class CartItem {

    private String name;
    private int quantity;

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }
}
