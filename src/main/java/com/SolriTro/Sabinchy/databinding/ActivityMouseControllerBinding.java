/*
 * Gathers the eleven required views of activity_mouse_controller into final typed fields, so
 * callers reach the touchpad, pointer, buttons and status card without lookups. A caller either
 * calls inflate, which inflates the layout and hands its root to bind, or passes an already
 * inflated root to bind directly. bind looks up each id in a fixed order and builds the object
 * only after every lookup has returned a view, so no public field is ever null.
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
 * Typed references to the views of activity_mouse_controller: the touchpad with its pointer, the
 * three mouse buttons, the scroll buttons and the connection status card.
 */
public final class ActivityMouseControllerBinding implements ViewBinding {
  /**
   * bind casts the given root to LinearLayout, so the layout's top view must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnLeftClick;

  @NonNull
  public final MaterialButton btnMiddleClick;

  @NonNull
  public final MaterialButton btnRightClick;

  @NonNull
  public final MaterialButton btnScrollDown;

  @NonNull
  public final MaterialButton btnScrollUp;

  @NonNull
  public final MaterialCardView connectionStatusCard;

  @NonNull
  public final ImageView connectionStatusIcon;

  @NonNull
  public final TextView connectionStatusText;

  @NonNull
  public final ImageView mousePointer;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Held as a plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View touchpadArea;

  private ActivityMouseControllerBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnLeftClick, @NonNull MaterialButton btnMiddleClick,
      @NonNull MaterialButton btnRightClick, @NonNull MaterialButton btnScrollDown,
      @NonNull MaterialButton btnScrollUp, @NonNull MaterialCardView connectionStatusCard,
      @NonNull ImageView connectionStatusIcon, @NonNull TextView connectionStatusText,
      @NonNull ImageView mousePointer, @NonNull MaterialToolbar toolbar,
      @NonNull View touchpadArea) {
    this.rootView = rootView;
    this.btnLeftClick = btnLeftClick;
    this.btnMiddleClick = btnMiddleClick;
    this.btnRightClick = btnRightClick;
    this.btnScrollDown = btnScrollDown;
    this.btnScrollUp = btnScrollUp;
    this.connectionStatusCard = connectionStatusCard;
    this.connectionStatusIcon = connectionStatusIcon;
    this.connectionStatusText = connectionStatusText;
    this.mousePointer = mousePointer;
    this.toolbar = toolbar;
    this.touchpadArea = touchpadArea;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): nothing is attached, and the caller decides where
   * getRoot() goes.
   */
  @NonNull
  public static ActivityMouseControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMouseControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. With true, LayoutInflater would return parent rather than the
    // layout root that bind needs. The addView below does the attaching instead, and it needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_mouse_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Attaching happens before binding, so if bind throws, the root is already in parent.
    return bind(root);
  }

  /**
   * Lookups search below rootView, so views may sit at any depth. Ids are tried in the listed
   * order, and if several are missing, only the first is reported. Each result is cast to its
   * field's type when stored, so a view of the wrong class fails with ClassCastException.
   */
  @NonNull
  public static ActivityMouseControllerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnLeftClick;
      MaterialButton btnLeftClick = ViewBindings.findChildViewById(rootView, id);
      if (btnLeftClick == null) {
        break missingId;
      }

      id = R.id.btnMiddleClick;
      MaterialButton btnMiddleClick = ViewBindings.findChildViewById(rootView, id);
      if (btnMiddleClick == null) {
        break missingId;
      }

      id = R.id.btnRightClick;
      MaterialButton btnRightClick = ViewBindings.findChildViewById(rootView, id);
      if (btnRightClick == null) {
        break missingId;
      }

      id = R.id.btnScrollDown;
      MaterialButton btnScrollDown = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollDown == null) {
        break missingId;
      }

      id = R.id.btnScrollUp;
      MaterialButton btnScrollUp = ViewBindings.findChildViewById(rootView, id);
      if (btnScrollUp == null) {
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

      id = R.id.mousePointer;
      ImageView mousePointer = ViewBindings.findChildViewById(rootView, id);
      if (mousePointer == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.touchpadArea;
      View touchpadArea = ViewBindings.findChildViewById(rootView, id);
      if (touchpadArea == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded. The root cast throws ClassCastException if
      // the top view is not a LinearLayout.
      return new ActivityMouseControllerBinding((LinearLayout) rootView, btnLeftClick,
          btnMiddleClick, btnRightClick, btnScrollDown, btnScrollUp, connectionStatusCard,
          connectionStatusIcon, connectionStatusText, mousePointer, toolbar, touchpadArea);
    }
    // Turns the numeric id into a name of the form package:id/btnLeftClick, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never hold a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
