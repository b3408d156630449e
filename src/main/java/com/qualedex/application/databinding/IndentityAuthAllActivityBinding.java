/*
 * Binds nine views of the indentity_auth_all_activity layout: four LinearLayouts, a Button and
 * four ImageViews under a ScrollView root. inflate builds the tree and hands it to bind, which
 * finds every child by id in field order and constructs the binding only when all nine exist. A
 * missing view stops the search at once and becomes a NullPointerException naming its id, so the
 * public fields are never null. Each binding stays tied to the single tree it was built from.
 */
package com.qualedex.application.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualedex.application.R;

public final class IndentityAuthAllActivityBinding implements ViewBinding {
  /**
   * bind casts the supplied view to ScrollView, so only a ScrollView root can be bound.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout layoutIdcardFront;

  @NonNull
  public final LinearLayout layoutIdcardBack;

  @NonNull
  public final LinearLayout layoutIdcardHandheld;

  @NonNull
  public final LinearLayout layoutLicense;

  @NonNull
  public final Button btnSubmit;

  @NonNull
  public final ImageView ivIdcardFront;

  @NonNull
  public final ImageView ivIdcardBack;

  @NonNull
  public final ImageView ivIdcardHandheld;

  @NonNull
  public final ImageView ivLicense;

  /**
   * Private; the only caller is bind, after all nine lookups have returned non-null views.
   */
  private IndentityAuthAllActivityBinding(@NonNull ScrollView rootView, @NonNull LinearLayout layoutIdcardFront, @NonNull LinearLayout layoutIdcardBack, @NonNull LinearLayout layoutIdcardHandheld, @NonNull LinearLayout layoutLicense, @NonNull Button btnSubmit, @NonNull ImageView ivIdcardFront, @NonNull ImageView ivIdcardBack, @NonNull ImageView ivIdcardHandheld, @NonNull ImageView ivLicense) {
    this.rootView = rootView;
    this.layoutIdcardFront = layoutIdcardFront;
    this.layoutIdcardBack = layoutIdcardBack;
    this.layoutIdcardHandheld = layoutIdcardHandheld;
    this.layoutLicense = layoutLicense;
    this.btnSubmit = btnSubmit;
    this.ivIdcardFront = ivIdcardFront;
    this.ivIdcardBack = ivIdcardBack;
    this.ivIdcardHandheld = ivIdcardHandheld;
    this.ivLicense = ivLicense;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static IndentityAuthAllActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container until it is added
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IndentityAuthAllActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false in every case; parent, when given, only shapes the layout
    // params, and the addView call below does any attaching.
    View root = inflater.inflate(R.layout.indentity_auth_all_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IndentityAuthAllActivityBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block for early exit. The order is the three idcard layouts, layoutLicense,
    // btnSubmit, then the four images, so if both layoutLicense and ivLicense are missing, the
    // error names layoutLicense.
    missingId: {
      id = R.id.layoutIdcardFront;
      LinearLayout layoutIdcardFront = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdcardFront == null) {
        break missingId;
      }

      id = R.id.layoutIdcardBack;
      LinearLayout layoutIdcardBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdcardBack == null) {
        break missingId;
      }

      id = R.id.layoutIdcardHandheld;
      LinearLayout layoutIdcardHandheld = ViewBindings.findChildViewById(rootView, id);
      if (layoutIdcardHandheld == null) {
        break missingId;
      }

      id = R.id.layoutLicense;
      LinearLayout layoutLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutLicense == null) {
        break missingId;
      }

      id = R.id.btnSubmit;
      // Typed as Button; a view with this id of another class makes the assignment throw
      // ClassCastException instead of breaking out of the block.
      Button btnSubmit = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.ivIdcardFront;
      ImageView ivIdcardFront = ViewBindings.findChildViewById(rootView, id);
      if (ivIdcardFront == null) {
        break missingId;
      }

      id = R.id.ivIdcardBack;
      ImageView ivIdcardBack = ViewBindings.findChildViewById(rootView, id);
      if (ivIdcardBack == null) {
        break missingId;
      }

      id = R.id.ivIdcardHandheld;
      ImageView ivIdcardHandheld = ViewBindings.findChildViewById(rootView, id);
      if (ivIdcardHandheld == null) {
        break missingId;
      }

      id = R.id.ivLicense;
      ImageView ivLicense = ViewBindings.findChildViewById(rootView, id);
      if (ivLicense == null) {
        break missingId;
      }

      // Root cast happens last, after every child lookup has succeeded.
      return new IndentityAuthAllActivityBinding((ScrollView) rootView, layoutIdcardFront, layoutIdcardBack, layoutIdcardHandheld, layoutLicense, btnSubmit, ivIdcardFront, ivIdcardBack, ivIdcardHandheld, ivLicense);
    }
    // id still holds the value from the failed lookup; getResourceName turns it into a readable
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
