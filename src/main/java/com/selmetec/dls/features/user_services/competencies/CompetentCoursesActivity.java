/*
 * Shows CompetentCoursesFragment inside the activity_fragment layout. The static start and
 * Companion.start both launch it with a plain intent that carries no extras.
 */
package com.selmetec.dls.features.user_services.competencies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompetentCoursesActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    public static final void start(Context context) {
        Companion.start(context);
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context) {
            // Throws at once on a null context instead of failing later inside Intent.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, CompetentCoursesActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // After a recreation the fragment manager restores the existing fragment into the
        // container, so adding a new one only when none is found avoids stacking a duplicate.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            CompetentCoursesFragment fragment = CompetentCoursesFragment.Companion.newInstance();
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
