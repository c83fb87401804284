/*
 * Hosts one DownloadItem task. launch puts it in the intent, and onCreate stores it in the
 * activity-scoped TaskViewModel that the three tab fragments read. onResume loads the task's
 * details while downloaded is false; when the loaded copy reports downloaded, it builds a pager
 * with details, answer and file tabs and links it to the tab bar. The send menu item is shown
 * unless progress is 1. It asks for confirmation, and then submitAnswer reads the answer field,
 * refuses an empty answer and calls sendTask.
 */
package com.selmetec.dls.features.tasks;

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

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.DownloadItem;
import com.selmetec.dls.ui.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class TaskExecutionActivity extends BaseActivity {

    ProgressBar progressBar;
    ViewPager pager;
    TabLayout tabLayout;

    /**
     * Starts as the intent's copy and is replaced by the loaded copy in onResume; viewModel.task
     * is kept pointing to the same object.
     */
    DownloadItem task;

    TaskViewModel viewModel;

    /**
     * The "task" key must match the one onCreate reads.
     */
    public static void launch(Context context, DownloadItem task) {
        Intent intent = new Intent(context, TaskExecutionActivity.class);
        intent.putExtra("task", task);
        context.startActivity(intent);
    }

    private void confirmFinish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setMessage(getString(R.string.task_finish_confirm));
        builder.setPositiveButton(getString(R.string.yes), (dialog, which) -> {
            dialog.dismiss();
            submitAnswer();
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, which) -> {
            dialog.dismiss();
        });

        builder.show();
    }

    void submitAnswer() {
        // findViewById searches the whole activity, so it finds the answer tab's field only while
        // that fragment's view exists; otherwise the answer becomes empty.
        EditText editText = (EditText) findViewById(R.id.editTaskAnswerContent);
        task.description = editText != null ? editText.getText().toString() : "";

        // For example, a blank field gives length 0, so only the "must enter" dialog shows and
        // nothing is sent.
        if (task.description.length() == 0) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getString(R.string.app_name));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(getString(R.string.task_answer_must_enter));
            builder.setPositiveButton(getString(R.string.ok), null);
            builder.show();
        } else {
            progressBar.setVisibility(View.VISIBLE);
            // sendTask reads viewModel.task, which is the same object as task, so the description
            // set above is what it sends.
            viewModel.sendTask().observe(this, result -> {
                progressBar.setVisibility(View.GONE);
                // The non-cancelable dialog, whose OK button finishes the activity, appears only
                // when result.failed is true; otherwise only the spinner is hidden.
                if (result.failed) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.app_name));
                    builder.setIcon(R.mipmap.ic_launcher);
                    builder.setMessage(getString(R.string.task_finish_sent));
                    builder.setCancelable(false);
                    builder.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });
                    builder.show();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_execution);

        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        pager = (ViewPager) findViewById(R.id.view_pager);
        progressBar = (ProgressBar) findViewById(R.id.taskProgressBar);

        Bundle data = getIntent().getExtras();
        if (data != null) {
            task = (DownloadItem) data.getSerializable("task");
        }

        setTitle(getString(R.string.calendar_tasks));

        // Scoped to this activity, so fragments that call ViewModelProviders.of(getActivity()) get
        // this same instance and its task.
        viewModel = ViewModelProviders.of(this).get(TaskViewModel.class);
        viewModel.task = task;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_task_execution, menu);
        // Built first from the intent's copy; rebuilt after loading through invalidateOptionsMenu.
        menu.findItem(R.id.menu_task_execution_send).setVisible(task.progress != 1);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_task_execution_send) {
            confirmFinish();
        }
        // The super result is returned even when the send item was handled here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // loadTask returns the same LiveData after its first call, so a later onResume with
        // downloaded still false re-observes it and gets the last loaded value instead of starting
        // another request.
        if (!task.downloaded) {
            progressBar.setVisibility(View.VISIBLE);
            viewModel.loadTask().observe(this, loadedTask -> {
                progressBar.setVisibility(View.GONE);

                // Replaces the intent's copy, then rebuilds the menu, because the send item's
                // visibility depends on the loaded progress.
                task = loadedTask;
                viewModel.task = loadedTask;
                invalidateOptionsMenu();

                if (loadedTask.downloaded) {
                    String[] titles = {
                            getString(R.string.task_details_title),
                            getString(R.string.task_answer_title),
                            getString(R.string.task_file_title),
                    };
                    // The pager is built only here, so the tabs appear only after a load that
                    // reports downloaded.
                    pager.setAdapter(new TaskPagerAdapter(getSupportFragmentManager(), titles));

                    // Treats the first child of the tab bar as the layout holding the tabs, and
                    // gives it 1x1 gray dividers with padding 10 between tabs.
                    LinearLayout lly = (LinearLayout) tabLayout.getChildAt(0);
                    lly.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                    GradientDrawable linearLayoutDivider = new GradientDrawable();
                    linearLayoutDivider.setColor(Color.GRAY);
                    linearLayoutDivider.setSize(1, 1);
                    lly.setDividerPadding(10);
                    lly.setDividerDrawable(linearLayoutDivider);

                    // Linked after the adapter is set, so the tabs take their labels from
                    // getPageTitle.
                    tabLayout.setupWithViewPager(pager);
                }
            });
        }
    }
}
