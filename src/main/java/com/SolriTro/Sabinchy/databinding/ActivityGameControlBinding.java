/*
 * Binds the activity_game_control layout to typed fields for the game-control screen. The inflate
 * overloads build the view tree from that layout and pass its root to bind. bind looks up each
 * required child by id in a fixed order and stops at the first one that is absent. It then either
 * builds the object through the private constructor or throws a NullPointerException that names
 * the missing id. Every field is final and set once, so an instance always refers to the views of
 * the one tree it was bound to, and getRoot hands back that tree's top ConstraintLayout.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.SolriTro.Sabinchy.ui.widgets.JoystickView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

/**
 * Each instance is tied to exactly one inflated tree, so a screen that inflates the layout again
 * needs a new binding object rather than reusing an old one.
 */
public final class ActivityGameControlBinding implements ViewBinding {
  /**
   * This is the same object that bind received, narrowed to ConstraintLayout; it is kept private
   * and exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Nested ConstraintLayout found by id under the root; its Guideline fields below are looked up
   * from the root, not from this container.
   */
  @NonNull
  public final ConstraintLayout actionButtonsContainer;

  /**
   * The Guideline fields are invisible layout helpers; holding them lets callers read or move
   * their positions at run time.
   */
  @NonNull
  public final Guideline actionColCenter;

  @NonNull
  public final Guideline actionColLeft;

  @NonNull
  public final Guideline actionColRight;

  @NonNull
  public final Guideline actionRowBottom;

  @NonNull
  public final Guideline actionRowMiddle;

  @NonNull
  public final Guideline actionRowTop;

  /**
   * Each button field refers to a distinct view id, so listeners set on one never fire for
   * another.
   */
  @NonNull
  public final MaterialButton btnA;

  @NonNull
  public final MaterialButton btnB;

  @NonNull
  public final MaterialButton btnDpadDown;

  @NonNull
  public final MaterialButton btnDpadLeft;

  @NonNull
  public final MaterialButton btnDpadRight;

  @NonNull
  public final MaterialButton btnDpadUp;

  @NonNull
  public final MaterialButton btnHome;

  @NonNull
  public final MaterialButton btnL1;

  @NonNull
  public final MaterialButton btnL2;

  @NonNull
  public final MaterialButton btnR1;

  @NonNull
  public final MaterialButton btnR2;

  @NonNull
  public final MaterialButton btnSelect;

  @NonNull
  public final MaterialButton btnStart;

  @NonNull
  public final MaterialButton btnX;

  @NonNull
  public final MaterialButton btnY;

  /**
   * The card, icon and text are three separate lookups, so changing one does not update the
   * others; callers must keep them consistent themselves.
   */
  @NonNull
  public final MaterialCardView connectionStatusCard;

  @NonNull
  public final ImageView connectionStatusIcon;

  @NonNull
  public final TextView connectionStatusText;

  @NonNull
  public final Guideline dpadColCenter;

  @NonNull
  public final Guideline dpadColLeft;

  @NonNull
  public final Guideline dpadColRight;

  @NonNull
  public final ConstraintLayout dpadContainer;

  @NonNull
  public final Guideline dpadRowBottom;

  @NonNull
  public final Guideline dpadRowMiddle;

  @NonNull
  public final Guideline dpadRowTop;

  /**
   * Both joysticks use the app's own JoystickView class, so a layout entry under either id with
   * another view type fails when bind assigns it.
   */
  @NonNull
  public final JoystickView leftJoystick;

  @NonNull
  public final JoystickView rightJoystick;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private so that instances come only from bind, which guarantees every argument is non-null
   * before it gets here.
   */
  private ActivityGameControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout actionButtonsContainer, @NonNull Guideline actionColCenter,
      @NonNull Guideline actionColLeft, @NonNull Guideline actionColRight,
      @NonNull Guideline actionRowBottom, @NonNull Guideline actionRowMiddle,
      @NonNull Guideline actionRowTop, @NonNull MaterialButton btnA, @NonNull MaterialButton btnB,
      @NonNull MaterialButton btnDpadDown, @NonNull MaterialButton btnDpadLeft,
      @NonNull MaterialButton btnDpadRight, @NonNull MaterialButton btnDpadUp,
      @NonNull MaterialButton btnHome, @NonNull MaterialButton btnL1, @NonNull MaterialButton btnL2,
      @NonNull MaterialButton btnR1, @NonNull MaterialButton btnR2,
      @NonNull MaterialButton btnSelect, @NonNull MaterialButton btnStart,
      @NonNull MaterialButton btnX, @NonNull MaterialButton btnY,
      @NonNull MaterialCardView connectionStatusCard, @NonNull ImageView connectionStatusIcon,
      @NonNull TextView connectionStatusText, @NonNull Guideline dpadColCenter,
      @NonNull Guideline dpadColLeft, @NonNull Guideline dpadColRight,
      @NonNull ConstraintLayout dpadContainer, @NonNull Guideline dpadRowBottom,
      @NonNull Guideline dpadRowMiddle, @NonNull Guideline dpadRowTop,
      @NonNull JoystickView leftJoystick, @NonNull JoystickView rightJoystick,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.actionButtonsContainer = actionButtonsContainer;
    this.actionColCenter = actionColCenter;
    this.actionColLeft = actionColLeft;
    this.actionColRight = actionColRight;
    this.actionRowBottom = actionRowBottom;
    this.actionRowMiddle = actionRowMiddle;
    this.actionRowTop = actionRowTop;
    this.btnA = btnA;
    this.btnB = btnB;
    this.btnDpadDown = btnDpadDown;
    this.btnDpadLeft = btnDpadLeft;
    this.btnDpadRight = btnDpadRight;
    this.btnDpadUp = btnDpadUp;
    this.btnHome = btnHome;
    this.btnL1 = btnL1;
    this.btnL2 = btnL2;
    this.btnR1 = btnR1;
    this.btnR2 = btnR2;
    this.btnSelect = btnSelect;
    this.btnStart = btnStart;
    this.btnX = btnX;
    this.btnY = btnY;
    this.connectionStatusCard = connectionStatusCard;
    this.connectionStatusIcon = connectionStatusIcon;
    this.connectionStatusText = connectionStatusText;
    this.dpadColCenter = dpadColCenter;
    this.dpadColLeft = dpadColLeft;
    this.dpadColRight = dpadColRight;
    this.dpadContainer = dpadContainer;
    this.dpadRowBottom = dpadRowBottom;
    this.dpadRowMiddle = dpadRowMiddle;
    this.dpadRowTop = dpadRowTop;
    this.leftJoystick = leftJoystick;
    this.rightJoystick = rightJoystick;
    this.toolbar = toolbar;
  }

  /**
   * Returns the stored root rather than searching again, so it is cheap to call repeatedly.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. The layout gets no parent for resolving its root layout parameters,
   * and the root is left unattached.
   */
  @NonNull
  public static ActivityGameControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Parent is used for layout parameters; attachToParent decides whether the root is also added to
   * it.
   */
  @NonNull
  public static ActivityGameControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here keeps inflate returning the layout's own root; with true, LayoutInflater
    // would return the parent instead, and bind would then be searching the wrong view.
    View root = inflater.inflate(R.layout.activity_game_control, parent, false);
    // Attaching by hand after inflation gives the same end state as attachToRoot true, while still
    // keeping the layout root for bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // Every lookup happens in bind, so both inflate paths share its failure rules.
    return bind(root);
  }

  /**
   * Can also be called on a tree inflated elsewhere, as long as its top view is a ConstraintLayout
   * containing all the ids below.
   */
  @NonNull
  public static ActivityGameControlBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Leaving this labelled block early by break is the only route to the exception below; falling
    // off its end cannot happen because the last statement returns.
    missingId: {
      id = R.id.actionButtonsContainer;
      ConstraintLayout actionButtonsContainer = ViewBindings.findChildViewById(rootView, id);
      // findChildViewById searches the children of rootView, and a root that is not a ViewGroup
      // has none, so such a root already fails at this first check.
      if (actionButtonsContainer == null) {
        break missingId;
      }

      id = R.id.actionColCenter;
      Guideline actionColCenter = ViewBindings.findChildViewById(rootView, id);
      if (actionColCenter == null) {
        break missingId;
      }

      id = R.id.actionColLeft;
      Guideline actionColLeft = ViewBindings.findChildViewById(rootView, id);
      if (actionColLeft == null) {
        break missingId;
      }

      id = R.id.actionColRight;
      Guideline actionColRight = ViewBindings.findChildViewById(rootView, id);
      if (actionColRight == null) {
        break missingId;
      }

      id = R.id.actionRowBottom;
      Guideline actionRowBottom = ViewBindings.findChildViewById(rootView, id);
      if (actionRowBottom == null) {
        break missingId;
      }

      id = R.id.actionRowMiddle;
      Guideline actionRowMiddle = ViewBindings.findChildViewById(rootView, id);
      if (actionRowMiddle == null) {
        break missingId;
      }

      id = R.id.actionRowTop;
      Guideline actionRowTop = ViewBindings.findChildViewById(rootView, id);
      if (actionRowTop == null) {
        break missingId;
      }

      // The local's declared type becomes the generic result type, so a view under this id that is
      // not a MaterialButton throws ClassCastException here instead of returning null.
      id = R.id.btnA;
      MaterialButton btnA = ViewBindings.findChildViewById(rootView, id);
      if (btnA == null) {
        break missingId;
      }

      id = R.id.btnB;
      MaterialButton btnB = ViewBindings.findChildViewById(rootView, id);
      if (btnB == null) {
        break missingId;
      }

      id = R.id.btnDpadDown;
      MaterialButton btnDpadDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDpadDown == null) {
        break missingId;
      }

      id = R.id.btnDpadLeft;
      MaterialButton btnDpadLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnDpadLeft == null) {
        break missingId;
      }

      id = R.id.btnDpadRight;
      MaterialButton btnDpadRight = ViewBindings.findChildViewById(rootView, id);
      if (btnDpadRight == null) {
        break missingId;
      }

      id = R.id.btnDpadUp;
      MaterialButton btnDpadUp = ViewBindings.findChildViewById(rootView, id);
      if (btnDpadUp == null) {
        break missingId;
      }

      id = R.id.btnHome;
      MaterialButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnL1;
      MaterialButton btnL1 = ViewBindings.findChildViewById(rootView, id);
      if (btnL1 == null) {
        break missingId;
      }

      id = R.id.btnL2;
      MaterialButton btnL2 = ViewBindings.findChildViewById(rootView, id);
      if (btnL2 == null) {
        break missingId;
      }

      id = R.id.btnR1;
      MaterialButton btnR1 = ViewBindings.findChildViewById(rootView, id);
      if (btnR1 == null) {
        break missingId;
      }

      id = R.id.btnR2;
      MaterialButton btnR2 = ViewBindings.findChildViewById(rootView, id);
      if (btnR2 == null) {
        break missingId;
      }

      id = R.id.btnSelect;
      MaterialButton btnSelect = ViewBindings.findChildViewById(rootView, id);
      if (btnSelect == null) {
        break missingId;
      }

      id = R.id.btnStart;
      MaterialButton btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.btnX;
      MaterialButton btnX = ViewBindings.findChildViewById(rootView, id);
      if (btnX == null) {
        break missingId;
      }

      id = R.id.btnY;
      MaterialButton btnY = ViewBindings.findChildViewById(rootView, id);
      if (btnY == null) {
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

      id = R.id.dpadColCenter;
      Guideline dpadColCenter = ViewBindings.findChildViewById(rootView, id);
      if (dpadColCenter == null) {
        break missingId;
      }

      id = R.id.dpadColLeft;
      Guideline dpadColLeft = ViewBindings.findChildViewById(rootView, id);
      if (dpadColLeft == null) {
        break missingId;
      }

      id = R.id.dpadColRight;
      Guideline dpadColRight = ViewBindings.findChildViewById(rootView, id);
      if (dpadColRight == null) {
        break missingId;
      }

      id = R.id.dpadContainer;
      ConstraintLayout dpadContainer = ViewBindings.findChildViewById(rootView, id);
      if (dpadContainer == null) {
        break missingId;
      }

      id = R.id.dpadRowBottom;
      Guideline dpadRowBottom = ViewBindings.findChildViewById(rootView, id);
      if (dpadRowBottom == null) {
        break missingId;
      }

      id = R.id.dpadRowMiddle;
      Guideline dpadRowMiddle = ViewBindings.findChildViewById(rootView, id);
      if (dpadRowMiddle == null) {
        break missingId;
      }

      id = R.id.dpadRowTop;
      Guideline dpadRowTop = ViewBindings.findChildViewById(rootView, id);
      if (dpadRowTop == null) {
        break missingId;
      }

      id = R.id.leftJoystick;
      JoystickView leftJoystick = ViewBindings.findChildViewById(rootView, id);
      if (leftJoystick == null) {
        break missingId;
      }

      id = R.id.rightJoystick;
      JoystickView rightJoystick = ViewBindings.findChildViewById(rootView, id);
      if (rightJoystick == null) {
        break missingId;
      }

      // Checks run in declaration order, so when several views are missing only the first one
      // reached is reported; for example a layout lacking both btnHome and toolbar reports
      // btnHome.
      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after all lookups succeed; a root of another ViewGroup type passes the
      // lookups and then throws ClassCastException here.
      return new ActivityGameControlBinding((ConstraintLayout) rootView, actionButtonsContainer,
          actionColCenter, actionColLeft, actionColRight, actionRowBottom, actionRowMiddle,
          actionRowTop, btnA, btnB, btnDpadDown, btnDpadLeft, btnDpadRight, btnDpadUp, btnHome,
          btnL1, btnL2, btnR1, btnR2, btnSelect, btnStart, btnX, btnY, connectionStatusCard,
          connectionStatusIcon, connectionStatusText, dpadColCenter, dpadColLeft, dpadColRight,
          dpadContainer, dpadRowBottom, dpadRowMiddle, dpadRowTop, leftJoystick, rightJoystick,
          toolbar);
    }
    // Worked case: if btnHome is absent, every lookup before it passes, id holds R.id.btnHome, and
    // getResourceName turns it into a package:id/btnHome style name.
    String missingId = rootView.getResources().getResourceName(id);
    // Resulting message reads "Missing required view with ID: " followed by that resource name;
    // note the check is at run time, not compile time.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
