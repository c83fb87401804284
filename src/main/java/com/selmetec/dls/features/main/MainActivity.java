/*
 * Home screen made of a grid of feature tiles and a navigation drawer whose entries each start
 * another screen. onCreate binds the views, builds the tiles from MainViewModel and observes three
 * LiveData streams. The profile sets the avatar images and which drawer entries show, the counts
 * hide the progress bar and fill the tile badges, and the material-links flag shows or hides that
 * entry. The toolbar home button toggles the drawer, and back closes the drawer before leaving.
 * onResume sends the user to login when the session has no profile, and the logout dialog clears
 * credentials and the push token before returning to login.
 */
package com.selmetec.dls.features.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.gcm.DeleteTokenTask;
import com.selmetec.dls.model.Profile;
import com.selmetec.dls.features.api.ItemSpacingDecoration;
import com.selmetec.dls.features.attendance.AttendanceActivity;
import com.selmetec.dls.features.edutv.EduTvActivity;
import com.selmetec.dls.features.exams.ExamsActivity;
import com.selmetec.dls.features.finance.FinanceActivity;
import com.selmetec.dls.features.learning_support.faq.FaqCoursesActivity;
import com.selmetec.dls.features.learning_support.schedule.ScheduleActivity;
import com.selmetec.dls.features.library.LibraryActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.materiallinks.MaterialLinksActivity;
import com.selmetec.dls.features.materials.MaterialMainActivity;
import com.selmetec.dls.features.optionalcoursesselection.OptionalCoursesSelectionActivity;
import com.selmetec.dls.features.support.SendEmailActivity;
import com.selmetec.dls.features.thesis.ThesisActivity;
import com.selmetec.dls.features.timetable.TimetableActivity;
import com.selmetec.dls.features.user_services.competencies.CompetentCoursesActivity;
import com.selmetec.dls.features.user_services.learning_diary.LearningDiaryActivity;
import com.selmetec.dls.features.user_services.notes.NoteCoursesActivity;
import com.selmetec.dls.features.user_services.remaining_obligations.RemainingObligationsActivity;
import com.selmetec.dls.features.user_services.statisticsnew.StatisticsNewActivity;
import com.selmetec.dls.features.videoarchive.VideoArchiveActivity;
import com.selmetec.dls.ui.AppSettingsActivity;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.StudentCommunicationActivity;
import com.selmetec.dls.ui.peronalrecord.PersonalRecordActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    ProgressBar progressBar;
    RecyclerView recyclerView;
    NavigationView navigationView;
    DrawerLayout drawerLayout;
    TextView profileName;

    int spanCount;
    int spaceDecorationPx;
    MainMenuAdapter adapter;

    ImageView profileImage;

    /**
     * Kept in a field because Picasso holds targets only weakly, so a local target could be
     * collected before the image arrives. The failure and prepare callbacks do nothing, so the
     * current logo stays as it is.
     */
    final Target profileImageTarget = new Target() {

        @Override
        public void onBitmapFailed(Drawable drawable) {

        }

        @Override
        public void onPrepareLoad(Drawable drawable) {
        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap, Picasso.LoadedFrom from) {
            // Wraps the bitmap with the activity's resources so it is scaled for the screen
            // density, then shows it as the toolbar logo.
            avatarDrawable = new BitmapDrawable(getResources(), bitmap);
            toolbar.setLogoDrawable(avatarDrawable);
        }
    };

    /**
     * Only the Yes button logs out; No just dismisses the dialog and leaves the session as it is.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(getString(R.string.app_name));
        dialogBuilder.setIcon(R.mipmap.ic_launcher);
        dialogBuilder.setMessage(getString(R.string.personal_record_confirm_logout));
        dialogBuilder.setPositiveButton(getString(R.string.yes), (dialogInterface, i) -> {
            dialogInterface.dismiss();
            ((DlsApp) getApplicationContext()).clearLoginCredentials();

            // The token lookup is asynchronous, so the delete task starts only if the lookup
            // succeeds, and it may run after this activity has finished.
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(task ->
                    new DeleteTokenTask(MainActivity.this)
                            .execute(task.getToken())
            );
            // Clears the avatar that onBitmapLoaded stored before the login screen is opened.
            avatarDrawable = null;
            LoginActivity.start(this);
            finish();
        });
        dialogBuilder.setNegativeButton(getString(R.string.no), (dialogInterface, i) -> dialogInterface.dismiss());
        dialogBuilder.show();
    }

    /**
     * Starts the home screen from any context; no extras are passed.
     */
    public static void start(Context from) {
        final Intent starter = new Intent(from, MainActivity.class);
        from.startActivity(starter);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // The drawer is closed for every selection, including ids that the switch does not handle.
        drawerLayout.closeDrawer(GravityCompat.START);

        final int id = item.getItemId();
        // Each handled id opens one screen and returns true. Settings and support build their
        // intents here, and support passes chat_option as false.
        switch (id) {
            case R.id.drawer_main_material_links:
                MaterialLinksActivity.start(this);
                return true;
            case R.id.drawer_main_materials:
                MaterialMainActivity.start(this);
                return true;
            case R.id.drawer_main_thesis:
                ThesisActivity.start(this);
                return true;
            case R.id.drawer_main_selection_optional_courses:
                OptionalCoursesSelectionActivity.launch(this);
                return true;
            case R.id.drawer_main_settings:
                Intent settings = new Intent(this, AppSettingsActivity.class);
                startActivity(settings);
                return true;
            case R.id.drawer_main_finances:
                FinanceActivity.start(this);
                return true;
            case R.id.schedule_item:
                ScheduleActivity.start(this);
                return true;

            case R.id.drawer_main_attendance:
                AttendanceActivity.start(this);
                return true;

            case R.id.drawer_main_edu_tv:
                EduTvActivity.start(this);
                return true;

            case R.id.drawer_main_library:
                LibraryActivity.start(this);
                return true;

            case R.id.drawer_main_exams:
                ExamsActivity.start(this);
                return true;


            case R.id.learning_diary_item:
                LearningDiaryActivity.start(this);
                return true;


            case R.id.notes_item:
                NoteCoursesActivity.start(this);
                return true;

            case R.id.statistics_item:
                StatisticsNewActivity.start(this);
                return true;

            case R.id.drawer_main_timetable:
                TimetableActivity.start(this);
                return true;

            case R.id.faq_item:
                FaqCoursesActivity.start(this);
                return true;

            case R.id.drawer_main_support:
                Intent emailIntent = new Intent(this, SendEmailActivity.class);
                emailIntent.putExtra("chat_option", false);
                startActivity(emailIntent);
                return true;

            case R.id.student_communication_item:
                StudentCommunicationActivity.start(this);
                return true;

            // Logout does not navigate directly; the confirmation dialog decides whether the user
            // is logged out.
            case R.id.drawer_main_logout:
                showLogoutDialog();
                return true;

            case R.id.remaining_duties_item:
                RemainingObligationsActivity.start(this);
                return true;

            case R.id.competences_item:
                CompetentCoursesActivity.start(this);
                return true;

            case R.id.video_archive_item:
                VideoArchiveActivity.start(this);
                return true;
        }
        // Ids not listed above are reported as not handled.
        return false;
    }

    @Override
    public void onBackPressed() {
        // An open drawer is closed first; the screen is left only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);

        spanCount = getResources().getInteger(R.integer.main_grid_span_count);
        spaceDecorationPx = (int) getResources().getDimension(R.dimen.recycler_view_space_decoration);

        final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        manager.setSpanCount(spanCount);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.navigation_view);
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);

        // Read from resources, so the column count and spacing can differ by resource qualifier,
        // such as screen width or orientation.
        spanCount = getResources().getInteger(R.integer.main_grid_span_count);
        spaceDecorationPx = (int) getResources().getDimension(R.dimen.recycler_view_space_decoration);

        // Tapping the drawer header opens the personal record screen.
        final View header = navigationView.getHeaderView(0);
        header.setOnClickListener(clicked -> {

            final Intent userInfoIntent = new Intent(this, PersonalRecordActivity.class);
            startActivity(userInfoIntent);
        });
        profileImage = header.findViewById(R.id.student_profile_image);
        profileName = header.findViewById(R.id.student_profile_name);

        toolbar.setNavigationIconRes(R.drawable.ic_menu_black_24dp);

        // Stays visible until the first counts arrive in the counts observer below.
        progressBar.setVisibility(View.VISIBLE);
        final MainViewModel vm = new ViewModelProvider(this).get(MainViewModel.class);
        // The adapter keeps this list, so later count updates change these same item objects.
        adapter = new MainMenuAdapter(vm.createMenuItems());

        recyclerView.setLayoutManager(new GridLayoutManager(this, spanCount));
        recyclerView.addItemDecoration(new ItemSpacingDecoration(spaceDecorationPx));
        recyclerView.setAdapter(adapter);

        navigationView.setNavigationItemSelectedListener(this);
        // These visibilities are set once here and do not depend on the user loaded later.
        // Finances, schedule, library and exams are hidden; competences and learning diary are
        // shown.
        SubMenu userServices = navigationView.getMenu().findItem(R.id.user_services_item).getSubMenu();
        userServices.findItem(R.id.drawer_main_finances).setVisible(false);

        userServices.findItem(R.id.competences_item).setVisible(true);
        userServices.findItem(R.id.learning_diary_item).setVisible(true);

        SubMenu learningSupport = navigationView.getMenu().findItem(R.id.learning_support_item).getSubMenu();
        learningSupport.findItem(R.id.schedule_item).setVisible(false);
        learningSupport.findItem(R.id.drawer_main_library).setVisible(false);
        learningSupport.findItem(R.id.drawer_main_exams).setVisible(false);

        // The name is shown from the current session right away, before the profile task finishes.
        profileName.setText(Session.current().getDisplayName());
        vm.getUser().observe(this, user -> {
            // A null profile leaves the logo, header and drawer unchanged.
            if (user == null) {
                return;
            }

            String imageUrl;
            // When the is_dark_theme preference is on, pinHint supplies the logo URL; otherwise
            // pinCode does. A null URL leaves the logo unchanged.
            if (PreferenceManager.getDefaultSharedPreferences(this)
                    .getBoolean("is_dark_theme", false)) {
                imageUrl = user.pinHint;
            } else {
                imageUrl = user.pinCode;
            }

            if (imageUrl != null) {
                Picasso.with(this)
                        .load(imageUrl)
                        .into(profileImageTarget);
            }


            // EduTV is hidden for every user. If hasRealGuid is true, the traditional group and
            // attendance are shown and optional course selection is hidden; otherwise the whole
            // group is hidden.
            navigationView.getMenu().findItem(R.id.drawer_main_edu_tv).setVisible(false);
            if (user.hasRealGuid()) {
                navigationView.getMenu().setGroupVisible(R.id.drawer_main_traditional_group, true);
                navigationView.getMenu().findItem(R.id.drawer_main_attendance).setVisible(true);
                navigationView.getMenu().findItem(R.id.drawer_main_selection_optional_courses).setVisible(false);
            } else {
                navigationView.getMenu().setGroupVisible(R.id.drawer_main_traditional_group, false);
            }

            // Loads the avatar into the drawer header image and shows a placeholder while it
            // loads.
            if (user.hasAvatar()) {
                final RequestCreator request = Picasso.with(getApplication())
                        .load(user.avatarUrl);
                request.placeholder(R.drawable.no_profile_image);
                request.into(profileImage);
            }
        });
        // Every counts update hides the progress bar and passes the values to the tiles by
        // position.
        vm.getCounts().observe(this, counts -> {
            progressBar.setVisibility(View.GONE);
            adapter.updateCounts(counts);
        });


        vm.getMaterialLinksEnabled().observe(this, isEnabled -> {
            // A null flag hides the entry; passing null straight to setVisible would fail when
            // unboxing.
            if (isEnabled == null) {
                navigationView.getMenu().findItem(R.id.drawer_main_material_links).setVisible(false);
            } else {
                navigationView.getMenu().findItem(R.id.drawer_main_material_links).setVisible(isEnabled);
            }
        });


    }


    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Only the toolbar home button is handled here, and it toggles the drawer; any other item
        // returns false.
        if (item.getItemId() != android.R.id.home) {
            return false;
        }
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so returning here after the session has lost its profile opens
        // login and closes this screen.
        final Profile profile = Session.current().getProfile();
        if (profile == null) {
            LoginActivity.start(this);
            finish();
            return;
        }
        // When locked is set and an avatar exists, the header image is reloaded and locked is
        // cleared, so the reload happens once each time the flag is set.
        if (profile.locked && profile.hasAvatar()) {
            Picasso.with(this)
                    .load(profile.avatarUrl)
                    .into(profileImage);
            profile.locked = false;
        }
    }
}
