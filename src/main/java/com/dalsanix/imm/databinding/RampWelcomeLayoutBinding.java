/*
 * Binds the ramp_welcome_layout layout: a ConstraintLayout root, two plain Views that may be null,
 * and three required views, eula_privacy, eula_title and image_logo. bind reads the two optional
 * views first, then checks the required ones in order and throws a NullPointerException naming the
 * first one missing. inflate inflates the layout and passes its root to bind.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class RampWelcomeLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * centerVerticalView and centerView2 hold null when the layout lacks center_vertical_view or
   * center_view2, and nothing in this class checks them.
   */
  @Nullable
  public final View centerVerticalView;

  @Nullable
  public final View centerView2;

  @NonNull
  public final TextView eulaPrivacy;

  @NonNull
  public final TextView eulaTitle;

  @NonNull
  public final ImageView imageLogo;

  private RampWelcomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @Nullable View centerVerticalView, @Nullable View centerView2, @NonNull TextView eulaPrivacy,
      @NonNull TextView eulaTitle, @NonNull ImageView imageLogo) {
    this.rootView = rootView;
    this.centerVerticalView = centerVerticalView;
    this.centerView2 = centerView2;
    this.eulaPrivacy = eulaPrivacy;
    this.eulaTitle = eulaTitle;
    this.imageLogo = imageLogo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RampWelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RampWelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ramp_welcome_layout, parent, false);
    // attachToParent may be true only with a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RampWelcomeLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The optional lookups come first and do not touch id, so the first assignment to id is
    // R.id.eula_privacy. A missing eula_privacy is therefore reported ahead of eula_title or
    // image_logo.
    missingId: {
      View centerVerticalView = ViewBindings.findChildViewById(rootView, R.id.center_vertical_view);

      View centerView2 = ViewBindings.findChildViewById(rootView, R.id.center_view2);

      id = R.id.eula_privacy;
      TextView eulaPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (eulaPrivacy == null) {
        break missingId;
      }

      id = R.id.eula_title;
      TextView eulaTitle = ViewBindings.findChildViewById(rootView, id);
      if (eulaTitle == null) {
        break missingId;
      }

      id = R.id.image_logo;
      ImageView imageLogo = ViewBindings.findChildViewById(rootView, id);
      if (imageLogo == null) {
        break missingId;
      }

      // Reached only after all three required views were found; the cast also requires rootView to
      // be a ConstraintLayout.
      return new RampWelcomeLayoutBinding((ConstraintLayout) rootView, centerVerticalView,
          centerView2, eulaPrivacy, eulaTitle, imageLogo);
    }
    // The message joins "Missing required view with ID: " with the full resource name, which ends
    // in id/eula_title when that is the view missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
