/*
 * Maps the ramp_guide_layout layout onto typed fields. These are a ConstraintLayout root, a
 * VideoView, a FrameLayout, a LinearLayout, three TextViews, and two plain Views that may be
 * absent. bind fetches every view in field order and breaks out with the ID of the first required
 * one it cannot find; only then does it build the instance. inflate inflates the layout and
 * delegates to bind, so both entry points enforce the same rules.
 */
package com.dalsanix.imm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalsanix.imm.R;

public final class RampGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Checked first in bind, so when it is absent no other view's absence is reported.
   */
  @NonNull
  public final VideoView animationView;

  /**
   * centerHorizontal and centerVertical may be null, since bind never checks them.
   */
  @Nullable
  public final View centerHorizontal;

  @Nullable
  public final View centerVertical;

  @NonNull
  public final TextView eulaTitle;

  /**
   * bind assigns the lookup result to a FrameLayout local, so a frame_video view of an
   * incompatible class fails there with ClassCastException.
   */
  @NonNull
  public final FrameLayout frameVideo;

  @NonNull
  public final TextView textContent;

  @NonNull
  public final TextView textTitle;

  @NonNull
  public final LinearLayout webGuide;

  private RampGuideLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull VideoView animationView, @Nullable View centerHorizontal,
      @Nullable View centerVertical, @NonNull TextView eulaTitle,
      @NonNull FrameLayout frameVideo, @NonNull TextView textContent,
      @NonNull TextView textTitle, @NonNull LinearLayout webGuide) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.centerHorizontal = centerHorizontal;
    this.centerVertical = centerVertical;
    this.eulaTitle = eulaTitle;
    this.frameVideo = frameVideo;
    this.textContent = textContent;
    this.textTitle = textTitle;
    this.webGuide = webGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RampGuideLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RampGuideLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so the call returns the inflated root. When attachToParent is true, the root is
    // attached by the addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.ramp_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RampGuideLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // animation_view is checked before the optional lookups. The remaining required checks follow
    // in the order eula_title, frame_video, text_content, text_title, web_guide.
    missingId: {
      id = R.id.animation_view;
      VideoView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      // Optional lookups do not set id, so id keeps R.id.animation_view through them until the
      // next required ID overwrites it.
      View centerHorizontal = ViewBindings.findChildViewById(rootView, R.id.center_horizontal);

      View centerVertical = ViewBindings.findChildViewById(rootView, R.id.center_vertical);

      id = R.id.eula_title;
      TextView eulaTitle = ViewBindings.findChildViewById(rootView, id);
      if (eulaTitle == null) {
        break missingId;
      }

      id = R.id.frame_video;
      FrameLayout frameVideo = ViewBindings.findChildViewById(rootView, id);
      if (frameVideo == null) {
        break missingId;
      }

      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.text_title;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      id = R.id.web_guide;
      LinearLayout webGuide = ViewBindings.findChildViewById(rootView, id);
      if (webGuide == null) {
        break missingId;
      }

      // Every required local is non-null here; the two optional ones are passed exactly as found,
      // possibly null.
      return new RampGuideLayoutBinding((ConstraintLayout) rootView, animationView,
          centerHorizontal, centerVertical, eulaTitle, frameVideo, textContent, textTitle,
          webGuide);
    }
    // getResourceName gives the full name for the ID, so the exception names a layout entry rather
    // than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
