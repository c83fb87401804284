/*
 * Hosts a single FaqFragment for one course inside the shared fragment-container layout.
 * Companion.start puts the course id into an intent under "extra_course_id" and starts the
 * activity. onCreate reads that extra back and passes it to FaqFragment.companion.newInstance. The
 * fragment is added only when the container holds none, so a recreated activity keeps the restored
 * fragment instead of stacking a second one.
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

public final class FaqActivity extends BaseActivity {

    public static final Companion companion = new Companion(null);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            int id = R.id.fragment_container;
            FaqFragment.Companion companion = FaqFragment.companion;
            Intent intent = getIntent();

            // A launch without the extra falls back to course id 0.
            transaction.add(id, companion.newInstance(intent.getIntExtra("extra_course_id", 0)));
            transaction.commit();
        }
    }

    public static final class Companion {
        private Companion() {}

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null context fails the parameter check and throws before any intent is built.
         */
        public final void start(Context context, int courseId) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intent intent = new Intent(context, FaqActivity.class);
            intent.putExtra("extra_course_id", courseId);
            context.startActivity(intent);
        }
    }
}
