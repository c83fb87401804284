/*
 * Runs a timed test: its questions sit in a swipeable pager, the time limit counts down on screen,
 * and the answers are submitted when the user confirms or the time runs out. All timer work goes
 * through TestHandler messages: 1004 starts a one-second Timer, each tick posts 1001, which
 * decrements test.openCount and posts 1002 to redraw the clock, and reaching zero posts 1005 to
 * stop and 1003 to submit. Message 1008 stores the test in DlsApp so that a recreated instance can
 * read it back, and 1007 and 1006 set and clear the app's restricted flag on pause and resume.
 * SubmitTask sends the test and then shows a results dialog, which can open TestResultsActivity.
 */
package com.selmetec.dls.features.test;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.tasks.TestSaveTask;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.QuestionPagerAdapter;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class TestExecutionActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = TestExecutionActivity.class.getSimpleName();

    private Test test;

    // The pager widget, which handles animation and allows swiping horizontally
    private ViewPager pager;

    // The pager adapter, which provides the pages to the view pager widget.
    private QuestionPagerAdapter pagerAdapter;

    ProgressBar progressBar;
    /**
     * Static because the static nested TestHandler writes to it directly; each onCreate overwrites
     * it with the current instance's view.
     */
    static TextView timerText;

    /**
     * Created in onCreate with this instance and its test; every countdown, dialog and DlsApp
     * update below is sent to it as a message.
     */
    Handler timerHandler;

    /**
     * When set, the three fields add the seconds spent in the foreground to DlsApp.counter across
     * onResume/onPause pairs.
     */
    boolean timerEnabled;
    long resumeTime;
    long pauseTime;

    /**
     * Keeps the "all done" toast to one showing until navigation lands on an unanswered question
     * again, which resets it.
     */
    private boolean allDoneNotified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_execution);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        timerText = (TextView) findViewById(R.id.txtTestExecutionTimer);
        try {
            // A fresh start reads the test and timer flag from the intent. A recreated instance
            // reads the test back from DlsApp, where message 1008 stored it, and the timer flag
            // from the intent again.
            if (savedInstanceState == null) {
                Bundle extras = getIntent().getExtras();
                timerEnabled = extras.getBoolean("timer", false);
                test = (Test) extras.getSerializable("test");

                if (test != null) {
                    setTitle(test.name);

                    timerHandler = new TestHandler(this, test);
                }

                //ensure swipe page
                pager = (ViewPager) findViewById(R.id.pager);
                pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), test.questions);
                pager.setAdapter(pagerAdapter);
                pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Re-applies the current configuration to the activity
                        onConfigurationChanged(getResources().getConfiguration());
                    }

                    @Override
                    public void onPageScrollStateChanged(int position) {
                    }
                });

                // initTimer sends 1008 through the handler, so the handler has to exist first, and
                // it sets openCount before 1004 schedules ticks and draws the first value.
                initTimer();
                bindButtons();
                timerHandler.sendEmptyMessage(1004);
            }
            else {
                test = ((DlsApp) getApplicationContext()).getCurrentTest();
                if (test == null)
                    throw new NullPointerException("test is null");
                setTitle(test.name);
                timerEnabled = getIntent().getBooleanExtra("timer", false);
                timerHandler = new TestHandler(this, test);

                bindButtons();

                // A reviewed test is already submitted, so it shows only the visible questions and
                // the results dialog, and no countdown starts.
                if (test.reviewed) {
                    pager = (ViewPager) findViewById(R.id.pager);

                    pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), test.visibleQuestions);
                    pager.setAdapter(pagerAdapter);

                    showResults(test);
                }
                else {
                    pager = (ViewPager) findViewById(R.id.pager);
                    pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), test.questions);
                    pager.setAdapter(pagerAdapter);
                    // A limit of size minus one keeps every question page alive, so answers on
                    // pages far from the current one keep their views.
                    pager.setOffscreenPageLimit(test.questions.size() - 1);

                    // 1010 stops the timer and redraws it when openCount is already 0, and
                    // otherwise starts the ticks again, as onDestroy stopped the old ones.
                    timerHandler.sendEmptyMessage(1010);
                }
            }
        }
        catch (Exception ex) {
            // Any setup failure ends up here and shows the error dialog. When the handler exists,
            // 1005 first clears the countdown and any open confirmation dialog.
            Log.e("TestExecutionActivity", "onCreate: ", ex);
            if (timerHandler != null) {
                timerHandler.sendEmptyMessage(1005);
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.app_name);
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(R.string.test_prepare_problem);
            builder.setPositiveButton(getString(R.string.ok), (dial, id) -> {
                dial.dismiss();
                finish();
            });
            builder.show();
        }
    }

    /**
     * Parses test.duration as "minutes:seconds" into openCount in seconds: "20:30" gives 20 * 60 +
     * 30 = 1230. A part that is not a number, such as "12:ab", makes the catch use 15:00, that is
     * 900 seconds, even when the minutes parsed.
     */
    private void initTimer() {
        int minutes;
        int seconds;
        int separatorIndex = test.duration.indexOf(":");
        try {
            minutes = Integer.valueOf(test.duration.substring(0, separatorIndex));
            seconds = Integer.valueOf(test.duration.substring(separatorIndex + 1));
        }
        catch (NumberFormatException e) {
            Log.e(TAG, "initTest: ", e);
            minutes = 15;
            seconds = 0;
        }
        test.openCount = minutes * 60 + seconds;

        // The same test object goes to DlsApp, so later changes such as openCount and reviewed are
        // seen by a recreated instance that reads it back.
        Message msg = new Message();
        msg.what = 1008;
        msg.obj = test;
        timerHandler.sendMessage(msg);

        allDoneNotified = false;
    }

    private void bindButtons() {
        // buttons
        findViewById(R.id.layoutTestExecutionGoPrevBtn).setOnClickListener(this);
        findViewById(R.id.layoutTestExecutionGoNextBtn).setOnClickListener(this);

        TextView txtTimer = (TextView) findViewById(R.id.txtTestExecutionTimer);
        txtTimer.setTypeface(DlsApp.storage.getTypeface());
    }

    /**
     * Both buttons jump to the nearest unanswered question in their direction and wrap around past
     * the end. When every question is answered they show the "all done" toast once and then step
     * one page, wrapping at the ends.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        int pos = pager.getCurrentItem();

        if (id == R.id.layoutTestExecutionGoPrevBtn) {
            boolean found = false;

            // First searches from the page before the current one down to the first page.
            for (int i = pos - 1; i >= 0; i--) {
                if (!test.questions.get(i).isAnswered()) {
                    allDoneNotified = false;
                    pager.setCurrentItem(i);
                    found = true;
                    break;
                }
            }

            if (!found) {
                // Wraps to search from the last page down to the current one inclusive: with 5
                // questions, pos 1 and only question 3 unanswered, the first loop checks 0 and
                // this one checks 4, then 3, and moves there.
                for (int i = test.questions.size() - 1; i > pos - 1; i--) {
                    if (!test.questions.get(i).isAnswered()) {
                        allDoneNotified = false;
                        pager.setCurrentItem(i);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    if (!allDoneNotified) {
                        if (!test.reviewed) {
                            Toast.makeText(this, getString(R.string.test_all_done), Toast.LENGTH_SHORT).show();
                        }
                        allDoneNotified = true;
                    }

                    // Plain step back once everything is answered: from page 0 of 5 it goes to
                    // page 4.
                    int index = pos - 1 < 0 ? test.questions.size() - 1 : pos - 1;
                    pager.setCurrentItem(index);
                }
            }
        }
        else if (id == R.id.layoutTestExecutionGoNextBtn) {
            boolean found = false;
            for (int i = pos + 1; i < test.questions.size(); i++) {
                if (!test.questions.get(i).isAnswered()) {
                    allDoneNotified = false;
                    pager.setCurrentItem(i);
                    found = true;
                    break;
                }
            }

            if (!found) {
                // The wrap includes the current page, so when only the current question is
                // unanswered the pager stays where it is.
                for (int i = 0; i < pos + 1; i++) {
                    if (!test.questions.get(i).isAnswered()) {
                        allDoneNotified = false;
                        pager.setCurrentItem(i);
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    if (!allDoneNotified) {
                        if (!test.reviewed) {
                            Toast.makeText(this, getString(R.string.test_all_done), Toast.LENGTH_SHORT).show();
                        }
                        allDoneNotified = true;
                    }

                    // From page 4 of 5 this wraps to 0; from page 3 it goes to 4.
                    int index = pos + 1 < test.questions.size() ? pos + 1 : 0;
                    pager.setCurrentItem(index);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_test_execution, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here and goes to the abort confirmation, so onBackPressed is
        // not reached through this key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmAbort();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        // The action-bar up button also asks before leaving, like the back key.
        if (i == android.R.id.home) {
            confirmAbort();
        }
        else if (i == R.id.menu_test_execution_finish) {
            confirmFinish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (timerEnabled) {
            DlsApp app = (DlsApp) getApplicationContext();
            pauseTime = System.currentTimeMillis();
            // Integer division drops the part of a second: 2999 ms in the foreground adds 2.
            app.counter += (pauseTime - resumeTime) / 1000;
        }
        if (timerHandler != null) {
            // Marks the app restricted while this screen is not in the foreground; 1006 in
            // onResume clears it again.
            timerHandler.sendEmptyMessage(1007);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (timerEnabled) {
            resumeTime = System.currentTimeMillis();
        }

        // A test can become reviewed while the screen was away, for example through a timeout
        // submission. The 1005 queued before 1002 makes the clock redraw as 00:00 in the normal
        // colours, and the pager is rebuilt with the visible questions.
        if (test != null && test.reviewed) {
            timerHandler.sendEmptyMessage(1005);

            timerHandler.sendEmptyMessage(1002);
            pager = (ViewPager) findViewById(R.id.pager);

            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager(), test.visibleQuestions);
            pager.setAdapter(pagerAdapter);

            showResults(test);
        }
        else if (timerHandler != null) {
            // Registers the test with DlsApp again when the app no longer holds one, and lifts the
            // restriction set in onPause.
            timerHandler.sendEmptyMessage(1006);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown's timer thread holds this instance; a recreated one starts its own (1010).
        if (timerHandler != null) {
            // Drops queued messages so that no tick or redraw reaches this destroyed instance.
            timerHandler.removeCallbacksAndMessages(null);
            if (((TestHandler) timerHandler).timer != null) {
                ((TestHandler) timerHandler).timer.cancel();
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Nothing is added to the bundle; onCreate restores the test from DlsApp instead.
        super.onSaveInstanceState(outState);
    }

    private void confirmAbort() {
        // A reviewed test has nothing left to lose, so it closes at once with result code 19, the
        // same code every exit path here uses.
        if (test.reviewed) {
            setResult(19);
            finish();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.app_name));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(getString(R.string.test_confirm_abort));
            builder.setPositiveButton(getString(R.string.yes), (dial, id) -> {
                dial.dismiss();

                // Stops the countdown first so no tick can submit the test while the activity is
                // finishing.
                timerHandler.sendEmptyMessage(1005);
                setResult(19);
                finish();
            });
            builder.setNegativeButton(getString(R.string.no), (dial, id) -> {
                dial.dismiss();
            });

            AlertDialog dialog = builder.show();
            // Hands the dialog to the handler: a timeout (1005) dismisses it, and a later 1009
            // replaces it after dismissing it.
            Message msg = new Message();
            msg.what = 1009;
            msg.obj = dialog;
            timerHandler.sendMessage(msg);
        }
    }

    private void confirmFinish() {
        if (test.reviewed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.app_name));
            builder.setIcon(R.mipmap.ic_launcher);
            builder.setMessage(getString(R.string.test_finished_sent));
            builder.setPositiveButton(getString(R.string.ok), null);

            builder.show();
        }
        else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setTitle(getString(R.string.app_name));
            builder.setIcon(R.mipmap.ic_launcher);

            String msg = getString(R.string.test_confirm_finish);
            // With 3 unanswered questions the message becomes the unanswered-count text with 3, a
            // blank line, and then the confirmation question.
            int unanswered = test.getUnansweredCount();
            if (unanswered > 0) {
                msg = String.format(getString(R.string.test_num_unanswered), unanswered) + "\n\n" + msg;
            }

            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.yes), (dial, id) -> {
                dial.dismiss();
                timerHandler.sendEmptyMessage(1005);
                // Closes the test, not overdue and not in the background, so the progress bar,
                // toast and results dialog are shown.
                submitTest(true, false, false);
            });
            builder.setNegativeButton(getString(R.string.no), (dial, id) -> {
                dial.dismiss();
            });

            AlertDialog dialog = builder.show();
            Message messMsg = new Message();
            messMsg.what = 1009;
            messMsg.obj = dialog;
            timerHandler.sendMessage(messMsg);
        }
    }

    /**
     * Not cancelable, so the user has to pick either Close, which finishes with code 19, or the
     * results, which open TestResultsActivity. The text puts test.timeLimit into the points string
     * and test.pageName, or "0" when null, into the percentage string, followed by a percent sign.
     */
    void showResultsDialog(Context context, Test test) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(getString(R.string.app_name));
        builder.setIcon(R.mipmap.ic_launcher);

        String msg = getString(R.string.test_finished_sent) + "\n\n";
        msg += String.format(getString(R.string.test_finished_points), test.timeLimit) + "\n";
        String pageName = test.pageName != null ? test.pageName : "0";
        msg += String.format(getString(R.string.test_finished_percentage), pageName);
        msg += "%";
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(getString(R.string.close), (dial, id) -> {
            dial.dismiss();

            setResult(19);
            finish();
        });
        builder.setNegativeButton(getString(R.string.test_finished_results), (dial, id) -> {
            dial.dismiss();
            openResults(test);
        });

        builder.show();
    }

    void showResults(Test test) {
        showResultsDialog(this, test);
    }

    void submitTest(boolean closeTest, boolean overdue, boolean background) {
        // Sets reviewed before the task starts, so onResume, confirmAbort and confirmFinish treat
        // the test as finished while it is still sending.
        test.reviewed = closeTest;
        new SubmitTask(closeTest, overdue, background).execute(test);
    }

    void openResults(Test test) {
        Intent intent = new Intent(this, TestResultsActivity.class);
        // Passes the timer flag on so the results screen keeps adding to DlsApp.counter, then
        // finishes this screen.
        intent.putExtra("test", test);
        intent.putExtra("timer", timerEnabled);
        startActivity(intent);

        setResult(19);
        finish();
    }

    /**
     * Static, with explicit references to the activity, the app and the shared test. The context
     * passed in has to be a TestExecutionActivity because of the cast. Being created on the main
     * thread, it handles its messages there, so ticks from the Timer thread reach the activity on
     * the UI thread.
     */
    private static class TestHandler extends Handler {
        Test test;
        DlsApp app;
        private Timer timer;
        private DialogInterface dialog;
        private TestExecutionActivity activity;

        TestHandler(Context context, Test test) {
            this.app = (DlsApp) context.getApplicationContext();
            this.activity = (TestExecutionActivity) context;
            this.test = test;
        }

        /**
         * Runs on the Timer's own thread and only posts 1001, so openCount is changed on the
         * handler's thread alone.
         */
        class TimerTickTask extends TimerTask {
            @Override
            public void run() {
                sendEmptyMessage(1001);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1004:
                    // start the countdown, one tick per second
                    timer = new Timer();
                    // The first tick comes after one second; the 1002 sent right after draws the
                    // starting value at once.
                    timer.scheduleAtFixedRate(new TimerTickTask(), 1000L, 1000L);
                    sendEmptyMessage(1002);
                    break;

                case 1010:
                    // restored test: stop when no time is left, else count down again
                    if (test.openCount <= 0) {
                        sendEmptyMessage(1005);
                        sendEmptyMessage(1002);
                    }
                    else {
                        sendEmptyMessage(1004);
                    }
                    break;

                case 1001:
                    // countdown tick
                    if (test.openCount > 0) {
                        test.openCount--;

                        sendEmptyMessage(1002);

                        if (test.openCount <= 0) {
                            sendEmptyMessage(1005);
                            sendEmptyMessage(1003);
                        }
                    }
                    break;

                case 1002:
                    // show the remaining time
                    activity.runOnUiThread(() -> {
                        // Minutes and seconds from openCount: 125 shows "02:05".
                        String msgContent = String.format(Locale.getDefault(), "%02d:%02d", test.openCount / 60, test.openCount % 60);

                        // A restricted test never shows the clock; the last 60 seconds are
                        // highlighted in yellow with black text.
                        if (!test.restricted) {
                            timerText.setText(msgContent);

                            if (test.openCount <= 60) {
                                timerText.setBackgroundColor(ContextCompat.getColor(app, R.color.breaking_yellow));
                                timerText.setTextColor(ContextCompat.getColor(app, R.color.total_black));
                            }
                        }
                    });
                    break;

                case 1003:
                    // time is up, submit the test
                    activity.submitTest(true, true, test.restricted);
                    break;

                case 1005:
                    // stop the timer
                    test.openCount = 0;

                    if (timer != null) {
                        timer.cancel();
                        timer = null;
                    }
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = null;
                    }

                    // Resets the colours that 1002 set for the last minute.
                    timerText.setBackgroundColor(0);
                    timerText.setTextColor(ContextCompat.getColor(app, R.color.total_white));
                    break;

                case 1009:
                    // replace the shown confirmation dialog
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // A message with no dialog simply forgets the current one after dismissing it.
                    if (msg.obj == null) {
                        dialog = null;
                    }
                    else {
                        dialog = (DialogInterface) msg.obj;
                    }
                    break;

                case 1007:
                    app.setRestricted(true);
                    break;

                case 1006:
                    // Only fills an empty slot, so a test already held by DlsApp is kept.
                    if (app.getCurrentTest() == null) {
                        app.setCurrentTest(test);
                    }
                    app.setRestricted(false);
                    break;

                case 1008:
                    app.setCurrentTest((Test) msg.obj);
                    break;

                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

    private class SubmitTask extends TestSaveTask {
        private String message;
        private boolean quiet;

        /**
         * The message text depends on whether the time ran out; a background task has no message,
         * as it shows nothing.
         */
        SubmitTask(boolean closeTest, boolean overdue, boolean background) {
            // Sets the endTest flag inherited from TestSaveTask, which the submitTest caller uses
            // to close the test.
            this.endTest = closeTest;
            this.quiet = background;

            if (!background) {
                message = getString(overdue ? R.string.test_time_expired_sending : R.string.test_finished_sending);
            }
        }

        @Override
        protected Context getContext() {
            return TestExecutionActivity.this;
        }

        @Override
        protected void onPreExecute() {
            if (!quiet) {
                progressBar.setVisibility(View.VISIBLE);

                Toast.makeText(TestExecutionActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPostExecute(Test test) {
            // An instance destroyed while sending has no window for the dialog.
            if (!quiet && !isDestroyed()) {
                progressBar.setVisibility(View.GONE);

                // The dialog uses the test that the task returns, not the activity's field.
                showResultsDialog(getContext(), test);
            }
        }

    }
}
