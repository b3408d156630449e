/*
 * A test of the search screen's three ways to the results page: a hot keyword, a typed suggestion
 * and the saved history. The box text drives which layout shows. An empty box shows the tags,
 * while text shows suggestions and hides the hot keywords. Each choice opens the results screen
 * with the keyword in p_keyword and is stored in the history_keyword preference.
 */
package com.qualedex.application.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.qualedex.application.AppTestCase;
import com.qualedex.application.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.router.AppRouter;
import util.PreferenceUtils;

public class SearchActivityTest extends AppTestCase {

    @Test
    public void hotWordsSuggestionsAndHistoryOpenTheResults() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        AppRouter.startSearch(from, null);
        // The controller is kept so the screen can later be paused and resumed to redraw the
        // history.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, nextStartedActivity()).setup();
        SearchActivity search = controller.get();
        EditText box = search.findViewById(R.id.actionbar_et_keyword);
        box.setText("红叶");
        box.setText(""); // cleared within the second: the tags come back once it is over
        // Advancing the main looper one second lets the delayed check of the box run, so the tag
        // layout shows again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(search.findViewById(R.id.layout_search_tags).isShown());
        // The hot keyword group's first child is a RecyclerView, which holds four words once they
        // load.
        RecyclerView hot = (RecyclerView) ((ViewGroup) search.findViewById(R.id.tg_hot_keyword)).getChildAt(0);
        waitUntil(() -> hot.getChildCount() == 4);
        click(hot.getChildAt(0));
        Intent results = nextStartedActivity();
        assertEquals(SearchMultResultActivity.class.getName(), results.getComponent().getClassName());
        assertEquals("运动鞋", results.getStringExtra("p_keyword"));

        Thread.sleep(1100); // suggestions are asked at most once a second, and clearing the box counted
        box.setText("红叶");
        RecyclerView suggest = search.findViewById(R.id.recyclerView);
        waitUntil(() -> suggest.getAdapter().getItemCount() > 0 && suggest.getChildCount() > 0);
        // While suggestions show, the hot keyword layout is hidden.
        assertFalse(search.findViewById(R.id.layout_hot_keyword).isShown());
        click(suggest.getChildAt(0));
        assertEquals("红叶运动鞋", nextStartedActivity().getStringExtra("p_keyword"));
        // Choosing a suggestion opens the results with it and stores it in the history preference.
        assertTrue(PreferenceUtils.getString("history_keyword").contains("红叶运动鞋"));

        // Pausing and resuming makes the screen reread the history, so the layout now shows the
        // saved keyword.
        controller.pause().resume();
        View history = search.findViewById(R.id.layout_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        // The delete button hides the history and empties the stored value.
        click(search.findViewById(R.id.btn_delete));
        assertEquals(View.GONE, history.getVisibility());
        assertEquals("", PreferenceUtils.getString("history_keyword", ""));
    }
}
