/*
 * Binds the activity_homepage layout, whose top view is a DrawerLayout, to typed fields. It
 * follows the same inflate-then-bind path: bind looks up each child id in order and stops at the
 * first missing one, throwing a NullPointerException that names it. When all lookups succeed it
 * builds the object.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.navigation.NavigationView;

public final class ActivityHomepageBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Only its type, a LinearLayout, is known from this code; callers add whatever content it holds.
   */
  @NonNull
  public final LinearLayout adView;

  @NonNull
  public final MaterialCardView btnChooseLanguage;

  @NonNull
  public final MaterialCardView btnOpenRemote;

  /**
   * Holds the very same object as rootView, since bind takes it from the root instead of searching
   * for it.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityHomepageBinding(@NonNull DrawerLayout rootView, @NonNull LinearLayout adView,
      @NonNull MaterialCardView btnChooseLanguage, @NonNull MaterialCardView btnOpenRemote,
      @NonNull DrawerLayout drawerLayout, @NonNull NavigationView navView,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adView = adView;
    this.btnChooseLanguage = btnChooseLanguage;
    this.btnOpenRemote = btnOpenRemote;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // As in the other overload pattern, false keeps the returned view equal to the layout root so
    // bind searches the right tree.
    View root = inflater.inflate(R.layout.activity_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomepageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.adView;
      LinearLayout adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.btnChooseLanguage;
      MaterialCardView btnChooseLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseLanguage == null) {
        break missingId;
      }

      id = R.id.btnOpenRemote;
      MaterialCardView btnOpenRemote = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenRemote == null) {
        break missingId;
      }

      // findChildViewById only searches below rootView, so the drawer, being the root itself, is
      // taken by casting instead of by lookup; a non-DrawerLayout root throws ClassCastException
      // here.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      // Resource id is nav_view while the field is navView; renaming either side alone breaks the
      // link.
      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivityHomepageBinding((DrawerLayout) rootView, adView, btnChooseLanguage,
          btnOpenRemote, drawerLayout, navView, toolbar);
    }
    // For example a missing toolbar leaves id at R.id.toolbar and produces a package:id/toolbar
    // style name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
