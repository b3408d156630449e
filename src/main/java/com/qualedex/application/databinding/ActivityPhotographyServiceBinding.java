/*
 * Binds the photography-service layout, rooted at a LinearLayout, to an ImageView, a WebView and
 * five TextViews. bind looks each one up by id in field order and returns a binding only when all
 * seven exist. Otherwise it throws a NullPointerException naming the first missing id.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class ActivityPhotographyServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAvatar;

  /**
   * The WebView is only referenced here; loading content and configuring it are left to the code
   * that uses the binding.
   */
  @NonNull
  public final WebView webView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvPrice;

  /**
   * btnShare, btnPhone and btnQq are typed as TextView, so the layout may put a TextView or any
   * subclass, such as Button, under those ids.
   */
  @NonNull
  public final TextView btnShare;

  @NonNull
  public final TextView btnPhone;

  @NonNull
  public final TextView btnQq;

  private ActivityPhotographyServiceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAvatar, @NonNull WebView webView, @NonNull TextView tvTitle, @NonNull TextView tvPrice, @NonNull TextView btnShare, @NonNull TextView btnPhone, @NonNull TextView btnQq) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.webView = webView;
    this.tvTitle = tvTitle;
    this.tvPrice = tvPrice;
    this.btnShare = btnShare;
    this.btnPhone = btnPhone;
    this.btnQq = btnQq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPhotographyServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPhotographyServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached. When attachToParent is true, the root is added to parent with addView
    // before bind runs.
    View root = inflater.inflate(R.layout.activity_photography_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPhotographyServiceBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this labeled block with id set to that view's id. Because the
    // lookups follow field order, only the first absent view is reported.
    missingId: {
      id = R.id.ivAvatar;
      ImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvPrice;
      TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPrice == null) {
        break missingId;
      }

      id = R.id.btnShare;
      TextView btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnPhone;
      TextView btnPhone = ViewBindings.findChildViewById(rootView, id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.btnQq;
      TextView btnQq = ViewBindings.findChildViewById(rootView, id);
      if (btnQq == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a root of another class throws
      // ClassCastException here.
      return new ActivityPhotographyServiceBinding((LinearLayout) rootView, ivAvatar, webView, tvTitle, tvPrice, btnShare, btnPhone, btnQq);
    }
    // Reached only after a break; the numeric id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
