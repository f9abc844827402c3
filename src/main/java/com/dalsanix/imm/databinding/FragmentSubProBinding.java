/*
 * Binds the fragment_sub_pro layout by finding an ImageView, a ScrollView and a TextView under a
 * ConstraintLayout root and keeping them together with that root. Either inflate overload routes
 * through bind, so an instance exists only once all three lookups succeed.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class FragmentSubProBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ScrollView scrollPro;

  @NonNull
  public final TextView textView;

  private FragmentSubProBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView3,
      @NonNull ScrollView scrollPro, @NonNull TextView textView) {
    this.rootView = rootView;
    this.imageView3 = imageView3;
    this.scrollPro = scrollPro;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSubProBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent for layout params and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSubProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; with attachToParent true the view is added after
    // inflation, so parent may be null only when attachToParent is false.
    View root = inflater.inflate(R.layout.fragment_sub_pro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSubProBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Checked in the order imageView3, scroll_pro, textView; if scroll_pro and textView are both
      // absent, the error names scroll_pro because the block exits on the first miss.
      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.scroll_pro;
      ScrollView scrollPro = ViewBindings.findChildViewById(rootView, id);
      if (scrollPro == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new FragmentSubProBinding((ConstraintLayout) rootView, imageView3, scrollPro, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
