package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * InflaterArrayAdapter is ArrayAdapter with a shared static LayoutInflater.
 */
public class InflaterArrayAdapter<T> extends ArrayAdapter<T> {
	/**
	 * Shared by every subclass; set from the most recently created adapter's context.
	 */
	protected static LayoutInflater inflater;

	public InflaterArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);

		if (inflater == null || inflater.getContext() != context) {
			inflater = LayoutInflater.from(context);
		}
	}

}
