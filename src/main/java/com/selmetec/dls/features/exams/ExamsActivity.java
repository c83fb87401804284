/*
 * Hosts ExamsFragment in a single container, and start launches this activity from any Context.
 */
package com.selmetec.dls.features.exams;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class ExamsActivity extends BaseActivity {
    public static void start(Context context) {
        Intent intent = new Intent(context, ExamsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_fragment);

        Fragment fragment = fragmentManager.findFragmentById(R.id.fragment_container);
        // The fragment is added only when the container is empty. After recreation the
        // FragmentManager has already restored the fragment, and adding another would stack a
        // duplicate on top of it.
        if (fragment == null) {
            fragment = ExamsFragment.newInstance();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(R.id.fragment_container, fragment);
            ft.commit();
        }
    }
}
