/*
 * Hosts BookListFragment in a single container; start launches this activity from any Context.
 */
package com.selmetec.dls.features.library;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class LibraryActivity extends BaseActivity {

    public static void start(Context context) {
        Intent intent = new Intent(context, LibraryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        // After recreation the FragmentManager restores the earlier fragment into the container,
        // so a new one is added only when the container is empty; otherwise a second list would be
        // added on top.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            BookListFragment fragment = BookListFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
