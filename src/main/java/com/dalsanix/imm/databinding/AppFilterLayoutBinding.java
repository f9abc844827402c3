/*
 * Gives typed access to the app filter layout's confirm button and its three switches. inflate
 * creates the layout and passes its root to bind. bind checks the four children in order and
 * either returns a binding that holds them with the root, or throws an exception naming the first
 * missing one.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class AppFilterLayoutBinding implements ViewBinding {
    public final Button filterOk;
    private final RelativeLayout rootView;
    public final SwitchCompat switchPriviledged;
    public final SwitchCompat switchSystem;
    public final SwitchCompat switchSystemSigned;

    private AppFilterLayoutBinding(RelativeLayout rootView, Button filterOk, SwitchCompat switchPriviledged, SwitchCompat switchSystem, SwitchCompat switchSystemSigned) {
        this.rootView = rootView;
        this.filterOk = filterOk;
        this.switchPriviledged = switchPriviledged;
        this.switchSystem = switchSystem;
        this.switchSystemSigned = switchSystemSigned;
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static AppFilterLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true. The view is attached after inflating so
     * that bind gets the layout root, not the parent.
     */
    public static AppFilterLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_filter_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppFilterLayoutBinding bind(View rootView) {
        // Each lookup first stores its ID in id, so a failed check leaves the missing view's ID
        // there for the exception message.
        int id = R.id.filter_ok;
        Button filterOk = (Button) ViewBindings.findChildViewById(rootView, id);
        if (filterOk != null) {
            id = R.id.switch_priviledged;
            SwitchCompat switchPriviledged = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
            if (switchPriviledged != null) {
                id = R.id.switch_system;
                SwitchCompat switchSystem = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                if (switchSystem != null) {
                    id = R.id.switch_system_signed;
                    SwitchCompat switchSystemSigned = (SwitchCompat) ViewBindings.findChildViewById(rootView, id);
                    if (switchSystemSigned != null) {
                        // The root must be a RelativeLayout; otherwise this cast throws a
                        // ClassCastException even though all four children were found.
                        return new AppFilterLayoutBinding((RelativeLayout) rootView, filterOk, switchPriviledged, switchSystem, switchSystemSigned);
                    }
                }
            }
        }
        // Example: if filter_ok and switch_priviledged are present but switch_system is absent, id
        // equals R.id.switch_system and its resource name is reported. switch_system_signed is
        // then never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
