/*
 * RecyclerView adapter for CompetentModule rows. Each row shows the module name, a checkbox that
 * is checked and visible for completed modules and hidden for the rest, and the bulleted
 * competencies text. The list is held by reference, and setModules replaces its contents in place
 * before refreshing every row. The constructor taking a mask supplies an empty list when bit 0 is
 * set. Rows get no click handler.
 */
package com.selmetec.dls.features.user_services.competencies;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompetentModulesAdapter extends RecyclerView.Adapter<CompetentModulesAdapter.ModuleViewHolder> {
    private final ArrayList<CompetentModule> modules;

    public static final class ModuleViewHolder extends RecyclerView.ViewHolder {
        public ModuleViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");
        }

        public final void bind(CompetentModule competentModule) {
            Intrinsics.checkParameterIsNotNull(competentModule, "competentModule");
            View itemView = this.itemView;
            TextView nameTextView = (TextView) itemView.findViewById(ResourceIds.nameTextView);
            Intrinsics.checkExpressionValueIsNotNull(nameTextView, "nameTextView");
            nameTextView.setText(competentModule.getModuleName());
            // Both branches set the checked state and the visibility, because a recycled row may
            // still show the previous module's state. For example completed 0 gives unchecked and
            // 4 (View.INVISIBLE), which keeps the checkbox's space so names stay aligned, while
            // completed 2 gives checked and 0 (View.VISIBLE).
            int completed = competentModule.getCompleted();
            if (completed == 0) {
                CheckBox checkBox = (CheckBox) itemView.findViewById(ResourceIds.completedCheckBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "completedCheckBox");
                checkBox.setChecked(false);
                CheckBox checkBox_2 = (CheckBox) itemView.findViewById(ResourceIds.completedCheckBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox_2, "completedCheckBox");
                checkBox_2.setVisibility(4);
            } else {
                CheckBox checkBox = (CheckBox) itemView.findViewById(ResourceIds.completedCheckBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox, "completedCheckBox");
                checkBox.setChecked(true);
                CheckBox checkBox_2 = (CheckBox) itemView.findViewById(ResourceIds.completedCheckBox);
                Intrinsics.checkExpressionValueIsNotNull(checkBox_2, "completedCheckBox");
                checkBox_2.setVisibility(0);
            }
            TextView competenciesTextView = (TextView) itemView.findViewById(ResourceIds.competenciesTextView);
            Intrinsics.checkExpressionValueIsNotNull(competenciesTextView, "competenciesTextView");
            // An empty competency list yields "", which clears any text left from a recycled row.
            competenciesTextView.setText(competentModule.getCompetenciesText());
        }
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // position comes from RecyclerView and stays below getItemCount.
        CompetentModule competentModule = this.modules.get(position);
        Intrinsics.checkExpressionValueIsNotNull(competentModule, "competentModules[position]");
        holder.bind(competentModule);
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
        Intrinsics.checkParameterIsNotNull(root, "root");

        View competentModule = LayoutInflater.from(root.getContext()).inflate(R.layout.item_competent_module, root, false);
        Intrinsics.checkExpressionValueIsNotNull(competentModule, "LayoutInflater.from(root\u2026tent_module, root, false)");
        return new ModuleViewHolder(competentModule);
    }

    public final void setModules(ArrayList<CompetentModule> competentModules) {
        Intrinsics.checkParameterIsNotNull(competentModules, "competentModules");
        // Clearing first means passing in this adapter's own list leaves it empty.
        this.modules.clear();
        this.modules.addAll(competentModules);
        // Every row is rebound; no item-level change events are sent.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.modules.size();
    }

    public CompetentModulesAdapter(ArrayList<CompetentModule> competentModules) {
        super();
        Intrinsics.checkParameterIsNotNull(competentModules, "competentModules");
        // The list is stored, not copied, so setModules also changes the caller's list.
        this.modules = competentModules;
    }

    public /* synthetic */ CompetentModulesAdapter(ArrayList competentModules, int defaultMask, DefaultConstructorMarker marker) {
        // Mask 1 ignores the argument and uses a new empty list; mask 0 keeps the argument.
        this((defaultMask & 1) != 0 ? new ArrayList() : competentModules);
    }
}
