/*
 * Gives typed access to the fragment_remote_control layout: a CoordinatorLayout root and
 * twenty-two MaterialButtons. Both inflate overloads produce a root view and hand it to bind,
 * which is also the entry point for a root inflated elsewhere. bind looks up every button in a
 * fixed order and constructs the binding only after all are found, so each public field is
 * non-null for the life of the object. A single missing button makes bind throw a
 * NullPointerException naming that button's resource id instead of returning a partial binding.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentRemoteControlBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Fields, constructor parameters and lookups in bind all follow the same alphabetical order;
   * since every parameter has the same MaterialButton type, swapping two constructor arguments
   * still compiles but binds the wrong button to a field, so the positions must stay aligned.
   */
  @NonNull
  public final MaterialButton btnBack;

  @NonNull
  public final MaterialButton btnChannelDown;

  @NonNull
  public final MaterialButton btnChannelUp;

  @NonNull
  public final MaterialButton btnDown;

  @NonNull
  public final MaterialButton btnExit;

  @NonNull
  public final MaterialButton btnFastForward;

  @NonNull
  public final MaterialButton btnHome;

  @NonNull
  public final MaterialButton btnInput;

  @NonNull
  public final MaterialButton btnLeft;

  @NonNull
  public final MaterialButton btnMenu;

  @NonNull
  public final MaterialButton btnMute;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnOk;

  @NonNull
  public final MaterialButton btnPlayPause;

  @NonNull
  public final MaterialButton btnPower;

  @NonNull
  public final MaterialButton btnPrevious;

  @NonNull
  public final MaterialButton btnRewind;

  @NonNull
  public final MaterialButton btnRight;

  @NonNull
  public final MaterialButton btnStop;

  @NonNull
  public final MaterialButton btnUp;

  @NonNull
  public final MaterialButton btnVolumeDown;

  @NonNull
  public final MaterialButton btnVolumeUp;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private FragmentRemoteControlBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnBack, @NonNull MaterialButton btnChannelDown,
      @NonNull MaterialButton btnChannelUp, @NonNull MaterialButton btnDown,
      @NonNull MaterialButton btnExit, @NonNull MaterialButton btnFastForward,
      @NonNull MaterialButton btnHome, @NonNull MaterialButton btnInput,
      @NonNull MaterialButton btnLeft, @NonNull MaterialButton btnMenu,
      @NonNull MaterialButton btnMute, @NonNull MaterialButton btnNext,
      @NonNull MaterialButton btnOk, @NonNull MaterialButton btnPlayPause,
      @NonNull MaterialButton btnPower, @NonNull MaterialButton btnPrevious,
      @NonNull MaterialButton btnRewind, @NonNull MaterialButton btnRight,
      @NonNull MaterialButton btnStop, @NonNull MaterialButton btnUp,
      @NonNull MaterialButton btnVolumeDown, @NonNull MaterialButton btnVolumeUp) {
    // Only references are stored; the binding keeps the views reachable for as long as it is held.
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnChannelDown = btnChannelDown;
    this.btnChannelUp = btnChannelUp;
    this.btnDown = btnDown;
    this.btnExit = btnExit;
    this.btnFastForward = btnFastForward;
    this.btnHome = btnHome;
    this.btnInput = btnInput;
    this.btnLeft = btnLeft;
    this.btnMenu = btnMenu;
    this.btnMute = btnMute;
    this.btnNext = btnNext;
    this.btnOk = btnOk;
    this.btnPlayPause = btnPlayPause;
    this.btnPower = btnPower;
    this.btnPrevious = btnPrevious;
    this.btnRewind = btnRewind;
    this.btnRight = btnRight;
    this.btnStop = btnStop;
    this.btnUp = btnUp;
    this.btnVolumeDown = btnVolumeDown;
    this.btnVolumeUp = btnVolumeUp;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout_ attributes on the root element are not applied, and the root is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches afterwards, so bind always receives the layout's own root
    // rather than the parent; a null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteControlBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id first, so when a check below breaks out of this block, id names
    // exactly the button that was not found.
    missingId: {
      id = R.id.btnBack;
      // findChildViewById is generic, so a view with this id whose class is not MaterialButton
      // throws ClassCastException here instead of taking the missing-view path.
      MaterialButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnChannelDown;
      MaterialButton btnChannelDown = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelDown == null) {
        break missingId;
      }

      id = R.id.btnChannelUp;
      MaterialButton btnChannelUp = ViewBindings.findChildViewById(rootView, id);
      if (btnChannelUp == null) {
        break missingId;
      }

      id = R.id.btnDown;
      MaterialButton btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btnExit;
      MaterialButton btnExit = ViewBindings.findChildViewById(rootView, id);
      if (btnExit == null) {
        break missingId;
      }

      id = R.id.btnFastForward;
      MaterialButton btnFastForward = ViewBindings.findChildViewById(rootView, id);
      if (btnFastForward == null) {
        break missingId;
      }

      id = R.id.btnHome;
      MaterialButton btnHome = ViewBindings.findChildViewById(rootView, id);
      if (btnHome == null) {
        break missingId;
      }

      id = R.id.btnInput;
      MaterialButton btnInput = ViewBindings.findChildViewById(rootView, id);
      if (btnInput == null) {
        break missingId;
      }

      id = R.id.btnLeft;
      MaterialButton btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btnMenu;
      MaterialButton btnMenu = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu == null) {
        break missingId;
      }

      id = R.id.btnMute;
      MaterialButton btnMute = ViewBindings.findChildViewById(rootView, id);
      if (btnMute == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnOk;
      MaterialButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      MaterialButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnPower;
      MaterialButton btnPower = ViewBindings.findChildViewById(rootView, id);
      if (btnPower == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      MaterialButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      MaterialButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btnRight;
      MaterialButton btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.btnStop;
      MaterialButton btnStop = ViewBindings.findChildViewById(rootView, id);
      if (btnStop == null) {
        break missingId;
      }

      id = R.id.btnUp;
      MaterialButton btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.btnVolumeDown;
      MaterialButton btnVolumeDown = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeDown == null) {
        break missingId;
      }

      // Last of the twenty-two lookups; a button added to the layout needs its own lookup here
      // plus a field and a constructor parameter in matching position, or it has no field in this
      // binding.
      id = R.id.btnVolumeUp;
      MaterialButton btnVolumeUp = ViewBindings.findChildViewById(rootView, id);
      if (btnVolumeUp == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast fails with ClassCastException if the
      // layout's root is not a CoordinatorLayout.
      return new FragmentRemoteControlBinding((CoordinatorLayout) rootView, btnBack, btnChannelDown,
          btnChannelUp, btnDown, btnExit, btnFastForward, btnHome, btnInput, btnLeft, btnMenu,
          btnMute, btnNext, btnOk, btnPlayPause, btnPower, btnPrevious, btnRewind, btnRight, btnStop,
          btnUp, btnVolumeDown, btnVolumeUp);
    }
    // Example: if btnBack and btnChannelDown are found but btnChannelUp is not, the break leaves
    // id at R.id.btnChannelUp and the message ends with :id/btnChannelUp; when several are missing
    // only the first in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
