/*
 * Binds the card layout of one app entry, with its two images and its name text, to typed fields.
 * The inflate overloads create the layout and pass its root to bind. bind requires all three
 * children, and requires the root to be a CardView, before it builds the binding.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class AppItemBinding implements ViewBinding {
    public final ImageView imageItem;
    private final CardView rootView;
    public final ImageView stateImage;
    public final TextView textName;

    private AppItemBinding(CardView rootView, ImageView imageItem, ImageView stateImage, TextView textName) {
        this.rootView = rootView;
        this.imageItem = imageItem;
        this.stateImage = stateImage;
        this.textName = textName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    public static AppItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false, because addView is called on it
     * otherwise.
     */
    public static AppItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.app_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AppItemBinding bind(View rootView) {
        // id tracks the current lookup, so a null result can be reported by name below.
        int id = R.id.image_item;
        ImageView imageItem = (ImageView) ViewBindings.findChildViewById(rootView, id);
        if (imageItem != null) {
            id = R.id.state_image;
            ImageView stateImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (stateImage != null) {
                id = R.id.text_name;
                TextView textName = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textName != null) {
                    return new AppItemBinding((CardView) rootView, imageItem, stateImage, textName);
                }
            }
        }
        // The exception names the first missing child. For example, a layout that lacks
        // state_image reports that ID, and text_name is never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
