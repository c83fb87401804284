/*
 * Shows a dialog for typing a note on one unit history entry and saving it. Factory.create packs
 * the entry id and any starting text into the arguments, onCreate unpacks them into fields, and
 * onViewCreated fills the text box and wires the buttons. Confirming a non-blank note starts an
 * AddNoteTask for the server, posts a NoteEvent on the default EventBus, then closes the dialog.
 * Cancelling only closes it. Views are looked up through a cache that onDestroyView empties.
 */
package com.selmetec.dls.features.user_services.notes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.text.StringsKt;

public final class AddNoteDialogFragment extends DialogFragment {
  /**
   * newInstance delegates to this shared factory. Its create writes the argument keys that
   * onCreate reads back, so the two pairs of string literals must stay identical.
   */
  public static final Factory factory = new Factory(null);
  public static final String TAG;

  /**
   * Starting text for the edit box. It is never null, because onCreate replaces a missing argument
   * with an empty string.
   */
  private String noteText = "";
  /**
   * Id of the unit history entry the note is sent for. It is 0 when the fragment has no arguments
   * or the key is absent, since Bundle.getInt defaults to 0.
   */
  private int unitHistoryId;

  /**
   * Maps view ids to views found under getView(), so repeated lookups skip findViewById.
   * findCachedView creates it on first use.
   */
  private HashMap viewCache;

  public static final AddNoteDialogFragment newInstance(int unitHistoryId, String note) {
      return factory.create(unitHistoryId, note);
   }

  @Override
  public void onDestroyView() {
      super.onDestroyView();
      // Emptying the cache here stops views of the destroyed hierarchy from being returned after a
      // new view is created.
      this.clearViewCache();
   }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
      ((EditText)this.findCachedView(ResourceIds.noteEditText)).setText(this.noteText);
      EditText noteEditText = (EditText)this.findCachedView(ResourceIds.noteEditText);
      noteEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
         @Override
         public final void onFocusChange(View focusedView, boolean hasFocus) {
            Dialog dialog = AddNoteDialogFragment.this.getDialog();
            Window window;
            int softInputMode;
            // On gaining focus the keyboard is made available and asked to show; on losing focus
            // it is asked to hide. A missing dialog or window leaves the window unchanged.
            if (hasFocus) {
               if (dialog != null) {
                  window = dialog.getWindow();
                  if (window != null) {
                     // FLAG_NOT_FOCUSABLE | FLAG_ALT_FOCUSABLE_IM, so the keyboard can appear
                     window.clearFlags(131080);
                  }
               }

               dialog = AddNoteDialogFragment.this.getDialog();
               if (dialog == null) {
                  return;
               }

               window = dialog.getWindow();
               if (window == null) {
                  return;
               }

               // SOFT_INPUT_STATE_VISIBLE
               softInputMode = 4;
            } else {
               if (dialog == null) {
                  return;
               }

               window = dialog.getWindow();
               if (window == null) {
                  return;
               }

               // SOFT_INPUT_STATE_HIDDEN
               softInputMode = 2;
            }

            window.setSoftInputMode(softInputMode);
         }
      });
      ((Button)this.findCachedView(ResourceIds.positiveButton)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            EditText editText = (EditText)AddNoteDialogFragment.this.findCachedView(ResourceIds.noteEditText);
            Editable text = editText.getText();
            // Empty or whitespace-only text does nothing, and the dialog stays open. A non-blank
            // note is sent untrimmed.
            if (!StringsKt.isBlank(text)) {
               EditText currentEditText = (EditText)AddNoteDialogFragment.this.findCachedView(ResourceIds.noteEditText);
               String note = currentEditText.getText().toString();
               Context context = AddNoteDialogFragment.this.getContext();
               // The fragment must still be attached. Otherwise this throws before any request
               // starts.
               if (context == null) {
                  throw new NullPointerException();
               }

               int unitHistoryId = AddNoteDialogFragment.this.getUnitHistoryId();
               (new AddNoteTask(context, unitHistoryId, note)).execute(new Void[0]);
               // The event is posted right after the task starts, without waiting for its result,
               // so listeners receive the note even if sending fails later.
               EventBus.getDefault().post(new AddNoteDialogFragment.NoteEvent(note));
               AddNoteDialogFragment.this.dismiss();
            }
         }
      });
      ((Button)this.findCachedView(ResourceIds.negativeButton)).setOnClickListener(new View.OnClickListener() {
         @Override
         public final void onClick(View clickedView) {
            AddNoteDialogFragment.this.dismiss();
         }
      });
   }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
      Context context = this.getContext();
      if (context == null) {
         throw new NullPointerException();
      }

      AlertDialog.Builder builder = new AlertDialog.Builder(context);
      builder.setView(this.getView());
      AlertDialog dialog = builder.show();
      return dialog;
   }

  public void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }

   }

  /**
   * Returns the view with this id, searching getView() only on a cache miss. It returns null while
   * the fragment has no view. A miss is stored as null, so the next call searches again.
   */
  public View findCachedView(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

  public final int getUnitHistoryId() {
      return this.unitHistoryId;
   }

  @Override
  public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = this.getArguments();
      this.unitHistoryId = arguments != null ? arguments.getInt("extra_unit_history_id") : 0;
      Bundle noteArguments = this.getArguments();
      String note;
      if (noteArguments == null || (note = noteArguments.getString("extra_note")) == null) {
         note = "";
      }

      this.noteText = note;
   }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.dialog_fragment_add_note, container, false);
   }

   static {
      TAG = AddNoteDialogFragment.class.getSimpleName();
   }

   public static final class NoteEvent {
   private final String note;

  public NoteEvent(String note) {
         this.note = note;
      }

  public final String getNote() {
         return this.note;
      }
   }

   public static final class Factory {
      private Factory() {
      }

      // Kotlin companion constructor
      public Factory(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Stores the id and note as arguments under the keys onCreate reads. Arguments survive
       * fragment recreation, which constructor parameters would not.
       */
      public final AddNoteDialogFragment create(int unitHistoryId, String note) {
          Bundle arguments = new Bundle();
         arguments.putInt("extra_unit_history_id", unitHistoryId);
         arguments.putString("extra_note", note);
         AddNoteDialogFragment fragment = new AddNoteDialogFragment();
         fragment.setArguments(arguments);
         return fragment;
      }
   }
}
