/*
 * Binds the main_manual layout: a ConstraintLayout root whose descendants include a RadioGroup,
 * four RadioButtons, four ImageViews and two plain Views, eleven lookups in all. bind resolves the
 * ids one after another and throws NullPointerException naming the first that is absent; otherwise
 * it passes every view to the private constructor, which stores them in final public fields. The
 * binding holds view references only; it sets no listeners and reads no checked state.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class MainManualBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View; bind accepts any view type under center_vertical.
   */
  @NonNull
  public final View centerVertical;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ImageView imageView7;

  @NonNull
  public final ImageView imageView8;

  @NonNull
  public final RadioGroup radioGroup;

  /**
   * The four RadioButtons are kept as separate fields next to radioGroup; bind does not check that
   * they sit inside that group, only that each id exists below the root.
   */
  @NonNull
  public final RadioButton radioHideAll;

  @NonNull
  public final RadioButton radioHideNavBar;

  @NonNull
  public final RadioButton radioHideTop;

  @NonNull
  public final RadioButton radioNone;

  @NonNull
  public final View view;

  /**
   * Four ImageView and four RadioButton parameters share types, so argument order in bind is the
   * only thing tying each view to its field; a swap would still compile.
   */
  private MainManualBinding(@NonNull ConstraintLayout rootView, @NonNull View centerVertical,
      @NonNull ImageView imageView, @NonNull ImageView imageView4, @NonNull ImageView imageView7,
      @NonNull ImageView imageView8, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton radioHideAll, @NonNull RadioButton radioHideNavBar,
      @NonNull RadioButton radioHideTop, @NonNull RadioButton radioNone, @NonNull View view) {
    this.rootView = rootView;
    this.centerVertical = centerVertical;
    this.imageView = imageView;
    this.imageView4 = imageView4;
    this.imageView7 = imageView7;
    this.imageView8 = imageView8;
    this.radioGroup = radioGroup;
    this.radioHideAll = radioHideAll;
    this.radioHideNavBar = radioHideNavBar;
    this.radioHideTop = radioHideTop;
    this.radioNone = radioNone;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainManualBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainManualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws at addView; false leaves the returned root
    // unattached.
    View root = inflater.inflate(R.layout.main_manual, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainManualBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order of the checks decides the reported id: missing both imageView7 and radio_none
      // reports imageView7.
      id = R.id.center_vertical;
      View centerVertical = ViewBindings.findChildViewById(rootView, id);
      if (centerVertical == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.imageView8;
      ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
      if (imageView8 == null) {
        break missingId;
      }

      // radio_group is looked up like any other descendant; the radio buttons after it are found
      // from rootView, not from the group.
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.radio_hide_all;
      RadioButton radioHideAll = ViewBindings.findChildViewById(rootView, id);
      if (radioHideAll == null) {
        break missingId;
      }

      id = R.id.radio_hide_nav_bar;
      RadioButton radioHideNavBar = ViewBindings.findChildViewById(rootView, id);
      if (radioHideNavBar == null) {
        break missingId;
      }

      id = R.id.radio_hide_top;
      RadioButton radioHideTop = ViewBindings.findChildViewById(rootView, id);
      if (radioHideTop == null) {
        break missingId;
      }

      id = R.id.radio_none;
      RadioButton radioNone = ViewBindings.findChildViewById(rootView, id);
      if (radioNone == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new MainManualBinding((ConstraintLayout) rootView, centerVertical, imageView,
          imageView4, imageView7, imageView8, radioGroup, radioHideAll, radioHideNavBar,
          radioHideTop, radioNone, view);
    }
    // Reached only via break, with id set to the last id tried, which is the one that came back
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
