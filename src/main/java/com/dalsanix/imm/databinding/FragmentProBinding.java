/*
 * Wraps the fragment_pro layout: it inflates or accepts a ConstraintLayout root, looks up two
 * ImageViews, a TabLayout and a ViewPager2 by id, and holds them in final fields so callers read
 * views without repeated lookups. Both inflate overloads end in bind, which is the only caller of
 * the private constructor, so a returned object has every field set, and a layout missing any of
 * the four ids fails in bind instead.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalsanix.imm.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentProBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView infoSwipe;

  @NonNull
  public final ImageView infoYoutube2;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPagerPro;

  private FragmentProBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView infoSwipe,
      @NonNull ImageView infoYoutube2, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPagerPro) {
    this.rootView = rootView;
    this.infoSwipe = infoSwipe;
    this.infoYoutube2 = infoYoutube2;
    this.tabLayout = tabLayout;
    this.viewPagerPro = viewPagerPro;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout attributes are not turned into layout params
    // from a container; use the three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: the parent is given only so the inflater builds matching
    // layout params, and addView below does the attach. parent must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups run in this order, so when several ids are missing the first one in this list is
    // reported; ViewBindings.findChildViewById searches below rootView, not rootView itself.
    missingId: {
      id = R.id.info_swipe;
      ImageView infoSwipe = ViewBindings.findChildViewById(rootView, id);
      if (infoSwipe == null) {
        break missingId;
      }

      id = R.id.info_youtube2;
      ImageView infoYoutube2 = ViewBindings.findChildViewById(rootView, id);
      if (infoYoutube2 == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager_pro;
      ViewPager2 viewPagerPro = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerPro == null) {
        break missingId;
      }

      return new FragmentProBinding((ConstraintLayout) rootView, infoSwipe, infoYoutube2, tabLayout,
          viewPagerPro);
    }
    // getResourceName gives package:type/entry text, so a missing info_youtube2 yields a message
    // ending in :id/info_youtube2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
