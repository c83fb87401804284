/*
 * Lets the user edit the text of one note in a dialog. The note arrives as a Parcelable in the
 * arguments, written by Companion.newInstance and read lazily on first use. onViewCreated fills
 * the edit text with the note's content, puts the cursor at the end and wires the buttons.
 * Confirming with non-blank text writes that text into the note, starts an UpdateNoteTask to send
 * it, dismisses the dialog and posts a NoteUpdatedEvent with the note's ID so the notes list can
 * refresh that row. The negative button only dismisses the dialog.
 */
package com.selmetec.dls.features.user_services.notes;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.selmetec.companyacademy.R;
import com.selmetec.dls.ResourceIds;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Dialog fragment used to update notes in {@link NotesFragment}.
 */
public final class UpdateNoteDialogFragment extends DialogFragment {
  public static final Companion Companion = new Companion(null);
  /**
   * Set once in the static initializer to the class's simple name, and used as the fragment tag
   * when the dialog is shown.
   */
  private static final String TAG;

  /**
   * Reads the note stored under "extra_note" on first access. It throws a NullPointerException if
   * the arguments or the entry are missing, so instances must come from Companion.newInstance.
   */
  private final Lazy noteLazy = LazyKt.lazy(new Function0<Note>() {
    @Override
    public Note invoke() {
      Bundle arguments = getArguments();
      if (arguments == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      Parcelable note = arguments.getParcelable("extra_note");
      if (note == null) {
        Intrinsics.throwNpe();
        throw null;
      }

      return (Note) note;
    }
  });
  /**
   * Per-view lookup cache, the same as in NotesFragment: IDs map to views found under getView(),
   * and the cache is cleared in onDestroyView.
   */
  private HashMap viewCache;

  public void clearViewCache() {
    HashMap viewCache = this.viewCache;
    if (viewCache != null) {
      viewCache.clear();
    }
  }

  /**
   * Returns null while the fragment has no view; otherwise finds the view for the ID and caches
   * it.
   */
  public View findViewCacheById(int i) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }
    View view = (View)this.viewCache.get(i);
    if (view == null) {
      view = this.getView();
      if (view == null) {
        return null;
      }
      view = view.findViewById(i);
      this.viewCache.put(i, view);
    }
    return view;
  }

  public UpdateNoteDialogFragment() {
  }

  private final Note getNote() {
    return (Note) this.noteLazy.getValue();
  }

  public void onDestroyView() {
    super.onDestroyView();
    this.clearViewCache();
  }

  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(inflater, "inflater");
    return inflater.inflate(R.layout.dialog_fragment_update_note, container, false);
  }

  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Intrinsics.checkNotNullParameter(view, "view");
    EditText noteEditText = (EditText) this.findViewCacheById(ResourceIds.noteEditText);
    Note currentNote = this.getNote();
    noteEditText.setText(currentNote.getContent(), TextView.BufferType.EDITABLE);
    noteEditText = (EditText) this.findViewCacheById(ResourceIds.noteEditText);
    EditText container = (EditText) this.findViewCacheById(ResourceIds.noteEditText);
    Intrinsics.checkNotNullExpressionValue(container, "noteEditText");
    // Setting the selection to the text length puts the cursor after the last character; for
    // example, with a 12-character note the cursor sits at index 12.
    noteEditText.setSelection(container.getText().length());
    noteEditText = (EditText) this.findViewCacheById(ResourceIds.noteEditText);
    Intrinsics.checkNotNullExpressionValue(noteEditText, "noteEditText");
    container = noteEditText;
    // getDialog() is read again on every focus change, and each branch returns early when the
    // dialog or its window is null.
    container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      public final void onFocusChange(View v, boolean hasFocus) {
        // show the keyboard while the note has focus, hide it otherwise
        Dialog dialog = (Dialog) getDialog();
        Window window;
        if (hasFocus) {
          if (dialog != null) {
            window = dialog.getWindow();
            if (window != null) {
              window.clearFlags(131080);
            }
          }

          dialog = getDialog();
          if (dialog == null) {
            return;
          }

          window = dialog.getWindow();
          if (window == null) {
            return;
          }

          window.setSoftInputMode(4);
        } else {
          if (dialog == null) {
            return;
          }

          window = dialog.getWindow();
          if (window == null) {
            return;
          }

          window.setSoftInputMode(2);
        }

      }
    });
    Button positiveButton = (Button) this.findViewCacheById(ResourceIds.positiveButton);
    positiveButton.setOnClickListener(new View.OnClickListener() {
      public final void onClick(View view) {
        // make sure note is not blank before updating it
        EditText editText = (EditText) findViewCacheById(ResourceIds.noteEditText);
        Intrinsics.checkNotNullExpressionValue(editText, "noteEditText");
        Editable text = editText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "noteEditText.text");
        // Blank means empty or whitespace only, so a note of nothing but spaces is not saved and
        // the dialog stays open.
        if (!StringsKt.isBlank(text)) {
          Note updatedNote = getNote();
          editText = (EditText) findViewCacheById(ResourceIds.noteEditText);
          Intrinsics.checkNotNullExpressionValue(editText, "noteEditText");
          // The edited text is written into the note from the arguments before the task is built,
          // so UpdateNoteTask sends the new content.
          updatedNote.setContent(editText.getText().toString());
          Context context = getContext();
          if (context == null) {
            Intrinsics.throwNpe();
            throw null;
          }

          Intrinsics.checkNotNullExpressionValue(context, "context!!");
          Note note = getNote();
          Intrinsics.checkNotNullExpressionValue(note, "note");
          UpdateNoteTask updateNoteTask = new UpdateNoteTask(context, note);
          Void[] paramVarArgs = new Void[0];
          // The task takes no parameters; it uses the context and note it was constructed with.
          updateNoteTask.execute(paramVarArgs);
          // The dialog is dismissed and the event posted right after the task starts; neither step
          // waits for the update to finish.
          UpdateNoteDialogFragment.this.dismiss();
          EventBus eventBus = EventBus.getDefault();
          int id = getNote().getId();
          // Subscribers such as NotesFragment.updateNote compare this value with each note's ID.
          eventBus.post(new NoteUpdatedEvent(id));
        }
      }
    });
    Button negativeButton = (Button) this.findViewCacheById(ResourceIds.negativeButton);
    negativeButton.setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      public final void onClick(View it) {
        dismiss();
      }
    }));
  }

  @NonNull
  public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
    Context context = this.getContext();
    if (context == null) {
      Intrinsics.throwNpe();
      throw null;
    }

    AlertDialog.Builder builder = new AlertDialog.Builder(context);
    builder.setView(getView());
    Dialog dialog = builder.show();
    Intrinsics.checkNotNullExpressionValue(dialog, "AlertDialog.Builder(cont…view)\n            .show()");
    return dialog;
  }

  public static final Note access$getNote(UpdateNoteDialogFragment updateNoteDialogFragment) {
    return updateNoteDialogFragment.getNote();
  }

  /**
   * Static getter for TAG, reached through Companion.getTag.
   */
  public static final String getTAG() {
    return TAG;
  }

  static {
    String simpleName = UpdateNoteDialogFragment.class.getSimpleName();
    Intrinsics.checkNotNullExpressionValue(simpleName, "UpdateNoteDialogFragment::class.java.simpleName");
    TAG = simpleName;
  }

  public static final class Companion {
    public Companion(DefaultConstructorMarker defaultConstructorMarker) {
    }

    public final String getTag() {
      return UpdateNoteDialogFragment.getTAG();
    }

    /**
     * Creates new instance of {@link UpdateNoteDialogFragment} and passes {@link Note}
     * object as extra. This fragment will use the given note to populate the edit text to
     * allow for updating. This fragment will update the given note's content once positive button
     * is clicked.
     *
     * @param note {@link Note} object used to initialize the dialog's fields.
     * @return New instance of {@link UpdateNoteDialogFragment}.
     */
    public final UpdateNoteDialogFragment newInstance(Note note) {
      Intrinsics.checkNotNullParameter(note, "note");
      Bundle args = new Bundle();
      // This key must match the one read in noteLazy.
      args.putParcelable("extra_note", note);
      UpdateNoteDialogFragment fragment = new UpdateNoteDialogFragment();
      fragment.setArguments(args);
      return fragment;
    }
  }
}
