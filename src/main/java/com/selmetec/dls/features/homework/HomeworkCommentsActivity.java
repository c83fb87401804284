/*
 * Opens the comment screen for one homework. Its uid and comments travel as intent extras into a
 * new HomeworkCommentsFragment.
 */
package com.selmetec.dls.features.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HomeworkCommentsActivity extends BaseActivity {
    public static void start(Context context, String uid,
                             List<HomeworkComment> comments) {
        Intent intent = new Intent(context, HomeworkCommentsActivity.class);
        intent.putExtra("arg_homework_uid", uid);
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        intent.putParcelableArrayListExtra("arg_comments", (ArrayList<? extends Parcelable>) comments);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        String homeworkUid = getIntent().getStringExtra("arg_homework_uid");
        // The comments arrive as new objects rebuilt through HomeworkComment.CREATOR, so changes
        // made on this screen don't reach the caller's list.
        ArrayList<HomeworkComment> comments = getIntent().getParcelableArrayListExtra("arg_comments");

        // Adds the fragment only on first creation; a restored fragment keeps the arguments it was
        // created with.
        if (fragmentManager.findFragmentById(R.id.fragment_container) == null) {
            HomeworkCommentsFragment fragment = HomeworkCommentsFragment.newInstance(homeworkUid, comments);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }
    }
}
