/*
 * Backs an expandable list with one group per MaterialCategory and one child per Material in that
 * category's list. Group rows show the category name. Child rows show the lecture and course names
 * and a materials marker when the lecture has material content. For categories with showPresence
 * set, they also show the lecture date rewritten as dd.MM.yyyy and a present or absent icon.
 * setCategories swaps the backing list and tells the list to redraw.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MaterialCategoryAdapter extends BaseExpandableListAdapter {

    /**
     * Kept by reference and replaced whole by setCategories; the counts and rows are always read
     * from the current list.
     */
    private List<MaterialCategory> categories;
    private Context context;

    MaterialCategoryAdapter(Context context, List<MaterialCategory> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count comes straight from the category's materials list, so a category must
        // carry a non-null list.
        return categories
                .get(groupPosition)
                .materials
                .size();
    }

    @Override
    public MaterialCategory getGroup(int groupPosition) {
        return categories.get(groupPosition);
    }

    /**
     * notifyDataSetChanged makes the attached list query the counts and rows again, so a new list
     * given here appears at once.
     */
    public void setCategories(List<MaterialCategory> categories) {
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public Material getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition)
                .materials
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater
                    .from(context)
                    .inflate(R.layout.material_category_group, parent, false);
        }

        TextView titleView = convertView.findViewById(R.id.material_category_title);

        MaterialCategory category = getGroup(groupPosition);
        titleView.setText(category.name);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row keeps the visibilities from its last binding, so the branches below
            // set each conditional view again.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.material_category_child, parent, false);
        }

        MaterialCategory category = getGroup(groupPosition);
        Material material = getChild(groupPosition, childPosition);

        TextView classTextView = convertView.findViewById(R.id.material_category_child_class);
        classTextView.setText(material.lectureName);

        TextView subjectTextView = convertView.findViewById(R.id.material_category_child_subject);
        subjectTextView.setText(material.courseName);

        TextView dateTextView = convertView.findViewById(R.id.material_category_child_date);
        TextView presenceTextView = convertView.findViewById(R.id.material_category_child_presence);
        ImageView attendanceYesImageView = convertView.findViewById(R.id.attendanceYesImageView);
        ImageView attendanceNoImageView = convertView.findViewById(R.id.attendanceNoImageView);
        ImageView materialsImageView = convertView.findViewById(R.id.materialsImageView);
        TextView materialsTextView = convertView.findViewById(R.id.materialsTextView);

        // Null and empty strings both count as no material. INVISIBLE keeps the space of the icon
        // and label, while GONE would remove it.
        if (material.materialFromLecture != null && !material.materialFromLecture.isEmpty()) {
            materialsImageView.setVisibility(View.VISIBLE);
            materialsTextView.setVisibility(View.VISIBLE);
        } else {
            materialsImageView.setVisibility(View.INVISIBLE);
            materialsTextView.setVisibility(View.INVISIBLE);
        }

        if (category.showPresence) {
            // Both formats use the default locale and are built on each bind. A value such as day
            // 5, month 3 at any time of day becomes 05.03 followed by the four-digit year.
            SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault());
            SimpleDateFormat localeDateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

            try {
                Date date = inputDateFormat.parse(material.dateOfLecture);
                String class_date = localeDateFormat.format(date);
                // The date label and the formatted date are joined as "label: date".
                String date_text = String.format("%s: %s", context.getString(R.string.material_date), class_date);

                dateTextView.setText(date_text);
                dateTextView.setVisibility(View.VISIBLE);
                // The date and presence labels are made visible together, and only when parsing
                // succeeds.
                presenceTextView.setVisibility(View.VISIBLE);

            } catch (ParseException ex) {
                // On a parse failure only the date line is hidden; the attendance icons below are
                // still set.
                dateTextView.setVisibility(View.GONE);
            }

            // Exactly one of the two icons is visible: the yes icon when isPresent, the no icon
            // otherwise.
            attendanceYesImageView.setVisibility(material.isPresent ? View.VISIBLE : View.GONE);
            attendanceNoImageView.setVisibility(material.isPresent ? View.GONE : View.VISIBLE);
        } else {
            // Without presence tracking, all four presence-related views are removed from the
            // layout.
            dateTextView.setVisibility(View.GONE);
            presenceTextView.setVisibility(View.GONE);
            attendanceYesImageView.setVisibility(View.GONE);
            attendanceNoImageView.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
