/*
 * Gathers the seventeen required views of activity_presentation into final typed fields: ten
 * buttons, the three status card parts, the navigation indicator, the laser area and its touchpad,
 * and the toolbar. inflate creates the layout and passes its root to bind. bind looks up every id
 * in a fixed order and builds the object only once all are found, so no public field is ever null.
 * A missing id stops binding with an exception naming the view.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * Typed references to the views of activity_presentation: slide navigation, the laser pointer area
 * and its touchpad, the pen, eraser, timer, notes and end-show keys, and the connection status card.
 */
public final class ActivityPresentationBinding implements ViewBinding {
  /**
   * bind casts the supplied root to LinearLayout, so the layout must keep a LinearLayout at its
   * top.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnEndShow;

  @NonNull
  public final MaterialButton btnEraser;

  @NonNull
  public final MaterialButton btnFirstSlide;

  @NonNull
  public final MaterialButton btnLaserPointer;

  @NonNull
  public final MaterialButton btnLastSlide;

  @NonNull
  public final MaterialButton btnNextSlide;

  @NonNull
  public final MaterialButton btnNotes;

  @NonNull
  public final MaterialButton btnPenTool;

  @NonNull
  public final MaterialButton btnPreviousSlide;

  @NonNull
  public final MaterialButton btnTimer;

  @NonNull
  public final MaterialCardView connectionStatusCard;

  @NonNull
  public final ImageView connectionStatusIcon;

  @NonNull
  public final TextView connectionStatusText;

  @NonNull
  public final TextView continuousNavIndicator;

  /**
   * Bound as a LinearLayout, while laserTouchpad is bound as a RelativeLayout. If either view's
   * class in the layout changes without changing these types, bind fails with ClassCastException.
   */
  @NonNull
  public final LinearLayout laserPointerArea;

  @NonNull
  public final RelativeLayout laserTouchpad;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only stores references; all checking happens in bind before this is called.
   */
  private ActivityPresentationBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnEndShow, @NonNull MaterialButton btnEraser,
      @NonNull MaterialButton btnFirstSlide, @NonNull MaterialButton btnLaserPointer,
      @NonNull MaterialButton btnLastSlide, @NonNull MaterialButton btnNextSlide,
      @NonNull MaterialButton btnNotes, @NonNull MaterialButton btnPenTool,
      @NonNull MaterialButton btnPreviousSlide, @NonNull MaterialButton btnTimer,
      @NonNull MaterialCardView connectionStatusCard, @NonNull ImageView connectionStatusIcon,
      @NonNull TextView connectionStatusText, @NonNull TextView continuousNavIndicator,
      @NonNull LinearLayout laserPointerArea, @NonNull RelativeLayout laserTouchpad,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnEndShow = btnEndShow;
    this.btnEraser = btnEraser;
    this.btnFirstSlide = btnFirstSlide;
    this.btnLaserPointer = btnLaserPointer;
    this.btnLastSlide = btnLastSlide;
    this.btnNextSlide = btnNextSlide;
    this.btnNotes = btnNotes;
    this.btnPenTool = btnPenTool;
    this.btnPreviousSlide = btnPreviousSlide;
    this.btnTimer = btnTimer;
    this.connectionStatusCard = connectionStatusCard;
    this.connectionStatusIcon = connectionStatusIcon;
    this.connectionStatusText = connectionStatusText;
    this.continuousNavIndicator = continuousNavIndicator;
    this.laserPointerArea = laserPointerArea;
    this.laserTouchpad = laserTouchpad;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): nothing is attached, and the caller places getRoot().
   */
  @NonNull
  public static ActivityPresentationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPresentationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false even when attachToParent is true, because LayoutInflater would then return
    // parent instead of the inflated root. addView does the attaching, so bind still receives the
    // root.
    View root = inflater.inflate(R.layout.activity_presentation, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true. The view is attached before bind
      // runs, so a failed bind leaves it in parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView rather than at the root itself. Each result is cast to its
   * field's type when stored, so a view of the wrong class fails with ClassCastException instead
   * of the missing-view message.
   */
  @NonNull
  public static ActivityPresentationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // Worked case: if only laserTouchpad were missing, fifteen lookups succeed and the sixteenth
      // returns null. id stays R.id.laserTouchpad, and control jumps past the return to the throw.
      id = R.id.btnEndShow;
      MaterialButton btnEndShow = ViewBindings.findChildViewById(rootView, id);
      if (btnEndShow == null) {
        break missingId;
      }

      id = R.id.btnEraser;
      MaterialButton btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btnFirstSlide;
      MaterialButton btnFirstSlide = ViewBindings.findChildViewById(rootView, id);
      if (btnFirstSlide == null) {
        break missingId;
      }

      id = R.id.btnLaserPointer;
      MaterialButton btnLaserPointer = ViewBindings.findChildViewById(rootView, id);
      if (btnLaserPointer == null) {
        break missingId;
      }

      id = R.id.btnLastSlide;
      MaterialButton btnLastSlide = ViewBindings.findChildViewById(rootView, id);
      if (btnLastSlide == null) {
        break missingId;
      }

      id = R.id.btnNextSlide;
      MaterialButton btnNextSlide = ViewBindings.findChildViewById(rootView, id);
      if (btnNextSlide == null) {
        break missingId;
      }

      id = R.id.btnNotes;
      MaterialButton btnNotes = ViewBindings.findChildViewById(rootView, id);
      if (btnNotes == null) {
        break missingId;
      }

      id = R.id.btnPenTool;
      MaterialButton btnPenTool = ViewBindings.findChildViewById(rootView, id);
      if (btnPenTool == null) {
        break missingId;
      }

      id = R.id.btnPreviousSlide;
      MaterialButton btnPreviousSlide = ViewBindings.findChildViewById(rootView, id);
      if (btnPreviousSlide == null) {
        break missingId;
      }

      id = R.id.btnTimer;
      MaterialButton btnTimer = ViewBindings.findChildViewById(rootView, id);
      if (btnTimer == null) {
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

      id = R.id.continuousNavIndicator;
      TextView continuousNavIndicator = ViewBindings.findChildViewById(rootView, id);
      if (continuousNavIndicator == null) {
        break missingId;
      }

      id = R.id.laserPointerArea;
      LinearLayout laserPointerArea = ViewBindings.findChildViewById(rootView, id);
      if (laserPointerArea == null) {
        break missingId;
      }

      id = R.id.laserTouchpad;
      RelativeLayout laserTouchpad = ViewBindings.findChildViewById(rootView, id);
      if (laserTouchpad == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all seventeen views were found; toolbar is the last one checked.
      return new ActivityPresentationBinding((LinearLayout) rootView, btnEndShow, btnEraser,
          btnFirstSlide, btnLaserPointer, btnLastSlide, btnNextSlide, btnNotes, btnPenTool,
          btnPreviousSlide, btnTimer, connectionStatusCard, connectionStatusIcon,
          connectionStatusText, continuousNavIndicator, laserPointerArea, laserTouchpad, toolbar);
    }
    // Converts the id to its full name in the form package:id/laserTouchpad.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown rather than returning null, so callers can use every field without checks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
