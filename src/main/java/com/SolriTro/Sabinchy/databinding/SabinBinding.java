/*
 * Binds the sabin layout, whose LinearLayout root contains two MaterialButtons and a
 * MaterialCardView. inflate builds the view tree and passes it to bind. bind resolves the three
 * ids in order and throws a NullPointerException naming the first missing one. Otherwise it
 * returns an immutable holder whose getRoot is that LinearLayout.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class SabinBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnDisconnect;

  @NonNull
  public final MaterialButton btnScan;

  @NonNull
  public final MaterialCardView connectionStatusCard;

  private SabinBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnDisconnect,
      @NonNull MaterialButton btnScan, @NonNull MaterialCardView connectionStatusCard) {
    this.rootView = rootView;
    this.btnDisconnect = btnDisconnect;
    this.btnScan = btnScan;
    this.connectionStatusCard = connectionStatusCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SabinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SabinBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is used only to produce layout params for the root. When attachToParent is true,
    // the caller must pass a non-null parent, because addView is called on it directly.
    View root = inflater.inflate(R.layout.sabin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SabinBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // If btnScan is absent, id equals R.id.btnScan at the break, connectionStatusCard is never
    // looked up, and the message names btnScan.
    missingId: {
      id = R.id.btnDisconnect;
      MaterialButton btnDisconnect = ViewBindings.findChildViewById(rootView, id);
      if (btnDisconnect == null) {
        break missingId;
      }

      id = R.id.btnScan;
      MaterialButton btnScan = ViewBindings.findChildViewById(rootView, id);
      if (btnScan == null) {
        break missingId;
      }

      id = R.id.connectionStatusCard;
      MaterialCardView connectionStatusCard = ViewBindings.findChildViewById(rootView, id);
      if (connectionStatusCard == null) {
        break missingId;
      }

      // This succeeds only when the root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new SabinBinding((LinearLayout) rootView, btnDisconnect, btnScan,
          connectionStatusCard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
