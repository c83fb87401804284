/*
 * Hosts the courses fragment in a single-container layout.
 */
package com.selmetec.dls.features.user_services.success;

import android.os.Bundle;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public final class SuccessCoursesActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        // Adds the fragment only while the container is empty; after a recreation the fragment
        // manager has already restored the old one, and adding again would stack a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            final androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, SuccessCoursesFragment.companion.newInstance());
            transaction.commit();
        }
    }
}
