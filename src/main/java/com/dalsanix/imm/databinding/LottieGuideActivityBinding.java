/*
 * Binds the lottie_guide_activity layout: a ConstraintLayout root with a DotsIndicator, a
 * ViewPager2, an ImageView, a TextView and a nested ConstraintLayout under next_button. bind looks
 * up the five child ids in turn and throws on the first absent one. The root is kept twice, as
 * rootView and as parentLayout, because parentLayout is the root view itself rather than a
 * descendant. Callers get an instance from inflate or bind.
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
import androidx.viewpager2.widget.ViewPager2;

import com.dalsanix.imm.R;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

public final class LottieGuideActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DotsIndicator dotsIndicator;

  @NonNull
  public final ConstraintLayout nextButton;

  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final ImageView pagerIcon;

  @NonNull
  public final TextView pagerText;

  /**
   * Same object as the root returned by getRoot, not a separate child.
   */
  @NonNull
  public final ConstraintLayout parentLayout;

  private LottieGuideActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull DotsIndicator dotsIndicator, @NonNull ConstraintLayout nextButton,
      @NonNull ViewPager2 pager, @NonNull ImageView pagerIcon, @NonNull TextView pagerText,
      @NonNull ConstraintLayout parentLayout) {
    this.rootView = rootView;
    this.dotsIndicator = dotsIndicator;
    this.nextButton = nextButton;
    this.pager = pager;
    this.pagerIcon = pagerIcon;
    this.pagerText = pagerText;
    this.parentLayout = parentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LottieGuideActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LottieGuideActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false so the addView below is the only attach; parent must not be null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.lottie_guide_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LottieGuideActivityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The order here fixes which id is reported when several are absent, for example
      // dots_indicator is reported before pager.
      id = R.id.dots_indicator;
      DotsIndicator dotsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.next_button;
      ConstraintLayout nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_icon;
      ImageView pagerIcon = ViewBindings.findChildViewById(rootView, id);
      if (pagerIcon == null) {
        break missingId;
      }

      id = R.id.pager_text;
      TextView pagerText = ViewBindings.findChildViewById(rootView, id);
      if (pagerText == null) {
        break missingId;
      }

      // No lookup for this one: findChildViewById searches rootView's descendants and would never
      // match rootView itself, so the root is cast directly; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      ConstraintLayout parentLayout = (ConstraintLayout) rootView;

      return new LottieGuideActivityBinding((ConstraintLayout) rootView, dotsIndicator, nextButton,
          pager, pagerIcon, pagerText, parentLayout);
    }
    // Reports the resource name, not the numeric id, of the first view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
