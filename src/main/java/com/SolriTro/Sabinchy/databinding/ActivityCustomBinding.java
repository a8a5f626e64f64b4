/*
 * Binds the views of R.layout.activity_custom: an add button, a connection status card with icon
 * and text, an empty-state panel, a RecyclerView and a toolbar, under a LinearLayout root. inflate
 * loads the layout and passes the root to bind, which fetches the seven required children by id
 * and throws, naming the first one missing. The resulting object exposes them as final public
 * fields.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

public final class ActivityCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnAddShortcut;

  @NonNull
  public final MaterialCardView connectionStatusCard;

  @NonNull
  public final ImageView connectionStatusIcon;

  @NonNull
  public final TextView connectionStatusText;

  /**
   * bind only checks that this view exists in the hierarchy, not whether it is visible, so it must
   * be present in the layout even when it is meant to be hidden.
   */
  @NonNull
  public final LinearLayout emptyState;

  @NonNull
  public final RecyclerView recyclerViewShortcuts;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Only bind calls this constructor, so no instance holds a null field.
   */
  private ActivityCustomBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAddShortcut, @NonNull MaterialCardView connectionStatusCard,
      @NonNull ImageView connectionStatusIcon, @NonNull TextView connectionStatusText,
      @NonNull LinearLayout emptyState, @NonNull RecyclerView recyclerViewShortcuts,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnAddShortcut = btnAddShortcut;
    this.connectionStatusCard = connectionStatusCard;
    this.connectionStatusIcon = connectionStatusIcon;
    this.connectionStatusText = connectionStatusText;
    this.emptyState = emptyState;
    this.recyclerViewShortcuts = recyclerViewShortcuts;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCustomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the inflater returns the inflated root itself rather than
    // the parent, while a supplied parent still provides the root's layout parameters.
    View root = inflater.inflate(R.layout.activity_custom, parent, false);
    // A non-null parent is required in this case, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCustomBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    // Lookup order is button, status card, icon, text, empty state, list, toolbar; the first null
    // decides the reported id.
    missingId: {
      id = R.id.btnAddShortcut;
      MaterialButton btnAddShortcut = ViewBindings.findChildViewById(rootView, id);
      if (btnAddShortcut == null) {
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

      id = R.id.emptyState;
      LinearLayout emptyState = ViewBindings.findChildViewById(rootView, id);
      if (emptyState == null) {
        break missingId;
      }

      id = R.id.recyclerViewShortcuts;
      RecyclerView recyclerViewShortcuts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewShortcuts == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast happens last, so a root that is not a LinearLayout throws ClassCastException
      // instead of the missing-view error.
      return new ActivityCustomBinding((LinearLayout) rootView, btnAddShortcut, connectionStatusCard,
          connectionStatusIcon, connectionStatusText, emptyState, recyclerViewShortcuts, toolbar);
    }
    // Example: with every view present except emptyState, the first four lookups pass, the fifth
    // breaks out, and the message ends with the resource name for R.id.emptyState.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
