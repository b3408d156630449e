/*
 * Hosts the login screen: a container that swaps between a password-login fragment and an
 * SMS-login fragment, plus third-party login buttons and a tap-to-toggle agreement checkbox.
 * Third-party login only starts while the agreement is checked. It checks that the client app is
 * installed, authorizes through ShareSDK, and on completion sends the platform user id and unionid
 * to a bind-status request. A successful response yields a User that is stored; a failure keeps
 * the ShareUser in the user manager and opens the account-type screen. A login event on the
 * app-wide UserViewModel closes this screen, first opening jumpUrl when one was supplied.
 */
package com.qualedex.application.ui.user;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.api.BindStatusRequest;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.qualedex.application.K3Application;
import com.qualedex.application.R;
import com.qualedex.application.model.ShareUser;
import com.qualedex.application.model.User;
import com.qualedex.application.ui.K3UIKit;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.ui.base.BaseFragment;
import com.qualedex.application.ui.viewmodel.UserViewModel;
import com.qualedex.application.util.SpanUtils;
import com.qualedex.application.util.AppHelper;
import com.qualedex.application.util.ShareUtils;

import utils.DeviceUtils2;

import java.util.HashMap;

import app.router.AppRouter;

public class UserLoginActivity extends BaseActivity
        implements BaseFragment.OnFragmentResultListener, View.OnClickListener {

    private TextView agreementText;
    /**
     * Shows the agreement state; updateAgreementIcon picks r3 when agreed and r4 otherwise.
     */
    private ImageView agreementCheckIcon;
    private UserViewModel mUserViewModel;
    /**
     * Checkbox state, copied into K3UIKit.loginAgreementChecked at creation and on every toggle so
     * the shared flag matches it.
     */
    private boolean agreed = false;

    /**
     * Optional page to open after a successful login; null or empty means the screen just closes.
     */
    private String jumpUrl;

    @Override
    protected void readIntentExtras() {
        jumpUrl = getIntent().getStringExtra("jumpUrl");
        // agreed starts false for every new instance, so K3UIKit.loginAgreementChecked is reset to
        // false each time this screen is created.
        K3UIKit.loginAgreementChecked = agreed;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Both fragments are created once in initData and reused by switchFragment, so switching back
     * and forth keeps the same two instances.
     */
    private Fragment pwdLoginFragment;
    private Fragment smsLoginFragment;

    @Override
    protected void initData() {
        this.pwdLoginFragment = new UserLoginPwdFragment();
        this.smsLoginFragment = new UserLoginSmsFragment();
        // Password login is the tab shown first.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, pwdLoginFragment).commit();
    }

    @Override
    public void switchFragment(int type, String tab) {
        // Only the exact tab "sms" selects SMS login; any other value, null included, falls back
        // to password login.
        if ("sms".equals(tab)) {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, smsLoginFragment).commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, pwdLoginFragment).commit();
        }
    }

    @Override
    protected void initView() {
        // Empty title; the back icon calls finish, so the slide-out animation below runs, and the
        // service menu item opens the contact page.
        setupToolbar("",  R.mipmap.ic_nav_back, v -> finish(), R.menu.menu_service, item -> {
            AppRouter.openContactUs(getActivity());
            return false;
        });
        // Slides the screen in from the bottom; finish plays the matching slide-out.
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.none);
        this.findViewById(R.id.btn_weixin).setOnClickListener(this);
        this.findViewById(R.id.btn_qq).setOnClickListener(this);
        this.findViewById(R.id.layoutLoginAgreement).setOnClickListener(this);
        this.agreementText = this.findViewById(R.id.tvAgreement);
        this.agreementCheckIcon = this.findViewById(R.id.ivChecked);
        // Builds the agreement sentence from string resources with three clickable, coloured
        // spans, each opening its own agreement page; the privacy link opens from the
        // application's current activity and the other two from this one.
        SpanUtils.with(agreementText)
                 .append(getString(R.string.login_agreement1))
                 .append(getString(R.string.privacy_agreement_info))
                 .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                     @Override
                     public void onClick(@NonNull View widget) {
                         AppRouter.openH5Page(K3Application.getInstance().getCurrentActivity(), "http://notice.example/privocy.html");
                     }
                 })
                 .append("\u3001")
                 .append(getString(R.string.seller_agreement_info))
                 .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                     @Override
                     public void onClick(@NonNull View widget) {
                         AppRouter.openAgreement(getActivity(), "seller");
                     }
                 })
                 .append("\u3001")
                 .append(getString(R.string.supplier_agreement_info))
                 .setClickSpan(getResources().getColor(R.color.common_agreement), true, new View.OnClickListener() {
                     @Override
                     public void onClick(@NonNull View widget) {
                         AppRouter.openAgreement(getActivity(), "supplier");
                     }
                 })
                 .append(getString(R.string.login_agreement2))
                 .create();
        // Draws the icon for the initial state, which is unchecked because agreed starts false.
        this.updateAgreementIcon();

        //监听用户登录事件
        mUserViewModel = K3UIKit.getAppViewModel(UserViewModel.class);
        // A non-null login event first opens jumpUrl when present and then closes this screen; a
        // null event is ignored.
        mUserViewModel.getLoginEvent().observe(this, (data) -> {
            if (data != null) {
                if (!TextUtils.isEmpty(jumpUrl)) {
                    AppRouter.openH5Page(getActivity(), jumpUrl);
                }
                finish();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so this exit animation replaces the default one for every close
        // path that goes through finish.
        overridePendingTransition(R.anim.none, R.anim.slide_out_bottom);
    }

    public void onChangeRequested(int requestCode, int type) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Reads the "change" extra, defaulting to 0 when absent, and passes it to
            // onChangeRequested with request code 0.
            int type=intent.getIntExtra("change",0);
            onChangeRequested(0,type);
        }
    }

    private void updateAgreementIcon() {
        if (agreed) {
            agreementCheckIcon.setImageResource(R.mipmap.r3);
        } else {
            agreementCheckIcon.setImageResource(R.mipmap.r4);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_weixin:
                // Both third-party buttons are gated on agreed; without it only a tip toast is
                // shown and no SDK call is made.
                if (agreed) {
                    startThirdPartyLogin(ShareUtils.wechatName);
                } else {
                    showToast(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.btn_qq:
                if (agreed) {
                    startThirdPartyLogin(ShareUtils.qqName);
                } else {
                    showToast(getString(R.string.login_agreement_tips));
                }
                break;
            case R.id.layoutLoginAgreement:
                //切换勾选状态
                agreed = !agreed;
                K3UIKit.loginAgreementChecked = agreed;
                updateAgreementIcon();
                break;

        }
    }


    /**
     * 第三方登录，授权
     */
    private void startThirdPartyLogin(final String platformName) {
        // 需要先安装微信客户端
        if (ShareUtils.wechatName.equals(platformName) && !AppHelper.isWeChatInstalled(getActivity())) {
            showToast("\u672a\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef");
            return;
        }

        // 需要先安装QQ客户端
        if (ShareUtils.qqName.equals(platformName) && !AppHelper.isQqInstalled(getActivity())) {
            showToast("\u672a\u5b89\u88c5QQ\u5ba2\u6237\u7aef");
            return;
        }

        // The install checks come before the SDK lookup, so a missing client gets its own toast; a
        // null platform from ShareSDK.getPlatform ends with another toast before any progress
        // message is shown.
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            showToast("\u672a\u5b89\u88c5SDK");
            return;
        }
        // onError and onCancel dismiss this message directly; on completion it stays up until the
        // bind-status request's onFinish dismisses it.
        showProgressMessage("\u8bf7\u6c42\u4e2d\uff0c\u8bf7\u7a0d\u7b49...");
        // Clears the stored account for this platform first, so each attempt goes through
        // authorization again instead of reusing earlier authorization.
        platform.removeAccount(true);
        platform.SSOSetting(false);
        // The listener has to be registered before showUser below, which starts authorization and
        // reports its outcome through it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform authPlatform, int action, HashMap<String, Object> hashMap) {
                // SDK callbacks may arrive off the main thread, so all UI work is posted through
                // DeviceUtils2.runOnMainThread.
                DeviceUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Profile fields are read from the platform's db after authorization,
                            // and unionid is read by its string key.
                            if (authPlatform != null) {
                                ShareUser shareUser = new ShareUser();
                                shareUser.setUserGender(authPlatform.getDb().getUserGender());
                                shareUser.setUserIcon(authPlatform.getDb().getUserIcon());
                                shareUser.setUserName(authPlatform.getDb().getUserName());
                                shareUser.setUserId(authPlatform.getDb().getUserId());
                                shareUser.setUnionid(authPlatform.getDb().get("unionid"));
                                // The name comes from the platform that completed authorization,
                                // and loginWithThirdParty uses it to choose the backend key.
                                loginWithThirdParty(authPlatform.getName(), shareUser);
                            }
                        }
                });
            }

            @Override
            public void onError(Platform authPlatform, int action, Throwable throwable) {
                DeviceUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast("\u767b\u5f55\u5931\u8d25");
                    }
                });
            }

            @Override
            public void onCancel(Platform authPlatform, int action) {
                DeviceUtils2.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        showToast("\u767b\u5f55\u53d6\u6d88");
                    }
                });
            }
        });
        platform.showUser(null); // 授权用户
    }

    private void loginWithThirdParty(final String pName, final ShareUser shareUser) {
        // Only the WeChat platform name maps to "weixin"; every other name, including the QQ one,
        // maps to "qq".
        final String key = pName.equals(ShareUtils.wechatName) ? "weixin" : "qq";
        // 用户认证
        ApiRequest<User> apiRequest = new BindStatusRequest(shareUser.getUserId(),
                shareUser.getUnionid(), key);
        apiRequest.setCallback(new RequestCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // On success the returned User becomes the session through saveUserSession.
                saveUserSession(user);
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Any failure, whatever its errorCode, keeps the ShareUser, now tagged with its
                // platform name, in the user manager and then opens
                // LoginPlatformAccountTypeActivity; no message is shown.
                shareUser.setPlatformName(pName);
                K3Application.getInstance().getUserManager().setShareUser(shareUser);
                // Skips starting the next screen if this activity is gone or was destroyed while
                // the request was in flight.
                if (getActivity() != null && !getActivity().isDestroyed()) {
                    Intent intent = new Intent(getActivity(), LoginPlatformAccountTypeActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Shows the same progress message that startThirdPartyLogin showed, and onFinish
                // below dismisses it.
                showProgressMessage("\u8bf7\u6c42\u4e2d\uff0c\u8bf7\u7a0d\u7b49...");
            }

            @Override
            public void onFinish() {
                super.onFinish();
                dismissProgressDialog();
            }
        });
        apiRequest.execute(this);
    }

    private void saveUserSession(User user) {
        // Stores the user and shows the loading route; this method does not finish the activity,
        // which closes through the login-event observer in initView or through the user.
        K3Application.getInstance().getUserManager().updateUser(user);
        AppRouter.showLoading();
    }

}
