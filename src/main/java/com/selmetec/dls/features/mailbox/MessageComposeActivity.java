package com.selmetec.dls.features.mailbox;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.CourseItem;
import com.selmetec.dls.model.Notification2;
import com.selmetec.dls.model.Tag;
import com.selmetec.dls.tasks.ChatRequests;
import com.selmetec.dls.tasks.CourseListsTask;
import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.tasks.CourseModelsProvider;
import com.selmetec.dls.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a message (JsonPregledPoruka.sendMessage). With action "compose" the user picks a
 * course and one of its teachers: from the "course" and "teacher_list" extras when a unit gives
 * them, otherwise from JsonPregledPoruka.getPrimaoci. With action "reply" the "message" extra is
 * answered. A sent message closes the screen with RESULT_OK.
 */
public class MessageComposeActivity extends BaseActivity {

    private final List<CourseItem> courses = new ArrayList<>();
    private final List<Tag> allTeachers = new ArrayList<>();
    private final List<Tag> teachers = new ArrayList<>();

    private ArrayAdapter<String> courseAdapter;
    private ArrayAdapter<Tag> teacherAdapter;

    private Spinner courseSpinner;
    private Spinner teacherSpinner;
    private EditText editSubject;
    private EditText editContent;
    private ProgressBar progressBar;

    /** The message answered, or null for a new message. */
    private Notification2 replyTo;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_compose);

        courseSpinner = findViewById(R.id.message_compose_course_spinner);
        teacherSpinner = findViewById(R.id.message_compose_teacher_spinner);
        editSubject = findViewById(R.id.editMessageComposeSubject);
        editContent = findViewById(R.id.editMessageComposeContent);
        progressBar = findViewById(R.id.progressBar);
        progressBar.setVisibility(View.GONE);

        courseAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, new ArrayList<>());
        courseAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        courseSpinner.setAdapter(courseAdapter);
        teacherAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, teachers);
        teacherAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        teacherSpinner.setAdapter(teacherAdapter);
        courseSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                showTeachers(courses.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Bundle extras = getIntent().getExtras();
        String action = extras != null ? extras.getString("action", "compose") : "compose";
        if ("reply".equals(action)) {
            replyTo = (Notification2) extras.getSerializable("message");
        }

        if (replyTo != null) {
            findViewById(R.id.layoutMessageComposeCourseTeacher).setVisibility(View.GONE);
            findViewById(R.id.layoutMessageComposeFrom).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.txtMessageComposeFromName)).setText(replyTo.title);
            ((TextView) findViewById(R.id.txtMessageComposeFromCourse)).setText(replyTo.thumbnail);
            editSubject.setText(getString(R.string.msg_compose_reply_prefix) + replyTo.category);
            editContent.requestFocus();
        } else {
            findViewById(R.id.layoutMessageComposeCourseTeacher).setVisibility(View.VISIBLE);
            findViewById(R.id.layoutMessageComposeFrom).setVisibility(View.GONE);
            CourseItem course = extras != null ? (CourseItem) extras.getSerializable("course") : null;
            if (course != null) {
                // Opened from a unit: its course and the teachers that unit gave.
                List<CourseItem> unitCourses = new ArrayList<>();
                unitCourses.add(course);
                ArrayList<Tag> unitTeachers = (ArrayList<Tag>) extras.getSerializable("teacher_list");
                setRecipients(unitCourses, unitTeachers != null ? unitTeachers : new ArrayList<>());
            } else {
                progressBar.setVisibility(View.VISIBLE);
                new RecipientsTask().execute();
            }
        }
    }

    private void setRecipients(List<CourseItem> courseList, List<Tag> teacherList) {
        courses.clear();
        courses.addAll(courseList);
        allTeachers.clear();
        allTeachers.addAll(teacherList);
        courseAdapter.clear();
        for (CourseItem course : courses) {
            courseAdapter.add(course.title);
        }
        courseAdapter.notifyDataSetChanged();
        if (!courses.isEmpty()) {
            courseSpinner.setSelection(0);
            showTeachers(courses.get(0));
        }
    }

    /**
     * A teacher belongs to a course when its count holds the course's IDKurs (sortIndex).
     */
    private void showTeachers(CourseItem course) {
        teachers.clear();
        for (Tag teacher : allTeachers) {
            if (teacher.count == course.sortIndex) {
                teachers.add(teacher);
            }
        }
        teacherAdapter.notifyDataSetChanged();
    }

    /**
     * A new message needs a teacher; subject and content must not be empty (whitespace only
     * counts as empty). Only the first failing field is reported.
     */
    private boolean validateInput() {
        if (replyTo == null && teacherSpinner.getSelectedItem() == null) {
            Toast.makeText(this, R.string.msg_compose_recipient_required, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (editSubject.getText().toString().trim().isEmpty()) {
            editSubject.setError(getString(R.string.msg_compose_subject_required));
            editSubject.requestFocus();
            return false;
        }
        if (editContent.getText().toString().trim().isEmpty()) {
            editContent.setError(getString(R.string.msg_compose_content_required));
            editContent.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * The sendMessage parameters: id the teacher's id and type the course's IDKurs for a new
     * message; for a reply both are 0, completed is set and score holds the answered message's
     * ID.
     */
    private void send() {
        CourseModels.CourseItem item = CourseModelsProvider.getCourseModels().new CourseItem();
        if (replyTo != null) {
            item.completed = true;
            item.score = replyTo.priority;
        } else {
            Tag teacher = (Tag) teacherSpinner.getSelectedItem();
            item.id = teacher.getId();
            item.type = courses.get(courseSpinner.getSelectedItemPosition()).sortIndex;
        }
        item.title = editSubject.getText().toString().trim();
        item.link = editContent.getText().toString();

        Toast.makeText(getApplication(), getString(R.string.msg_compose_sending), Toast.LENGTH_SHORT).show();
        progressBar.setVisibility(View.VISIBLE);
        ViewModelProviders.of(this).get(MailboxViewModel.class).runAction(item).observe(this, messageId -> {
            progressBar.setVisibility(View.GONE);
            // The server answers with the new message's id; -1 means it was not sent.
            if (messageId == null || messageId < 0) {
                Toast.makeText(getApplication(), R.string.msg_compose_send_failed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplication(), R.string.msg_compose_sent, Toast.LENGTH_SHORT).show();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_message_compose, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_msg_compose_send) {
            if (validateInput()) {
                send();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class RecipientsTask extends CourseListsTask {
        @Override
        protected Context getContext() {
            return getApplicationContext();
        }

        @Override
        protected void onPostExecute(ChatRequests.CourseLists lists) {
            if (isFinishing()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if (getErrorMessage() != null) {
                Toast.makeText(MessageComposeActivity.this, getErrorMessage(), Toast.LENGTH_SHORT).show();
            }
            setRecipients(lists.requests, lists.categories);
        }
    }
}
