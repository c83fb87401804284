/*
 * Entry screen for the FAQ feature, which lists the courses that have FAQs. The static start and
 * Companion.start both launch it with an intent that carries no extras. onCreate inflates the
 * shared fragment-container layout and adds a FaqCoursesFragment only when the container is empty,
 * so a recreated activity reuses the restored fragment.
 */
package com.selmetec.dls.features.learning_support.faq;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class FaqCoursesActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);

    /**
     * Lets callers start the screen without going through the companion instance.
     */
    public static final void start(Context context) {
        companion.start(context);
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final void start(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            context.startActivity(new Intent(context, FaqCoursesActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // After a configuration change the fragment manager has already restored the fragment, and
        // adding another would duplicate it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int id = R.id.fragment_container;
            FaqCoursesFragment fragment = FaqCoursesFragment.companion.newInstance();
            transaction.add(id, fragment);
            transaction.commit();
        }
    }

}
