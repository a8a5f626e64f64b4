/*
 * Holds typed references to the views of R.layout.activity_air_mouse, so callers reach each
 * button, label, card and control strip through a field instead of repeated id lookups. inflate
 * inflates the layout and hands the root to bind, and callers may also call bind directly on a
 * root that is already inflated. bind looks up each of the eighteen required children by id, stops
 * at the first one not found and throws with that id's resource name. An instance therefore exists
 * only when every child was found and the root cast succeeded. The fields are final and set once
 * by the private constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityAirMouseBinding implements ViewBinding {
  /**
   * The layout's top-level view is kept private and exposed through getRoot, which narrows the
   * ViewBinding return type to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null once the object exists, because bind refuses to construct
   * the binding when any lookup returns null.
   */
  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final TextView airMouseHint;

  @NonNull
  public final TextView airMouseLabel;

  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnCalibrate;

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
  public final MaterialCardView centerCard;

  @NonNull
  public final MaterialCardView connectionStatusCard;

  @NonNull
  public final ImageView connectionStatusIcon;

  @NonNull
  public final TextView connectionStatusText;

  @NonNull
  public final LinearLayout leftControls;

  @NonNull
  public final LinearLayout rightControls;

  /**
   * Declared as plain View, so the layout may use any view class for this id without the typed
   * lookup failing.
   */
  @NonNull
  public final View tiltIndicator;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so bind is the only path that creates an instance, and only after all lookups have
   * succeeded; the arguments are stored unchanged.
   */
  private ActivityAirMouseBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout adView,
      @NonNull TextView airMouseHint, @NonNull TextView airMouseLabel,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnCalibrate,
      @NonNull MaterialButton btnLeftClick, @NonNull MaterialButton btnMiddleClick,
      @NonNull MaterialButton btnRightClick, @NonNull MaterialButton btnScrollDown,
      @NonNull MaterialButton btnScrollUp, @NonNull MaterialCardView centerCard,
      @NonNull MaterialCardView connectionStatusCard, @NonNull ImageView connectionStatusIcon,
      @NonNull TextView connectionStatusText, @NonNull LinearLayout leftControls,
      @NonNull LinearLayout rightControls, @NonNull View tiltIndicator,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adView = adView;
    this.airMouseHint = airMouseHint;
    this.airMouseLabel = airMouseLabel;
    this.btnBack = btnBack;
    this.btnCalibrate = btnCalibrate;
    this.btnLeftClick = btnLeftClick;
    this.btnMiddleClick = btnMiddleClick;
    this.btnRightClick = btnRightClick;
    this.btnScrollDown = btnScrollDown;
    this.btnScrollUp = btnScrollUp;
    this.centerCard = centerCard;
    this.connectionStatusCard = connectionStatusCard;
    this.connectionStatusIcon = connectionStatusIcon;
    this.connectionStatusText = connectionStatusText;
    this.leftControls = leftControls;
    this.rightControls = rightControls;
    this.tiltIndicator = tiltIndicator;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAirMouseBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build the root's layout parameters
    // from, and the result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAirMouseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given: the parent still shapes the
    // root's layout parameters, but adding the view is left to the step below.
    View root = inflater.inflate(R.layout.activity_air_mouse, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is bound whether or not it was attached, so both inflate overloads run the same
    // checks as a direct bind call.
    return bind(root);
  }

  @NonNull
  public static ActivityAirMouseBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    missingId: {
      // Lookups run in the order of the field list; if several views are absent, only the first in
      // this order is named in the exception.
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.airMouseHint;
      TextView airMouseHint = ViewBindings.findChildViewById(rootView, id);
      if (airMouseHint == null) {
        break missingId;
      }

      id = R.id.airMouseLabel;
      TextView airMouseLabel = ViewBindings.findChildViewById(rootView, id);
      if (airMouseLabel == null) {
        break missingId;
      }

      id = R.id.btnBack;
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnCalibrate;
      MaterialButton btnCalibrate = ViewBindings.findChildViewById(rootView, id);
      if (btnCalibrate == null) {
        break missingId;
      }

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

      id = R.id.centerCard;
      MaterialCardView centerCard = ViewBindings.findChildViewById(rootView, id);
      if (centerCard == null) {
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

      id = R.id.leftControls;
      LinearLayout leftControls = ViewBindings.findChildViewById(rootView, id);
      if (leftControls == null) {
        break missingId;
      }

      id = R.id.rightControls;
      LinearLayout rightControls = ViewBindings.findChildViewById(rootView, id);
      if (rightControls == null) {
        break missingId;
      }

      id = R.id.tiltIndicator;
      View tiltIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tiltIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout only after every child was found, so a root of
      // another layout type fails here with a ClassCastException rather than with the missing-view
      // message.
      return new ActivityAirMouseBinding((ConstraintLayout) rootView, adView, airMouseHint,
          airMouseLabel, btnBack, btnCalibrate, btnLeftClick, btnMiddleClick, btnRightClick,
          btnScrollDown, btnScrollUp, centerCard, connectionStatusCard, connectionStatusIcon,
          connectionStatusText, leftControls, rightControls, tiltIndicator, toolbar);
    }
    // Reached only by a break. getResourceName gives the full name in package:type/entry form; for
    // example, if adView and airMouseHint are found but airMouseLabel is absent, id holds
    // R.id.airMouseLabel and the message ends with that entry under the id type.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is thrown rather than returned as null, so callers never receive a partly filled
    // binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
