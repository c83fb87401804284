/*
 * A menu screen with two buttons that each start another screen, the forum list or the EduWall
 * list, while keeping no state of its own.
 */
package com.selmetec.dls.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.features.learning_support.eduwall.EduWallListActivity;
import com.selmetec.dls.features.learning_support.forum.ForumListActivity;

/**
 * The drawer's student communication entry: leads to the forum and to the EduWall threads of
 * the user's courses.
 */
public class StudentCommunicationActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, StudentCommunicationActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the buttons are looked up, since until then findViewById
        // finds nothing to attach listeners to.
        setContentView(R.layout.activity_student_communication);

        // Each lambda's this is the activity, so the opened lists sit above this screen and Back
        // returns here.
        findViewById(R.id.studentCommunicationForumButton).setOnClickListener(view -> ForumListActivity.open(this));
        findViewById(R.id.studentCommunicationEduWallButton).setOnClickListener(view -> EduWallListActivity.start(this));
    }
}
