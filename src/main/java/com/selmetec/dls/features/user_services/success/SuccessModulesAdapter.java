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

import k.u.d.i_2;

/**
 * Bit 1 of i in the three-argument constructor means a fresh empty list. A list passed in is kept,
 * not copied.
 */
public final class SuccessModulesAdapter extends RecyclerView.g_2<SuccessModulesAdapter.ModuleViewHolder> {
    private final ArrayList<SuccessModule> modules;

    public SuccessModulesAdapter(ArrayList successModules, int i, k.u.d.g_2 marker) {
        this((i & 1) != 0 ? new ArrayList() : successModules);
    }

    public SuccessModulesAdapter() {
        this(null, 1, null);
    }

    public SuccessModulesAdapter(ArrayList<SuccessModule> successModules) {
        super();
        i_2.c(successModules, "successModules");
        this.modules = successModules;
    }

    @Override
    public void t(ModuleViewHolder moduleViewHolder, int i) {
        i_2.c(moduleViewHolder, "holder");
        SuccessModule successModule = this.modules.get(i);
        i_2.b(successModule, "successModules[position]");
        moduleViewHolder.bind(successModule);
    }

    @Override
    public ModuleViewHolder v(ViewGroup viewGroup, int i) {
        i_2.c(viewGroup, "root");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_success_module, viewGroup, false);
        i_2.b(inflate, "LayoutInflater.from(root…cess_module, root, false)");
        return new ModuleViewHolder(inflate);
    }

    /**
     * Clears before copying, so passing the adapter's own list would empty it.
     */
    public final void updateModules(ArrayList<SuccessModule> arrayList) {
        i_2.c(arrayList, "successModules");
        this.modules.clear();
        this.modules.addAll(arrayList);
        j();
    }

    @Override
    public int e() {
        return this.modules.size();
    }

    public static final class ModuleViewHolder extends RecyclerView.d0 {
        public ModuleViewHolder(View view) {
            super(view);
            i_2.c(view, "itemView");
        }

        /**
         * Sets every view on each bind because rows are reused. No click listener is attached
         * here.
         */
        public final void bind(SuccessModule successModule) {
            i_2.c(successModule, "successModule");
            View view = this.b_3;
            TextView textView = (TextView) view.findViewById(ResourceIds.nameTextView);
            i_2.b(textView, "nameTextView");
            textView.setText(successModule.getModuleName());
            TextView textView2 = (TextView) view.findViewById(ResourceIds.curriculumTextView);
            i_2.b(textView2, "curriculumTextView");
            // The format uses the default locale, so 40 gives "40%", though digits may differ from
            // the plain concatenation used for courses.
            String curriculumText = String.format("%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(successModule.getCurriculum())}, 1));
            i_2.b(curriculumText, "java.lang.String.format(this, *args)");
            textView2.setText(curriculumText);
            ProgressBar progressBar = (ProgressBar) view.findViewById(ResourceIds.curriculumProgressBar);
            i_2.b(progressBar, "curriculumProgressBar");
            // ProgressBar clamps values outside its min and max.
            progressBar.setProgress(successModule.getCurriculum());
            TextView textView3 = (TextView) view.findViewById(ResourceIds.credits1TextView);
            i_2.b(textView3, "credits1TextView");
            String creditsText = String.format("%d%%", Arrays.copyOf(new Object[]{Integer.valueOf(successModule.getCredits())}, 1));
            i_2.b(creditsText, "java.lang.String.format(this, *args)");
            textView3.setText(creditsText);
            ProgressBar progressBar2 = (ProgressBar) view.findViewById(ResourceIds.creditsProgressBar);
            i_2.b(progressBar2, "creditsProgressBar");
            progressBar2.setProgress(successModule.getCredits());
            TextView textView4 = (TextView) view.findViewById(ResourceIds.pointsTextView);
            i_2.b(textView4, "pointsTextView");
            // Shows points over their maximum, so 7 and 10 give "7/10".
            String pointsText = String.format("%d/%d",
                    Arrays.copyOf(new Object[]{Integer.valueOf(successModule.getPoints()), Integer.valueOf(successModule.getMaxPoints())},
                    2));
            i_2.b(pointsText, "java.lang.String.format(this, *args)");
            textView4.setText(pointsText);
            ProgressBar progressBar3 = (ProgressBar) view.findViewById(ResourceIds.testsProgressBar);
            i_2.b(progressBar3, "testsProgressBar");
            progressBar3.setProgress(successModule.getTests());
            RatingBar ratingBar = (RatingBar) view.findViewById(ResourceIds.assignmentRatingBar);
            i_2.b(ratingBar, "assignmentRatingBar");
            ratingBar.setRating(successModule.getAssignments());
            RatingBar ratingBar2 = (RatingBar) view.findViewById(ResourceIds.tasksRatingBar);
            i_2.b(ratingBar2, "tasksRatingBar");
            ratingBar2.setRating(successModule.getTasks());
            TextView textView5 = (TextView) view.findViewById(ResourceIds.activityTextView);
            i_2.b(textView5, "activityTextView");
            // String.valueOf makes the int display as text instead of being taken as a resource id
            // by setText.
            textView5.setText(String.valueOf(successModule.getActivity()));
        }
    }
}
