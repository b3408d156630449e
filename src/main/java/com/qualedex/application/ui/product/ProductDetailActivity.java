/*
 * Shows one product's detail page for the product id passed in the intent, and runs the actions a
 * user can take on it: share, follow, contact, visit the shop, publish and dropship. loadProduct
 * fetches the product, stores it through ProductDao, then calls loadMerchant, setupViewPager and
 * updateActionButtons in that order. The merchant result is handed to the introduction fragment.
 * The product and merchant fields are state shared by every handler, and onClick ignores all
 * buttons until both have arrived. Scrolling the observable scroll view cross-fades the two action
 * bars and asks the introduction fragment to preload, while the tab strip keeps the pager, the
 * slide layout and currentPage in step.
 */
package com.qualedex.application.ui.product;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import app.api.AddOrderRequest;
import app.api.CustomUrlRequest;
import app.api.MerchantDetailRequest;
import app.api.ProductDetailRequest;
import app.api.ProductFollowRequest;

import com.bumptech.glide.Glide;
import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.Merchant;
import com.qualedex.application.model.Product;
import com.qualedex.application.model.ProductSkus;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.dialog.PublishDialog;
import com.qualedex.application.ui.product.publish.FastPublishActivity;
import com.qualedex.application.ui.search.SearchCameraActivity;
import com.qualedex.application.ui.viewmodel.ProductViewModel;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.util.StatusBarUtils;
import com.qualedex.application.view.ActionBarLayout;
import com.qualedex.application.widget.PagerSlidingTabStrip;
import com.qualedex.application.widget.SlideDetailsLayout;
import com.qualedex.application.widget.ToolbarMenuPopupWindow;
import com.qualedex.component.widget.StatusLayout;
import com.qualedex.component.widget.observable.ObservableScrollView;
import com.qualedex.component.widget.observable.ObservableScrollViewCallbacks;
import com.qualedex.component.widget.observable.ScrollState;
import com.qualedex.component.widget.observable.ScrollUtils;

import app.dialog.DaifaDialog;
import app.dialog.ShareDialog;
import app.dialog.SimpleDialog;

import utils.DeviceUtils2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

import app.router.AppRouter;

import app.db.ProductDao;

import config.AdConfig;

import image.ImageCompressor;

/**
 * Serves as the click listener for the share and more views inside actionBarBg and for the bottom
 * buttons. An id with no case in onClick falls to the default branch and does nothing.
 */
public class ProductDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Read from the product_id extra in initData and saved under the key id across recreation. It
     * is the id sent by the detail, order, publish and fast publish calls.
     */
    private String productId;
    /**
     * Null until loadProduct succeeds, and most handlers return early while it is null. Its follow
     * flag is changed locally by toggleFollow and by the follow observer.
     */
    private Product product;
    /**
     * Set only when loadMerchant succeeds with a non-null result. onClick returns at once while it
     * is null, even for buttons that never read it.
     */
    private Merchant merchant;
    private ProductViewModel productViewModel;

    private View actionBarBg;
    private ActionBarLayout actionBarLayout;
    private SlideDetailsLayout slideDetailsLayout;
    private ObservableScrollView observableScrollView;
    private ViewPager viewPager;
    private FragmentStatePagerAdapter pagerAdapter;
    private PagerSlidingTabStrip tabStrip;

    private TextView loadedText;
    private TextView shopButton;
    private TextView followButton;
    private TextView contactButton;
    private Button publishButton;
    private Button dropshipButton;
    private TextView notPublishText;

    /**
     * Labels handed to the pager adapter. Their order must match the order in which setupViewPager
     * adds the four fragments, so index 0 labels the images fragment and index 3 the complaint
     * fragment.
     */
    private static final String[] tabTitles = new String[]{
            "详情图片",
            "商品参数",
            "下载记录",
            "投诉报错",
    };

    private StatusLayout statusLayout;
    private ProductIntroductionFragment introductionFragment;
    private ProductImagesFragment imagesFragment;
    private Fragment paramsFragment;
    private Fragment downloadLogFragment;
    private Fragment complaintFragment;

    /**
     * Kept across setupViewPager calls, so a reload reopens the tab last chosen through the tab
     * strip instead of jumping back to the first tab.
     */
    private int currentPage = 0;

    /**
     * Static, so every instance of this activity shares them. initData clears both so each page
     * starts with no choice. The add-order and direct dropship flows send them only when both are
     * non-empty.
     */
    public static String selectedSize;
    public static String selectedColor;

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra("product_id");
        // finish() only schedules the close, so execution still reaches the two lines below and
        // clears the shared size and color.
        if (TextUtils.isEmpty(productId)) {
            finish();
        }
        selectedSize = null;
        selectedColor = null;
    }

    @Override
    protected void loadData() {
        loadProduct();
    }

    @Override
    protected void initView() {
        // Lays the content under the status bar. The padding applied further down, when the status
        // bar height is known, keeps both action bars below it.
        StatusBarUtils.setFullScreenLayout(getActivity());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        actionBarBg = findViewById(R.id.layout_actionbar_bg);
        actionBarBg.findViewById(R.id.btn_back).setOnClickListener(this);
        actionBarBg.findViewById(R.id.btn_share).setOnClickListener(this);
        actionBarBg.findViewById(R.id.btn_more).setOnClickListener(this);

        actionBarLayout = findViewById(R.id.layout_actionbar);
        // The overlay bar starts fully transparent and without a title. Scrolling fades it in, and
        // setupViewPager fills in the title once the product is known.
        actionBarLayout.setTitle("", new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        actionBarLayout.getActionbarTitle().setTextSize(16);
        actionBarLayout.setAlpha(0);
        actionBarLayout.setRightImage2Icon(R.mipmap.icon_nav_share, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product == null) {
                    return;
                }

                // Built from the share_product string resource with brand, article number and
                // formatted price. The null check above means nothing can be shared before the
                // product loads.
                String title =
                        getString(R.string.share_product, product.getBrand(), product.getArticle_number(), AppHelper.formatPrice(product.getPrice()));
                String description = product.getShare_text();
                String url = product.getLink();
                String logoUrl = product.getIndex_image();
                ShareDialog shareDialog = new ShareDialog(getActivity(), title, description, url, logoUrl, null);
                shareDialog.show();
            }
        });
        actionBarLayout.setRightImageIcon(R.mipmap.icon_nav_more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolbarMenuPopupWindow menuPopupWindow = new ToolbarMenuPopupWindow(getActivity());
                menuPopupWindow.setFocusable(true);
                menuPopupWindow.setOutsideTouchable(true);
                // A non-null background lets the popup close on outside touches on older platform
                // versions, together with the focusable and outside-touchable flags set above.
                menuPopupWindow.setBackgroundDrawable(new BitmapDrawable());
                menuPopupWindow.showAsDropDown(v, 0, -30);
            }
        });

        // Both bars are padded by the status bar height, and the bottom layout is given that
        // height plus 48 dp. For example, a 60 px status bar with dp2px(48) returning 144 gives a
        // 204 px layout. A height of 0 or less leaves all three views as the layout defines them.
        int statusBarHeight = DeviceUtils2.getStatusBarHeight();
        if (statusBarHeight > 0) {
            actionBarBg.setPadding(0, statusBarHeight, 0, 0);
            actionBarLayout.setPadding(0, statusBarHeight, 0, 0);

            View bottomLayout = findViewById(R.id.layout_more);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, statusBarHeight + DeviceUtils2.dp2px(48));
            bottomLayout.setLayoutParams(lp);
        }

        slideDetailsLayout = findViewById(R.id.scrollLayout);
        slideDetailsLayout.setOnSlideDetailsListener(new SlideDetailsLayout.OnSlideDetailsListener() {
            @Override
            public void onStatusChanged(SlideDetailsLayout.Status status) {
                // Only OPEN and CLOSE change the hint text. Any other status leaves the text as it
                // was.
                switch (status) {
                    case OPEN:
                        loadedText.setText("下拉查看商品详情");
                        break;
                    case CLOSE:
                        loadedText.setText("上拉加载详情图");
                        break;
                }
            }
        });

        observableScrollView = findViewById(R.id.observableScrollView);
        observableScrollView.addScrollViewCallbacks(new ObservableScrollViewCallbacks() {
            @Override
            public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
                // Preload is requested on every scroll event past 720 px, not once. The opacity
                // ratio is scrollY divided by 180: at scrollY 0 the background bar is opaque and
                // the overlay bar invisible, and at scrollY 90 both sit at alpha 0.5.
                if (scrollY > 720) {
                    introductionFragment.preload();
                }

                actionBarBg.setAlpha(1 - ScrollUtils.getFloat(scrollY / 180f, 0f, 1f));
                actionBarLayout.setAlpha(ScrollUtils.getFloat(scrollY / 180f, 0f, 1f));
            }

            @Override
            public void onDownMotionEvent() {
            }

            @Override
            public void onUpOrCancelMotionEvent(ScrollState scrollState) {
            }
        });

        // Declared in the layout, so it is looked up instead of created. onBackPressed, the scroll
        // callback, loadMerchant and setupViewPager all assume the lookup found it.
        introductionFragment = (ProductIntroductionFragment) getSupportFragmentManager().findFragmentById(R.id.introDetailFragment);

        statusLayout = findViewById(R.id.status_layout);
        // loadMerchant returns at once while product is still null. When loadProduct succeeds it
        // sets product and calls loadMerchant again, so the merchant is fetched on retry either
        // way.
        statusLayout.setErrorButtonClickListener("重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMerchant();
                loadProduct();
            }
        });

        // init views
        loadedText = findViewById(R.id.tv_loaded);
        shopButton = findViewById(R.id.btn_shop);
        followButton = findViewById(R.id.btn_follow);
        contactButton = findViewById(R.id.btn_contact);
        publishButton = findViewById(R.id.btn_publish);
        dropshipButton = findViewById(R.id.btn_daifa);
        notPublishText = findViewById(R.id.tv_not_publish);

        // A logged-in user of type 1 never sees the publish button, the dropship button or the
        // not-publishable note. For everyone else the two buttons are shown and wired here, and
        // updateActionButtons adjusts them again once sale_state is known.
        if (K3Application.getInstance().getUserManager().isLoggedIn() && K3Application.getInstance().getUserManager().getUser().getType() == 1) {
            publishButton.setVisibility(View.GONE);
            dropshipButton.setVisibility(View.GONE);
            notPublishText.setVisibility(View.GONE);
        } else {
            publishButton.setVisibility(View.VISIBLE);
            dropshipButton.setVisibility(View.VISIBLE);
            publishButton.setOnClickListener(this);
            dropshipButton.setOnClickListener(this);
        }

        shopButton.setOnClickListener(this);
        followButton.setOnClickListener(this);
        contactButton.setOnClickListener(this);

        // 初始化ViewModel
        productViewModel = K3UIKit.getAppViewModel(ProductViewModel.class);
        // Reacts to follow changes published through the shared app view model. A null result, or
        // a change that arrives before the product has loaded, is ignored.
        productViewModel.getFollowChanged().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object result) {
                if (result == null || product == null) {
                    return;
                }

                // The cached value for this product id drives the flag: 0 leaves it untouched, 1
                // marks the product followed, and any other non-zero value, such as -1, marks it
                // not followed.
                int followValue = K3Application.getInstance().getIntCache().get(product.getId());
                if (followValue != 0) {
                    product.setFollow(followValue == 1);
                }
                updateFollowIcon();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    public void onBackPressed() {
        // The introduction fragment gets the back press first. Only when it reports the press as
        // unhandled does the activity close.
        if (introductionFragment.handleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // String is Serializable, so the value written here can be read back with getString in
        // onRestoreInstanceState under the same key.
        outState.putSerializable("id", productId);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        productId = savedInstanceState.getString("id");
    }

    @Override
    public void onClick(View v) {
        // Every bottom button needs both the product and the merchant. Taps made before both
        // requests have succeeded are dropped silently.
        if (product == null) {
            return;
        }

        if (merchant == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_contact:
                if (!K3Application.getInstance().getUserManager().isLoggedIn()) {
                    AppRouter.startUserLogin(getActivity());
                    break;
                }
                contactMerchant(merchant.getUid(), null);
                break;

            case R.id.btn_shop:
                // The shop page is opened with the product's uid rather than the merchant object,
                // although the merchant check above must still pass.
                AppRouter.startMerchantDetail(getActivity(), product.getUid());
                break;

            case R.id.btn_follow:
                //收藏
                if (!K3Application.getInstance().getUserManager().isLoggedIn()) {
                    AppRouter.startUserLogin(getActivity());
                    break;
                }
                toggleFollow(product);
                break;

            case R.id.btn_publish:
                //发布
                if (!K3Application.getInstance().getUserManager().isLoggedIn()) {
                    AppRouter.startUserLogin(getActivity());
                    break;
                }

                // A non-empty mark string replaces the publish dialog with a notice that
                // highlights that string in red. Its positive button searches by the product's
                // index image instead of publishing.
                if (!TextUtils.isEmpty(product.getMark_str())) {
                    String message = getString(R.string.product_mark_info, product.getMark_str());
                    SimpleDialog dialog = new SimpleDialog(getActivity(), 1);
                    dialog.setTitle("提示");
                    dialog.setMessage(com.qualedex.application.util.SpanUtils.highlight(
                            ContextCompat.getColor(getActivity(), R.color.red),
                            message,
                            product.getMark_str()));
                    dialog.setPositiveButton("相似款", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                            showProgressDialog();
                            // The image download and file write run off the UI thread. Closing the
                            // progress dialog and opening the camera search, or showing the failure
                            // toast, is posted back to the UI thread after 1000 ms.
                            DeviceUtils2.runInBackground(new Runnable() {
                                @Override
                                public void run() {
                                    // saveImage blocks until Glide has downloaded the bitmap,
                                    // which is why it runs inside this background runnable. It
                                    // returns null on any failure, which leads to the failure
                                    // toast branch.
                                    final String path = saveImage(product.getIndex_image());
                                    if (!TextUtils.isEmpty(path)) {
                                        DeviceUtils2.runOnUiThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressDialog();
                                                Intent intent = new Intent(getActivity(), SearchCameraActivity.class);
                                                intent.putExtra("filepath", path);
                                                startActivity(intent);
                                            }
                                        }, 1000);
                                    } else {
                                        DeviceUtils2.runOnUiThreadDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                dismissProgressDialog();
                                                showToast("保存产品图片失败");
                                            }
                                        }, 1000);
                                    }
                                }
                            });
                        }
                    });
                    dialog.setNegativeButton("取消", new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                    break;
                }

                AnalyticsHelper.logEvent(getActivity(), "share_send");
                // The dialog list is built in three parts: the moments entry, then the server's
                // publish entries in their given order, then the fast publish entry. With two
                // server entries, for example, the list holds four items and fast publish sits at
                // position 3.
                List<Product.PublishBean> publishList = product.getPublish();
                List<Product.PublishBean> list = new ArrayList<>();
                list.add(new Product.PublishBean("", "朋友圈", "", R.mipmap.ic_publish));
                list.addAll(publishList);
                list.add(new Product.PublishBean("", "快速发布", "", R.mipmap.ic_fast_publish));
                PublishDialog dialog = new PublishDialog(getActivity());
                dialog.setOnItemClickListener(new PublishDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, final Product.PublishBean bean) {
                        if (!K3Application.getInstance().getUserManager().isLoggedIn()) {
                            AppRouter.startUserLogin(getActivity());
                            return;
                        }

                        AnalyticsHelper.logDetailEvent(getActivity(), "Dropshipping", bean.getTitle());

                        // Position 0 is always the moments entry added first to the list above.
                        // Server entries follow it, and the fast publish entry is last.
                        if (position == 0) {
                            // 发到微信朋友圈
                            Intent intent = new Intent(getActivity(), PublishWechatMomentsActivity.class);
                            intent.putExtra("id", productId);
                            intent.putExtra("content", product.getShare_text());
                            intent.putStringArrayListExtra("images", (ArrayList<String>) product.getWeixin_images());
                            startActivity(intent);
                        } else {
                            // The fast publish entry is recognised by its title, not its position.
                            // Every other non-zero entry is a server entry and opens its own link
                            // through postPublishRequest.
                            if ("快速发布".equals(bean.getTitle())) {
                                Intent intent = new Intent(getActivity(), FastPublishActivity.class);
                                intent.putExtra("productId", productId);
                                startActivity(intent);
                            } else {
                                postPublishRequest(bean.getLink(), productId);
                            }
                        }
                    }
                });
                dialog.show(list);
                break;

            case R.id.btn_daifa:
                //代发
                List<String> sizes = product.getSize();
                List<String> colors = product.getColor();
                // Dropship needs at least one size and at least one color on the product. A null
                // or empty list for either shows a toast and the dialog never opens.
                if (sizes == null || sizes.size() == 0 || colors == null || colors.size() == 0) {
                    showToast("请先联系供货商完善商品颜色尺码");
                    break;
                }
                DaifaDialog daifaDialog = new DaifaDialog(getActivity());
                daifaDialog.setCallback(new DaifaDialog.DaifaActionListener() {
                    @Override
                    public void onActionSelected(int type) {
                        if (!K3Application.getInstance().getUserManager().isLoggedIn()) {
                            AppRouter.startUserLogin(getActivity());
                            return;
                        }

                        if (type == 1) {
                            AnalyticsHelper.logDetailEvent(getActivity(), "Dropshipping", "加订单");

                            ApiRequest<String> request;
                            // The size and color are sent only as a pair. If either shared static
                            // is empty, the order is added with the product id alone.
                            if (TextUtils.isEmpty(selectedSize) || TextUtils.isEmpty(selectedColor)) {
                                request = new AddOrderRequest(productId);
                            } else {
                                request = new AddOrderRequest(productId, selectedSize, selectedColor);
                            }
                            request.setCallback(new RequestCallback<String>() {
                                @Override
                                public void onSuccess(String result) {
                                    showToast("加订单成功");
                                }

                                @Override
                                public void onFailure(int errorCode, String errorMessage) {
                                    showToast(errorMessage);
                                }

                                @Override
                                public void onStart() {
                                    super.onStart();
                                    showProgressDialog();
                                }

                                @Override
                                public void onFinish() {
                                    super.onFinish();
                                    dismissProgressDialog();
                                }
                            });
                            request.execute(ProductDetailActivity.this);

                        } else if (type == 2) {
                            // Type 2 sends the order straight to the fixed submit endpoint through
                            // postDropshipOrder. Any other type value does nothing.
                            AnalyticsHelper.logDetailEvent(getActivity(), "Dropshipping", "直接发");

                            //直接发
                            postDropshipOrder("https://appv2.store.example/android/Order/Submit", productId, selectedSize, selectedColor);
                        }
                    }
                });
                daifaDialog.show();
                break;

            default:
                break;
        }
    }

    /**
     * Opens the given link through CustomUrlRequest with the product id as its id parameter. When
     * the user is logged out it routes to login instead, so callers need not check first.
     */
    private void postPublishRequest(final String url, final String productId) {
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            CustomUrlRequest request = new CustomUrlRequest();
            request.setUrl(url);
            request.addParam("id", productId);
            request.open(getActivity());
        } else {
            AppRouter.startUserLogin(getActivity());
        }
    }

    /**
     * Size and color are added together or not at all. For example, size M with an empty color
     * sends only the id.
     */
    private void postDropshipOrder(final String url, final String productId, String size, String color) {
        if (K3Application.getInstance().getUserManager().isLoggedIn()) {
            CustomUrlRequest request = new CustomUrlRequest();
            request.setUrl(url);
            request.addParam("id", productId);
            if (!TextUtils.isEmpty(size) && !TextUtils.isEmpty(color)) {
                request.addParam("size", size);
                request.addParam("color", color);
            }
            request.open(getActivity());
        } else {
            AppRouter.startUserLogin(getActivity());
        }
    }

    /**
     * Set while a follow request is in flight, so repeated taps cannot send overlapping requests.
     * It is cleared in both onSuccess and onFailure.
     */
    private boolean followInProgress = false;

    private void toggleFollow(final Product product) {
        if (product == null) {
            return;
        }

        if (followInProgress) {
            return;
        }
        followInProgress = true;

        // 1 asks the server to follow and -1 to unfollow, chosen from the product's current local
        // flag.
        int like = 1;
        if (product.isFollow()) {
            // 取消收藏
            like = -1;
        }

        ApiRequest<String> request = new ProductFollowRequest(product.getId(), like);
        // The anonymous callback can only capture an effectively final variable, and like is
        // reassigned above, so a final copy is made for recordItem.
        final int finalLike = like;
        request.setCallback(new RequestCallback<String>() {
            @Override
            public void onSuccess(String data) {
                followInProgress = false;

                // The local flag is flipped only after the server succeeds, so a failed request
                // leaves the icon as it was.
                if (product.isFollow()) {
                    product.setFollow(false);
                } else {
                    product.setFollow(true);
                }

                updateFollowIcon();
                AppRouter.recordItem(product.getId(), finalLike);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                followInProgress = false;
                showToast(errorMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }

    /**
     * Fetches the merchant by the product's uid, so it needs product to be set. On success the
     * fragment receives the merchant, and onClick starts responding.
     */
    private void loadMerchant() {
        if (product == null) {
            return;
        }

        ApiRequest<Merchant> request = new MerchantDetailRequest(product.getUid());
        request.setCallback(new RequestCallback<Merchant>() {
            @Override
            public void onSuccess(Merchant result) {
                if (result == null) {
                    return;
                }

                merchant = result;
                introductionFragment.setMerchant(merchant);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                showToast(errorMessage);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Closes any progress dialog when the merchant request ends, whether it succeeded
                // or failed.
                dismissProgressDialog();
            }
        });
        request.execute(this);
    }

    private void loadProduct() {
        ApiRequest<Product> request = new ProductDetailRequest(productId);
        request.setCallback(new RequestCallback<Product>() {
            @Override
            public void onSuccess(Product result) {
                // The loading view is hidden before the null check, so a null result leaves an
                // empty page with no error shown.
                statusLayout.hide();
                if (result == null) {
                    return;
                }

                // 处理数据
                if (result.getSkus() != null) {
                    // Each sku color is trimmed and then stripped of semicolons. For example, "
                    // Red; " becomes "Red;" after trimming and then "Red", while "a;b" becomes
                    // "ab".
                    for (ProductSkus sku : result.getSkus()) {
                        sku.color = sku.color.trim().replace(";", "");
                    }
                }

                // The cleaned result is stored locally before it is assigned to the field, so the
                // stored copy already has the normalised sku colors.
                ProductDao.getInstance().saveProduct(result);

                // product must be assigned first, because loadMerchant, setupViewPager and
                // updateActionButtons all read the field.
                product = result;
                loadMerchant();
                setupViewPager();
                updateActionButtons();

                //统计
                try {
                    // JSONObject.put declares a checked JSONException, so building the analytics
                    // event is wrapped here. A failure only prints the stack trace and does not
                    // affect the page.
                    JSONObject eventJson = new JSONObject();
                    eventJson.put("pid", productId);
                    eventJson.put("uid", result.getUid());
                    AnalyticsHelper.sendJsonEvent(getActivity(), "enter_product_detail", eventJson);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // Shows the error both as a toast and in the status layout, whose retry button
                // runs the load again.
                showToast(errorMessage);
                statusLayout.setErrorMessage(errorMessage);
                statusLayout.showError();
            }

            @Override
            public void onStart() {
                super.onStart();
                // The loading view covers the page until onSuccess hides it or onFailure switches
                // it to the error view.
                statusLayout.showLoading();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
        request.execute(this);
    }

    private String saveImage(String url) {
        try {
            // Passing Integer.MIN_VALUE for both sizes asks Glide for the original image size.
            // get() blocks the calling thread until the load finishes or throws.
            Bitmap bitmap = Glide.with(getActivity())
                    .asBitmap()
                    .load(url)
                    .submit(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .get();

            if (bitmap != null) {
                // Names the file after the current time down to the second, giving IMG_ followed
                // by a 14-digit stamp and .jpg in the configured image directory.
                String ts = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date());
                String filepath = String.format("%s/IMG_%s.jpg", AdConfig.getImageDir(), ts);
                ImageCompressor.saveBitmap(bitmap, filepath);
                return filepath;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when the bitmap is null or any step throws. Callers treat an empty result as
        // failure.
        return null;
    }

    /**
     * 更新
     */
    private void updateActionButtons() {
        // Repeats the user-type check from initView, then adds the product's sale state, which was
        // unknown when the views were set up.
        if (K3Application.getInstance().getUserManager().isLoggedIn() && K3Application.getInstance().getUserManager().getUser().getType() == 1) {
            publishButton.setVisibility(View.GONE);
            dropshipButton.setVisibility(View.GONE);
            notPublishText.setVisibility(View.GONE);
        } else {
            publishButton.setVisibility(View.VISIBLE);
            dropshipButton.setVisibility(View.VISIBLE);
            publishButton.setOnClickListener(this);
            dropshipButton.setOnClickListener(this);

            // A sale_state of 2 hides publish and dropship and shows the not-publishable note
            // instead. Any other state, or no product yet, hides the note.
            if (product != null && product.getSale_state() == 2) {
                notPublishText.setVisibility(View.VISIBLE);
                publishButton.setVisibility(View.GONE);
                dropshipButton.setVisibility(View.GONE);
            } else {
                notPublishText.setVisibility(View.GONE);
            }
        }
    }

    private void updateFollowIcon() {
        if (product == null) {
            return;
        }

        // Only the top drawable changes, between the followed and not-followed icons. The text and
        // other sides are left empty.
        if (product.isFollow()) {
            followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_product_followed_bottom, 0, 0);
        } else {
            followButton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.icon_product_follow_bottom, 0, 0);
        }
    }

    private void setupViewPager() {
        // Runs after each successful load, so every reload builds four new fragments and a new
        // adapter from the current product.
        imagesFragment = ProductImagesFragment.newInstance(product);
        paramsFragment = ProductParamsFragment.newInstance(product);
        downloadLogFragment = ProductDownloadLogFragment.newInstance(product);
        complaintFragment = ProductComplaintErrorFragment.newInstance(product);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(imagesFragment);
        fragmentList.add(paramsFragment);
        fragmentList.add(downloadLogFragment);
        fragmentList.add(complaintFragment);

        // The adapter pairs fragmentList with tabTitles by index, which is why both lists must
        // have the same order and length.
        pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), fragmentList, tabTitles);
        pagerAdapter.setOnExtraPageChangeListener(new FragmentStatePagerAdapter.OnExtraPageChangeListener() {
            @Override
            public void onPageChanged(int position) {
            }
        });

        viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(pagerAdapter);
        // Reopens the last chosen tab, or the first tab on the initial load.
        viewPager.setCurrentItem(currentPage);

        tabStrip = findViewById(R.id.indicator);
        tabStrip.setViewPager(viewPager);
        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the slide layout, the remembered page and the adapter on the same tab
                // whenever the user changes pages.
                slideDetailsLayout.setViewPagerCurrent(position);
                currentPage = position;
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Brand and article number joined by an ampersand, so brand X with article 123 gives the
        // title X&123.
        actionBarLayout.setTitle(product.getBrand() + "&" + product.getArticle_number());
        // Hands the product to the introduction fragment on the same load, before refreshing the
        // follow icon from the product's flag.
        introductionFragment.setProduct(product);
        updateFollowIcon();
    }
}
