/*
 * Hosts the attendance screen. The activity inflates a layout that holds a fragment container and,
 * on its first creation, adds one of two fragments: the course list or the lecture percentages.
 * Callers open it through the static start method, which forwards to the shared companion's launch
 * method, and that method builds an explicit Intent.
 */
package com.selmetec.dls.features.attendance;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.attendance.ba.AttendanceBaFragment;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class AttendanceActivity extends BaseActivity {
    public static final void start(Context context) {
        companion.launch(context);
    }

    public static final AttendanceActivity.Companion companion=new AttendanceActivity.Companion((DefaultConstructorMarker)null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout
                .activity_fragment);
        // This is skipped when the fragment manager has already restored a fragment into the
        // container after recreation, so a second copy is never stacked on top.
        if(getSupportFragmentManager().findFragmentById(R.id.fragment_container)==null) {
            // Each areEqual call compares two differing literals and returns false, so both
            // negations are true and AttendanceCoursesFragment is always the fragment created
            // here.
            Fragment fragment = !Intrinsics.areEqual("ca", "ba") && !Intrinsics.areEqual("ca", "baro") ? AttendanceCoursesFragment.companion
                    .newInstance() : AttendanceBaFragment.companion.newInstance();
            FragmentTransaction transaction=this.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id
                    .fragment_container, fragment);
            // The commit is asynchronous: the fragment is attached when the manager executes
            // pending transactions, not when this line returns.
            transaction.commit();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void launch(Context context) {
            // The check throws if context is null, before any Intent is built.
            Intrinsics.checkNotNullParameter(context, "context");
            Intent intent=new Intent(context, AttendanceActivity.class);
            context.startActivity(intent);
        }
    }
}
