/*
 * Gathers the twenty-five required views of activity_numpad into final typed fields: ten digit
 * keys, eleven operator and editing keys, the toolbar and the three parts of the connection status
 * card. inflate builds the layout and hands its root to bind, and bind also accepts a root
 * inflated elsewhere. bind looks up each id in a fixed order and calls the constructor only after
 * every lookup has returned a view, so every public field is non-null for the life of the binding.
 * A missing id stops binding with an exception that names it.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Typed references to the views of activity_numpad: the digit, operator and editing keys and the
 * connection status card. The banner container is looked up by the activity itself.
 */
public final class ActivityNumpadBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the root to LinearLayout, so the layout's top view
   * must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each digit key is its own field, named btn0 through btn9. The binding offers no array or
   * lookup by digit, so code that handles all ten must list them one by one.
   */
  @NonNull
  public final MaterialButton btn0;

  @NonNull
  public final MaterialButton btn1;

  @NonNull
  public final MaterialButton btn2;

  @NonNull
  public final MaterialButton btn3;

  @NonNull
  public final MaterialButton btn4;

  @NonNull
  public final MaterialButton btn5;

  @NonNull
  public final MaterialButton btn6;

  @NonNull
  public final MaterialButton btn7;

  @NonNull
  public final MaterialButton btn8;

  @NonNull
  public final MaterialButton btn9;

  @NonNull
  public final MaterialButton btnAdd;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnBackspace;

  @NonNull
  public final MaterialButton btnClear;

  @NonNull
  public final MaterialButton btnDecimal;

  @NonNull
  public final MaterialButton btnDivide;

  @NonNull
  public final MaterialButton btnEquals;

  @NonNull
  public final MaterialButton btnMultiply;

  @NonNull
  public final MaterialButton btnParenthesisClose;

  @NonNull
  public final MaterialButton btnParenthesisOpen;

  @NonNull
  public final MaterialButton btnSubtract;

  @NonNull
  public final MaterialCardView connectionStatusCard;

  @NonNull
  public final ImageView connectionStatusIcon;

  @NonNull
  public final TextView connectionStatusText;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so a binding comes only from inflate or bind, and both check every view first. The
   * constructor itself just stores references.
   */
  private ActivityNumpadBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btn0,
      @NonNull MaterialButton btn1, @NonNull MaterialButton btn2, @NonNull MaterialButton btn3,
      @NonNull MaterialButton btn4, @NonNull MaterialButton btn5, @NonNull MaterialButton btn6,
      @NonNull MaterialButton btn7, @NonNull MaterialButton btn8, @NonNull MaterialButton btn9,
      @NonNull MaterialButton btnAdd, @NonNull MaterialButton btnBack,
      @NonNull MaterialButton btnBackspace, @NonNull MaterialButton btnClear,
      @NonNull MaterialButton btnDecimal, @NonNull MaterialButton btnDivide,
      @NonNull MaterialButton btnEquals, @NonNull MaterialButton btnMultiply,
      @NonNull MaterialButton btnParenthesisClose, @NonNull MaterialButton btnParenthesisOpen,
      @NonNull MaterialButton btnSubtract, @NonNull MaterialCardView connectionStatusCard,
      @NonNull ImageView connectionStatusIcon, @NonNull TextView connectionStatusText,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btn0 = btn0;
    this.btn1 = btn1;
    this.btn2 = btn2;
    this.btn3 = btn3;
    this.btn4 = btn4;
    this.btn5 = btn5;
    this.btn6 = btn6;
    this.btn7 = btn7;
    this.btn8 = btn8;
    this.btn9 = btn9;
    this.btnAdd = btnAdd;
    this.btnBack = btnBack;
    this.btnBackspace = btnBackspace;
    this.btnClear = btnClear;
    this.btnDecimal = btnDecimal;
    this.btnDivide = btnDivide;
    this.btnEquals = btnEquals;
    this.btnMultiply = btnMultiply;
    this.btnParenthesisClose = btnParenthesisClose;
    this.btnParenthesisOpen = btnParenthesisOpen;
    this.btnSubtract = btnSubtract;
    this.connectionStatusCard = connectionStatusCard;
    this.connectionStatusIcon = connectionStatusIcon;
    this.connectionStatusText = connectionStatusText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment. The caller then places getRoot(),
   * for example with setContentView.
   */
  @NonNull
  public static ActivityNumpadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNumpadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes attach false, because with true LayoutInflater would attach the view itself
    // and return parent instead of the inflated root. The manual addView below gives the same
    // attachment while bind still receives the root.
    View root = inflater.inflate(R.layout.activity_numpad, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws. Leaving the
    // @Nullable parent null is only valid when attachToParent is false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each lookup searches below rootView, so keys nested in rows or grids are still found. Ids are
   * tried in the listed order, and only the first missing one is reported. A view of the wrong
   * class fails with ClassCastException when stored.
   */
  @NonNull
  public static ActivityNumpadBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Worked case: if the layout had every key but btnEquals, the lookups for btn0 through
      // btnDivide succeed. The btnEquals lookup then returns null while id still holds
      // R.id.btnEquals, so the break skips the constructor and the message names btnEquals.
      id = R.id.btn0;
      MaterialButton btn0 = ViewBindings.findChildViewById(rootView, id);
      if (btn0 == null) {
        break missingId;
      }

      id = R.id.btn1;
      MaterialButton btn1 = ViewBindings.findChildViewById(rootView, id);
      if (btn1 == null) {
        break missingId;
      }

      id = R.id.btn2;
      MaterialButton btn2 = ViewBindings.findChildViewById(rootView, id);
      if (btn2 == null) {
        break missingId;
      }

      id = R.id.btn3;
      MaterialButton btn3 = ViewBindings.findChildViewById(rootView, id);
      if (btn3 == null) {
        break missingId;
      }

      id = R.id.btn4;
      MaterialButton btn4 = ViewBindings.findChildViewById(rootView, id);
      if (btn4 == null) {
        break missingId;
      }

      id = R.id.btn5;
      MaterialButton btn5 = ViewBindings.findChildViewById(rootView, id);
      if (btn5 == null) {
        break missingId;
      }

      id = R.id.btn6;
      MaterialButton btn6 = ViewBindings.findChildViewById(rootView, id);
      if (btn6 == null) {
        break missingId;
      }

      id = R.id.btn7;
      MaterialButton btn7 = ViewBindings.findChildViewById(rootView, id);
      if (btn7 == null) {
        break missingId;
      }

      id = R.id.btn8;
      MaterialButton btn8 = ViewBindings.findChildViewById(rootView, id);
      if (btn8 == null) {
        break missingId;
      }

      id = R.id.btn9;
      MaterialButton btn9 = ViewBindings.findChildViewById(rootView, id);
      if (btn9 == null) {
        break missingId;
      }

      id = R.id.btnAdd;
      MaterialButton btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackspace;
      MaterialButton btnBackspace = ViewBindings.findChildViewById(rootView, id);
      if (btnBackspace == null) {
        break missingId;
      }

      id = R.id.btnClear;
      MaterialButton btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.btnDecimal;
      MaterialButton btnDecimal = ViewBindings.findChildViewById(rootView, id);
      if (btnDecimal == null) {
        break missingId;
      }

      id = R.id.btnDivide;
      MaterialButton btnDivide = ViewBindings.findChildViewById(rootView, id);
      if (btnDivide == null) {
        break missingId;
      }

      id = R.id.btnEquals;
      MaterialButton btnEquals = ViewBindings.findChildViewById(rootView, id);
      if (btnEquals == null) {
        break missingId;
      }

      id = R.id.btnMultiply;
      MaterialButton btnMultiply = ViewBindings.findChildViewById(rootView, id);
      if (btnMultiply == null) {
        break missingId;
      }

      id = R.id.btnParenthesisClose;
      MaterialButton btnParenthesisClose = ViewBindings.findChildViewById(rootView, id);
      if (btnParenthesisClose == null) {
        break missingId;
      }

      id = R.id.btnParenthesisOpen;
      MaterialButton btnParenthesisOpen = ViewBindings.findChildViewById(rootView, id);
      if (btnParenthesisOpen == null) {
        break missingId;
      }

      id = R.id.btnSubtract;
      MaterialButton btnSubtract = ViewBindings.findChildViewById(rootView, id);
      if (btnSubtract == null) {
        break missingId;
      }

      id = R.id.connectionStatusCard;
      MaterialCardView connectionStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusCard == null) {
        break missingId;
      }

      id = R.id.connectionStatusIcon;
      ImageView connectionStatusIcon = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusIcon == null) {
        break missingId;
      }

      id = R.id.connectionStatusText;
      TextView connectionStatusText = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusText == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after all twenty-five lookups returned views. The root cast throws
      // ClassCastException if the layout's top view is not a LinearLayout.
      return new ActivityNumpadBinding((LinearLayout) rootView, btn0, btn1, btn2, btn3, btn4, btn5,
          btn6, btn7, btn8, btn9, btnAdd, btnBack, btnBackspace, btnClear, btnDecimal, btnDivide,
          btnEquals, btnMultiply, btnParenthesisClose, btnParenthesisOpen, btnSubtract,
          connectionStatusCard, connectionStatusIcon, connectionStatusText, toolbar);
    }
    // Gives the full name in the form package:id/btnEquals, so the message identifies the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    // Because this throws instead of returning null, callers never need to null-check the binding
    // or its fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
