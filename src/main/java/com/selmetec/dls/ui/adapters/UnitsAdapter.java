package com.selmetec.dls.ui.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Module;

import java.util.List;

/**
 * Rows of a module's units: the title and a mark coloured once the unit has been opened.
 */
public class UnitsAdapter extends InflaterArrayAdapter<Module> {

	public UnitsAdapter(Context context, int resource, List<Module> units) {
		super(context, resource, units);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_unit_list, parent, false);
		}
		Module unit = getItem(position);
		TextView name = convertView.findViewById(R.id.txtUnitListitemName);
		name.setText(unit.title);

		// A unit opened at least once has a requirement count above 0.
		ImageView watched = convertView.findViewById(R.id.unit_module_list_item_watched);
		int tint = unit.hasRequirement()
				? ContextCompat.getColor(getContext(), R.color.dls_primary)
				: ContextCompat.getColor(getContext(), R.color.very_light_gray);
		Drawable drawable = DrawableCompat.wrap(watched.getDrawable().mutate());
		DrawableCompat.setTint(drawable, tint);
		watched.setImageDrawable(drawable);
		return convertView;
	}
}
