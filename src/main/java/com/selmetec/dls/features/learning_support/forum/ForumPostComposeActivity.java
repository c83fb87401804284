/*
 * Lets the user write a reply for a forum theme and sends it through a view model. The theme id
 * and name come from the launching intent's extras. The send menu item first checks that the
 * content is not blank, then builds an item record and watches the view model's result, closing
 * the screen on success or showing an error toast on failure.
 */
package com.selmetec.dls.features.learning_support.forum;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.tasks.CourseModelsProvider;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.util.DialogUtils;

public class ForumPostComposeActivity extends BaseActivity {
    private int themeId;
    private String themeName;

    /**
     * Example: content "   " trims to length 0, so a message dialog is shown and sending is
     * stopped.
     */
    private boolean validateContent() {
        final EditText edit = findViewById(R.id.editForumPostComposeContent);
        if (edit.getText().toString().trim().length() == 0) {
            DialogUtils.showMessage(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editForumPostComposeContent), getString(R.string.forum_post_compose_content_required), getString(R.string.ok));
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_post_compose);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With no such key, Bundle.getInt gives 0.
            themeId = extras.getInt("forum_theme_id");
            themeName = extras.getString("forum_theme_naziv");

            // The subject is prefilled only when a name was passed, and focus then moves to the
            // content field because the subject is already filled.
            if (themeName != null) {
                final EditText editSubject = findViewById(R.id.editForumPostComposeSubject);
                editSubject.setText(themeName);

                final EditText editContent = findViewById(R.id.editForumPostComposeContent);
                editContent.requestFocus();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.forum_post_compose, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_forum_post_compose_send:
                if (validateContent()) {
                    // ItemInfo is an inner class, so it is created through a CourseModels
                    // instance.
                    CourseModels.ItemInfo itemInfo = CourseModelsProvider.getCourseModels().new ItemInfo();
                    itemInfo.position = 0;
                    itemInfo.id = themeId;
                    // The name sent is themeName from the extras, not the subject field's current
                    // text.
                    itemInfo.name = themeName;
                    itemInfo.code = ((EditText) findViewById(R.id.editForumPostComposeContent)).getText().toString();

                    Toast.makeText(getApplication(), getString(R.string.forum_post_compose_sending), Toast.LENGTH_SHORT).show();
                    ViewModelProviders.of(this)
                            .get(ForumThemeViewModel.class).loadResult(itemInfo).observe(this, (result) -> {
                        if (!result) {
                            String message = getString(R.string.error) + "\n" + "Error!";
                            Toast.makeText(getApplication(), message, Toast.LENGTH_SHORT).show();
                        } else
                            finish();
                    });
                }
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
