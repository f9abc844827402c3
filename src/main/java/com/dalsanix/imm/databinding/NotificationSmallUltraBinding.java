/*
 * Binds the notification_small_ultra layout, whose root is a RelativeLayout rather than a
 * ConstraintLayout, holding four ImageViews and two ImageButtons found by id. inflate builds the
 * tree and bind checks the six ids in order, throwing on the first absent one. The root cast and
 * getRoot both use RelativeLayout, so the layout's root type must stay in step with this class.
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

public final class NotificationSmallUltraBinding implements ViewBinding {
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
  public final ImageButton notDonate;

  @NonNull
  public final ImageButton notKeyboard;

  /**
   * Six views plus the root; the four ImageViews and two ImageButtons are matched by position from
   * bind, so same-typed arguments must not be reordered.
   */
  private NotificationSmallUltraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView idFull, @NonNull ImageView idNav, @NonNull ImageView idNone,
      @NonNull ImageView idTop, @NonNull ImageButton notDonate, @NonNull ImageButton notKeyboard) {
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
  public static NotificationSmallUltraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NotificationSmallUltraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; with attachToParent true the view is added to parent afterwards, which
    // throws if parent is null.
    View root = inflater.inflate(R.layout.notification_small_ultra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NotificationSmallUltraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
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

      // not_donate and not_keyboard are read as ImageButton; a view of another class under these
      // ids fails the assignment with ClassCastException.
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

      // The cast to RelativeLayout throws ClassCastException if the root type differs, even after
      // all six lookups succeed.
      return new NotificationSmallUltraBinding((RelativeLayout) rootView, idFull, idNav, idNone,
          idTop, notDonate, notKeyboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
