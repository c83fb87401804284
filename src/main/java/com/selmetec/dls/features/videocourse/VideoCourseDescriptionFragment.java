/*
 * Shows a title and an HTML description passed as arguments. `onCreate` copies them into fields,
 * and `onViewCreated`, which runs later, binds them to the two text views.
 */
package com.selmetec.dls.features.videocourse;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.api.BaseFragment;

public class VideoCourseDescriptionFragment extends BaseFragment {
    TextView descriptionView;
    private String description;
    TextView titleView;
    private String title;

    /**
     * Both strings are stored under the keys that `onCreate` reads back.
     */
    public static VideoCourseDescriptionFragment newInstance(String title, String descripiton) {
        Bundle args = new Bundle();
        args.putString("arg_title", title);
        args.putString("arg_description", descripiton);
        VideoCourseDescriptionFragment fragment = new VideoCourseDescriptionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_video_course_description;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.titleView = (TextView) view.findViewById(R.id.video_course_description_title);
        this.descriptionView = (TextView) view.findViewById(R.id.video_course_description_description);
        this.titleView.setText(this.title);
        // `Html.fromHtml` turns the markup into styled text, so tags are rendered rather than
        // shown literally.
        this.descriptionView.setText(Html.fromHtml(this.description));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.title = getArguments().getString("arg_title");
        this.description = getArguments().getString("arg_description");
    }
}
