/*
 * Binds the views of the layout_product_banner_item layout: a LinearLayout root holding a
 * FrameLayout and an UltraPagerView. inflate creates the tree and calls bind, which requires both
 * children and throws a NullPointerException naming the first missing id. Once built, the
 * binding's final fields keep their views for the binding's whole lifetime.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.component.widget.ultrapagerview.UltraPagerView;
import com.qualedex.application.R;

public final class LayoutProductBannerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutBanner;

  /**
   * Typed as the custom UltraPagerView; the layout's view with this id must be that class, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final UltraPagerView ultraViewpager;

  private LayoutProductBannerItemBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout layoutBanner, @NonNull UltraPagerView ultraViewpager) {
    this.rootView = rootView;
    this.layoutBanner = layoutBanner;
    this.ultraViewpager = ultraViewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutProductBannerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutProductBannerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, and any attaching is done by addView below, which throws
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_product_banner_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutProductBannerItemBinding bind(@NonNull View rootView) {
    int id;
    // layoutBanner is searched first, so if both views are missing the error names layoutBanner.
    missingId: {
      id = R.id.layoutBanner;
      FrameLayout layoutBanner = ViewBindings.findChildViewById(rootView, id);
      if (layoutBanner == null) {
        break missingId;
      }

      id = R.id.ultraViewpager;
      UltraPagerView ultraViewpager = ViewBindings.findChildViewById(rootView, id);
      if (ultraViewpager == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after both children are found.
      return new LayoutProductBannerItemBinding((LinearLayout) rootView, layoutBanner, ultraViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
