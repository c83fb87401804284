/*
 * Hosts the execution screen for one assignment passed in the launching intent. onCreate puts that
 * assignment into an activity-scoped AssignmentViewModel, which the three page fragments read.
 * While the assignment is not visible, onResume reloads it through the view model. Once the loaded
 * copy is visible, it builds the tabbed layout with the details, answer and file pages. The send
 * menu item asks for confirmation, submits the text from the answer page, and closes the screen
 * once the result comes back marked submitted.
 */
package com.selmetec.dls.features.assigment_execution;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Assignment;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class AssignmentExecutionActivity extends BaseActivity {

    /**
     * These views exist only after onResume's load callback sets the layout. Until then they are
     * null.
     */
    TabLayout tabLayout;
    ViewPager viewPager;
    ProgressBar progressBar;

    /**
     * Replaced by each loaded copy, so later checks of count, note and submitted use the loaded
     * data.
     */
    Assignment assignment;
    AssignmentViewModel viewModel;

    /**
     * Puts the assignment under the key "assignment", which onCreate reads back as a Serializable.
     */
    public static void start(Context context, Assignment assignment) {
        Intent starter = new Intent(context, AssignmentExecutionActivity.class);
        starter.putExtra("assignment", assignment);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        // Later methods dereference assignment without a null check, so the screen must be started
        // with this extra, as start does.
        if (extras != null)
            assignment = (Assignment) extras.getSerializable("assignment");

        this.setTitle(getString(R.string.calendar_assignments));

        viewModel = ViewModelProviders.of(this).get(AssignmentViewModel.class);
        // Set before any page fragment is created, because each fragment reads
        // viewModel.assignment in onCreateView.
        viewModel.assignment = assignment;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_assignment_execution, menu);
        MenuItem item = menu.findItem(R.id.menu_assignment_execution_send);
        // Sending is offered only when count is nonzero, the same rule under which the answer and
        // file pages allow edits.
        item.setVisible(assignment.count != 0);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int id = menuItem.getItemId();
        if (id == R.id.menu_assignment_execution_send) {
            showSendConfirmDialog();
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Only the positive button leads to sendAnswer. The negative button just closes the dialog.
     */
    private void showSendConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(this.getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(this.getString(R.string.assignment_finish_confirm));
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            sendAnswer();
        });

        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    void sendAnswer() {
        // Looks up the answer page's field through the activity's view tree. If the pager has not
        // created that page, the result is null and note becomes empty.
        EditText editText = findViewById(R.id.editAssignmentAnswerContent);
        assignment.note = (editText != null) ? editText.getText().toString() : "";
        // An empty note, including the missing-field case above, shows a message and sends no
        // request.
        if (assignment.note.length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(this.getString(R.string.app_name));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(this.getString(R.string.assignment_answer_must_enter));
            builder.setPositiveButton(getString(R.string.ok),null);
            builder.show();
            return;
        }

        progressBar.setVisibility(View.VISIBLE);
        // submitAssignment returns a new LiveData on each call, so an earlier submit result is not
        // replayed to this observer.
        viewModel.submitAssignment(assignment).observe(this, assignment -> {
            progressBar.setVisibility(View.GONE);
            // A null result only hides the progress bar. The dialog and finish happen only when
            // submitted is true.
            if (assignment == null)
                return;
            if (assignment.submitted) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(this.getString(R.string.app_name));
                builder.setIcon(R.mipmap.ic_launcher);
                builder.setMessage(this.getString(R.string.assignment_finish_sent));
                // Not cancelable, so the only way out is OK, which also finishes the activity.
                builder.setCancelable(false);
                builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    dialog.dismiss();
                    finish();
                });
                builder.show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Once a visible copy has been stored in the field, later resumes skip the reload and keep
        // the built layout.
        if (!assignment.visible) {

            // With an assignment equal to the held one, the view model returns its existing
            // LiveData, and the observer gets its last value again instead of a new load.
            viewModel.loadAssignment(assignment).observe(this, assignment -> {
                if (assignment == null)
                    return;
                // Both references are updated so the fragments created below and this activity see
                // the same loaded object.
                viewModel.assignment = assignment;
                AssignmentExecutionActivity.this.assignment = assignment;
                // Rebuilds the menu so the send item follows the loaded count.
                invalidateOptionsMenu();

                if (assignment.visible) {

                    // The layout is set only here, so the tabs and the progress bar exist only
                    // after a load that returns a visible assignment.
                    setContentView(R.layout.activity_assignment_execution);

                    tabLayout = findViewById(R.id.tab_layout);
                    viewPager = findViewById(R.id.view_pager);
                    progressBar = findViewById(R.id.progressBar);

                    // titles and layoutIds pair up by index. The adapter takes the page count from
                    // titles and picks each fragment from layoutIds.
                    String[] titles = new String[]{
                            getString(R.string.assignment_details_title),
                            getString(R.string.assignment_answer_title),
                            getString(R.string.assignment_file_title)
                    };

                    int[] layoutIds = new int[]{
                            R.layout.fragment_assignment_execution_details,
                            R.layout.fragment_assignment_execution_answer,
                            R.layout.fragment_assignment_execution_file
                    };

                    viewPager.setAdapter(new SectionsAdapter(getSupportFragmentManager(), titles, layoutIds));

                    // The cast expects the tab layout's first child to be a LinearLayout that
                    // holds the tab views, where the dividers are drawn.
                    LinearLayout layout = (LinearLayout) tabLayout.getChildAt(0);
                    layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    GradientDrawable drawableDivider = new GradientDrawable();
                    drawableDivider.setColor(Color.GRAY);
                    // A 1x1 gray drawable serves as the divider line between tabs, inset 10 pixels
                    // at its ends by the padding set next.
                    drawableDivider.setSize(1, 1);
                    layout.setDividerPadding(10);
                    layout.setDividerDrawable(drawableDivider);
                    // Called after the adapter is set, so the tabs are created from the adapter's
                    // page titles.
                    tabLayout.setupWithViewPager(viewPager);
                }

            });
        }
    }

    private class SectionsAdapter extends FragmentPagerAdapter {
        private int[] layoutIds;
        private String[] titles;

        SectionsAdapter(FragmentManager fragmentManager, String[] titles, int[] layoutIds) {
            super(fragmentManager);
            this.titles = titles;
            this.layoutIds = layoutIds;
        }

        @Override
        public int getCount() {
            // layoutIds must have at least as many entries as titles, or getItem would index past
            // its end.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Upper-cases each title with the device's configured locale.
            return titles[position].toUpperCase(getResources().getConfiguration().locale);
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            // The fragment is chosen by layout id, not by position, so reordering the arrays
            // reorders the pages. An id that matches no case returns null.
            switch (layoutIds[index]) {
                case R.layout.fragment_assignment_execution_details:
                    fragment = new DetailsFragment();
                    break;
                case R.layout.fragment_assignment_execution_answer:
                    fragment = new AnswerFragment();
                    break;
                case R.layout.fragment_assignment_execution_file:
                    fragment = new FileFragment();
                    break;
            }
            return fragment;
        }
    }
}
