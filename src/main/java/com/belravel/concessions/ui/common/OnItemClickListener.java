package com.belravel.concessions.ui.common;

/**
 * Told which item of a list was tapped.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item);
}
