/*
 * Binds a list of SuccessModule rows into a RecyclerView with one inflated module layout each. As
 * with the course list, the adapter keeps a mutable list that updateModules replaces in full
 * before a whole-list refresh. Each bind writes the module name, the curriculum and credit
 * percentages as text and progress, and points over max points. It also fills the test progress,
 * two rating bars and the activity value. Rows get no click handling.
 */
package com.selmetec.dls.features.user_services.success;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessModulesAdapter extends RecyclerView.Adapter<SuccessModulesAdapter.ModuleViewHolder> {
    private final ArrayList<SuccessModule> modules;

    /**
     * Default-argument entry point: with bit 0 of i set, the list argument is ignored and a new
     * empty list is used, so (null, 1, null) gives an empty adapter.
     */
    public SuccessModulesAdapter(ArrayList successModules, int i, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? new ArrayList() : successModules);
    }

    public SuccessModulesAdapter() {
        this(null, 1, null);
    }

    /**
     * Keeps the given list object as its store, so updateModules clears and refills the caller's
     * own list.
     */
    public SuccessModulesAdapter(ArrayList<SuccessModule> successModules) {
        super();
        Intrinsics.checkParameterIsNotNull(successModules, "successModules");
        this.modules = successModules;
    }

    @Override
    public void onBindViewHolder(ModuleViewHolder moduleViewHolder, int i) {
        Intrinsics.checkParameterIsNotNull(moduleViewHolder, "holder");
        // RecyclerView only asks for positions below getItemCount(), which reads this same list.
        SuccessModule successModule = this.modules.get(i);
        Intrinsics.checkExpressionValueIsNotNull(successModule, "successModules[position]");
        moduleViewHolder.bind(successModule);
    }

    @Override
    public ModuleViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkParameterIsNotNull(viewGroup, "root");
        // attachToRoot is false so RecyclerView attaches the row, while the parent still supplies
        // its layout params.
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_success_module, viewGroup, false);
        Intrinsics.checkExpressionValueIsNotNull(inflate, "LayoutInflater.from(root…cess_module, root, false)");
        return new ModuleViewHolder(inflate);
    }

    public final void updateModules(ArrayList<SuccessModule> arrayList) {
        Intrinsics.checkParameterIsNotNull(arrayList, "successModules");
        // Empties the store before copying in, so handing in the adapter's own list would leave it
        // empty; the refresh runs only after the new contents are in place.
        this.modules.clear();
        this.modules.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.modules.size();
    }

    public static final class ModuleViewHolder extends RecyclerView.ViewHolder {
        public ModuleViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "itemView");
        }

        public final void bind(SuccessModule successModule) {
            Intrinsics.checkParameterIsNotNull(successModule, "successModule");
            View view = this.itemView;
            // Each view is looked up by id on every bind; nothing is kept in the holder between
            // binds.
            TextView textView = (TextView) view.findViewById(ResourceIds.nameTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView, "nameTextView");
            textView.setText(successModule.getModuleName());
            TextView textView2 = (TextView) view.findViewById(ResourceIds.curriculumTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView2, "curriculumTextView");
            // "%d%%" prints the integer followed by a literal percent sign, so a curriculum of 75
            // gives "75%".
            String curriculumText = String.format("%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(successModule.getCurriculum())}, 1));
            Intrinsics.checkExpressionValueIsNotNull(curriculumText, "java.lang.String.format(this, *args)");
            textView2.setText(curriculumText);
            ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.curriculumProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar, "curriculumProgressBar");
            // The same integer goes to the bar without scaling.
            progressBar.setProgress(successModule.getCurriculum());
            TextView textView3 = (TextView) view.findViewById(ResourceIds.credits1TextView);
            Intrinsics.checkExpressionValueIsNotNull(textView3, "credits1TextView");
            // Same "%d%%" pattern as above, so credits 30 gives "30%".
            String creditsText = String.format("%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(successModule.getCredits())}, 1));
            Intrinsics.checkExpressionValueIsNotNull(creditsText, "java.lang.String.format(this, *args)");
            textView3.setText(creditsText);
            ProgressBar progressBar2 = (ProgressBar) view.findViewById(ResourceIds.creditsProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar2, "creditsProgressBar");
            progressBar2.setProgress(successModule.getCredits());
            TextView textView4 = (TextView) view.findViewById(ResourceIds.pointsTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView4, "pointsTextView");
            // Points over maximum with no division, so 12 and 20 give "12/20", and a maxPoints of
            // 0 simply shows "12/0".
            String pointsText = String.format("%d/%d",
                    Arrays.copyOf(new Object[]{Integer.valueOf(successModule.getPoints()), Integer.valueOf(successModule.getMaxPoints())},
                    2));
            Intrinsics.checkExpressionValueIsNotNull(pointsText, "java.lang.String.format(this, *args)");
            textView4.setText(pointsText);
            ProgressBar progressBar3 = (ProgressBar) view.findViewById(ResourceIds.testsProgressBar);
            Intrinsics.checkExpressionValueIsNotNull(progressBar3, "testsProgressBar");
            // The tests value only drives this bar; no text label shows it.
            progressBar3.setProgress(successModule.getTests());
            RatingBar ratingBar = (RatingBar) view.findViewById(ResourceIds.assignmentRatingBar);
            Intrinsics.checkExpressionValueIsNotNull(ratingBar, "assignmentRatingBar");
            // The float score is passed straight to the rating bar with no scaling.
            ratingBar.setRating(successModule.getAssignments());
            RatingBar ratingBar2 = (RatingBar) view.findViewById(ResourceIds.tasksRatingBar);
            Intrinsics.checkExpressionValueIsNotNull(ratingBar2, "tasksRatingBar");
            ratingBar2.setRating(successModule.getTasks());
            TextView textView5 = (TextView) view.findViewById(ResourceIds.activityTextView);
            Intrinsics.checkExpressionValueIsNotNull(textView5, "activityTextView");
            // String.valueOf is needed because TextView.setText(int) would treat the number as a
            // string resource id and look it up.
            textView5.setText(String.valueOf(successModule.getActivity()));
        }
    }
}
