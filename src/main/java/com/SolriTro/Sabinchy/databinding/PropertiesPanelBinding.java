/*
 * Binds the properties_panel layout, whose FrameLayout root holds sixteen required child views.
 * These are five TextInputEditText fields, an AutoCompleteTextView, two TextInputLayouts, three
 * MaterialButtons, a MaterialCardView, a TextView, a SwitchMaterial and two LinearLayout
 * containers. inflate builds the hierarchy and hands it to bind, which resolves every id in a
 * fixed order and throws on the first one that is absent. Callers reach the views through the
 * public final fields, which all belong to the single hierarchy that getRoot exposes.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class PropertiesPanelBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AutoCompleteTextView autoCompleteKeycode;

  @NonNull
  public final MaterialButton btnClose;

  @NonNull
  public final MaterialButton btnDelete;

  @NonNull
  public final MaterialButton btnLearnMore;

  @NonNull
  public final MaterialCardView colorPreview;

  /**
   * emptyState and propertiesContent are separate LinearLayouts found independently. This class
   * sets no rule about which of them is shown, so callers own their visibility.
   */
  @NonNull
  public final LinearLayout emptyState;

  /**
   * The five TextInputEditText fields only expose views. Nothing here reads or parses their text,
   * so any numeric conversion or validation of their contents is up to callers.
   */
  @NonNull
  public final TextInputEditText etHeight;

  @NonNull
  public final TextInputEditText etLabel;

  @NonNull
  public final TextInputEditText etWidth;

  @NonNull
  public final TextInputEditText etX;

  @NonNull
  public final TextInputEditText etY;

  @NonNull
  public final TextInputLayout keycodeLayout;

  @NonNull
  public final TextInputLayout labelLayout;

  @NonNull
  public final LinearLayout propertiesContent;

  @NonNull
  public final SwitchMaterial switchVisible;

  @NonNull
  public final TextView tvColorValue;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every argument it
   * passes has been null-checked.
   */
  private PropertiesPanelBinding(@NonNull FrameLayout rootView,
      @NonNull AutoCompleteTextView autoCompleteKeycode, @NonNull MaterialButton btnClose,
      @NonNull MaterialButton btnDelete, @NonNull MaterialButton btnLearnMore,
      @NonNull MaterialCardView colorPreview, @NonNull LinearLayout emptyState,
      @NonNull TextInputEditText etHeight, @NonNull TextInputEditText etLabel,
      @NonNull TextInputEditText etWidth, @NonNull TextInputEditText etX,
      @NonNull TextInputEditText etY, @NonNull TextInputLayout keycodeLayout,
      @NonNull TextInputLayout labelLayout, @NonNull LinearLayout propertiesContent,
      @NonNull SwitchMaterial switchVisible, @NonNull TextView tvColorValue) {
    this.rootView = rootView;
    this.autoCompleteKeycode = autoCompleteKeycode;
    this.btnClose = btnClose;
    this.btnDelete = btnDelete;
    this.btnLearnMore = btnLearnMore;
    this.colorPreview = colorPreview;
    this.emptyState = emptyState;
    this.etHeight = etHeight;
    this.etLabel = etLabel;
    this.etWidth = etWidth;
    this.etX = etX;
    this.etY = etY;
    this.keycodeLayout = keycodeLayout;
    this.labelLayout = labelLayout;
    this.propertiesContent = propertiesContent;
    this.switchVisible = switchVisible;
    this.tvColorValue = tvColorValue;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PropertiesPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PropertiesPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams for the FrameLayout root, but attachment happens
    // separately. A true attachToParent with a null parent fails with a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.properties_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PropertiesPanelBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The sixteen lookups run in the listed order, and id is overwritten before each one, so a
    // break leaves it holding the failed view's id. For example, if et_label and switch_visible
    // are both absent, only et_label is reported, because switch_visible is never reached.
    missingId: {
      id = R.id.auto_complete_keycode;
      // findChildViewById searches the root's descendants and returns null when the id is absent
      // instead of throwing. That null is what lets each check jump to the error path.
      AutoCompleteTextView autoCompleteKeycode = ViewBindings.findChildViewById(rootView, id);
      if (autoCompleteKeycode == null) {
        break missingId;
      }

      id = R.id.btn_close;
      MaterialButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      MaterialButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_learn_more;
      MaterialButton btnLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnMore == null) {
        break missingId;
      }

      id = R.id.color_preview;
      MaterialCardView colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = R.id.empty_state;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.et_height;
      TextInputEditText etHeight = ViewBindings.findChildViewById(rootView, id);
      if (etHeight == null) {
        break missingId;
      }

      id = R.id.et_label;
      TextInputEditText etLabel = ViewBindings.findChildViewById(rootView, id);
      if (etLabel == null) {
        break missingId;
      }

      id = R.id.et_width;
      TextInputEditText etWidth = ViewBindings.findChildViewById(rootView, id);
      if (etWidth == null) {
        break missingId;
      }

      id = R.id.et_x;
      TextInputEditText etX = ViewBindings.findChildViewById(rootView, id);
      if (etX == null) {
        break missingId;
      }

      id = R.id.et_y;
      TextInputEditText etY = ViewBindings.findChildViewById(rootView, id);
      if (etY == null) {
        break missingId;
      }

      id = R.id.keycode_layout;
      TextInputLayout keycodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (keycodeLayout == null) {
        break missingId;
      }

      id = R.id.label_layout;
      TextInputLayout labelLayout = ViewBindings.findChildViewById(rootView, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.properties_content;
      LinearLayout propertiesContent = ViewBindings.findChildViewById(rootView, id);
      if (propertiesContent == null) {
        break missingId;
      }

      id = R.id.switch_visible;
      SwitchMaterial switchVisible = ViewBindings.findChildViewById(rootView, id);
      if (switchVisible == null) {
        break missingId;
      }

      id = R.id.tv_color_value;
      TextView tvColorValue = ViewBindings.findChildViewById(rootView, id);
      if (tvColorValue == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a FrameLayout. Any other root type fails here with
      // ClassCastException, even after all sixteen lookups have succeeded.
      return new PropertiesPanelBinding((FrameLayout) rootView, autoCompleteKeycode, btnClose,
          btnDelete, btnLearnMore, colorPreview, emptyState, etHeight, etLabel, etWidth, etX, etY,
          keycodeLayout, labelLayout, propertiesContent, switchVisible, tvColorValue);
    }
    // Because id is the last one tried, the message gives its full resource name, such as
    // com.SolriTro.Sabinchy:id/et_width, rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
