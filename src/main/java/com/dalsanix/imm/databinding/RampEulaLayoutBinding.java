/*
 * Gives typed access to the views of the ramp_eula_layout layout, whose root is a
 * ConstraintLayout. bind looks up one optional view, center_view, and six required ones: five
 * TextViews and one ImageView. An optional lookup never stops binding and leaves its field null
 * when the view is absent. A required lookup that fails throws a NullPointerException naming the
 * first absent ID. inflate creates the layout and passes its root to bind.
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

public final class RampEulaLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * May be null, because bind stores whatever the lookup returns without checking it; callers must
   * test it before use.
   */
  @Nullable
  public final View centerView;

  @NonNull
  public final TextView eulaAccept;

  @NonNull
  public final TextView eulaGdpr;

  @NonNull
  public final TextView eulaPrivacy;

  @NonNull
  public final TextView eulaTitle;

  @NonNull
  public final ImageView imageLogo;

  /**
   * Required like the other TextViews, so a layout lacking text_for_proguard cannot be bound.
   */
  @NonNull
  public final TextView textForProguard;

  private RampEulaLayoutBinding(@NonNull ConstraintLayout rootView, @Nullable View centerView,
      @NonNull TextView eulaAccept, @NonNull TextView eulaGdpr, @NonNull TextView eulaPrivacy,
      @NonNull TextView eulaTitle, @NonNull ImageView imageLogo,
      @NonNull TextView textForProguard) {
    this.rootView = rootView;
    this.centerView = centerView;
    this.eulaAccept = eulaAccept;
    this.eulaGdpr = eulaGdpr;
    this.eulaPrivacy = eulaPrivacy;
    this.eulaTitle = eulaTitle;
    this.imageLogo = imageLogo;
    this.textForProguard = textForProguard;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RampEulaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): there is no parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RampEulaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ramp_eula_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RampEulaLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // Looked up without assigning id, so a null result here cannot reach the exception.
      // center_view is the only lookup in this method that is allowed to fail.
      View centerView = ViewBindings.findChildViewById(rootView, R.id.center_view);

      // Checks run in field order, so when eula_gdpr and eula_title are both missing the message
      // names eula_gdpr.
      id = R.id.eula_accept;
      TextView eulaAccept = ViewBindings.findChildViewById(rootView, id);
      if (eulaAccept == null) {
        break missingId;
      }

      id = R.id.eula_gdpr;
      TextView eulaGdpr = ViewBindings.findChildViewById(rootView, id);
      if (eulaGdpr == null) {
        break missingId;
      }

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

      id = R.id.text_for_proguard;
      TextView textForProguard = ViewBindings.findChildViewById(rootView, id);
      if (textForProguard == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when every
      // child was found.
      return new RampEulaLayoutBinding((ConstraintLayout) rootView, centerView, eulaAccept,
          eulaGdpr, eulaPrivacy, eulaTitle, imageLogo, textForProguard);
    }
    // id still holds the last ID assigned before the break, which is the one whose lookup came
    // back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
