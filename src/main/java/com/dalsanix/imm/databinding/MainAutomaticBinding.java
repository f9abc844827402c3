/*
 * Binds the main_automatic layout, a ConstraintLayout root with eleven required descendants of
 * mixed widget types, among them a RecyclerView, an AppCompat SearchView and a nested
 * ConstraintLayout. bind fetches each by id in a fixed order and stops at the first miss, turning
 * its id into a resource name for the NullPointerException message. The inflate overloads only
 * create the view tree and pass it to bind, so every object they return has all eleven fields set.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class MainAutomaticBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button buttonUsageAccess;

  @NonNull
  public final FrameLayout filterApps;

  @NonNull
  public final RecyclerView myRecyclerView;

  @NonNull
  public final ProgressBar progressApps;

  @NonNull
  public final NestedScrollView rootUsage;

  /**
   * Typed as the androidx.appcompat SearchView, not android.widget.SearchView; code reading this
   * field needs the matching import.
   */
  @NonNull
  public final SearchView searchView;

  @NonNull
  public final ImageView sideMenuImage;

  @NonNull
  public final ConstraintLayout signInLayout;

  @NonNull
  public final TextView textApps;

  @NonNull
  public final TextView textView3;

  /**
   * Declared as plain View, so no widget-specific type is required for it; any view type under id
   * view satisfies bind.
   */
  @NonNull
  public final View view;

  /**
   * Fields follow the parameter order, which bind matches by position; swapping two same-typed
   * arguments such as textApps and textView3 would compile and silently cross the two views.
   */
  private MainAutomaticBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button buttonUsageAccess, @NonNull FrameLayout filterApps,
      @NonNull RecyclerView myRecyclerView, @NonNull ProgressBar progressApps,
      @NonNull NestedScrollView rootUsage, @NonNull SearchView searchView,
      @NonNull ImageView sideMenuImage, @NonNull ConstraintLayout signInLayout,
      @NonNull TextView textApps, @NonNull TextView textView3, @NonNull View view) {
    this.rootView = rootView;
    this.buttonUsageAccess = buttonUsageAccess;
    this.filterApps = filterApps;
    this.myRecyclerView = myRecyclerView;
    this.progressApps = progressApps;
    this.rootUsage = rootUsage;
    this.searchView = searchView;
    this.sideMenuImage = sideMenuImage;
    this.signInLayout = signInLayout;
    this.textApps = textApps;
    this.textView3 = textView3;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returned as ConstraintLayout, the type bind casts the root to; a root of another type fails
    // in bind with ClassCastException.
    return rootView;
  }

  @NonNull
  public static MainAutomaticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainAutomaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated detached and attached below only on request, so parent is used for
    // layout params and must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.main_automatic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainAutomaticBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Eleven lookups follow in this order; with both text_apps and view absent, for example, the
      // message names text_apps.
      id = R.id.button_usage_access;
      Button buttonUsageAccess = ViewBindings.findChildViewById(rootView, id);
      if (buttonUsageAccess == null) {
        break missingId;
      }

      id = R.id.filter_apps;
      FrameLayout filterApps = ViewBindings.findChildViewById(rootView, id);
      if (filterApps == null) {
        break missingId;
      }

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      id = R.id.progress_apps;
      ProgressBar progressApps = ViewBindings.findChildViewById(rootView, id);
      if (progressApps == null) {
        break missingId;
      }

      id = R.id.root_usage;
      NestedScrollView rootUsage = ViewBindings.findChildViewById(rootView, id);
      if (rootUsage == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.side_menu_image;
      ImageView sideMenuImage = ViewBindings.findChildViewById(rootView, id);
      if (sideMenuImage == null) {
        break missingId;
      }

      id = R.id.sign_in_layout;
      ConstraintLayout signInLayout = ViewBindings.findChildViewById(rootView, id);
      if (signInLayout == null) {
        break missingId;
      }

      id = R.id.text_apps;
      TextView textApps = ViewBindings.findChildViewById(rootView, id);
      if (textApps == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      return new MainAutomaticBinding((ConstraintLayout) rootView, buttonUsageAccess, filterApps,
          myRecyclerView, progressApps, rootUsage, searchView, sideMenuImage, signInLayout,
          textApps, textView3, view);
    }
    // getResourceName turns the int id into package:id/name text so the failure names the view,
    // such as one ending in :id/progress_apps.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
