/*
 * Gives typed access to the item_device_switcher layout: a MaterialCardView root with three
 * ImageViews and three TextViews. The inflate overloads produce the root and pass it to bind,
 * which resolves all six children in a fixed order and builds the binding only when every one is
 * present. A missing child makes bind throw a NullPointerException with that child's resource
 * name, so a returned binding never holds a null field.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.card.MaterialCardView;

public final class ItemDeviceSwitcherBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * The ids in this layout are snake_case, such as current_icon and delete_button, while the
   * fields are camelCase, so searching for a field name will not find its id in bind.
   */
  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final ImageView deleteButton;

  @NonNull
  public final TextView deviceAddress;

  @NonNull
  public final TextView deviceName;

  @NonNull
  public final ImageView favoriteIcon;

  @NonNull
  public final TextView lastConnected;

  private ItemDeviceSwitcherBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView currentIcon, @NonNull ImageView deleteButton,
      @NonNull TextView deviceAddress, @NonNull TextView deviceName,
      @NonNull ImageView favoriteIcon, @NonNull TextView lastConnected) {
    this.rootView = rootView;
    this.currentIcon = currentIcon;
    this.deleteButton = deleteButton;
    this.deviceAddress = deviceAddress;
    this.deviceName = deviceName;
    this.favoriteIcon = favoriteIcon;
    this.lastConnected = lastConnected;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root to the parent afterwards when asked;
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.item_device_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceSwitcherBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before looking it up, so after a break id holds the first missing view
    // in the order current_icon, delete_button, device_address, device_name, favorite_icon,
    // last_connected.
    missingId: {
      id = R.id.current_icon;
      // The generic lookup casts to ImageView on assignment, so a view with this id of another
      // class throws ClassCastException instead of breaking out.
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      id = R.id.delete_button;
      ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.device_address;
      TextView deviceAddress = ViewBindings.findChildViewById(rootView, id);
      if (deviceAddress == null) {
        break missingId;
      }

      id = R.id.device_name;
      TextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.favorite_icon;
      ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
      if (favoriteIcon == null) {
        break missingId;
      }

      id = R.id.last_connected;
      TextView lastConnected = ViewBindings.findChildViewById(rootView, id);
      if (lastConnected == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed; the root must be a MaterialCardView for this
      // cast to pass.
      return new ItemDeviceSwitcherBinding((MaterialCardView) rootView, currentIcon, deleteButton,
          deviceAddress, deviceName, favoriteIcon, lastConnected);
    }
    // If favorite_icon is the first missing view, the message ends with :id/favorite_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
