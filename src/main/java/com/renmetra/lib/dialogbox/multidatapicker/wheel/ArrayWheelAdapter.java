package com.renmetra.lib.dialogbox.multidatapicker.wheel;

import android.content.Context;

import java.util.Map;

/**
 * The items of a wheel. A map item shows its value under the display key, anything else its text.
 */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final String key;
    private final T[] items;

    public ArrayWheelAdapter(Context context, String key, T[] items) {
        this.context = context;
        this.key = key;
        this.items = items;
    }

    public T[] getItems() {
        return items;
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * A map without a value under key shows "". A null non-map item shows "null". An index outside
     * the array throws.
     */
    public String getItemText(int index) {
        T item = items[index];
        if (item instanceof Map) {
            Object value = ((Map<?, ?>) item).get(key);
            return value == null ? "" : String.valueOf(value);
        }
        return String.valueOf(item);
    }
}
