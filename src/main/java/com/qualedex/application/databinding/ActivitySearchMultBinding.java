/*
 * Gives typed, non-null access to fifteen views of the activity_search_mult layout. inflate builds
 * the view tree from that layout and passes its root to bind, which looks up each required child
 * by id and hands them all to the private constructor. A binding exists only when every view was
 * found, so callers can read the public fields without null checks. The fields are final, so one
 * binding always points at one inflated tree, and inflating again yields a new tree and a new
 * binding.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.view.ProductListFilterToolbar;
import com.qualedex.application.view.TagCloudView;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.application.R;

public final class ActivitySearchMultBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RecyclerView merchantRecyclerView;

  @NonNull
  public final RecyclerView relatedMerchantRecyclerView;

  @NonNull
  public final RecyclerView recommendRecyclerView;

  @NonNull
  public final ProductListFilterToolbar filterToolbar;

  @NonNull
  public final TagCloudView tagCloudView;

  @NonNull
  public final StatusLayout loadingLayout;

  @NonNull
  public final LinearLayout layoutSearchResult;

  @NonNull
  public final ScrollView layoutNoResult;

  @NonNull
  public final LinearLayout layoutMerchantResult;

  @NonNull
  public final LinearLayout layoutRelatedMerchant;

  @NonNull
  public final LinearLayout layoutSimilarMerchant;

  @NonNull
  public final LinearLayout layoutMaybeLike;

  @NonNull
  public final TextView tvEmptyTip;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ActivitySearchMultBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView recyclerView, @NonNull RecyclerView merchantRecyclerView, @NonNull RecyclerView relatedMerchantRecyclerView, @NonNull RecyclerView recommendRecyclerView, @NonNull ProductListFilterToolbar filterToolbar, @NonNull TagCloudView tagCloudView, @NonNull StatusLayout loadingLayout, @NonNull LinearLayout layoutSearchResult, @NonNull ScrollView layoutNoResult, @NonNull LinearLayout layoutMerchantResult, @NonNull LinearLayout layoutRelatedMerchant, @NonNull LinearLayout layoutSimilarMerchant, @NonNull LinearLayout layoutMaybeLike, @NonNull TextView tvEmptyTip) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.merchantRecyclerView = merchantRecyclerView;
    this.relatedMerchantRecyclerView = relatedMerchantRecyclerView;
    this.recommendRecyclerView = recommendRecyclerView;
    this.filterToolbar = filterToolbar;
    this.tagCloudView = tagCloudView;
    this.loadingLayout = loadingLayout;
    this.layoutSearchResult = layoutSearchResult;
    this.layoutNoResult = layoutNoResult;
    this.layoutMerchantResult = layoutMerchantResult;
    this.layoutRelatedMerchant = layoutRelatedMerchant;
    this.layoutSimilarMerchant = layoutSimilarMerchant;
    this.layoutMaybeLike = layoutMaybeLike;
    this.tvEmptyTip = tvEmptyTip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySearchMultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is attached
    // nowhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchMultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout params and attaching is
    // left to the explicit addView below. With attachToParent true and a null parent, addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_search_mult, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySearchMultBinding bind(@NonNull View rootView) {
    // Assigned before each lookup so that, after a break, it still holds the id of the first view
    // that was not found.
    int id;
    // Labeled block used as an early exit: any failed lookup breaks to the error path below, and
    // reaching the return means all fifteen views exist. Lookups run in field order, so if
    // recyclerView and tvEmptyTip are both missing, the error names recyclerView.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.merchantRecyclerView;
      RecyclerView merchantRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (merchantRecyclerView == null) {
        break missingId;
      }

      id = R.id.relatedMerchantRecyclerView;
      RecyclerView relatedMerchantRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (relatedMerchantRecyclerView == null) {
        break missingId;
      }

      id = R.id.recommendRecyclerView;
      RecyclerView recommendRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recommendRecyclerView == null) {
        break missingId;
      }

      id = R.id.filterToolbar;
      // The result is assigned to a custom view type, so a view with this id but of another class
      // throws ClassCastException instead of taking the missing-id path.
      ProductListFilterToolbar filterToolbar = ViewBindings.findChildViewById(rootView, id);
      if (filterToolbar == null) {
        break missingId;
      }

      id = R.id.tagCloudView;
      TagCloudView tagCloudView = ViewBindings.findChildViewById(rootView, id);
      if (tagCloudView == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      StatusLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.layoutSearchResult;
      LinearLayout layoutSearchResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchResult == null) {
        break missingId;
      }

      id = R.id.layoutNoResult;
      ScrollView layoutNoResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoResult == null) {
        break missingId;
      }

      id = R.id.layoutMerchantResult;
      LinearLayout layoutMerchantResult = ViewBindings.findChildViewById(rootView, id);
      if (layoutMerchantResult == null) {
        break missingId;
      }

      id = R.id.layoutRelatedMerchant;
      LinearLayout layoutRelatedMerchant = ViewBindings.findChildViewById(rootView, id);
      if (layoutRelatedMerchant == null) {
        break missingId;
      }

      id = R.id.layoutSimilarMerchant;
      LinearLayout layoutSimilarMerchant = ViewBindings.findChildViewById(rootView, id);
      if (layoutSimilarMerchant == null) {
        break missingId;
      }

      id = R.id.layoutMaybeLike;
      LinearLayout layoutMaybeLike = ViewBindings.findChildViewById(rootView, id);
      if (layoutMaybeLike == null) {
        break missingId;
      }

      id = R.id.tvEmptyTip;
      TextView tvEmptyTip = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyTip == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type.
      return new ActivitySearchMultBinding((FrameLayout) rootView, recyclerView, merchantRecyclerView, relatedMerchantRecyclerView, recommendRecyclerView, filterToolbar, tagCloudView, loadingLayout, layoutSearchResult, layoutNoResult, layoutMerchantResult, layoutRelatedMerchant, layoutSimilarMerchant, layoutMaybeLike, tvEmptyTip);
    }
    // getResourceName gives the package:type/entry form, so the message names the missing view
    // instead of showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
