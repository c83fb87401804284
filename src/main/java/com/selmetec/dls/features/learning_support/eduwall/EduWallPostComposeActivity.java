/*
 * Composes a new EduWall post, a reply or an edit, and submits it. onCreate reads the wall,
 * optional post and parent post, and mode from the intent extras, then fills the editor and picks
 * the title by mode. Tapping the attachment area opens FileBrowserActivity with request code 1, or
 * first offers remove or replace when a file is already chosen, and onActivityResult stores the
 * picked path. The send menu item validates the text, packs the wall, post, parent and attachment
 * into a TestDetails, and submits it through EduWallViewModel, finishing with result code 16 on
 * success.
 */
package com.selmetec.dls.features.learning_support.eduwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.tasks.ContextAsyncTask;
import com.selmetec.dls.tasks.CourseModels;
import com.selmetec.dls.model.Attempt;
import com.selmetec.dls.model.Message2;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.FileBrowserActivity;
import com.selmetec.dls.util.AttachmentUtils;
import com.selmetec.dls.util.DialogHelper;

import java.io.File;

public class EduWallPostComposeActivity extends BaseActivity implements View.OnClickListener {
	private Attempt wall; 					//the wall on which topic the user is posting
	private Message2 parentPost; 			//the message the current one replies to
	/**
	 * When non-null, its subject prefills the editor and its sender id becomes the submitted id.
	 */
	private Message2 post;
	private String messageMode; 			 //reply/new/edit
	private String uploadedAttachment; 		//resolved name of the selected attachment
	String attachmentPath;  				//the local filepath for the selected attachment.
	ProgressBar progressBar;

	/**
	 * Whitespace-only text counts as empty: "   " trims to length 0, so a dialog is shown and
	 * false returned.
	 */
	private boolean validateContent() {
		EditText content = (EditText) findViewById(R.id.editEduWallPostComposeContent);
		if (content.getText().toString().trim().length() == 0) {
			DialogHelper.showMessage(
					this,
					getString(R.string.app_name),
					R.mipmap.ic_launcher,
					findViewById(R.id.editEduWallPostComposeContent),
					getString(R.string.eduwall_post_compose_content_required),
					getString(R.string.ok)
			);
			return false;
		} else
			return true;
	}

	@Override
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		switch (requestCode) {
			// Matches the request code used by both FileBrowserActivity launches in onClick.
			case 1:
			if (responseCode == Activity.RESULT_OK) {
				// The file browser returns the picked file path as the intent's action string.
				attachmentPath = intent.getAction();
				uploadedAttachment = AttachmentUtils.resolveAttachment(this, attachmentPath);
				TextView l = (TextView) findViewById(R.id.txtEduWallAttachmentFileSelectBtn);
				File f = new File(attachmentPath);
				// The label shows only the file name, e.g. "/sdcard/docs/a.pdf" gives "a.pdf".
				l.setText(f.getName());
			}
			break;
		}

	}

	@Override
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.layoutEduWallAttachmentFileSelectBtn) {
			// With a file already chosen, a dialog offers removing it or picking another.
			if (null != attachmentPath) {
				String menuRemoveAttachment = getString(R.string.eduwall_post_compose_remove_attachment);
				String menuSelectAttachment = getString(R.string.eduwall_post_compose_select_attachment);
				final String[] menuChoices = new String[]{menuRemoveAttachment, menuSelectAttachment};
				// Parallel to menuChoices, so the tapped index maps to a string id and the choice
				// is compared by id rather than by label text.
				final int[] menuOptions = new int[]{R.string.eduwall_post_compose_remove_attachment, R.string.eduwall_post_compose_select_attachment,};

				AlertDialog.Builder dlg = new AlertDialog.Builder(this);
				dlg.setTitle(getString(R.string.eduwall_post_compose_attachment_menu));
				dlg.setItems(menuChoices, (d, whichButton) -> {
					d.dismiss();
					if (menuOptions[whichButton] == R.string.eduwall_post_compose_remove_attachment) {
						TextView l = (TextView) findViewById(R.id.txtEduWallAttachmentFileSelectBtn);
						l.setText("");
						// With the path cleared, the next tap goes straight to the browser and the
						// sent title is null.
						attachmentPath = null;
					} else if (menuOptions[whichButton] == R.string.eduwall_post_compose_select_attachment){
						Intent intent = new Intent(getBaseContext(), FileBrowserActivity.class);
						startActivityForResult(intent, 1);
					}
				});
				dlg.show();
			} else {
				Intent intent = new Intent(this, FileBrowserActivity.class);
				startActivityForResult(intent, 1);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_wall_post_compose);

		progressBar = findViewById(R.id.progressBar);

		Bundle b = getIntent().getExtras();
		// Extras keys: "wall", "post", "parentPost" as Serializable and "messageMode" as a string.
		if(b != null){
			wall = (Attempt) b.getSerializable("wall");
			post = (Message2) b.getSerializable("post");
			parentPost = (Message2) b.getSerializable("parentPost");
			messageMode = b.getString("messageMode");
		}
		
		if(post != null){
			EditText content = (EditText) findViewById(R.id.editEduWallPostComposeContent);
			content.setText(post.getSubject());
		}

		TextView name = (TextView) findViewById(R.id.txtEduWallName);
		name.setText(wall.getTitle());
		name.setTypeface(DlsApp.storage.getTitleTypeface());

		TextView compose = (TextView) findViewById(R.id.txtEduWallPostComposeContentTitle);
		// Expected modes are "new", "edit" and "reply"; any other value leaves the layout's
		// default title.
		if (messageMode.contentEquals("new")) {
			compose.setText(getResources().getString(R.string.eduwall_post_compose_title_new));
		} else if (messageMode.contentEquals("edit")) {
			compose.setText(getResources().getString(R.string.eduwall_post_compose_title_edit));
		} else if (messageMode.contentEquals("reply")) {
			compose.setText(getResources().getString(R.string.eduwall_post_compose_title_reply));
		}

		TextView l = (TextView) findViewById(R.id.txtEduWallAttachmentFileSelectBtn);
		l.setTypeface(DlsApp.storage.getLabelTypeface());

		View v1 = findViewById(R.id.layoutEduWallAttachmentFileSelectBtn);
		v1.setOnClickListener(this);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.eduwall_post_compose, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (id == R.id.menu_eduwall_post_compose_send) {
			// Perform validation of entries.
			if(validateContent()) {
				// TestDetails is an inner class, so it is created through the CourseModels
				// instance.
				CourseModels.TestDetails s = ContextAsyncTask.getCourseModels().new TestDetails();

				// 0 for a new post, otherwise the edited post's sender id.
				s.id = post == null ? 0 : post.getSenderId();
				// Replying to parent sender 7 with no post gives type 7; editing a post whose
				// sender is also 7 gives 0; no parent gives 0.
				if(parentPost != null){
					if(post != null && post.getSenderId() == parentPost.getSenderId()){
						s.type = 0;
					} else {
						s.type = parentPost.getSenderId();
					}
				} else {
					s.type = 0;
				}
				// The wall's score and attempts values fill position and historyId.
				s.position = wall.getScore();
				s.historyId = wall.getAttempts();

				s.link = ((EditText) findViewById(R.id.editEduWallPostComposeContent)).getText().toString();
				s.title = attachmentPath;
				s.subtitle = uploadedAttachment;

				// Submit post
				progressBar.setVisibility(View.VISIBLE);
				// The ViewModel is scoped to this activity, and the returned flag decides whether
				// to show an error or close.
				ViewModelProviders.of(this)
						.get(EduWallViewModel.class)
						.loadWall(s).observe(this, ok -> {
					progressBar.setVisibility(View.GONE);
					if (!ok) {
						//Toast message
						Toast.makeText(EduWallPostComposeActivity.this, getString(R.string.error) + "\n" + "Error", Toast.LENGTH_SHORT).show();
					} else {
						// Finish compose
						setResult(16);
						// Result code 16 is what this activity reports to its caller after a
						// successful send.
						finish();
					}
				});
			}
		} else {
			return super.onOptionsItemSelected(item);
		}

		// Home and send are both consumed here, even when validation fails.
		return true;
	}
}
