/*
 * Ties the views of the notification_small_ultra_dark layout to typed fields, so callers reach
 * them without their own findViewById calls. A binding comes either from inflate, which inflates
 * the layout and hands its root to bind, or from bind called directly on a view inflated
 * elsewhere. bind checks six required children in a fixed order and throws on the first one that
 * is absent, so every instance holds non-null references for all of them. The fields are final and
 * set once, in the private constructor.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class NotificationSmallUltraDarkBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the view it receives to RelativeLayout, so a root of another
   * class fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView idFull;

  @NonNull
  public final ImageView idNav;

  @NonNull
  public final ImageView idNone;

  @NonNull
  public final ImageView idTop;

  /**
   * The pro bindings have no such field; bind checks not_donate just before not_keyboard.
   */
  @NonNull
  public final ImageButton notDonate;

  @NonNull
  public final ImageButton notKeyboard;

  private NotificationSmallUltraDarkBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView idFull, @NonNull ImageView idNav, @NonNull ImageView idNone,
      @NonNull ImageView idTop, @NonNull ImageButton notDonate,
      @NonNull ImageButton notKeyboard) {
    this.rootView = rootView;
    this.idFull = idFull;
    this.idNav = idNav;
    this.idNone = idNone;
    this.idTop = idTop;
    this.notDonate = notDonate;
    this.notKeyboard = notKeyboard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSmallUltraDarkBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout parameters from a parent and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallUltraDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed here, so the inflater returns the layout root itself rather than
    // parent. When a parent is given, it still supplies the layout parameters, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.notification_small_ultra_dark, parent, false);
    // attachToParent may be true only with a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallUltraDarkBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Each lookup stores its ID in id before searching, so after a break id still names the view
    // that was not found. For example, with id_nav absent, bind stops there and id_none, id_top
    // and the two buttons are never looked up.
    missingId: {
      id = R.id.id_full;
      ImageView idFull = ViewBindings.findChildViewById(rootView, id);
      if (idFull == null) {
        break missingId;
      }

      id = R.id.id_nav;
      ImageView idNav = ViewBindings.findChildViewById(rootView, id);
      if (idNav == null) {
        break missingId;
      }

      id = R.id.id_none;
      ImageView idNone = ViewBindings.findChildViewById(rootView, id);
      if (idNone == null) {
        break missingId;
      }

      id = R.id.id_top;
      ImageView idTop = ViewBindings.findChildViewById(rootView, id);
      if (idTop == null) {
        break missingId;
      }

      id = R.id.not_donate;
      ImageButton notDonate = ViewBindings.findChildViewById(rootView, id);
      if (notDonate == null) {
        break missingId;
      }

      id = R.id.not_keyboard;
      ImageButton notKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (notKeyboard == null) {
        break missingId;
      }

      return new NotificationSmallUltraDarkBinding((RelativeLayout) rootView, idFull, idNav,
          idNone, idTop, notDonate, notKeyboard);
    }
    // getResourceName turns the numeric ID into its full resource name for the message, and it
    // throws Resources.NotFoundException if the ID cannot be resolved.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
