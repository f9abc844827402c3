/*
 * Binds the views of the main activity layout to typed fields, so callers reach them without
 * repeated ID lookups. A caller either inflates the layout through one of the inflate overloads,
 * which pass the new root to bind, or passes an already inflated root straight to bind. bind looks
 * up each required child in turn and stops at the first one that is absent, throwing an exception
 * that names that view's resource. Only when every required child is found does it build the
 * binding, whose final fields then stay fixed for its lifetime.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.dalsanix.imm.R;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainBinding implements ViewBinding {
    public final RelativeLayout appListRel;
    /**
     * This field holds the same object as the root, because bind passes the cast root for both
     * arguments.
     */
    public final ConstraintLayout backgroundLayout;
    public final FrameLayout container;
    public final Guideline guideline;
    public final ImageView infoTooltipApp;
    public final ConstraintLayout proAll;
    private final ConstraintLayout rootView;
    public final TabLayout tabLayoutMain;
    public final RelativeLayout topItem;
    public final ViewPager2 viewPagerProMain;

    private ActivityMainBinding(ConstraintLayout rootView, RelativeLayout appListRel, ConstraintLayout backgroundLayout, FrameLayout container, Guideline guideline, ImageView infoTooltipApp, ConstraintLayout proAll, TabLayout tabLayoutMain, RelativeLayout topItem, ViewPager2 viewPagerProMain) {
        this.rootView = rootView;
        this.appListRel = appListRel;
        this.backgroundLayout = backgroundLayout;
        this.container = container;
        this.guideline = guideline;
        this.infoTooltipApp = infoTooltipApp;
        this.proAll = proAll;
        this.tabLayoutMain = tabLayoutMain;
        this.topItem = topItem;
        this.viewPagerProMain = viewPagerProMain;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates with no parent, so the root is not attached and gets no layout params from a
     * parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, since addView is called on it.
     * Inflating with attach false and adding the view afterwards means bind receives the layout's
     * own root; LayoutInflater returns the parent instead when it attaches the view itself.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null it still holds the ID
        // of the missing view, which the exception below reports.
        int id = R.id.app_list_rel;
        RelativeLayout appListRel = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
        if (appListRel != null) {
            // The cast happens before the remaining lookups. A root that is not a ConstraintLayout
            // fails here with a ClassCastException rather than with the missing-view error.
            ConstraintLayout constraintLayout = (ConstraintLayout) rootView;
            id = R.id.container;
            FrameLayout container = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                // The guideline is optional and may be null
                Guideline guideline = (Guideline) ViewBindings.findChildViewById(rootView, R.id.guideline);
                id = R.id.info_tooltip_app;
                ImageView infoTooltipApp = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (infoTooltipApp != null) {
                    id = R.id.pro_all;
                    ConstraintLayout proAll = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
                    if (proAll != null) {
                        id = R.id.tabLayoutMain;
                        TabLayout tabLayoutMain = (TabLayout) ViewBindings.findChildViewById(rootView, id);
                        if (tabLayoutMain != null) {
                            id = R.id.top_item;
                            RelativeLayout topItem = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (topItem != null) {
                                id = R.id.view_pager_pro_main;
                                ViewPager2 viewPagerProMain = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                                if (viewPagerProMain != null) {
                                    // constraintLayout fills both the rootView and
                                    // backgroundLayout parameters.
                                    return new ActivityMainBinding(constraintLayout, appListRel, constraintLayout, container, guideline, infoTooltipApp, proAll, tabLayoutMain, topItem, viewPagerProMain);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a null lookup. For example, if container is absent, id is still
        // R.id.container, and the message ends with that ID's full resource name in
        // package:type/entry form. The guideline never leads here, because its lookup is not
        // checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
