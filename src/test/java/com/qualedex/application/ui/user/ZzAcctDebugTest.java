package com.qualedex.application.ui.user;

import android.app.Activity;
import android.widget.ImageView;

import com.qualedex.application.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.dialog.CheckCodeDialog;

public class ZzAcctDebugTest extends AppTestCase {
    @Test
    public void dbg() throws Exception {
        Activity a = Robolectric.buildActivity(UserRegisterActivity.class).setup().get();
        long from = System.currentTimeMillis();
        CheckCodeDialog d = new CheckCodeDialog(a);
        d.show();
        for (int i = 0; i < 100; i++) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        long to = System.currentTimeMillis();
        String found = null;
        for (long k = from; k <= to; k++) if (server.captchaCode("" + k) != null) found = k + "=" + server.captchaCode("" + k);
        System.err.println("DBG found " + found + " drawable " + ((ImageView) d.findViewById(cn.k3.yoduo.R.id.checkCodeImageView)).getDrawable());
    }
}
