/*
 * Binds the fragment_sub_ultra layout: a ConstraintLayout root holding a Button, a ScrollView and
 * a TextView, each looked up by id and stored in a final public field. inflate creates the view
 * tree and hands it to bind, and bind either returns a fully filled instance or throws, so no
 * field is null on a returned object.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class FragmentSubUltraBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonUsageAccess;

  @NonNull
  public final ScrollView scrollUltra;

  @NonNull
  public final TextView textView;

  private FragmentSubUltraBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonUsageAccess, @NonNull ScrollView scrollUltra,
      @NonNull TextView textView) {
    this.rootView = rootView;
    this.buttonUsageAccess = buttonUsageAccess;
    this.scrollUltra = scrollUltra;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Typed as ConstraintLayout, matching the cast made in bind.
    return rootView;
  }

  @NonNull
  public static FragmentSubUltraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubUltraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout params here; addView below is the single attach
    // step, so a null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.fragment_sub_ultra, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubUltraBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.button_usage_access;
      Button buttonUsageAccess = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsageAccess == null) {
        break missingId;
      }

      id = R.id.scroll_ultra;
      ScrollView scrollUltra = ViewBindings.findChildViewById(rootView, id);
      if (scrollUltra == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentSubUltraBinding((ConstraintLayout) rootView, buttonUsageAccess, scrollUltra,
          textView);
    }
    // Reached only through break; id still holds the id of the view that failed, for example
    // R.id.scroll_ultra when the button was found but the ScrollView was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
