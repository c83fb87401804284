package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Catalog;

import java.util.List;

/**
 * Rows of a course's modules, one title each. The list is shared with the caller, which refills it
 * and calls notifyDataSetChanged.
 */
public class ModuleAdapter extends InflaterArrayAdapter<Catalog> {

	public ModuleAdapter(Context context, int resource, List<Catalog> modules) {
		super(context, resource, modules);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_module_list, parent, false);
		}
		TextView name = convertView.findViewById(R.id.txtModuleListitemName);
		name.setText(getItem(position).title);
		return convertView;
	}
}
