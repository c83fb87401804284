/*
 * Shows a course's title and description above a list of its tests, and opens a test's details
 * screen when one is tapped. startForCourse passes the course as the "course" extra, and onCreate
 * reads it and wires up the list. Whenever the list is still empty, onResume fetches the course's
 * test sections through TestViewModel. The fetched sections are written back into the course
 * object, which is then forwarded along with the chosen test.
 */
package com.selmetec.dls.features.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.TestListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseTestDetailsActivity extends BaseActivity {

    private ListView listView;
    TestListAdapter adapter;
    /**
     * Backing list shared with the adapter. It is typed Object and is filled with the first
     * section's exams, and the click handler acts only on Test entries.
     */
    List<Object> testList = new ArrayList();
    CourseItem course;
    ProgressBar progressBar;
    private LinearLayout progressLayout;

    public static void startForCourse(Context context, CourseItem course) {
        Intent intent = new Intent(context, CourseTestDetailsActivity.class);
        intent.putExtra("course", course);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coursetest_details);
        final Bundle extras;

        progressBar = findViewById(R.id.progressBar);

        listView = findViewById(R.id.listCoursetestTests);
        // The header is added as not selectable with null data, so position 0 is the header and
        // every test moves down one position. getItemAtPosition returns null for the header, which
        // the instanceof check rejects.
        ViewGroup header = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_coursetest_details_header, listView, false);
        listView.addHeaderView(header, null, false);

        extras = getIntent().getExtras();
        if (extras != null) {
            // Without extras the course stays null and the header texts keep their layout
            // defaults.
            course = (CourseItem) extras.getSerializable("course");
            TextView txtCoursetestName = listView.findViewById(R.id.txtCoursetestDetailsName);
            txtCoursetestName.setText(course.title);
            txtCoursetestName.setTypeface(DlsApp.storage.getTitleTypeface());
            TextView txtCoursetestDesc = listView.findViewById(R.id.txtCoursetestDetailsDescription);
            txtCoursetestDesc.setText(course.description);
            txtCoursetestDesc.setTypeface(DlsApp.storage.getBodyTypeface());
            setTitle(R.string.courses_title);
        }

        adapter = new TestListAdapter(this, R.layout.activity_coursetest_list, testList);
        listView = findViewById(R.id.listCoursetestTests);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object item = parent.getItemAtPosition(position);
            if (item instanceof Test) {
                Test test = (Test) item;
                Intent intent = new Intent(this, TestDetailsActivity.class);
                intent.putExtra("test", test);
                // The course goes along with the sections written into it by onResume.
                intent.putExtra("course", course);
                startActivity(intent);
            }
        });

        ((TextView) findViewById(R.id.txtCoursetestListEmptyNotice)).setVisibility(View.GONE);

        progressLayout = (LinearLayout) findViewById(R.id.layoutCoursetestListProgressBar);
        progressLayout.setVisibility(View.GONE);
    }
    @Override
    protected void onResume() {
        super.onResume();

        // After a load has filled the list, returning here does not fetch again. An empty result
        // leaves the list empty, so the next resume requests again.
        if(testList.isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);

            ViewModelProviders.of(this).get(TestViewModel.class)
                    .loadTestList(course)
                    .observe(this, testData -> {
                        progressBar.setVisibility(View.GONE);

                        // An empty result leaves the list, course.sections and the empty notice
                        // unchanged. Otherwise all results replace course.sections, but only the
                        // first entry's tests are listed.
                        if (testData.size() > 0) {
                    course.sections.clear();
                    course.sections.addAll(testData);
                    testList.clear();
                    testList.addAll(testData.get(0).exams);
                    adapter.notifyDataSetChanged();
                    ((TextView)findViewById(R.id.txtCoursetestListEmptyNotice)).setVisibility(testList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        }
    }
}
