/*
 * Shows the homework list by placing a HomeworkListFragment in the shared single-fragment layout;
 * start needs no extras.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class HomeworkListActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, HomeworkListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // Skipped when the container already holds a fragment, as after a configuration change, so
        // the restored list is not duplicated.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            HomeworkListFragment fragment = HomeworkListFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
