/*
 * RecyclerView adapter that shows FAQ entries from a list it keeps and mutates in place. setFaqs
 * swaps that list's contents and asks for a full rebind. Each holder finds its course-name,
 * question and answer views once, and onBindViewHolder copies the three strings of the item at the
 * bound position into them. Tapping a row expands or collapses its answer, and that state belongs
 * to the view rather than to the item.
 */
package com.selmetec.dls.features.learning_support.faq;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder> {

    private final ArrayList<FaqItem> faqs;

    public FaqAdapter(ArrayList<FaqItem> faqs) {
        Intrinsics.checkParameterIsNotNull(faqs, "faqs");
        this.faqs = faqs;
    }

    /**
     * Bit 0 of i picks a fresh empty list over arrayList. FaqFragment passes (null, 1, null), so 1
     * & 1 = 1 and the adapter starts with an empty list instead of null.
     */
    public FaqAdapter(ArrayList arrayList, int i, DefaultConstructorMarker marker) {
        this((i & 1) != 0 ? new ArrayList() : arrayList);
    }

    /**
     * The elements are copied into the adapter's own list, so later changes to the argument do not
     * reach the adapter until setFaqs is called again.
     */
    public final void setFaqs(ArrayList<FaqItem> faqs) {
        Intrinsics.checkParameterIsNotNull(faqs, "faqs");
        this.faqs.clear();
        this.faqs.addAll(faqs);
        notifyDataSetChanged();
    }

    @Override
    public FaqViewHolder onCreateViewHolder(ViewGroup root, int i) {
        Intrinsics.checkParameterIsNotNull(root, "root");
        LayoutInflater inflater = LayoutInflater.from(root.getContext());
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = inflater.inflate(R.layout.item_faq, root, false);
        Intrinsics.checkExpressionValueIsNotNull(view, "LayoutInflater.from(root\u2026ut.item_faq, root, false)");
        return new FaqViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return faqs.size();
    }

    @Override
    public void onBindViewHolder(FaqViewHolder holder, int i) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // The position must lie inside faqs, which holds only while getItemCount matches the list
        // after each setFaqs.
        FaqItem faqItem = faqs.get(i);
        Intrinsics.checkExpressionValueIsNotNull(faqItem, "faqs[position]");
        FaqItem faq = faqItem;
        holder.getCourseNameView().setText(faq.getCourseName());
        holder.getQuestionView().setText(faq.getQuestion());
        holder.getAnswerView().setText(faq.getAnswer());
    }

    public final class FaqViewHolder extends RecyclerView.ViewHolder {

        private final TextView courseNameView;
        private final TextView questionView;
        private final TextView answerView;

        public final TextView getCourseNameView() {
            return courseNameView;
        }

        public final TextView getQuestionView() {
            return questionView;
        }

        public final TextView getAnswerView() {
            return answerView;
        }

        /**
         * A layout without any of the three ids makes the null check throw here, when the holder
         * is created.
         */
        public FaqViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            View findViewById = itemView.findViewById(R.id.courseNameTextView);

            Intrinsics.checkExpressionValueIsNotNull(findViewById, "itemView.findViewById(R.id.courseNameTextView)");
            this.courseNameView = (TextView) findViewById;
            View findViewById2 = itemView.findViewById(R.id.questionTextView);

            Intrinsics.checkExpressionValueIsNotNull(findViewById2, "itemView.findViewById(R.id.questionTextView)");
            this.questionView = (TextView) findViewById2;
            View findViewById3 = itemView.findViewById(R.id.answerTextView);

            Intrinsics.checkExpressionValueIsNotNull(findViewById3, "itemView.findViewById(R.id.answerTextView)");
            this.answerView = (TextView) findViewById3;

            // Tapping an item toggles the answer between one line and full text
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public final void onClick(View view) {
                    // Any value other than 1 collapses to 1, so a row showing the layout's own
                    // limit collapses on its first tap. onBindViewHolder never resets max lines,
                    // so a recycled row keeps its expanded or collapsed state for the next item.
                    answerView.setMaxLines(
                        answerView.getMaxLines() == 1 ? Integer.MAX_VALUE : 1
                    );
                }
            });
        }
    }
}
