/*
 * Shows the details of one test, refreshes them through TestViewModel before allowing a start, and
 * launches the test run. onCreate picks the Test from the saved state or the launch intent.
 * onResume refreshes it and calls populateDetails, and onClick loads the full test and starts
 * TestExecutionActivity for a result. The detail panels stay hidden and the start button stays
 * detached until a refresh succeeds. When the timer flag is set, the time between each resume and
 * pause is added to the app-wide counter.
 */
package com.selmetec.dls.features.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.ui.BaseActivity;

public class TestDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Cleared once a start load has been requested, so further taps are ignored until the load's
     * observer sets it back.
     */
    boolean startEnabled = true;
    Test test;
    ProgressBar progressBar;
    private Catalog module;

    /**
     * Wall-clock milliseconds at the last onResume. onPause measures the visible interval from
     * here.
     */
    long startTime;
    long pauseTime;

    /**
     * Read with getBoolean, so a missing "timer" extra gives false and turns off the time
     * counting.
     */
    boolean timer;
    private CourseItem course;

    public static void startForCourse(Context context, CourseItem course) {
        Intent intent = new Intent(context, TestDetailsActivity.class);
        intent.putExtra("course", course);
        context.startActivity(intent);
    }

    public static void startForTest(Context context, Test test) {
        Intent intent = new Intent(context, TestDetailsActivity.class);
        intent.putExtra("test", test);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_details);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // After recreation the state comes from the nested "extras" bundle written by
        // onSaveInstanceState, not from the intent.
        if (savedInstanceState != null) {
            Bundle extras = savedInstanceState.getBundle("extras");
            if (extras != null) {
                course = (CourseItem) extras.getSerializable("course");
                test = (Test) extras.getSerializable("test");
                module = (Catalog) extras.getSerializable("module");
                timer = extras.getBoolean("timer");
                // Makes onResume fetch the test again instead of using the restored copy.
                test.dataLoaded = false;
            }
        } else {
            Bundle extras = getIntent().getExtras();
            timer = extras.getBoolean("timer");
            course = (CourseItem) extras.getSerializable("course");
            if (course != null) {
                // An expanded course gets a newly built Test of type 6 whose moduleId is taken
                // from course.count, instead of a test from the extras.
                if (course.expanded) {
                    test = new Test();
                    test.moduleId = course.count;
                    test.type = 6;
                } else {
                    boolean locked = course.locked;

                    setTitle(course.title);
                    // For a collapsed course, only a locked one reads the test extra here. In the
                    // other cases the fallback below reads it.
                    if (locked) {
                        test = (Test) extras.getSerializable("test");
                    }
                }
            }
            // Fallback for launches without a course, or when the course branch produced no test.
            // The module extra is read only on this path.
            if (test == null) {
                test = (Test) extras.getSerializable("test");
                module = (Catalog) extras.getSerializable("module");
            }
        }
        // Details and buttons stay hidden, and the start button does nothing, until onResume gets
        // a loaded test.
        findViewById(R.id.layoutTestDetails).setVisibility(View.GONE);
        findViewById(R.id.layoutTestDetailsBtnbar).setVisibility(View.GONE);
        findViewById(R.id.layoutTestDetailsStartBtn).setOnClickListener(null);
    }

    /**
     * Fills the panel from the test field. For the notice: allowed and enabled shows the
     * not-mobile text, and allowed but not enabled hides it. Not allowed shows the not-allowed
     * text, which for type 1 is replaced by the already-done message with points and percentage.
     */
    void populateDetails() {
        TextView txtTestName = (TextView) findViewById(R.id.txtTestDetailsName);
        txtTestName.setTypeface(DlsApp.storage.getTitleTypeface());
        txtTestName.setText(Html.fromHtml(test.name));
        TextView txtTestTime = (TextView) findViewById(R.id.txtTestDetailsTime);
        txtTestTime.setTypeface(DlsApp.storage.getBodyTypeface());
        txtTestTime.setText(String.format(getString(R.string.test_details_time), test.duration));
        TextView txtTestNumQuestions = (TextView) findViewById(R.id.txtTestDetailsNumQuestions);
        txtTestNumQuestions.setTypeface(DlsApp.storage.getBodyTypeface());
        txtTestNumQuestions.setText(String.format(getString(R.string.test_details_num_questions), test.questionCount));
        findViewById(R.id.layoutTestDetailsJustOnce).setVisibility(test.allowed && test.type == 1 ? View.VISIBLE : View.GONE);
        if (test.allowed) {
            if (test.enabled) {
                findViewById(R.id.layoutTestDetailsNotAllowed).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txtTestDetailsNotAllowed)).setText(getString(R.string.test_details_not_mobile));
            } else {
                findViewById(R.id.layoutTestDetailsNotAllowed).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.layoutTestDetailsNotAllowed).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtTestDetailsNotAllowed)).setText(getString(R.string.test_details_not_allowed));

            if (test.type == 1) {
                String message = getString(R.string.test_details_already_done) + "\n\n";
                message += String.format(getString(R.string.test_finished_points), test.earnedPoints) + "\n";
                // The percent sign is appended before formatting, so a percentage of 85 is
                // inserted as "85%".
                message += String.format(getString(R.string.test_finished_percentage), test.percentage + "%");
                ((TextView) findViewById(R.id.txtTestDetailsNotAllowed)).setText(message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18 is the request code used in onClick. Result 19 from the execution screen closes this
        // screen as well.
        if (requestCode == 18 && resultCode == 19) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layoutTestDetailsStartBtn && startEnabled) {
            progressBar.setVisibility(View.VISIBLE);

            new ViewModelProvider(this).get(TestViewModel.class)
                    .loadTest(test)
                    .observe(this, testData -> {
                        progressBar.setVisibility(View.GONE);
                        startEnabled = true;
                        // A response that arrives while the activity is closing shows no dialog
                        // and starts nothing.
                        if (isFinishing()) {
                            return;
                        }
                        // A missing test or one with no questions cannot be run, so only an alert
                        // is shown.
                        if (testData == null || testData.questions.size() == 0) {
                            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                            alertBuilder.setTitle(getString(R.string.app_name));
                            alertBuilder.setIcon(R.mipmap.ic_launcher);
                            alertBuilder.setMessage(getString(R.string.test_details_unable_to_start));
                            alertBuilder.setPositiveButton(getString(R.string.ok), null);
                            alertBuilder.show();
                        } else {
                            Intent intent = new Intent(getApplication(), TestExecutionActivity.class);
                            intent.putExtra("test", testData);
                            intent.putExtra("timer", timer);
                            startActivityForResult(intent, 18);
                        }
                    });

            // Set right after the observer is registered, so taps are blocked while the load is
            // pending.
            startEnabled = false;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (timer) {
            DlsApp app = (DlsApp) getApplicationContext();

            pauseTime = System.currentTimeMillis();
            // Adds whole seconds since the last onResume. For example, a resume at 10,000 ms and a
            // pause at 73,500 ms give 63,500 ms, so 63 is added and the remaining 500 ms are
            // dropped.
            long diff = pauseTime - startTime;
            app.counter += (int) (diff / 1000);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (timer) {
            // Each visible interval starts here, so paused time is not counted.
            startTime = System.currentTimeMillis();
        }

        // Refreshes only until one refresh succeeds. A failed refresh leaves dataLoaded false, and
        // the next resume tries again.
        if (!test.dataLoaded) {
            progressBar.setVisibility(View.VISIBLE);

            ViewModelProviders.of(this).get(TestViewModel.class)
                    .refreshTest(test)
                    .observe(this, testData -> {
                progressBar.setVisibility(View.GONE);
                if (testData.dataLoaded) {
                    test.dataLoaded = true;
                    findViewById(R.id.layoutTestDetails).setVisibility(View.VISIBLE);
                    populateDetails();

                    // The start listener and button bar follow the refreshed result, while the
                    // texts come from the test field through populateDetails.
                    findViewById(R.id.layoutTestDetailsStartBtn).setOnClickListener(testData.allowed ? this : null);
                    findViewById(R.id.layoutTestDetailsBtnbar).setVisibility(testData.allowed && !testData.enabled ? View.VISIBLE : View.GONE);
                    findViewById(R.id.layoutTestDetailsJustOnce).setVisibility(testData.allowed && testData.type == 1 ? View.VISIBLE : View.GONE);
                } else {
                    // After a failed refresh the detail panel stays hidden and starting is not
                    // possible.
                    findViewById(R.id.layoutTestDetailsStartBtn).setOnClickListener(null);
                    findViewById(R.id.layoutTestDetailsBtnbar).setVisibility(View.GONE);
                    findViewById(R.id.layoutTestDetailsJustOnce).setVisibility(View.GONE);
                }
            });
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Packs the state into one bundle under "extras", the key onCreate restores from.
        Bundle extras = new Bundle();
        extras.putSerializable("course", course);
        extras.putSerializable("module", module);
        extras.putSerializable("test", test);
        extras.putBoolean("timer", timer);
        outState.putBundle("extras", extras);
        super.onSaveInstanceState(outState);
    }

}
