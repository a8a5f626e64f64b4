/*
 * Gives typed access to the views of R.layout.activity_device_discovery: a button, a Lottie
 * animation view, a progress bar, a RecyclerView, an image view and a toolbar, under a
 * CoordinatorLayout root. Both inflate overloads end in bind, which resolves the six children by
 * id in field order. On the first missing one it throws a NullPointerException carrying that id's
 * resource name.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

public final class ActivityDeviceDiscoveryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final MaterialButton btnMakeDiscoverable;

  /**
   * If the view under this id is some other class, the implicit cast on the generic lookup's
   * result fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public final LottieAnimationView connectinganim;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView savedDevices;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityDeviceDiscoveryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull MaterialButton btnMakeDiscoverable, @NonNull LottieAnimationView connectinganim,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ImageView savedDevices, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.btnMakeDiscoverable = btnMakeDiscoverable;
    this.connectinganim = connectinganim;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.savedDevices = savedDevices;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceDiscoveryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the result stays detached and its root layout parameters are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceDiscoveryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the inflated root itself, which is what bind
    // needs, rather than the parent.
    View root = inflater.inflate(R.layout.activity_device_discovery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceDiscoveryBinding bind(@NonNull View rootView) {
    // On the first missing view, breaks out with its id still in "id".
    int id;
    // Six lookups follow, and each must succeed before the next one runs.
    missingId: {
      id = R.id.btnMakeDiscoverable;
      MaterialButton btnMakeDiscoverable = ViewBindings.findChildViewById(rootView, id);
      if (btnMakeDiscoverable == null) {
        break missingId;
      }

      id = R.id.connectinganim;
      LottieAnimationView connectinganim = ViewBindings.findChildViewById(rootView, id);
      if (connectinganim == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.savedDevices;
      ImageView savedDevices = ViewBindings.findChildViewById(rootView, id);
      if (savedDevices == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when all six children are non-null; the root must itself be a
      // CoordinatorLayout for this cast to succeed.
      return new ActivityDeviceDiscoveryBinding((CoordinatorLayout) rootView, btnMakeDiscoverable,
          connectinganim, progressBar, recyclerView, savedDevices, toolbar);
    }
    // Converts the numeric id of the failed lookup into its readable resource name for the
    // message, for example the entry for R.id.savedDevices if only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
