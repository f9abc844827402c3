/*
 * Binds the notification_small_ultra_pro-style dark layout, notification_small_ultra_dark_pro, to
 * typed fields: its RelativeLayout root, four ImageViews and one ImageButton. Unlike
 * NotificationSmallUltraDarkBinding, it neither looks up nor holds a not_donate button. Callers
 * either inflate the layout through inflate, which then calls bind, or bind a view inflated
 * elsewhere. A missing required child stops bind with a NullPointerException that names it.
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

public final class NotificationSmallUltraDarkProBinding implements ViewBinding {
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
   * notKeyboard is the last required view that bind checks, so its absence is reported only when
   * all four ImageViews were found.
   */
  @NonNull
  public final ImageButton notKeyboard;

  private NotificationSmallUltraDarkProBinding(@NonNull RelativeLayout rootView,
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
  public static NotificationSmallUltraDarkProBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the caller must put getRoot() into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallUltraDarkProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is fixed to false and attachToParent is honoured only by the addView call
    // below, so the returned root is always the layout's own view.
    View root = inflater.inflate(R.layout.notification_small_ultra_dark_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallUltraDarkProBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Required views are searched in the order id_full, id_nav, id_none, id_top, not_keyboard. The
    // first null result breaks out with id still set to that view's ID.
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

      // Reached only when all five lookups succeeded; the cast requires rootView to be a
      // RelativeLayout.
      return new NotificationSmallUltraDarkProBinding((RelativeLayout) rootView, idFull, idNav,
          idNone, idTop, notKeyboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
