/*
 * Shows the EduWall threads as a ListView and opens a thread's post list on tap. The list and
 * header are created empty, and the progress bar stays visible until EduWallThreadsViewModel emits
 * threads. Each emission replaces the items shared with the adapter and toggles between the header
 * and the empty notice. The refresh menu item asks the same ViewModel to load again, and the
 * result arrives through the existing observer.
 */
package com.selmetec.dls.features.learning_support.eduwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.model.Attempt;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapters.EduWallAdapter;

import java.util.ArrayList;
import java.util.List;

public class EduWallListActivity extends BaseActivity {

	public static void start(Context context) {
		context.startActivity(new Intent(context, EduWallListActivity.class));
	}

	EduWallAdapter adapter;
	/**
	 * Shared with the adapter, so it is only ever cleared and refilled, never reassigned.
	 */
	List<Attempt> items = new ArrayList<>();
	View headerView;
	ListView listView;
	ProgressBar progressBar;
	TextView emptyNoticeText;

	EduWallThreadsViewModel viewModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edu_wall_list);

		listView = findViewById(R.id.listEduWall);
		headerView = LayoutInflater.from(this).inflate(R.layout.activity_eduwall_header, listView, false);
		// Added as non-selectable with null data; it takes position 0, shifting every thread's
		// list position by one.
		listView.addHeaderView(headerView, null, false);
		headerView.setVisibility(View.GONE);

		progressBar = findViewById(R.id.progressBar);
		emptyNoticeText = findViewById(R.id.txtEduWallEmptyNotice);

		adapter = new EduWallAdapter(this, R.layout.activity_edu_wall_list, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			Object obj = parent.getItemAtPosition(position);
			// The header yields no Attempt, so tapping it does nothing.
			if (obj instanceof Attempt) {
				EduWallPostListActivity.start(EduWallListActivity.this, (Attempt) obj);
			}
		});

		emptyNoticeText.setVisibility(View.GONE);

		progressBar.setVisibility(View.VISIBLE);

		viewModel = ViewModelProviders.of(this).get(EduWallThreadsViewModel.class);
		// Registered against this activity's lifecycle, so updates stop after destroy; a null
		// emission hides the progress bar but keeps the current items.
		viewModel.getThreads().observe(this, attempts -> {
			progressBar.setVisibility(View.GONE);
			if (attempts != null) {
				items.clear();
				items.addAll(attempts);
				adapter.notifyDataSetChanged();

				// An empty list shows the notice and hides the header; otherwise the reverse.
				if (items.isEmpty()) {
					emptyNoticeText.setVisibility(View.VISIBLE);
					headerView.setVisibility(View.GONE);
				} else {
					emptyNoticeText.setVisibility(View.GONE);
					headerView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Shows progress until the observer set up in onCreate receives the new threads.
	 */
	private void reload() {
		progressBar.setVisibility(View.VISIBLE);
		viewModel.loadThreads();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.eduwall, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_eduwall_refresh) {
			reload();
		}

		// Delegates even after a refresh so the superclass can still handle the item.
		return super.onOptionsItemSelected(item);
	}
}
