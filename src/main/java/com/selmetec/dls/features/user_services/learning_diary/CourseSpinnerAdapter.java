/*
 * Spinner adapter for courses whose rows show each Course's toString, which is its name.
 */
package com.selmetec.dls.features.user_services.learning_diary;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CourseSpinnerAdapter extends ArrayAdapter<Course> {
	
	private final ArrayList<Course> courses;
	
	public CourseSpinnerAdapter(Context context_, ArrayList<Course> courses_) {
		super(context_, android.R.layout.simple_spinner_item, courses_);
		courses = courses_;
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
	
	public CourseSpinnerAdapter(Context context) {
		this(context, new ArrayList<Course>());
	}
	
	public void addCourses(List<Course> courses1) {
		// This is the same list handed to ArrayAdapter, so appending changes the adapter's data
		// and notifyDataSetChanged redraws the spinner.
		courses.addAll(courses1);
		notifyDataSetChanged();
	}
}
