/*
 * Opens a screen listing the courses that have notes by placing a NoteCoursesFragment in its
 * container. start and Factory.launch open it with a plain explicit Intent that carries no extras.
 */
package com.selmetec.dls.features.user_services.notes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ui.BaseActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class NoteCoursesActivity extends BaseActivity {
  public static final Factory factory = new Factory(null);

  public static final void start(Context context) {
      factory.launch(context);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_fragment);
      // After a configuration change the fragment manager restores the old fragment into the
      // container. A new one is added only when the container is empty, so two fragments are never
      // stacked.
      if (this.getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
         FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
         transaction.add(R.id.fragment_container, NoteCoursesFragment.factory.newInstance());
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

      public final void launch(Context context) {
          context.startActivity(new Intent(context, NoteCoursesActivity.class));
       }
   }
}
