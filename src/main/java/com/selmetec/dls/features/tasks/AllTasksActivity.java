/*
 * Shows the exams, events and notes of one Catalog from the starting intent as a single list, with
 * a header string before each non-empty group, and opens the matching screen when a row is tapped.
 * onCreate reads the "module" and "course" extras, fills the name and code views, sets the title,
 * then calls populateList, which builds the mixed list and its click handler. The handler picks by
 * runtime type: Test rows open TestDetailsActivity with test, course and module; DownloadItem rows
 * go through TaskExecutionActivity.launch; Assignment rows open AssignmentExecutionActivity.
 * Header rows match none of these and do nothing.
 */
package com.selmetec.dls.features.tasks;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.assigment_execution.AssignmentExecutionActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.TestListAdapter;

import java.util.ArrayList;
import java.util.List;

public class AllTasksActivity extends BaseActivity {

    /**
     * Mixed String headers and model objects, in the order exams, events, notes, each group
     * preceded by its header; for example one exam and two notes give five rows: header, exam,
     * header, note, note.
     */
    private List<Object> items = new ArrayList<>();
    private TestListAdapter adapter;
    private ListView listView;

    CourseItem course;
    Catalog module;

    /**
     * Reads module without a null check, so it must run after onCreate has set module from the
     * extras.
     */
    private void populateList() {
        // Cleared first so that a repeated call does not duplicate rows.
        items.clear();
        if (!module.exams.isEmpty()) {
            items.add(getString(R.string.calendar_tests));
            items.addAll(module.exams);
        }
        if (!module.events.isEmpty()) {
            items.add(getString(R.string.calendar_tasks));
            items.addAll(module.events);
        }
        if (!module.notes.isEmpty()) {
            items.add(getString(R.string.calendar_assignments));
            items.addAll(module.notes);
        }

        adapter = new TestListAdapter(this, R.layout.activity_module_tests, items);
        listView = (ListView) findViewById(R.id.listModuleTests);
        listView.setAdapter(adapter);

        // A header row is a plain String, so a tap on it falls through every branch below.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Object test = parent.getItemAtPosition(position);

            if (test instanceof Test) {
                Intent intent = new Intent(AllTasksActivity.this, TestDetailsActivity.class);
                intent.putExtra("test", (Test) test);
                intent.putExtra("course", course);
                intent.putExtra("module", module);
                startActivity(intent);

            } else if (test instanceof DownloadItem) {
                TaskExecutionActivity.launch(this, (DownloadItem) test);

            } else if (test instanceof Assignment) {
                Intent intent = new Intent(AllTasksActivity.this, AssignmentExecutionActivity.class);
                intent.putExtra("assignment", (Assignment) test);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_module_tests);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            module = (Catalog) data.getSerializable("module");

            TextView moduleName = (TextView) findViewById(R.id.txtModuleTestsModuleName);
            moduleName.setText(module.title);

            TextView moduleDescription = (TextView) findViewById(R.id.txtModuleTestsModuleDescription);
            moduleDescription.setText(module.code);

            // The course is optional; without it the activity keeps its default title.
            course = (CourseItem) data.getSerializable("course");
            if (course != null) {
                setTitle(course.title);
            }
        }

        // Runs after the extras are read because populateList needs module.
        populateList();
    }
}
