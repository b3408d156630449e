/*
 * Static helpers for the "more apps" list and registration. One builds the adapter with a fixed
 * set of five app entries, and another shows a bottom action sheet that sends the chosen
 * registration type to AppRouter.startUserRegister. A third opens the platform authorization
 * screen for a result. The flag methods return constants and read no state.
 */
package app.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.k3.yoduo.R;

import com.qualedex.application.model.ItemsBean;
import com.qualedex.application.ui.adapter.MoreAppAdapter;
import com.qualedex.application.ui.user.LoginPlatformAuthActivity;

import app.dialog.ActionSheetDialog;

import utils.DeviceUtils2;

/**
 * 更多应用帮助类
 */
public class MoreAppHelper {

    /**
     * 创建适配器
     */
    public static MoreAppAdapter createMoreAppAdapter(Context context) {
        // Entries are added in display order, each with a label, a mipmap icon and a download link
        // that is opened when the item is used.
        MoreAppAdapter adapter = new MoreAppAdapter(context);
        adapter.addItem(new ItemsBean("女鞋", R.mipmap.ic_my_app5, "http://download.market.example/default/app_download/index/k3"));
        adapter.addItem(new ItemsBean("箱包", R.mipmap.ic_my_app4, "http://download.market.example/default/app_download/index/bao66"));
        adapter.addItem(new ItemsBean("童鞋", R.mipmap.ic_my_app3, "http://download.market.example/default/app_download/index/2tong"));
        adapter.addItem(new ItemsBean("男鞋", R.mipmap.ic_my_app2, "http://download.market.example/default/app_download/index/xingfujie"));
        adapter.addItem(new ItemsBean("服装", R.mipmap.ic_my_app1, "http://download.market.example/default/app_download/index/juyi5"));
        return adapter;
    }

    /**
     * 是否启用应用
     */
    public static boolean isAppEnabled() {
        return true;
    }

    /**
     * 获取缩放比例
     */
    public static float getScaleRatio() {
        // A fixed ratio that doesn't depend on the device's display metrics.
        return 2.0f;
    }

    /**
     * 显示注册类型
     */
    public static void showRegisterTypeDialog(Activity activity) {
        final int screenWidth = DeviceUtils2.getScreenWidth();
        // Each option row is a full screen width wide and width/4.17 high, truncated to int. For
        // example, a 1080 px wide screen gives rows 258 px high.
        final int height = (int) (screenWidth / 4.17);
        ActionSheetDialog dialog = new ActionSheetDialog(activity);
        // Inflated with a null parent, so the root's own layout params are dropped. That is why
        // the two rows get LinearLayout params set by hand.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_register_type, null);
        ((RelativeLayout) view.findViewById(R.id.rl_seller)).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
        ((RelativeLayout) view.findViewById(R.id.rl_suppler)).setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
        // Each option dismisses the sheet before navigating. rl_seller registers as user type 0
        // and rl_suppler as type 1.
        view.findViewById(R.id.rl_seller).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppRouter.startUserRegister(activity, 0);
            }
        });
        view.findViewById(R.id.rl_suppler).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppRouter.startUserRegister(activity, 1);
            }
        });
        // Cancel only dismisses the sheet and opens nothing.
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The content view is set after all listeners are wired and before show, so the sheet
        // appears fully working.
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * 平台是否可用
     */
    public static boolean isPlatformAvailable() {
        return true;
    }

    /**
     * 是否Debug模式
     */
    public static boolean isDebugMode() {
        return false;
    }

    /**
     * 是否测试模式
     */
    public static boolean isTestMode() {
        return false;
    }

    /**
     * 判断是否正式构建包
     */
    public static boolean isReleaseBuild() {
        return true;
    }

    /**
     * 打开平台权限页面
     */
    public static void startLoginPlatformAuth(Activity activity) {
        // Does nothing for a null or destroyed activity. Otherwise the result returns to that
        // activity, whose onActivityResult has to check request code 16888 to recognise it; type 1
        // is sent as an extra.
        if (activity != null && !activity.isDestroyed()) {
            Intent intent = new Intent(activity, LoginPlatformAuthActivity.class);
            intent.putExtra("type", 1);
            activity.startActivityForResult(intent, 16888);
        }
    }
}
