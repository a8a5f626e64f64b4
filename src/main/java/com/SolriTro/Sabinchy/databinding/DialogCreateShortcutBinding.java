/*
 * Gathers the eleven required views of dialog_create_shortcut into final typed fields: two
 * buttons, four check boxes, four text inputs and the preview text. inflate builds the layout and
 * hands its root to bind. bind finds each id in turn and constructs the binding only once every
 * view is present. A missing id aborts with an exception that names it.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Typed references to the views of dialog_create_shortcut: the text fields, the four modifier
 * boxes, the chord preview and the save and cancel buttons.
 */
public final class DialogCreateShortcutBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so the dialog layout must start with
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnCancel;

  @NonNull
  public final MaterialButton btnSave;

  /**
   * The four boxes are separate fields with no combined value here, so reading the chosen set
   * means checking each box.
   */
  @NonNull
  public final CheckBox cbAlt;

  @NonNull
  public final CheckBox cbCtrl;

  @NonNull
  public final CheckBox cbShift;

  @NonNull
  public final CheckBox cbWin;

  @NonNull
  public final TextInputEditText etCategory;

  @NonNull
  public final TextInputEditText etDescription;

  @NonNull
  public final TextInputEditText etMainKey;

  @NonNull
  public final TextInputEditText etTitle;

  @NonNull
  public final TextView tvPreview;

  private DialogCreateShortcutBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnCancel, @NonNull MaterialButton btnSave, @NonNull CheckBox cbAlt,
      @NonNull CheckBox cbCtrl, @NonNull CheckBox cbShift, @NonNull CheckBox cbWin,
      @NonNull TextInputEditText etCategory, @NonNull TextInputEditText etDescription,
      @NonNull TextInputEditText etMainKey, @NonNull TextInputEditText etTitle,
      @NonNull TextView tvPreview) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnSave = btnSave;
    this.cbAlt = cbAlt;
    this.cbCtrl = cbCtrl;
    this.cbShift = cbShift;
    this.cbWin = cbWin;
    this.etCategory = etCategory;
    this.etDescription = etDescription;
    this.etMainKey = etMainKey;
    this.etTitle = etTitle;
    this.tvPreview = tvPreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; the caller decides where getRoot() goes.
   */
  @NonNull
  public static DialogCreateShortcutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateShortcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attach false, so LayoutInflater returns the layout root rather than parent.
    // Attaching happens below through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_create_shortcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches below rootView for each id in the listed order. A view found with the wrong class
   * fails with ClassCastException when stored.
   */
  @NonNull
  public static DialogCreateShortcutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Worked case: if cbWin were missing, btnCancel, btnSave, cbAlt, cbCtrl and cbShift are
      // found. The sixth lookup then returns null, and the throw reports cbWin.
      id = R.id.btnCancel;
      MaterialButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cbAlt;
      CheckBox cbAlt = ViewBindings.findChildViewById(rootView, id);
      if (cbAlt == null) {
        break missingId;
      }

      id = R.id.cbCtrl;
      CheckBox cbCtrl = ViewBindings.findChildViewById(rootView, id);
      if (cbCtrl == null) {
        break missingId;
      }

      id = R.id.cbShift;
      CheckBox cbShift = ViewBindings.findChildViewById(rootView, id);
      if (cbShift == null) {
        break missingId;
      }

      id = R.id.cbWin;
      CheckBox cbWin = ViewBindings.findChildViewById(rootView, id);
      if (cbWin == null) {
        break missingId;
      }

      id = R.id.etCategory;
      TextInputEditText etCategory = ViewBindings.findChildViewById(rootView, id);
      if (etCategory == null) {
        break missingId;
      }

      id = R.id.etDescription;
      TextInputEditText etDescription = ViewBindings.findChildViewById(rootView, id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.etMainKey;
      TextInputEditText etMainKey = ViewBindings.findChildViewById(rootView, id);
      if (etMainKey == null) {
        break missingId;
      }

      id = R.id.etTitle;
      TextInputEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.tvPreview;
      TextView tvPreview = ViewBindings.findChildViewById(rootView, id);
      if (tvPreview == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded.
      return new DialogCreateShortcutBinding((LinearLayout) rootView, btnCancel, btnSave, cbAlt,
          cbCtrl, cbShift, cbWin, etCategory, etDescription, etMainKey, etTitle, tvPreview);
    }
    // Gives a name of the form package:id/cbWin, so the message says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
