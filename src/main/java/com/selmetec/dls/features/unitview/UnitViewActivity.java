/*
 * Shows one course unit's HTML text in a WebView, with a countdown timer, previous/next navigation
 * across the course's sections and a drawer menu that opens the unit's videos, PDFs, tests, notes
 * and a message to a teacher. The course, section index and unit index come from the launch
 * intent; getCurrentModule and getCurrentUnit resolve them on every use, so navigation only
 * changes the two indexes and calls showCurrentUnit. Unloaded units are fetched through
 * UnitViewModel, and the header, menu, web content and timer are then refreshed. A Handler loop
 * ticks the timer once a second, and reaching 00:00 marks the unit viewed. Lifecycle callbacks
 * pause the timer, track time spent away in an external PDF viewer and upload time spent on units
 * without a requirement.
 */
package com.selmetec.dls.features.unitview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.model.Catalog;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Module;
import com.selmetec.dls.model.Tag;
import com.selmetec.dls.model.Test;
import com.selmetec.dls.model.Video;
import com.selmetec.dls.tasks.SetReviewedUnitTask;
import com.selmetec.dls.features.api.ApiProvider;
import com.selmetec.dls.features.api.WebApi;
import com.selmetec.dls.features.mailbox.MessageComposeActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.features.user_services.notes.AddNoteDialogFragment;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.DescriptionDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.navigation.NavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import androidx.core.view.GestureDetectorCompat;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UnitViewActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Static so the static SpentTimeUploadTask can log with it without an activity reference.
     */
    static final String TAG = UnitViewActivity.class.getSimpleName();

    DlsApp app;

    DrawerLayout drawerLayout;
    NavigationView navigationView;

    View actionBarLikeView;
    WebView webView;
    TextView timerTextView;
    ImageView timerImageView;
    ImageView goPrevImageView, goNextImageView;
    ProgressBar progressBar;
    View progressBarWrapper;
    ImageView openDrawerImageView;

    ProgressBar loadingProgressBar;

    /**
     * Positions into course.sections and that section's lectures; -1 means no unit was given,
     * which makes getCurrentUnit return null and turns most UI updates into no-ops.
     */
    private int moduleIndex = -1, unitIndex = -1;

    CourseItem course;
    /**
     * Written by the drawer menu handlers just before they use it; it is not kept in step with
     * navigation.
     */
    Module selectedUnit;
    /**
     * Becomes true after the first unit load arrives, so the full-screen loading spinner shows
     * only for that first load.
     */
    boolean unitLoaded = false;

    /**
     * Set in onStart and read in onStop to measure how long this visible session lasted.
     */
    private long sessionStartMillis;
    GestureDetectorCompat gestureDetector;
    HeaderToggleGestureListener gestureListener;
    boolean headerVisible = true;

    LinearLayout multimediaLayout;
    ListView multimediaListView;

    BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
    ImageButton expandBottomSheetButton;
    ImageButton collapseBottomSheetButton;

    /**
     * Seconds left on the countdown; the Handler loop in startTimer decrements it, resetTimer
     * replaces it, and onStart subtracts time spent in an external viewer.
     */
    int remainingSeconds;
    /**
     * The tick loop keeps running while this is false but leaves the count and display alone,
     * which pauses the countdown.
     */
    boolean timerRunning;
    /**
     * Checked by the tick loop so it stops re-posting itself once the activity is gone.
     */
    boolean activityDestroyed;

    /**
     * Static, so the value is shared by every instance in the process; openPdf sets it after
     * launching a viewer and onStart clears it.
     */
    private static boolean awaitingExternalViewer;
    /**
     * Time of the last onStop while a viewer was open; onStart uses it to charge the time away
     * against the countdown.
     */
    private static long lastStopTimeMillis;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityStartup.init();

        setContentView(R.layout.activity_unit_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        actionBarLikeView = findViewById(R.id.action_bar_like_view);
        webView = findViewById(R.id.web_view);
        timerTextView = findViewById(R.id.unit_view_timer_text_view);
        timerImageView = findViewById(R.id.timerImageView);
        goPrevImageView = findViewById(R.id.unit_view_go_prev);
        goNextImageView = findViewById(R.id.unit_view_go_next);
        progressBar = findViewById(R.id.progress_bar);
        progressBarWrapper = findViewById(R.id.progress_bar_wrapper);
        openDrawerImageView = findViewById(R.id.openDrawerImageView);
        loadingProgressBar = findViewById(R.id.progressBar);
        multimediaLayout = findViewById(R.id.multimediaLayout);
        multimediaListView = findViewById(R.id.multimediaListView);
        // The multimedia list sits in a bottom sheet; the two buttons below toggle it and the
        // callback swaps which button is visible so only the useful one shows.
        bottomSheetBehavior = BottomSheetBehavior.from(multimediaLayout);
        expandBottomSheetButton = findViewById(R.id.expandBottomSheetButton);
        collapseBottomSheetButton = findViewById(R.id.collapseBottomSheetButton);

        expandBottomSheetButton.setOnClickListener(view ->
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
        collapseBottomSheetButton.setOnClickListener(view ->
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override public void onSlide(View view, float v) { }
            @SuppressLint("SwitchIntDef")
            @Override public void onStateChanged(View v, int i) {
                switch (i) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    expandBottomSheetButton.setVisibility(View.GONE);
                    collapseBottomSheetButton.setVisibility(View.VISIBLE);
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    collapseBottomSheetButton.setVisibility(View.GONE);
                    expandBottomSheetButton.setVisibility(View.VISIBLE);
                    break;
                }
            }
        });

        openDrawerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UnitViewActivity.this.drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        goPrevImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPrevious();
            }
        });
        goNextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });

        app = (DlsApp) this.getApplicationContext();

        gestureListener = new HeaderToggleGestureListener();
        gestureDetector = new GestureDetectorCompat(this, gestureListener);

        // Without extras both indexes stay at -1 and no unit is shown; with extras but a missing
        // key, getInt yields 0.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            moduleIndex = extras.getInt("moduleIndex");
            unitIndex = extras.getInt("unitIndex");
            course = (CourseItem) extras.getSerializable("course");
        }

        navigationView.setNavigationItemSelectedListener(this);
        // Start value before any unit's own remaining time arrives; 5999 seconds displays as
        // 99:59.
        remainingSeconds = 5999;
        // The unit is shown before the timer loop starts; showCurrentUnit may already call
        // resetTimer, which sets timerRunning so the first tick counts down.
        showCurrentUnit();
        startTimer();
    }

    @Override
    protected void onDestroy() {
        // Set first so the tick loop, which checks this flag before re-posting, stops scheduling
        // itself.
        activityDestroyed = true;
        super.onDestroy();
        webView.destroy();
    }

    @Subscribe
    public void onNoteUpdate(AddNoteDialogFragment.NoteEvent event) {
        Module unit = getCurrentUnit();
        if (unit != null) {
            unit.note = event.getNote();
        }
    }


    @Override
    protected void onPause() {
        // Pauses the countdown together with the WebView's JavaScript timers while the activity is
        // not in the foreground.
        timerRunning = false;
        webView.pauseTimers();
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // Resumes the countdown; a unit whose count already went below zero does not restart,
        // because the tick loop also requires remainingSeconds >= 0.
        timerRunning = true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        sessionStartMillis = System.currentTimeMillis();

        // Time spent in an external PDF viewer counts against the unit timer: for example 90,500
        // ms away between onStop and this onStart subtracts 90 whole seconds.
        if (awaitingExternalViewer) {
            remainingSeconds -= (int)((System.currentTimeMillis() - lastStopTimeMillis) / 1000);
            awaitingExternalViewer = false;
        }
    }

    @Override
    protected void onStop() {
        // Time spent is uploaded only for units without a requirement, measured from the matching
        // onStart; the task runs off the main thread and reports failures only to the log.
        Module unit = getCurrentUnit();
        if (unit != null) {
            if (!unit.hasRequirement()) {
                int spentMillis = (int) (System.currentTimeMillis() - sessionStartMillis);
                new SpentTimeUploadTask(this, spentMillis, course.count, unit.code).execute();
            }
        }

        // Records when the activity left the screen so onStart can subtract the time spent in the
        // viewer.
        if (awaitingExternalViewer) {
            lastStopTimeMillis = System.currentTimeMillis();
        }

        // Unregistered here, paired with the register call in onStart, so note events reach only a
        // started activity.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Asks UnitViewModel for the unit's details and, on arrival, resets the page progress bar to 0
     * of 100 and refreshes header, menu, web content and timer; a result with an empty text
     * changes nothing but the progress bar.
     */
    private void loadUnitDetails(final Module module) {
        if (!unitLoaded) {
            loadingProgressBar.setVisibility(View.VISIBLE);
        }

        ViewModelProviders.of(this).get(UnitViewModel.class).loadUnit(course.sortIndex, module).observe(this, (Module loadedModule) -> {
            // A late result for a unit the user has already left is not shown.
            if (loadedModule != getCurrentUnit()) return;
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBarWrapper.setVisibility(View.VISIBLE);
            if (!unitLoaded) {
                loadingProgressBar.setVisibility(View.GONE);
                unitLoaded = true;
            }
            if (!isFinishing()) {
                if (loadedModule.subtitle != null && loadedModule.subtitle.length() > 0) {
                    updateDrawerHeader();
                    updateMenu();
                    loadWebContent();
                    // The timer restarts from the loaded unit's remaining seconds, so each newly
                    // shown unit gets its own countdown.
                    resetTimer(loadedModule.getRemaining());
                }
            }
        });
    }

    /**
     * Installs the 00:00 watcher on the timer text and starts a self-rescheduling one-second tick
     * on the main thread; call it once, since each call adds another watcher and another loop.
     */
    private void startTimer() {
        if (timerTextView != null) {
            timerTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The watcher reacts to the displayed text, so the unit is marked viewed when
                    // the tick renders 00:00, which happens when remainingSeconds is 0 at display
                    // time.
                    if (timerTextView.getText().toString().equals("00:00")) {
                        timerRunning = false;
                        if (getCurrentUnit() != null) {
                            // Only units with no required count left are reported; UnitViewedTask
                            // then raises requiredCount to 1, so the same unit is not reported
                            // again.
                            if (getCurrentUnit().requiredCount <= 0) {
                                new UnitViewedTask().execute(getCurrentUnit());
                            }
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            final Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Formats the count as minutes and seconds before decrementing: 125 shows as
                    // 02:05, then becomes 124.
                    if (timerRunning && remainingSeconds >= 0) {
                        int minutes = remainingSeconds / 60;
                        int seconds = remainingSeconds % 60;
                        String timeString = String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds);
                        timerTextView.setText(timeString);
                        remainingSeconds--;

                        // Below 5000 seconds, also subtract the app-wide counter and reset it
                        if (remainingSeconds < 5000) {
                            // app.counter is consumed: it is subtracted once and zeroed, so the
                            // same amount is never charged twice.
                            remainingSeconds = remainingSeconds - app.counter;
                            app.counter = 0;
                        }

                        // Once the count is negative the timer stops; the loop keeps posting but
                        // skips this block until resetTimer sets a new value.
                        if (remainingSeconds < 0) {
                            timerRunning = false;
                        }
                    }

                    if (activityDestroyed) {
                        return;
                    }

                    // Re-posts itself every second for the life of the activity, whether or not
                    // the timer is running.
                    handler.postDelayed(this, 1000);
                }
            });
        }
    }

    /**
     * Fills the bottom-sheet list with the unit's type 1 materials, or hides the sheet when there
     * are none; tapping a row plays that material.
     */
    private void populateMultimedia(List<Video> videos) {
        if (videos.isEmpty()) {
            multimediaLayout.setVisibility(View.GONE);
            return;
        } else {
            multimediaLayout.setVisibility(View.VISIBLE);
        }

        multimediaListView.setOnItemClickListener((parent, view, position, id) -> {
            Video material = videos.get(position);
            playVideoMaterial(material);
        });
        multimediaListView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return videos.size();
            }

            @Override
            public Video getItem(int position) {
                return videos.get(position);
            }

            @Override
            public long getItemId(int position) {
                // Rows have no stable ids; the list uses positions only.
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses recycled rows and only inflates when none is given; the thumbnail is
                // loaded asynchronously by Picasso into the row's image view.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_multimedia, parent, false);
                }
                ImageView thumbnailImageView = convertView.findViewById(R.id.multimediaThumbnailImageView);
                TextView nameTextView = convertView.findViewById(R.id.multimediaNameTextView);

                Video video = getItem(position);
                com.squareup.picasso.Picasso.with(convertView.getContext()).load(video.getThumbnailUrl()).into(thumbnailImageView);
                nameTextView.setText(video.getTitle());

                return convertView;
            }
        });
    }

    /**
     * Wraps a single URL in the list VideoParams expects and opens the player.
     */
    private void openVideo(String materialUrl, Video video) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(materialUrl);
        VideoParams videoParams = new VideoParams(urls, video.getTitle());
        VideoActivity.start(this, videoParams);
    }

    /**
     * Returns the section at moduleIndex, or null when no section was given or the index is past
     * the end of course.sections.
     */
    private Catalog getCurrentModule() {
        if (moduleIndex == -1) {
            return null;
        }
        if (moduleIndex >= course.sections.size()) {
            return null;
        }
        return course.sections.get(moduleIndex);
    }

    private void downloadFile(String materialUrl, String materialName) {
        // Without storage permission it only requests it and returns; nothing is downloaded on
        // this call.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(this, permissions, 33594);
            return;
        }

        File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Builds a local file name: for a title "Guide%20v2.pdf?x=1" the query is cut, the rest
        // decoded to "Guide v2.pdf" and spaces replaced, giving "Guide_v2.pdf".
        if (materialName.contains("?")) {
            materialName = materialName.substring(0, materialName.indexOf("?"));
        }
        materialName = Uri.decode(materialName).replace(" ", "_");

        File file = new File(downloadsDir, materialName);
        // A file already in Downloads under that name is opened at once instead of downloaded
        // again.
        if (file.exists()) {
            openPdf(file);
            return;
        }

        DownloadManager downloadManager = (DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        // Queues the download for the system DownloadManager over Wi-Fi or mobile data but not
        // roaming; this method does not open the file when the download completes.
        DownloadManager.Request downloadRequest = new DownloadManager.Request(Uri.parse(materialUrl));
        downloadRequest.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        downloadRequest.setAllowedOverRoaming(false);
        downloadRequest.setTitle(materialName);
        downloadRequest.allowScanningByMediaScanner();
        downloadRequest.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        downloadRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, materialName);
        downloadManager.enqueue(downloadRequest);
    }

    private boolean hasNextUnit() {
        // True when the section has a later unit, or when a following section exists and is not
        // empty; for example unitIndex 2 of 3 lectures in the last section gives false.
        return getCurrentModule() != null && (unitIndex + 1 < getCurrentModule().lectures.size() || moduleIndex + 1 < course.sections.size() && course.sections.get(moduleIndex + 1).lectures.size() > 0);
    }

    private boolean hasPreviousUnit() {
        // False only at unit 0 of section 0, or at unit 0 when the preceding section is empty,
        // matching what goPrevious can actually move to.
        return unitIndex != 0 || moduleIndex != 0 && course.sections.get(moduleIndex - 1).lectures.size() > 0;
    }

    /**
     * Uses cached text when the unit already has it, otherwise fetches it; either path ends by
     * refreshing the timer, drawer header, menu and web page.
     */
    private void showCurrentUnit() {
        Module currentUnit = getCurrentUnit();
        if (currentUnit == null) return;
        // A unit not loaded yet has an empty text (Module.subtitle starts as "").
        if (currentUnit.subtitle == null || currentUnit.subtitle.isEmpty()) {
            loadUnitDetails(currentUnit);
        } else {
            resetTimer(currentUnit.getRemaining());
            updateDrawerHeader();
            updateMenu();
            loadWebContent();
        }
    }

    /**
     * Moves to the next unit in the section or the first unit of the next section; if the next
     * section is empty nothing happens, and past the last section a toast says this is the last
     * unit.
     */
    private void goNext() {
        if (getCurrentModule() == null) return;

        if (unitIndex + 1 < getCurrentModule().lectures.size()) {
            unitIndex++;
            showCurrentUnit();
        } else {
            if (moduleIndex + 1 < course.sections.size()) {
                if (course.sections.get(moduleIndex + 1).lectures.size() > 0) {
                    // Both indexes change before showCurrentUnit, which resolves the unit from
                    // them, and before the toast reads the new section's title.
                    moduleIndex++; unitIndex = 0;
                    showCurrentUnit();

                    String nextModuleMessage = String.format(getString(R.string.unit_view_next_module), getCurrentModule().title);
                    Toast.makeText(this, nextModuleMessage, Toast.LENGTH_SHORT).show();
                }
            } else {
                String lastUnitMessage = getString(R.string.unit_view_last);
                Toast.makeText(this, lastUnitMessage, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Mirror of goNext: at the first unit of a section it moves to the last unit of the previous
     * section, or shows the first-unit toast in section 0; an empty previous section leaves the
     * position unchanged.
     */
    private void goPrevious() {
        if (getCurrentModule() == null) return;

        if (unitIndex == 0) {
            if (moduleIndex == 0) {
                String firstUnitMessage = getString(R.string.unit_view_first);
                Toast.makeText(this, firstUnitMessage, Toast.LENGTH_SHORT).show();
            } else {
                if (course.sections.get(moduleIndex - 1).lectures.size() > 0) {
                    // unitIndex is taken from the new section's lecture count, for example 4
                    // lectures gives index 3.
                    moduleIndex--; unitIndex = getCurrentModule().lectures.size() - 1;
                    showCurrentUnit();

                    String prevModuleMessage = String.format(getString(R.string.unit_view_previous_module), getCurrentModule().title);
                    Toast.makeText(this, prevModuleMessage, Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            unitIndex--;
            showCurrentUnit();
        }
    }

    /**
     * Shares the file through the app's FileProvider authority with read permission and starts a
     * PDF viewer; the away flag is set only if a viewer was found.
     */
    void openPdf(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
        intent.setDataAndType(uri, "application/pdf");
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivity(intent);
            awaitingExternalViewer = true;
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.unit_view_pdf_unable_to_open), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Small or negative times are lifted by six seconds: 0 becomes 6, 5 becomes 11, -3 becomes 3,
     * so the countdown always runs at least briefly before 00:00.
     */
    void resetTimer(int seconds) {
        if (seconds <= 5) seconds += 6;
        remainingSeconds = seconds;
        timerRunning = true;
    }

    /**
     * Hides the video, PDF and tasks items, then shows each one that at least one of the unit's
     * materials matches by type; the message item follows the unit's special mode.
     */
    void updateMenu() {
        Module unit = getCurrentUnit();
        if (unit == null) return;
        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.menu_item_unit_view_message).setVisible(unit.isSpecialMode());
        menu.findItem(R.id.menu_item_unit_view_video).setVisible(false);
        menu.findItem(R.id.menu_item_unit_view_pdf).setVisible(false);
        menu.findItem(R.id.menu_item_unit_view_tasks).setVisible(false);

        List<Video> videos = new ArrayList<>();
        for (Video material : unit.items) {
            switch (material.getType()) {
                case 1:
                    menu.findItem(R.id.menu_item_unit_view_video).setVisible(true);
                    videos.add(material);
                    break;
                case 5:
                    menu.findItem(R.id.menu_item_unit_view_pdf).setVisible(true);
                    break;
                case 11:
                case 13:
                case 14:
                case 17:
                    menu.findItem(R.id.menu_item_unit_view_tasks).setVisible(true);
                    break;
            }
        }
        // The collected type 1 materials also fill the bottom sheet, and the header is brought
        // back into view for the new unit.
        populateMultimedia(videos);
        showHeader();
    }

    void updateDrawerHeader() {
        Module unit = getCurrentUnit();
        if (unit == null) return;
        // The drawer's first header view holds the course and unit titles.
        View header = navigationView.getHeaderView(0);
        TextView courseNameTextView = header.findViewById(R.id.drawer_header_unit_view_course_name);
        courseNameTextView.setText(course.title);
        TextView unitNameTextView = header.findViewById(R.id.drawer_header_unit_view_unit_name);
        unitNameTextView.setText(unit.title);

        // Arrows are hidden with INVISIBLE, not GONE, so the header layout keeps its shape.
        goPrevImageView.setVisibility(hasPreviousUnit() ? View.VISIBLE : View.INVISIBLE);
        goNextImageView.setVisibility(hasNextUnit() ? View.VISIBLE : View.INVISIBLE);

        // The timer and its icon show only for units whose requiredCount is 0.
        timerTextView.setVisibility(unit.requiredCount == 0 ? View.VISIBLE : View.GONE);
        timerImageView.setVisibility(unit.requiredCount != 0 ? View.GONE : View.VISIBLE);
    }

    void loadWebContent() {
        Module unit = getCurrentUnit();
        if (unit == null) return;
        // Taps on the page go to the gesture detector, where a confirmed single tap toggles the
        // header.
        webView.setOnTouchListener((v, motion) -> gestureDetector.onTouchEvent(motion));
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // Text zoom comes from settings as a string; a value that does not parse is replaced by
        // 100 both in the WebView and in the stored setting.
        String textSizeSetting = app.getSettings().getString("screen.textsize", String.valueOf(100));
        try {
            webSettings.setTextZoom(Integer.valueOf(textSizeSetting));
        } catch (NumberFormatException e) {
            webSettings.setTextZoom(100);
            app.getSettings().putString("screen.textsize", String.valueOf(100));
        }

        webView.setWebChromeClient(new UnitWebChromeClient());
        webView.setWebViewClient(new UnitWebViewClient());
        // The unit's HTML is loaded with the portal as base URL, so relative links and resources
        // resolve against that site.
        webView.loadDataWithBaseURL("https://www.course-portal.example/", unit.subtitle, "text/html", "UTF-8", null);

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and later, scrolling to the bottom of the page, where the view cannot
            // scroll further down, opens the multimedia bottom sheet.
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (!v.canScrollVertically(1)) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }
            });
        }
    }

    /**
     * Slides the header in and records it as visible; hideHeader is its counterpart, and the tap
     * listener picks between them from headerVisible.
     */
    void showHeader() {
        Animation slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_header);
        actionBarLikeView.setAnimation(slideInAnimation);
        slideInAnimation.startNow();
        actionBarLikeView.setVisibility(View.VISIBLE);
        actionBarLikeView.invalidate();
        headerVisible = true;
    }

    void hideHeader() {
        Animation slideOutAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_header);
        actionBarLikeView.setAnimation(slideOutAnimation);
        slideOutAnimation.startNow();
        actionBarLikeView.setVisibility(View.GONE);
        actionBarLikeView.invalidate();
        headerVisible = false;
    }

    /**
     * Builds a Test from the material's index and title with type 2 and opens its details along
     * with the course.
     */
    void openTest(Video testMaterial) {
        Test test = new Test();
        test.moduleId = testMaterial.getIndex();
        test.name = testMaterial.getTitle();
        test.type = 2;

        Intent intent = new Intent(this, TestDetailsActivity.class);
        intent.putExtra("course", course);
        intent.putExtra("test", test);
        intent.putExtra("timer", true);
        UnitViewActivity.this.startActivity(intent);
    }

    void openPdfMaterial(Video pdfMaterial) {
        String materialUrl = pdfMaterial.getUrl();
        // Drops everything from the "&IDIstorijaElement" parameter onward and encodes spaces
        // before downloading.
        int index = materialUrl.indexOf("&IDIstorijaElement");
        if (index != -1) {
            materialUrl = materialUrl.substring(0, index);
        }
        downloadFile(materialUrl.replace(" ", "%20"), pdfMaterial.getTitle());
    }

    void playVideoMaterial(Video videoMaterial) {
        String materialUrl = videoMaterial.getUrl();
        // Materials with an empty URL are ignored.
        if (materialUrl.length() > 0) {
            final String materialUrlWithAddress = extractAddressParam(materialUrl).replace(" ", "%20");
            openVideo(materialUrlWithAddress, videoMaterial);
        }
    }

    // Returns the value of the "adresa" parameter, or the whole URL when it cannot be extracted
    public String extractAddressParam(String materialUrl) {
        // The value starts 8 characters after the match, the length of "&adresa="; for
        // "x?a=1&adresa=v.mp4&b=2" this yields "v.mp4", and with no later "&" it runs to the end
        // of the URL.
        final int addressIndex = materialUrl.indexOf("&adresa=");
        if (addressIndex == -1) {
            return materialUrl;
        }
        final int lastIndex = materialUrl.indexOf("&", addressIndex + 8);
        if (lastIndex == -1) {
            return materialUrl.substring(addressIndex + 8);
        }
        return materialUrl.substring(addressIndex + 8, lastIndex);
    }

    // Menu ///////////////////////////////////////////////////////////////////////////////////////

    @Override
    public boolean onNavigationItemSelected(MenuItem menuItem) {
        // Each drawer item returns true when handled; false when there is no current unit, no
        // matching tests, or an unknown id.
        switch (menuItem.getItemId()) {
            case R.id.menu_item_unit_view_text_size:
                WebSettings webSettings = webView.getSettings();
                int value;
                // Cycles text zoom 50, 75, 100, 125, 150 and back to 50; any other current value
                // jumps to 100, and the choice is saved for later units.
                switch (webSettings.getTextZoom()) {
                    case 50:
                        value = 75;
                        break;
                    case 75:
                        value = 100;
                        break;
                    case 100:
                        value = 125;
                        break;
                    case 125:
                        value = 150;
                        break;
                    case 150:
                        value = 50;
                        break;
                    default:
                        value = 100;
                        break;
                }
                webSettings.setTextZoom(value);
                app.getSettings().putString("screen.textsize", String.valueOf(value));
                return true;

            case R.id.menu_item_unit_view_message:
                // The spinner stays up until the summary arrives; the composer then opens with at
                // most one teacher, the first tag whose id matches the unit's type and whose count
                // matches the course's sortIndex, or with an empty list if none does.
                loadingProgressBar.setVisibility(View.VISIBLE);

                ViewModelProviders.of(this).get(UnitViewModel.class).getSummary().observe(this, summary -> {
                    loadingProgressBar.setVisibility(View.GONE);

                    selectedUnit = getCurrentUnit();
                    if (summary == null || selectedUnit == null) {
                        return;
                    }

                    ArrayList<Tag> teachers = new ArrayList<>();
                    for (Tag teacher : summary.categories) {
                        if (teacher.getId() == selectedUnit.type && teacher.count == course.sortIndex) {
                            teachers.add(teacher);
                            break;
                        }
                    }
                    Intent intent = new Intent(UnitViewActivity.this, MessageComposeActivity.class);
                    intent.putExtra("action", "compose");
                    intent.putExtra("teacher_list", teachers);
                    intent.putExtra("course", course);
                    intent.putExtra("timer", true);
                    UnitViewActivity.this.startActivity(intent);
                });
                return true;

            case R.id.add_note_item:
                selectedUnit = getCurrentUnit();
                if (selectedUnit == null) {
                    return false;
                }
                AddNoteDialogFragment addNoteDialogFragment = AddNoteDialogFragment.newInstance(selectedUnit.code, selectedUnit.note);
                addNoteDialogFragment.show(getSupportFragmentManager(), AddNoteDialogFragment.TAG);
                return true;

            case R.id.menu_item_unit_view_video:
                selectedUnit = getCurrentUnit(); if (selectedUnit == null) return false;

                List<Video> videoMaterials = new ArrayList<>();
                for (Video material : selectedUnit.items) {
                    if (material.getType() == 1) {
                        videoMaterials.add(material);
                    }
                }
                // One video plays directly; several open a chooser; none does nothing but still
                // reports the item as handled.
                if (videoMaterials.size() == 1) {
                    playVideoMaterial(videoMaterials.get(0));
                } else if (videoMaterials.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.unit_view_video_select));
                    String[] videoTitles = new String[videoMaterials.size()];
                    for (int i = 0; i < videoMaterials.size(); i++) {
                        videoTitles[i] = videoMaterials.get(i).getTitle();
                    }
                    builder.setItems(videoTitles, (dialog, index) -> {
                        dialog.dismiss();
                        Video material = videoMaterials.get(index);
                        playVideoMaterial(material);
                    });
                    builder.show();
                }
                return true;

            case R.id.menu_item_unit_view_tasks:
                selectedUnit = getCurrentUnit(); if (selectedUnit == null) return false;

                List<Video> testMaterials = new ArrayList<>();
                for (Video material : selectedUnit.items) {
                    // Tests are picked by duration 2 here, unlike the type checks updateMenu uses
                    // to show this item.
                    if (material.getDuration () == 2) {
                        testMaterials.add(material);
                    }
                }
                if (testMaterials.size() == 0) {
                    return false;
                } else if (testMaterials.size() == 1) {
                    openTest(testMaterials.get(0));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.test_select));
                    String[] testTitles = new String[testMaterials.size()];
                    for (int i = 0; i < testMaterials.size(); i++) {
                        testTitles[i] = testMaterials.get(i).getTitle();
                    }
                    builder.setItems(testTitles, (dialog, index) -> {
                        dialog.dismiss();
                        Video material = testMaterials.get(index);
                        openTest(material);
                    });
                    builder.show();
                }
                return true;

            case R.id.menu_item_unit_view_pdf:
                selectedUnit = getCurrentUnit();
                if (selectedUnit == null) {
                    return false;
                }

                List<Video> pdfMaterials = new ArrayList<>();
                for (Video material : selectedUnit.items) {
                    if (material.getType() == 5) {
                        pdfMaterials.add(material);
                    }
                }
                // One PDF downloads or opens directly; several open a chooser by title.
                if (pdfMaterials.size() == 1) {
                    openPdfMaterial(pdfMaterials.get(0));
                } else if (pdfMaterials.size() > 1) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle(getString(R.string.unit_view_pdf_select));
                    String[] videoTitles = new String[pdfMaterials.size()];
                    for (int i = 0; i < pdfMaterials.size(); i++) {
                        videoTitles[i] = pdfMaterials.get(i).getTitle();
                    }
                    builder.setItems(videoTitles, (dialog, index) -> {
                        dialog.dismiss();
                        Video material = pdfMaterials.get(index);
                        openPdfMaterial(material);
                    });
                    builder.show();
                }
                return true;
        }
        return false;
    }

    /**
     * Returns the unit at unitIndex in the current section, or null when either index is unset or
     * out of range; callers use null to skip work.
     */
    Module getCurrentUnit() {
        if (getCurrentModule() == null) {
            return null;
        }
        if (unitIndex == -1) {
            return null;
        }
        if (unitIndex >= getCurrentModule().lectures.size()) {
            return null;
        }
        return getCurrentModule().lectures.get(unitIndex);
    }

    // Classes

    private class UnitViewedTask extends SetReviewedUnitTask {
        /**
         * Marks the current unit viewed through the shared task, then on completion raises its
         * requiredCount from 0 to 1 and posts a UnitHolder event, only if the unit still shown has
         * requiredCount 0.
         */
        @Override
        protected Context getContext() {
            return UnitViewActivity.this;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            Module module = getCurrentUnit();
            if (module != null && module.requiredCount == 0) {
                module.requiredCount++;
                EventBus.getDefault().post(new UnitHolder(module));
            }
        }
    }

    /**
     * Single confirmed taps on the WebView toggle the slide-in header.
     */
    private class HeaderToggleGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
            if (headerVisible) {
                hideHeader();
            } else {
                showHeader();
            }
            return true;
        }
    }

    private class UnitWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String host = Uri.parse(url).getHost();
            if (host == null) {
                return true;
            } else if (url.contains("opisPojma") && isPortalHost(host)) {
                ApiProvider api = ApiProvider.getInstance(getApplicationContext());
                String description = url + "&pk=" + api.getPreferenceKey();
                DescriptionDialog descriptionDialog = DescriptionDialog.newInstance(description);
                descriptionDialog.show(UnitViewActivity.this.getSupportFragmentManager(), "UnitViewWordDescription");
                return true;
            } else if (host.contains("course-portal.example")) {
                return true;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            UnitViewActivity.this.startActivity(intent);
            return true;
        }

        /**
         * Compares case-insensitively and accepts the exact host or any subdomain, so a host that
         * merely contains the name in another position is not treated as the portal.
         */
        private boolean isPortalHost(String host) {
            String normalized = host.toLowerCase(Locale.ROOT);
            return normalized.equals("course-portal.example") || normalized.endsWith(".course-portal.example");
        }
    }

    /**
     * A static nested class holds no reference to the activity; it copies the API, key and values
     * in the constructor so the upload can finish after the activity stops.
     */
    private static class SpentTimeUploadTask extends AsyncTask<Void, Void, Void> {
        private WebApi webApi;
        private String token;
        private final int spentMillis;
        private final int courseId;
        private final int unitId;

        SpentTimeUploadTask(Context context, int spentMillis, int courseId, int unitId) {
            webApi = ApiProvider.getInstance(context).getApi();
            token = ApiProvider.getInstance(context).getPreferenceKey();
            this.spentMillis = spentMillis;
            this.courseId = courseId;
            this.unitId = unitId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The spent time, course and unit ids go both inside the JSON form value and as
            // separate call arguments; the other three id fields are sent empty.
            com.google.gson.JsonObject json = new com.google.gson.JsonObject();
            json.addProperty("vreme", spentMillis);
            json.addProperty("p_vIstorijaKursID", courseId);
            json.addProperty("p_vIstorijaNastavnaJedinicaID", unitId);
            json.addProperty("p_vIstorijaElementID", "");
            json.addProperty("p_vIstorijaTaskID", "");
            json.addProperty("p_vIstorijaAssignmentID", "");
            String timeTrack = json.toString();

            try {
                // The call runs synchronously on the task's background thread; an IOException is
                // only logged, and the time for that session is not sent.
                webApi.updateSpentTime("timeTrack=" + timeTrack, "timeTracker", "updateSpentTime", token, 1, "Da", courseId, unitId, "", "", "").execute();
            } catch (IOException e) {
                Log.e(TAG, "doInBackground: ", e);
            }
            return null;
        }
    }

    private class UnitWebChromeClient extends WebChromeClient {
        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            Log.d(TAG, "onConsoleMessage: " + consoleMessage.message());
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progressBar.setProgress(newProgress);
            if (newProgress >= 100) {
                progressBarWrapper.setVisibility(View.INVISIBLE);
            }
        }
    }
}
