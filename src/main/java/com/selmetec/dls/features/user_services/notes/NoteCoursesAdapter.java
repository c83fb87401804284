/*
 * Binds a list of note courses to a RecyclerView, one row per course showing its name and note
 * count. The adapter owns its list, and setNoteCourses replaces the contents and redraws every
 * row. Tapping a row opens NotesActivity for that course.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoteCoursesAdapter extends RecyclerView.Adapter<NoteCoursesAdapter.CourseViewHolder> {
  private final ArrayList<NoteCourse> noteCourses;

  public NoteCoursesAdapter(ArrayList<NoteCourse> noteCourses) {
      super();
      this.noteCourses = noteCourses;
   }

  // Kotlin default-argument constructor: bit 1 of mask starts with an empty list
  public NoteCoursesAdapter(ArrayList list, int mask, DefaultConstructorMarker marker) {
      // When bit 1 of the mask is set, the list argument is ignored and a fresh empty list is
      // used. NoteCoursesFragment builds the adapter this way with mask 1.
      this((mask & 1) != 0 ? new ArrayList() : list);
   }

  @Override
  public void onBindViewHolder(CourseViewHolder holder, int position) {
      Object noteCourse = this.noteCourses.get(position);
      holder.bind((NoteCourse)noteCourse);
   }

  @Override
  public CourseViewHolder onCreateViewHolder(ViewGroup root, int viewType) {
      View view = LayoutInflater.from(root.getContext()).inflate(R.layout.item_note_course, root, false);
      return new CourseViewHolder(view);
   }

  public final void setNoteCourses(ArrayList<NoteCourse> noteCourses) {
      // Items are copied into the adapter's own list, so later changes to the argument do not show
      // up. The argument must be a different list from the adapter's own, since that list is
      // cleared first.
      this.noteCourses.clear();
      this.noteCourses.addAll(noteCourses);
      this.notifyDataSetChanged();
   }

   @Override
   public int getItemCount() {
      return this.noteCourses.size();
   }

  public static final class CourseViewHolder extends RecyclerView.ViewHolder {
  public CourseViewHolder(View itemView) {
         super(itemView);
      }

  public final void bind(final NoteCourse noteCourse) {
         View itemView = this.itemView;
         TextView courseNameTextView = (TextView)itemView.findViewById(ResourceIds.courseNameTextView);
         courseNameTextView.setText(noteCourse.getName());
         TextView noteCountTextView = (TextView)itemView.findViewById(ResourceIds.noteCountTextView);
         noteCountTextView.setText(String.valueOf(noteCourse.getNoteCount()));
         // A new listener is set on every bind, so a recycled row opens the course it shows now
         // rather than an earlier one.
         this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
               NotesActivity.Factory factory = NotesActivity.factory;
               Context context = clickedView.getContext();
               factory.launch(context, noteCourse);
            }
         });
      }
   }
}
