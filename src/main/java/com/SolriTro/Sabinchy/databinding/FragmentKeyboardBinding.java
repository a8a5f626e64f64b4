/*
 * Gives typed access to the views of the fragment_keyboard layout: a CoordinatorLayout root, one
 * ImageButton, six MaterialButtons and a plain View named touchpad. Callers either inflate the
 * layout, which then calls bind, or call bind on a root they already hold. bind resolves every
 * child before constructing the object, so a returned binding never has a null field; if any view
 * is missing it throws instead.
 */
package com.SolriTro.Sabinchy.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.SolriTro.Sabinchy.R;
import com.google.android.material.button.MaterialButton;

public final class FragmentKeyboardBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageButton btnHelpTouchpad;

  @NonNull
  public final MaterialButton btnKeyboard;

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

  /**
   * Typed only as View, so a view of any class with this id satisfies bind.
   */
  @NonNull
  public final View touchpad;

  private FragmentKeyboardBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ImageButton btnHelpTouchpad, @NonNull MaterialButton btnKeyboard,
      @NonNull MaterialButton btnLeftClick, @NonNull MaterialButton btnMiddleClick,
      @NonNull MaterialButton btnRightClick, @NonNull MaterialButton btnScrollDown,
      @NonNull MaterialButton btnScrollUp, @NonNull View touchpad) {
    this.rootView = rootView;
    this.btnHelpTouchpad = btnHelpTouchpad;
    this.btnKeyboard = btnKeyboard;
    this.btnLeftClick = btnLeftClick;
    this.btnMiddleClick = btnMiddleClick;
    this.btnRightClick = btnRightClick;
    this.btnScrollDown = btnScrollDown;
    this.btnScrollUp = btnScrollUp;
    this.touchpad = touchpad;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes get no container to turn them into layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentKeyboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches in the next step, so bind sees the same root either
    // way; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_keyboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentKeyboardBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path; id is set before
    // every lookup, so after a break it holds the first missing id in the listed order.
    missingId: {
      id = R.id.btnHelpTouchpad;
      // findChildViewById is generic, so a view with this id but another class throws
      // ClassCastException on assignment rather than breaking out.
      ImageButton btnHelpTouchpad = ViewBindings.findChildViewById(rootView, id);
      if (btnHelpTouchpad == null) {
        break missingId;
      }

      id = R.id.btnKeyboard;
      MaterialButton btnKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (btnKeyboard == null) {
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

      id = R.id.touchpad;
      View touchpad = ViewBindings.findChildViewById(rootView, id);
      if (touchpad == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed; the cast requires the layout's root to be a
      // CoordinatorLayout.
      return new FragmentKeyboardBinding((CoordinatorLayout) rootView, btnHelpTouchpad, btnKeyboard,
          btnLeftClick, btnMiddleClick, btnRightClick, btnScrollDown, btnScrollUp, touchpad);
    }
    // Turns the numeric id into a readable name: if btnLeftClick is absent after the first two are
    // found, the message ends with the package followed by :id/btnLeftClick.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
