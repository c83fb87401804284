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
	 * Shared by every subclass; set from the first adapter's context and kept afterwards.
	 */
	protected static LayoutInflater inflater;

	public InflaterArrayAdapter(Context context, int resource, List<T> objects) {
		super(context, resource, objects);

		if (inflater == null) {
			inflater = LayoutInflater.from(context);
		}
	}

}
