/*
 * Shows six count buttons, one for each exam screen, and opens the chosen screen in
 * ExamsMainActivity. onViewCreated looks up each button and makes this fragment the click listener
 * for all of them. onClick maps the clicked view's id to a target fragment tag and a menu item id,
 * then starts the activity with both. A click from any other id returns without starting anything.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.View;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;
import com.selmetec.dls.ui.views.CountButton;

public class ExamsFragment extends BaseFragment implements View.OnClickListener {

    CountButton examApplicationButton;
    CountButton examDatesButton;
    CountButton examScheduleButton;
    CountButton examPassedButton;
    CountButton examPointsButton;
    CountButton examNotPassedButton;

    public static ExamsFragment newInstance() {
        Bundle args = new Bundle();
        ExamsFragment fragment = new ExamsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_exams;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Every id must exist in fragment_exams, because setOnClickListener is called on each
        // result without a null check.
        examApplicationButton = (CountButton) view.findViewById(R.id.exams_exam_application_count_button);
        examDatesButton = (CountButton) view.findViewById(R.id.exams_exam_dates_count_button);
        examScheduleButton = (CountButton) view.findViewById(R.id.exams_exam_schedule_count_button);
        examPassedButton = (CountButton) view.findViewById(R.id.exams_exam_passed_count_button);
        examPointsButton = (CountButton) view.findViewById(R.id.exams_exam_points_count_button);
        examNotPassedButton = (CountButton) view.findViewById(R.id.exams_exam_not_passed_count_button);

        examApplicationButton.setOnClickListener(this);
        examDatesButton.setOnClickListener(this);
        examScheduleButton.setOnClickListener(this);
        examPassedButton.setOnClickListener(this);
        examPointsButton.setOnClickListener(this);
        examNotPassedButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case that breaks out of the switch assigns both values, so they are always set
        // when the start call is reached.
        String tag;
        int menuId;

        // Example: a tap on the schedule button gives ExamScheduleFragment2.TAG with
        // menu_examination_schedule, while the dates button gives ExamScheduleFragment.TAG with
        // menu_exam_schedule.
        switch (v.getId()) {
            case R.id.exams_exam_application_count_button:
                tag = ExamRegistrationFragment.TAG;
                menuId = R.id.menu_exam_application;
                break;
            case R.id.exams_exam_dates_count_button:
                tag = ExamScheduleFragment.TAG;
                menuId = R.id.menu_exam_schedule;
                break;
            case R.id.exams_exam_schedule_count_button:
                tag = ExamScheduleFragment2.TAG;
                menuId = R.id.menu_examination_schedule;
                break;
            case R.id.exams_exam_passed_count_button:
                tag = PassedExamsFragment.TAG;
                menuId = R.id.menu_passed_exams;
                break;
            case R.id.exams_exam_points_count_button:
                tag = ExamPointsFragment2.TAG;
                menuId = R.id.menu_points_from_exams;
                break;
            case R.id.exams_exam_not_passed_count_button:
                tag = FailedExamsFragment.TAG;
                menuId = R.id.menu_failed_exams;
                break;
            default:
                return;
        }

        // Hands the chosen tag and menu id to ExamsMainActivity.start, together with this
        // fragment's context.
        ExamsMainActivity.start(getContext(), tag, menuId);
    }
}
