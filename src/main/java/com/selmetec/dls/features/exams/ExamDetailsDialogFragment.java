/*
 * Shows one exam's name as a title above a list of its activities, in a dialog without a title
 * bar. The name and the list travel in the arguments Bundle built by newInstance. onCreate reads
 * them and builds the adapter, onCreateView inflates the layout and finds the title and list
 * views, and onViewCreated runs after both and fills them in.
 */
package com.selmetec.dls.features.exams;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.exams.model.ExamActivity;

import java.util.ArrayList;
import java.util.List;

public class ExamDetailsDialogFragment extends DialogFragment {
    /**
     * A tag string that callers can use when showing this dialog and when finding it again through
     * a FragmentManager.
     */
    public static final String TAG = ExamDetailsDialogFragment.class.getSimpleName();

    TextView titleView;

    RecyclerView detailsList;

    private String examName;

    private ExamDetailsAdapter detailsAdapter;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        titleView.setText(examName);
        detailsList.setLayoutManager(new LinearLayoutManager(getContext()));
        detailsList.setAdapter(detailsAdapter);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The style must be set here, before the dialog is created; passing getTheme() keeps the
        // current theme and only removes the title.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());

        examName = getArguments().getString("arg_exam_name");

        List<ExamActivity> details = getArguments().getParcelableArrayList("arg_exam_details");
        detailsAdapter = new ExamDetailsAdapter(details);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_exam_details, container, false);

        titleView = (TextView)view.findViewById(R.id.dialog_exam_details_title);
        detailsList = (RecyclerView)view.findViewById(R.id.recycler_view);

        return view;
    }

    public static ExamDetailsDialogFragment newInstance(String examName, List<ExamActivity> details) {
        Bundle args = new Bundle();
        args.putString("arg_exam_name", examName);
        // The raw cast requires details to be an actual ArrayList; any other List type throws
        // ClassCastException.
        args.putParcelableArrayList("arg_exam_details", (ArrayList)details);

        ExamDetailsDialogFragment fragment = new ExamDetailsDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
