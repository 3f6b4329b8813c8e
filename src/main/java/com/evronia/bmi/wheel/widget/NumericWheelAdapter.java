/*
 * Supplies a wheel with the whole numbers from min to max as text, index 0 being min.
 */
package com.evronia.bmi.wheel.widget;

/**
 * Wheel adapter for the whole numbers from min to max.
 */
public class NumericWheelAdapter implements WheelAdapter {
    private int minValue;
    private int maxValue;

    public NumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 10 to 19 gives 10 items.
        return maxValue - minValue + 1;
    }

    @Override
    public String getItem(int index) {
        return String.valueOf(minValue + index);
    }

    @Override
    public int getMaximumLength() {
        // This is the wider end in characters: 0 to 120 gives 3.
        return Math.max(String.valueOf(minValue).length(), String.valueOf(maxValue).length());
    }
}
