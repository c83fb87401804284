/*
 * Opens the notes of one course. Factory.launch puts the NoteCourse into the Intent under
 * "extra_note_course", and onCreate reads it back and hands it to a new NotesFragment in the
 * container. The key must stay the same in both places.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NotesActivity extends BaseActivity {
  public static final Factory factory = new Factory(null);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_fragment);
      // A fragment restored after recreation is kept, and a new one is added only when the
      // container is empty.
      if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         NotesFragment.Factory fragmentFactory = NotesFragment.factory;
         // Without this extra the value is null, and null is passed to NotesFragment.newInstance.
         Parcelable noteCourse = this.getIntent().getParcelableExtra("extra_note_course");
         transaction.add(R.id.fragment_container, fragmentFactory.newInstance((NoteCourse) noteCourse));
         transaction.commit();
      }

   }

   public static final class Factory {
      private Factory() {
      }

      // Kotlin companion constructor
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      public final void launch(Context context, NoteCourse noteCourse) {
          Intent intent = new Intent(context, NotesActivity.class);
         intent.putExtra("extra_note_course", noteCourse);
         context.startActivity(intent);
      }
   }
}
