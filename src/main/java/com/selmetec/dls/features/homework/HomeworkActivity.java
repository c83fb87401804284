/*
 * Hosts a single homework screen. start passes the homework uid as an intent extra, and onCreate
 * hands it to a new HomeworkFragment inside the shared fragment layout.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class HomeworkActivity extends BaseActivity {
    public static void start(Context context, String uid) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("arg_homework_uid", uid);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        String homeworkUid = getIntent().getStringExtra("arg_homework_uid");

        // Adds a fragment only when the container is empty. After recreation the framework
        // restores the existing fragment, and adding another would stack a duplicate.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            HomeworkFragment fragment = HomeworkFragment.newInstance(homeworkUid);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
