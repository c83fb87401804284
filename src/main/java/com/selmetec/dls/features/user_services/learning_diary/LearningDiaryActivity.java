/*
 * Screen that hosts LearningDiaryFragment in the shared fragment container. Companion.start, or
 * the static start that forwards to it, launches the activity with a plain intent that has no
 * extras.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.Intrinsics;

public final class LearningDiaryActivity extends BaseActivity {

    public static final Companion Companion = new Companion(null);

    public static final void start(Context context) {
        Companion.start(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // After recreation the fragment manager restores the fragment already in the container, so
        // one is added only when the container is empty; otherwise a second copy would be stacked
        // on top.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, LearningDiaryFragment.Companion.newInstance());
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
         * Throws on a null context.
         */
        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, LearningDiaryActivity.class);
            context.startActivity(intent);
        }
    }
}
