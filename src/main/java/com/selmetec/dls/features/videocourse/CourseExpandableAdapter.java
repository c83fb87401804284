/*
 * Feeds an ExpandableListView with a two-level list: each Catalog in the supplied list is a group,
 * and the Module entries in its lectures list are that group's children. Group rows show the
 * catalog title. Child rows show the unit title, tint an icon by watched state, and highlight the
 * row whose group and child positions match those stored in the video course SharedPreferences.
 * watchedUnitIds is public and is replaced from outside, so notifyDataSetChanged must follow a
 * change for the rows to repaint.
 */
package com.selmetec.dls.features.videocourse;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.Module;

import java.util.HashSet;
import java.util.List;

//Adapter za ExpandableListView na fragmentu 'Moduli' unutar tabova.
class CourseExpandableAdapter extends BaseExpandableListAdapter {
    /**
     * Holds the unit codes counted as watched. It starts empty, so until it is replaced only units
     * whose hasRequirement() is true get the primary tint.
     */
    public HashSet<Integer> watchedUnitIds = new HashSet<>();

    /**
     * The constructor stores the given list itself, and the group and child counts read it live.
     */
    private List<Catalog> modules;

    CourseExpandableAdapter(List<Catalog> modules){
        this.modules = modules;
    }

    @Override
    public Module getChild(int i, int i1) {
        // Indexes straight into the group's lectures, so both positions must be in range for that
        // list.
        return getGroup(i).lectures.get(i1);
    }

    @Override
    public Catalog getGroup(int i) {
        return modules.get(i);
    }

    @Override
    public long getChildId(int i, int i1) {
        return 0;
    }

    //Boja ikone na osnovu toga da li je video odgledan ili ne.
    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        // Reuses a recycled row when one is passed; every field below is set again, so nothing
        // carries over from the row's previous position.
        if (view == null)
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_course_unit, viewGroup, false);

        Module unit = getChild(i, i1);
        TextView name = view.findViewById(R.id.item_video_course_unit_name);
        name.setText(unit.title);

        ImageView icon = view.findViewById(R.id.item_video_course_unit_watched_icon);

        // A unit counts as watched when hasRequirement() is true or its code is in watchedUnitIds.
        // For example, code 7 with the set {7} gets dls_primary, and code 8 with no requirement
        // gets very_light_gray.
        int watchedTint = unit.hasRequirement() || watchedUnitIds.contains(unit.code) ?
                ContextCompat.getColor(view.getContext(), R.color.dls_primary) :
                ContextCompat.getColor(view.getContext(), R.color.very_light_gray);

        // mutate() gives this row's icon its own drawable state before tinting, so the tint does
        // not spread to other rows that share the same drawable.
        Drawable drawable = DrawableCompat.wrap(icon.getDrawable().mutate());
        DrawableCompat.setTint(drawable, watchedTint);
        icon.setImageDrawable(drawable);

        // The last tapped position is read on every bind, so the highlight follows what
        // VideoCourseModulesFragment saved. With nothing saved, both values default to 0 and the
        // first child of the first group is highlighted.
        SharedPreferences prefs = view.getContext().getSharedPreferences(VideoCoursePreferences.preferenceName, Context.MODE_PRIVATE);
        int groupPosition = prefs.getInt(VideoCoursePreferences.groupPosKey, 0);
        int childPosition = prefs.getInt(VideoCoursePreferences.childPosKey, 0);

        // Only the one row that matches both stored positions gets sky_blue. Every other row is
        // set back to total_white, which also clears a highlight left on a recycled view.
        int background = groupPosition == i && childPosition == i1 ?
                ContextCompat.getColor(view.getContext(), R.color.sky_blue) :
                ContextCompat.getColor(view.getContext(), R.color.total_white);

        view.setBackgroundColor(background);

        return view;
    }

    @Override
    public int getChildrenCount(int i) {
        return getGroup(i).lectures.size();
    }

    @Override
    public int getGroupCount() {
        return modules.size();
    }

    @Override
    public long getGroupId(int i) {
        return 0;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // Inflates the module row only when there is no recycled view to reuse.
        if (view == null)
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_video_course_module, viewGroup, false);

        TextView name = view.findViewById(R.id.item_video_course_module_name);
        name.setText(getGroup(i).title);

        return view;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets every unit row receive taps, which the list passes on to its child
        // click listener.
        return true;
    }
}
