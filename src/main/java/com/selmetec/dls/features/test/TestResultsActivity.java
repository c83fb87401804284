/*
 * Shows a finished test's visible questions for reading, with previous and next buttons that step
 * one page and wrap around at both ends. When the timer flag is passed, it adds the seconds spent
 * in the foreground to DlsApp.counter, as the test screen does.
 */
package com.selmetec.dls.features.test;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.QuestionPagerAdapter;

public class TestResultsActivity extends BaseActivity implements View.OnClickListener {
    private Test test;

    // The pager widget, which handles animation and allows swiping horizontally
    private ViewPager pager;

    // And the pager adapter, which provides the pages to the view pager widget.
    private QuestionPagerAdapter pagerAdapter;

    boolean timerEnabled;
    long resumeTime;
    long pauseTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_results);

        TextView txtTimer = (TextView) findViewById(R.id.txtTestResultsTimer);
        txtTimer.setTypeface(DlsApp.storage.getTypeface());

        Bundle extras = getIntent().getExtras();
        // The test comes from the intent that TestExecutionActivity.openResults builds.
        test = (Test) extras.getSerializable("test");

        if (test != null) {
            setTitle(test.name);
        }

        timerEnabled = extras.getBoolean("timer");

        pager = (ViewPager) findViewById(R.id.pager);

        // Only the visible questions are paged, and the buttons below wrap within the same list.
        pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), test.visibleQuestions);
        pager.setAdapter(pagerAdapter);

        setupNavigation();
    }

    private void setupNavigation() {
        // buttons
        findViewById(R.id.layoutTestResultsGoPrevBtn).setOnClickListener(this);
        findViewById(R.id.layoutTestResultsGoNextBtn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        int pos;

        if (id == R.id.layoutTestResultsGoPrevBtn) {
            // With 4 visible questions, Previous on page 0 goes to 3 and Next on page 3 goes to 0.
            pos = pager.getCurrentItem() - 1;

            if (pos < 0) {
                pos = test.visibleQuestions.size() - 1;
            }
        }
        else if (id == R.id.layoutTestResultsGoNextBtn) {
            pos = pager.getCurrentItem() + 1;

            if (pos >= test.visibleQuestions.size()) {
                pos = 0;
            }
        }
        else {
            // Other views leave the page unchanged.
            return;
        }

        pager.setCurrentItem(pos);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (timerEnabled) {
            DlsApp app = (DlsApp) this.getApplicationContext();
            pauseTime = System.currentTimeMillis();
            // Whole seconds since onResume: 1500 ms adds 1.
            app.counter += (pauseTime - resumeTime) / 1000;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (timerEnabled) {
            resumeTime = System.currentTimeMillis();
        }
    }
}
