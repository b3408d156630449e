/*
 * Drives the information screen end to end in Robolectric. The first test waits for the category
 * tabs, moves to the second page and checks its list. It then follows a row into the detail
 * screen, which is built from the started intent. The second test points the API base at an
 * unreachable loopback port so the category load fails, then delivers an activity result to check
 * the screen copes with having no categories.
 */
package com.qualedex.application.ui.information;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;
import com.qualedex.application.ui.adapter.FragmentStatePagerAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class InformationActivityTest extends AppTestCase {

    @Test
    public void categoriesBecomeTabsAndARowOpensTheArticle() {
        InformationActivity news = Robolectric.buildActivity(InformationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)).setup().visible().get();
        ViewPager pager = news.findViewById(R.id.viewPager);
        // The adapter appears only after the categories arrive, and the test data yields exactly
        // two tabs.
        waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2);
        pager.setCurrentItem(1);
        // get(1) depends on the adapter having created the second page after setCurrentItem;
        // getView() would otherwise be null.
        RecyclerView list = ((FragmentStatePagerAdapter) pager.getAdapter()).getFragments().get(1).getView().findViewById(R.id.recyclerView);
        waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("运动风持续走红", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_title)).getText().toString());

        click(list.findViewHolderForAdapterPosition(1).itemView);
        Intent open = nextStartedActivity();
        // The row click must carry the article id in the "information_id" extra, which is where
        // the detail screen reads it.
        assertEquals("804", open.getStringExtra("information_id"));
        InformationDetailActivity detail = Robolectric.buildActivity(InformationDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tv_content);
        // Content is loaded asynchronously, so the test waits for it before reading the title and
        // category fields.
        waitUntil(() -> content.getText().length() > 0);
        assertEquals("运动风持续走红", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("分类：潮流趋势", ((TextView) detail.findViewById(R.id.tv_category)).getText().toString());
        assertEquals("运动风持续走红", content.getText().toString().trim());
    }

    @Test
    public void aResultAfterTheCategoriesFailedToLoadIsNoCrash() {
        // Nothing is expected to listen on port 1, so the request fails quickly instead of
        // reaching the test server.
        System.setProperty("yoduo.api.base", "http://127.0.0.1:1");
        try {
            InformationActivity news = Robolectric.buildActivity(InformationActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), InformationActivity.class)).setup().get();
            // The loading dialog closing is taken as the sign that the failed request has
            // finished.
            waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
            // Request code 1 with RESULT_CANCELED and null data imitates a child screen returning;
            // the test passes as long as nothing throws.
            news.onActivityResult(1, Activity.RESULT_CANCELED, null);
        } finally {
            // Restored in finally so later tests reach the test server even when an assertion
            // above fails.
            System.setProperty("yoduo.api.base", server.baseUrl());
        }
    }
}
