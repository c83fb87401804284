/*
 * Asks the user to confirm extending one course and hands the request to the activity-scoped
 * CourseExtendViewModel, whose extendResult ActiveCoursesFragment observes. A course with priority
 * 1 gets a plain confirm dialog. Any other priority gets a paid dialog: it requests payment data,
 * lists the offered periods as radio rows, and enables the extend button only once a period is
 * picked. The chosen period is tracked in PeriodAdapter's checked array and in selectedPeriod,
 * which the extend click reads.
 */
package com.selmetec.dls.ui.courselist;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.ui.courselist.model.CourseExtendViewModel;
import com.selmetec.dls.ui.courselist.model.ExtendPaymentData;

import java.util.ArrayList;
import java.util.List;

public class ExtendCourseDialog extends DialogFragment {

    private CourseExtendViewModel viewModel;
    private PeriodAdapter periodAdapter;
    private CourseItem course;
    private ExtendPaymentData.Price selectedPeriod;

    public static ExtendCourseDialog newInstance(CourseItem course) {
        Bundle arguments = new Bundle();
        arguments.putSerializable("extra_course", course);
        ExtendCourseDialog instance = new ExtendCourseDialog();
        instance.setArguments(arguments);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The course is read back from the arguments each time the dialog is built, so it survives
        // recreation.
        course = (CourseItem) getArguments().getSerializable("extra_course");
        viewModel = ViewModelProviders.of(getActivity()).get(CourseExtendViewModel.class);

        // priority 1 takes the free path and passes course.count to extendCourse2; every other
        // value goes to payment.
        if (course.priority == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

            builder.setTitle(course.title);
            builder.setMessage(R.string.course_options_extend_message);
            builder.setPositiveButton(R.string.course_options_extend,
                    (dialogInterface, i) -> viewModel.extendCourse2(course.count));
            builder.setNegativeButton(R.string.cancel, null);

            // builder.show() creates and shows the dialog, which is then returned as this
            // fragment's dialog.
            return builder.show();
        } else {

            View view = LayoutInflater.from(getContext())
                    .inflate(R.layout.dialog_extend_course_paid, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(course.title);
            builder.setView(view);
            AlertDialog dialog = builder.show();

            TextView messageView = view.findViewById(R.id.messageTextView);
            ListView periodListView = view.findViewById(R.id.extendPeriodListView);
            Button extendButton = view.findViewById(R.id.extendButton);
            Button cancelButton = view.findViewById(R.id.cancelButton);

            // Disabled until a period is picked, because the extend click reads selectedPeriod.
            extendButton.setEnabled(false);
            messageView.setText(R.string.course_extend_payment_1);
            periodListView.setAdapter(periodAdapter = new PeriodAdapter(getContext()));

            cancelButton.setOnClickListener(v -> dismiss());

            // Observed with the dialog fragment as owner, so updates stop with it; loadPaymentData
            // is called only after this observer is attached.
            viewModel.paymentData.observe(this, paymentData -> {
                if (paymentData == null) {
                    return;
                }
                // When extension is refused, the reason replaces the message and the payment data
                // is cleared in the shared view model, which outlives this dialog; the list stays
                // empty and the button stays disabled.
                if (!paymentData.getCanExtend()) {
                    messageView.setText(paymentData.getForbiddenReason());
                    viewModel.clearPaymentData();
                    return;
                }
                periodAdapter.setPeriods(paymentData.getPrices());
                // The listener and the adapter index the same prices in the same order, because
                // setPeriods copies them unchanged; e.g. tapping row 1 selects prices.get(1).
                periodListView.setOnItemClickListener((parent, view1, position1, id) -> {
                    periodAdapter.selectPeriod(position1);
                    selectedPeriod = paymentData.getPrices().get(position1);
                    extendButton.setEnabled(true);
                    // course_extend_payment_2 receives the price and then the days as its two
                    // format arguments.
                    String description = String.format(getString(R.string.course_extend_payment_2),
                            selectedPeriod.getPrice(), selectedPeriod.getDays());
                    messageView.setText(description);
                });
                extendButton.setOnClickListener(v -> {
                    // Sends course.count, the title and the chosen period's ordinal, then closes
                    // without waiting; the outcome arrives through extendResult in
                    // ActiveCoursesFragment.
                    viewModel.extendCoursePay2(course.count, course.title, selectedPeriod.getOrdinal());
                    dismiss();
                });
            });
            viewModel.loadPaymentData();

            return dialog;
        }
    }

    /**
     * Keeps its own periods list and overrides getCount, so the ArrayAdapter's internal list is
     * never used.
     */
    private static class PeriodAdapter extends ArrayAdapter<ExtendPaymentData.Price> {

        List<ExtendPaymentData.Price> periods;
        /**
         * One flag per period, allocated in setPeriods; it is null before then, but the count is
         * also zero then, so getView is never asked for a row.
         */
        boolean[] checked;

        PeriodAdapter(Context context) {
            super(context, R.layout.item_period);
            periods = new ArrayList<>();
        }

        void setPeriods(List<ExtendPaymentData.Price> prices) {
            this.periods.clear();
            this.periods.addAll(prices);
            // A fresh array drops any earlier selection whenever new prices arrive.
            this.checked = new boolean[periods.size()];
            this.notifyDataSetChanged();
        }

        public void selectPeriod(int index) {
            for (int i = 0; i < checked.length; i++) {
                // When index is in range, exactly one flag is true afterwards, which gives
                // radio-button behaviour.
                checked[i] = i == index;
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return periods.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Inflates only when no recycled view is given; every field is set below, so reused
            // rows show current data.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.getContext())
                        .inflate(R.layout.item_period, parent, false);
            }

            TextView periodView = convertView.findViewById(R.id.periodTextView);
            RadioButton selectionView = convertView.findViewById(R.id.selectionRadioButton);

            ExtendPaymentData.Price period = periods.get(position);
            // Row text is the days, the localized days label and the price in EUR, e.g. 30 days at
            // 9.99 gives "30 <days label> (9.99 EUR)".
            String periodText = period.getDays() + " " + getContext().getString(R.string.finance_days)
                    + " (" + period.getPrice() + " EUR)";
            periodView.setText(periodText);
            selectionView.setChecked(checked[position]);

            return convertView;
        }
    }
}
