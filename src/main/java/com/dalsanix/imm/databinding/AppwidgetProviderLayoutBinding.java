/*
 * Binds the widget layout's four image buttons and its title text to typed fields. Callers either
 * inflate the layout through inflate, which passes the root to bind, or call bind on an existing
 * root. bind checks the five children in the order both, nav, reset, status, then title, and
 * throws at the first one that is absent.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class AppwidgetProviderLayoutBinding implements ViewBinding {
    public final ImageButton both;
    public final ImageButton nav;
    public final ImageButton reset;
    private final RelativeLayout rootView;
    public final ImageButton status;
    public final TextView title;

    private AppwidgetProviderLayoutBinding(RelativeLayout rootView, ImageButton both, ImageButton nav, ImageButton reset, ImageButton status, TextView title) {
        this.rootView = rootView;
        this.both = both;
        this.nav = nav;
        this.reset = reset;
        this.status = status;
        this.title = title;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    /**
     * With no parent, the inflated root is neither attached nor given layout params from a parent.
     */
    public static AppwidgetProviderLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true with a null parent fails in addView. Attaching after inflating keeps the
     * returned root as the layout's own root.
     */
    public static AppwidgetProviderLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.appwidget_provider_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppwidgetProviderLayoutBinding bind(View rootView) {
        // Updating id before each lookup lets the failure path name whichever view was not found.
        int id = R.id.both;
        ImageButton both = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (both != null) {
            id = R.id.nav;
            ImageButton nav = (ImageButton) ViewBindings.findChildViewById(rootView, id);
            if (nav != null) {
                id = R.id.reset;
                ImageButton reset = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                if (reset != null) {
                    id = R.id.status;
                    ImageButton status = (ImageButton) ViewBindings.findChildViewById(rootView, id);
                    if (status != null) {
                        id = R.id.title;
                        TextView title = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (title != null) {
                            // The root is cast to RelativeLayout only after every child has been
                            // found.
                            return new AppwidgetProviderLayoutBinding((RelativeLayout) rootView, both, nav, reset, status, title);
                        }
                    }
                }
            }
        }
        // For example, if only title is missing, all four buttons were found but id holds
        // R.id.title, so the title's resource name ends the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
