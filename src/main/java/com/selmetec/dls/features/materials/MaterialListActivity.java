/*
 * Hosts a MaterialCategoriesFragment for a single course. start puts the course uid and title into
 * the intent under two fixed keys, and onCreate reads them back and passes them to
 * newInstanceForCourse. The fragment is added only when FragmentHelper reports no fragment in the
 * container.
 */
package com.selmetec.dls.features.materials;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class MaterialListActivity extends BaseActivity {
    public static void start(Context context, String courseTitle, String courseUid) {
        Intent intent = new Intent(context, MaterialListActivity.class);
        // These key strings must match the ones read in onCreate.
        intent.putExtra("arg_course_uid", courseUid);
        intent.putExtra("arg_title", courseTitle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Either extra is null when the activity is launched without going through start.
        String courseUid = getIntent().getStringExtra("arg_course_uid");
        String title = getIntent().getStringExtra("arg_title");

        // Checking the container first means the fragment is added only when findFragment returns
        // null there, not on every onCreate.
        if (FragmentHelper.findFragment(R.id.fragment_container) == null) {
            MaterialCategoriesFragment fragment = MaterialCategoriesFragment.newInstanceForCourse(title, courseUid);
            FragmentTransaction fragmentTransaction = FragmentHelper.beginTransaction();
            fragmentTransaction.add(R.id.fragment_container, fragment);
            fragmentTransaction.commit();
        }
    }
}
