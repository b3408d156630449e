/*
 * Tests for the product detail screen. One opens product 301 through openDetail and checks the
 * header, the size choices and that the product was stored in ProductDao. It then taps each tab in
 * turn and submits a report from the last one. The other checks that the screen finishes at once
 * when its Intent carries no product id.
 */
package com.qualedex.application.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.qualedex.application.R;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import app.db.ProductDao;

public class ProductDetailActivityTest extends ProductTestCase {

    static String text(View root, int id) {
        // Reads a TextView's text under root. It throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the detail tabs that the pager holds. */
    static String tabTexts(ProductDetailActivity a) {
        ViewGroup pager = a.findViewById(R.id.viewPager);
        StringBuilder all = new StringBuilder();
        // Pager children without a tv_text add nothing, so the result joins only the tab texts
        // that are loaded. The tests use contains because the pager may hold several pages at
        // once.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View text = pager.getChildAt(i).findViewById(R.id.tv_text);
            all.append(text == null ? "" : ((TextView) text).getText());
        }
        return all.toString();
    }

    @Test
    public void showsTheProductItsTabsAndKeepsItInHistory() {
        ProductDetailActivity a = openDetail("301");
        assertEquals("红叶运动鞋 1", text(a.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("红叶鞋城", text(a.getWindow().getDecorView(), R.id.tv_merchant));
        assertEquals(3, ((RadioGroup) a.findViewById(R.id.rg_size)).getChildCount());
        // Opening the detail stores the product in ProductDao, where it can be read back by id.
        assertEquals("301", ProductDao.getInstance().findById("301").getId());

        // The indicator's first child holds the tab views, so index 1 to 3 are the tabs after the
        // first.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) a.findViewById(R.id.indicator)).getChildAt(0);
        click(tabs.getChildAt(1));
        waitUntil(() -> tabTexts(a).contains("颜色：白色"));
        click(tabs.getChildAt(2));
        waitUntil(() -> tabTexts(a).contains("暂无下载记录"));
        click(tabs.getChildAt(3));
        RadioGroup types = a.findViewById(R.id.rg_type);
        // The report tab loads four report types before one can be chosen. A type and some content
        // are needed before submitting.
        waitUntil(() -> types.getChildCount() == 4);
        click(types.getChildAt(1));
        ((EditText) a.findViewById(R.id.et_content)).setText("价格不对");
        click(a.findViewById(R.id.btn_submit));
        waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void closesWithoutAProductId() {
        // The Intent names the screen but has no extras, so the product id is absent.
        Intent intent = new Intent(Robolectric.buildActivity(Activity.class).setup().get(), ProductDetailActivity.class);
        assertTrue(Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get().isFinishing());
    }
}
