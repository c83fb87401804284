package com.selmetec.dls.features.api;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter that shows each item through its toString. The given list is the adapter's own
 * list, so clear and addAll change it in place.
 */
public class BaseListAdapter<T> extends ArrayAdapter<T> {

    public BaseListAdapter(Context context, List<T> items) {
        super(context, android.R.layout.simple_spinner_item, items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
