package com.evronia.bmi.wheel.widget;

/**
 * Supplies the items of a wheel.
 */
public interface WheelAdapter {

    /**
     * Get the number of wheel items
     * @return the number of wheel items
     */
    public int getItemsCount();
    
    /**
     * Get a wheel item.
     * @param index the item position
     * @return the item
     */
    public String getItem(int index);

    /**
     * Gets maximum length of items.
     *
     * @return the maximum length of items
     */
    public int getMaximumLength();
}
