/*
 * Opens the module view for one course. Companion.start packs the course name and history id into
 * an Intent under keys taken from SuccessModulesFragment. onCreate reads those extras back and
 * hands them to a new module fragment placed in the single container.
 */
package com.selmetec.dls.features.user_services.success;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class SuccessModulesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        // Only a fresh container gets a new fragment; on recreation the fragment manager has
        // already restored the earlier one.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            final androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            SuccessModulesFragment.SuccessModulesCompanion companion = SuccessModulesFragment.Companion;
            // The name extra must be present, since the check that follows throws when
            // getStringExtra returns null, as when the activity is started without an Intent built
            // by start.
            String successCourseName = getIntent().getStringExtra(SuccessModulesFragment.Companion.getCourseNameKey());
            Intrinsics.checkExpressionValueIsNotNull(successCourseName, "intent.getStringExtra(Su…UCCESS_COURSE_NAME_EXTRA)");

            transaction.add(R.id.fragment_container,
                    companion.newInstance(successCourseName, getIntent().getIntExtra(SuccessModulesFragment.Companion.getCourseHistoryIdKey(), 0)));
            transaction.commit();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Called from a course row's click with that row's context; it writes both extras under
         * the same key getters that onCreate reads, so sender and receiver stay in step.
         */
        public final void start(Context context, String successCourseName, int courseHistoryId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(successCourseName, "successCourseName");
            Intent intent = new Intent(context, SuccessModulesActivity.class);
            intent.putExtra(SuccessModulesFragment.Companion.getCourseNameKey(), successCourseName);
            intent.putExtra(SuccessModulesFragment.Companion.getCourseHistoryIdKey(), courseHistoryId);
            context.startActivity(intent);
        }
    }
    public static final Companion companion = new Companion(null);
}
