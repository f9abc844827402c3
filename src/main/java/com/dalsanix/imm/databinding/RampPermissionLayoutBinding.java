/*
 * Exposes the views of ramp_permission_layout through final fields. These are a ConstraintLayout
 * root, an optional plain View center_view3, a title TextView, a logo ImageView, and four
 * TextViews named for location and vpn. bind resolves them under the given root, and any required
 * view it cannot find ends binding with a NullPointerException that names the first such ID. Both
 * inflate overloads route through bind after inflating.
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

public final class RampPermissionLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Left null when the bound layout has no center_view3.
   */
  @Nullable
  public final View centerView3;

  @NonNull
  public final TextView eulaTitle;

  @NonNull
  public final ImageView imageLogo;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textLocationDescription;

  @NonNull
  public final TextView textVpn;

  @NonNull
  public final TextView textVpnDescription;

  /**
   * Receives views that bind has already resolved; it performs no checks of its own.
   */
  private RampPermissionLayoutBinding(@NonNull ConstraintLayout rootView,
      @Nullable View centerView3, @NonNull TextView eulaTitle, @NonNull ImageView imageLogo,
      @NonNull TextView textLocation, @NonNull TextView textLocationDescription,
      @NonNull TextView textVpn, @NonNull TextView textVpnDescription) {
    this.rootView = rootView;
    this.centerView3 = centerView3;
    this.eulaTitle = eulaTitle;
    this.imageLogo = imageLogo;
    this.textLocation = textLocation;
    this.textLocationDescription = textLocationDescription;
    this.textVpn = textVpn;
    this.textVpnDescription = textVpnDescription;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RampPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached from any parent, so the returned binding's root has no parent until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RampPermissionLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent when one is given, but the inflater does not attach it.
    // Attachment is left to addView, so the return value is the layout root.
    View root = inflater.inflate(R.layout.ramp_permission_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RampPermissionLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Fetched before id is first assigned and never tested, so its absence does not count as a
      // missing view.
      View centerView3 = ViewBindings.findChildViewById(rootView, R.id.center_view3);

      // From here on, each required lookup records its ID first. With text_location missing, for
      // instance, text_location_description, text_vpn and text_vpn_description are never looked
      // up.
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

      id = R.id.text_location;
      TextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.text_location_description;
      TextView textLocationDescription = ViewBindings.findChildViewById(rootView, id);
      if (textLocationDescription == null) {
        break missingId;
      }

      id = R.id.text_vpn;
      TextView textVpn = ViewBindings.findChildViewById(rootView, id);
      if (textVpn == null) {
        break missingId;
      }

      id = R.id.text_vpn_description;
      TextView textVpnDescription = ViewBindings.findChildViewById(rootView, id);
      if (textVpnDescription == null) {
        break missingId;
      }

      // The cast to ConstraintLayout must hold for rootView, because getRoot returns that type.
      return new RampPermissionLayoutBinding((ConstraintLayout) rootView, centerView3, eulaTitle,
          imageLogo, textLocation, textLocationDescription, textVpn, textVpnDescription);
    }
    // id is always assigned on the paths that reach here, since each break follows an assignment
    // to it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
