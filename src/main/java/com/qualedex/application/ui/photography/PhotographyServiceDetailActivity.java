/*
 * Shows one photography service: its title and price, a web page with its description, and the
 * provider's avatar, with share, phone and QQ buttons. The provider may come in the intent; if
 * not, it is fetched once the service has loaded, using the service's uid. initView renders any
 * provider already present, then initData starts loadService, whose success stores the service,
 * triggers loadPhotography when needed and renders the service. The render methods and button
 * handlers each check the fields they use for null, so they do nothing until that data has
 * arrived, and the WebView's lifecycle is forwarded in onPause, onResume and onDestroy.
 */
package com.qualedex.application.ui.photography;

import network.ApiRequest;
import network.RequestCallback;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.api.CustomUrlRequest;
import app.api.PhotographyDetailRequest;
import app.api.SheyingDetailRequest;
import app.dialog.ShareDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qualedex.application.R;
import com.qualedex.application.databinding.ActivityPhotographyServiceBinding;
import com.qualedex.application.model.Photography;
import com.qualedex.application.model.PhotographyService;
import com.qualedex.application.ui.base.BaseBindingActivity;
import com.qualedex.application.util.AppHelper;

import utils.DeviceUtils;

import log.Logger;

public class PhotographyServiceDetailActivity extends BaseBindingActivity<ActivityPhotographyServiceBinding> {

    /**
     * Read from the intent under "PHOTOGRAPHY_SERVICE_ID" and sent as the only input to the
     * service request.
     */
    private String serviceId;

    private PhotographyService service;
    /**
     * Either passed in under "photography" or filled by loadPhotography; when it comes from the
     * intent, no provider request is sent.
     */
    private Photography photography;

    /**
     * Keeps link navigation inside the same WebView and logs page events; onReceivedError only
     * logs, leaving the failed page as the WebView shows it.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.log(tag, "onPageFinished");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Logger.log(tag, "onPageStarted");
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Logger.log(tag, "onReceivedError");
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            Logger.log(tag, "onLoadResource url=" + url);
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Logger.log(tag, "shouldOverrideUrlLoading url=" + url);
            // Loading the URL in this view and returning true marks the navigation as handled, so
            // the link stays in this WebView instead of going to another app.
            view.loadUrl(url);
            return true;
        }
    };

    private void loadService() {
        ApiRequest<PhotographyService> request = new PhotographyDetailRequest(serviceId);
        request.setCallback(new RequestCallback<PhotographyService>() {
            @Override
            public void onSuccess(PhotographyService result) {
                service = result;
                // The provider is fetched only when none was passed in; its id is the service's
                // uid.
                if (photography == null) {
                    loadPhotography(service.getUid());
                }
                // The service is rendered right after the provider request starts, without waiting
                // for it.
                renderService();
            }

            @Override
            public void onFailure(int code, String reason) {
                showToast(reason);
            }
        });
        request.execute(this);
    }

    private void loadPhotography(String photographyId) {
        ApiRequest<Photography> request = new SheyingDetailRequest(photographyId);
        request.setCallback(new RequestCallback<Photography>() {
            @Override
            public void onSuccess(Photography result) {
                photography = result;
                renderPhotography();
            }

            @Override
            public void onFailure(int code, String reason) {
                showToast(reason);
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

    private void renderPhotography() {
        if (photography != null) {
            setToolbarTitle(photography.getTitle());

            // The same default image is shown while loading and on failure, and
            // DiskCacheStrategy.ALL caches both the source and the decoded image on disk.
            BaseRequestOptions<RequestOptions> requestOptions = new RequestOptions();
            requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            requestOptions.placeholder(R.mipmap.global_default);
            requestOptions.error(R.mipmap.global_default);

            Glide.with(this)
                    .load(photography.getAvatar())
                    .apply(requestOptions)
                    .into(binding.ivAvatar);
        }
    }

    private void renderService() {
        if (service != null) {
            CustomUrlRequest request = new CustomUrlRequest();
            request.setUrl("https://appv2.app.example/android/Sheying/ProductDescription");
            // The service id is added as the "id" parameter, and buildFullUrl produces the address
            // the WebView loads.
            request.addParam("id", service.getId());
            binding.webView.loadUrl(request.buildFullUrl());
            // Brand and article number are joined with "&", e.g. brand "A" and number "12" show as
            // "A&12".
            binding.tvTitle.setText(service.getBrand() + "&" + service.getArticle_number());
            // A price equal to the string "0" shows fixed text instead of an amount; any other
            // value gets the currency sign with a small-prefix span, e.g. "120" becomes "￥120".
            if (service.getPrice().equals("0")) {
                binding.tvPrice.setText("面议");
            } else {
                binding.tvPrice.setText(AppHelper.makeSmallPrefixSpan("￥" + service.getPrice()));
            }
        }
    }

    @Override
    protected void readIntentExtras() {
        // The extra must be a Photography or absent; when absent, photography stays null and
        // loadService fetches the provider.
        photography = (Photography) getIntent().getSerializableExtra("photography");
        serviceId = getIntent().getStringExtra("PHOTOGRAPHY_SERVICE_ID");
    }

    @Override
    protected void initData() {
        loadService();
    }

    @Override
    protected void initView() {
        super.initView();
        // Renders a provider passed in the intent before any request is sent; with none passed,
        // this does nothing.
        renderPhotography();
        binding.webView.setWebViewClient(webViewClient);
        binding.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        binding.btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photography != null && service != null) {
                    // The shared title uses the provider's brand, while the on-screen title uses
                    // the service's brand.
                    String title = String.format("%s&%s", photography.getBrand(), service.getArticle_number());
                    String content = service.getCharacters();
                    String url = service.getLink();
                    String imageUrl = service.getIndex_image();
                    ShareDialog dialog = new ShareDialog(getActivity(), title, content, url, imageUrl, null);
                    dialog.show();
                }
            }
        });

        binding.btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photography != null) {
                    DeviceUtils.dialPhone(getActivity(), photography.getPhone());
                }
            }
        });
        binding.btnQq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (photography != null) {
                    AppHelper.openQqChat(getActivity(), photography.getQq());
                }
            }
        });
    }

    @Override
    protected ActivityPhotographyServiceBinding createBinding() {
        return ActivityPhotographyServiceBinding.inflate(getLayoutInflater());
    }

    @Override
    public void onDestroy() {
        // JavaScript is disabled, a blank page replaces the content and both clients are detached
        // before destroy is called; super.onDestroy runs only after this teardown.
        if (binding.webView != null) {
            binding.webView.getSettings().setJavaScriptEnabled(false);
            binding.webView.loadUrl("about:blank");
            binding.webView.removeAllViews();
            binding.webView.setVisibility(View.GONE);
            binding.webView.setWebChromeClient(null);
            binding.webView.setWebViewClient(null);
            binding.webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (binding.webView != null) {
            // The WebView is paused along with the activity, and onResume resumes it.
            binding.webView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (binding.webView != null) {
            binding.webView.onResume();
        }
    }
}
