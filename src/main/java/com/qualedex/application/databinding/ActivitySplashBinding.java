/*
 * Binds five views of the activity_splash layout, whose root must be a ConstraintLayout. inflate
 * creates the tree and calls bind, which finds each child by id in a fixed order and fails on the
 * first one it cannot find. The public fields are final and are set only when every lookup has
 * succeeded.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView skipButton;

  @NonNull
  public final ImageView advertImage;

  @NonNull
  public final FrameLayout advertLayout;

  /**
   * Typed as the ConstraintLayout Group helper; the view with this id in the layout must be that
   * class, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Group advertGroup;

  @NonNull
  public final FrameLayout adContainer;

  private ActivitySplashBinding(@NonNull ConstraintLayout rootView, @NonNull TextView skipButton, @NonNull ImageView advertImage, @NonNull FrameLayout advertLayout, @NonNull Group advertGroup, @NonNull FrameLayout adContainer) {
    this.rootView = rootView;
    this.skipButton = skipButton;
    this.advertImage = advertImage;
    this.advertLayout = advertLayout;
    this.advertGroup = advertGroup;
    this.adContainer = adContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching happens solely through addView when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    // Each step records the id before searching, so a break leaves id naming the view that was
    // absent. If advertImage and adContainer are both missing, advertImage is reported because it
    // is searched first.
    missingId: {
      id = R.id.skipButton;
      TextView skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.advertImage;
      ImageView advertImage = ViewBindings.findChildViewById(rootView, id);
      if (advertImage == null) {
        break missingId;
      }

      id = R.id.advertLayout;
      FrameLayout advertLayout = ViewBindings.findChildViewById(rootView, id);
      if (advertLayout == null) {
        break missingId;
      }

      id = R.id.advertGroup;
      Group advertGroup = ViewBindings.findChildViewById(rootView, id);
      if (advertGroup == null) {
        break missingId;
      }

      id = R.id.adContainer;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      return new ActivitySplashBinding((ConstraintLayout) rootView, skipButton, advertImage, advertLayout, advertGroup, adContainer);
    }
    // Reached only through a break, so id always names the first view that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
