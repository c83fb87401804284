/*
 * Hosts VideoArchiveFragment in a single container, and start launches this activity from any
 * Context.
 */
package com.selmetec.dls.features.videoarchive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

public class VideoArchiveActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fragment);
        // After recreation the fragment manager already holds the restored fragment, so a new one
        // is added only on first creation.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            VideoArchiveFragment newInstance = VideoArchiveFragment.newInstance();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, newInstance);
            transaction.commit();
        }
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, VideoArchiveActivity.class));
    }
}
