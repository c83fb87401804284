/*
 * Shows CompetentModulesFragment for one course. Companion.start stores the course id under
 * "extra_competent_course_id", and onCreate reads it back, giving 0 when it is absent, and passes
 * it to the fragment factory only when the container is still empty.
 */
package com.selmetec.dls.features.user_services.competencies;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CompetentModulesActivity extends BaseActivity {
    public static final Companion Companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final void start(Context context, int competentCourseId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, CompetentModulesActivity.class);
            // This key has to match the one read in onCreate.
            intent.putExtra("extra_competent_course_id", competentCourseId);
            context.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // A restored fragment keeps its own arguments, so the intent extra is read only on first
        // creation.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            CompetentModulesFragment fragment = CompetentModulesFragment.Companion.newInstance(getIntent().getIntExtra("extra_competent_course_id", 0));
            androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
