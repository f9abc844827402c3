/*
 * Wraps the root of a notification_small_ultra_pro layout and the five views inside it: four
 * ImageViews and the not_keyboard ImageButton. Its fields and lookups match those of
 * NotificationSmallUltraDarkProBinding and differ only in the layout resource that is inflated.
 * Both inflate and bind end in bind, which either returns a fully populated instance or throws.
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

public final class NotificationSmallUltraProBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, which returns this same object on each call.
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

  @NonNull
  public final ImageButton notKeyboard;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private NotificationSmallUltraProBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView idFull, @NonNull ImageView idNav, @NonNull ImageView idNone,
      @NonNull ImageView idTop, @NonNull ImageButton notKeyboard) {
    this.rootView = rootView;
    this.idFull = idFull;
    this.idNav = idNav;
    this.idNone = idNone;
    this.idTop = idTop;
    this.notKeyboard = notKeyboard;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NotificationSmallUltraProBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallUltraProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot set to false lets parent's layout parameters
    // apply to the root while keeping the root as the return value. The view is attached only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.notification_small_ultra_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallUltraProBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // If, say, id_none and not_keyboard are both absent, id stops at id_none and the exception
    // names only that view.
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

      id = R.id.not_keyboard;
      ImageButton notKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (notKeyboard == null) {
        break missingId;
      }

      return new NotificationSmallUltraProBinding((RelativeLayout) rootView, idFull, idNav, idNone,
          idTop, notKeyboard);
    }
    // Reached only through a break. The message is "Missing required view with ID: " followed by
    // the full resource name of id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
