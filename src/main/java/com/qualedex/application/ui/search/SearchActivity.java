/*
 * Search entry screen with a keyword box, a hot keyword grid, the stored search history and live
 * suggestions. Typing requests suggestions at most once per second, and while the box is empty the
 * keyword and history tags are shown instead of the suggestions. Each search path (button, hot
 * tag, history tag, suggestion) goes through performSearch. performSearch opens the results
 * screen, adds the keyword to the history, and clears the box. The history is kept as a JSON
 * string list under the "history_keyword" preference and is reloaded every time the screen
 * resumes.
 */
package com.qualedex.application.ui.search;

import network.ApiRequest;
import network.RequestCallback;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.SearchSuggestRequest;
import app.api.TopSearchQueriesRequest;
import app.router.AppRouter;

import com.qualedex.application.R;
import com.qualedex.application.model.Suggest;
import com.qualedex.application.ui.adapter.SearchSuggestAdapter;
import com.qualedex.application.ui.base.BaseActivity;
import com.qualedex.application.util.AnalyticsHelper;
import com.qualedex.application.view.ActionBarEditTextLayout;
import com.qualedex.application.view.TagCloudFullView;
import com.qualedex.application.view.TagGridKeywordView;
import com.qualedex.component.widget.recyclerview.RecyclerViewAdapter;

import util.JsonParser;
import util.PreferenceUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private String initialKeyword;
    private ActionBarEditTextLayout actionBar;
    private LinearLayout searchTagsLayout;
    private TagGridKeywordView hotKeywordView;
    private LinearLayout hotKeywordLayout;
    private List<String> hotKeywords;
    private RecyclerView suggestRecyclerView;
    private SearchSuggestAdapter suggestAdapter;
    /**
     * Time in milliseconds of the last suggestion request. It starts at 0, so the first edit
     * always requests at once.
     */
    private long lastSearchTime;

    private LinearLayout historyLayout;
    private ImageView deleteButton;
    private TagCloudFullView historyTagView;
    private List<String> historyList; // 搜索历史

    // Loads the suggestions for an edit held back by the one-second window, once it is over.
    private final Runnable typedSuggest = new Runnable() {
        @Override
        public void run() {
            // Reads the box when it runs rather than when it was scheduled, so it uses the latest
            // text.
            lastSearchTime = System.currentTimeMillis();
            loadSuggestions(actionBar.getEditText());
        }
    };

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        initialKeyword = intent.getStringExtra("p_keyword");
    }

    @Override
    protected void initData() {
        // The hot keyword section stays hidden until the keyword request returns a non-empty list.
        hotKeywordLayout.setVisibility(View.GONE);
        loadHotKeywords();
        // A keyword passed in the "p_keyword" extra opens its results right away, while this
        // screen is still being set up.
        if (!TextUtils.isEmpty(initialKeyword)) {
            AppRouter.startSearchMultResult(getActivity(), initialKeyword);
        }
    }

    @Override
    protected void initViews() {
        // The content view is set here, which is why getLayoutId returns 0.
        setContentView(R.layout.activity_search);

        initActionBar();

        searchTagsLayout = findViewById(R.id.layout_search_tags);
        historyLayout = findViewById(R.id.layout_history);
        deleteButton = findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        historyTagView = findViewById(R.id.rv_history);
        historyTagView.setOnTagClickListener(new TagCloudFullView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                if (historyList.size() > position) {
                    String keyword = historyList.get(position);
                    AnalyticsHelper.logEventLabel(getActivity(), "search-for-results", "历史记录搜索");
                    performSearch(keyword);
                }
            }
        });
        hotKeywordLayout = findViewById(R.id.layout_hot_keyword);
        hotKeywordView = findViewById(R.id.tg_hot_keyword);
        hotKeywordView.setOnTagClickListener(new TagGridKeywordView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String keyword) {
                AnalyticsHelper.logEventLabel(getActivity(), "search-for-results", "搜索关键词");
                performSearch(keyword);
            }
        });

        suggestAdapter = new SearchSuggestAdapter(this);
        suggestAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                AnalyticsHelper.logEventLabel(getActivity(), "search-for-results", "推荐搜索");
                String keyword = suggestAdapter.getItem(position).getName();
                performSearch(keyword);
            }
        });
        suggestRecyclerView = findViewById(R.id.recyclerView);
        suggestRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        suggestRecyclerView.setAdapter(suggestAdapter);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void finish() {
        super.finish();
    }

    protected void initActionBar() {
        actionBar = new ActionBarEditTextLayout(this);
        actionBar.setLeftImageIcon(R.mipmap.actionbar_back, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });
        actionBar.setRightButton("搜索", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String editText = actionBar.getEditText();
                if (!TextUtils.isEmpty(editText)) {
                    performSearch(editText);
                } else {
                    showToast("请输入搜索关键字");
                }
            }
        });
        actionBar.setKeywordChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Suggestions are requested at most once per 1000 ms. For example, edits at 0 ms
                // and 600 ms trigger a request at once and one for the text of 600 ms at 1000 ms.
                long now = System.currentTimeMillis();
                // Cancels any delayed request that is still pending, so at most one held-back
                // request exists at any time.
                actionBar.removeCallbacks(typedSuggest);
                if (now - lastSearchTime > 1000) {
                    lastSearchTime = now;
                    loadSuggestions(s.toString());
                } else {
                    actionBar.postDelayed(typedSuggest, 1000 - (now - lastSearchTime));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setCustomActionBar(actionBar);
    }

    /**
     * Every search, whatever path it comes from, is logged under the same "直接搜" label as well as
     * the label logged by its caller.
     */
    private void performSearch(String keyword) {
        AnalyticsHelper.logEventLabel(getActivity(), "search-for-results", "直接搜");
        AppRouter.startSearchMultResult(getActivity(), keyword);
        saveHistory(keyword);
        actionBar.setEditText(""); // 清除搜索框
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up changes to the history made while another screen was
        // in front.
        loadHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_delete: {
                clearHistory();
                break;
            }
        }
    }

    private void clearHistory() {
        if (historyList != null) {
            historyList.clear();
        }
        // Removes the stored JSON as well, so the next loadHistory leaves the list empty.
        PreferenceUtils.remove("history_keyword");
        historyLayout.setVisibility(View.GONE);
    }

    private void loadHotKeywords() {
        ApiRequest<List<String>> request = new TopSearchQueriesRequest();
        request.setCallback(new RequestCallback<List<String>>() {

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

            @Override
            public void onSuccess(List<String> data) {
                hotKeywords = data;
                // A null or empty response hides the section instead of showing an empty grid.
                if (hotKeywords != null && hotKeywords.size() > 0) {
                    hotKeywordLayout.setVisibility(View.VISIBLE);
                    hotKeywordView.setSearchTagList(hotKeywords);
                } else {
                    hotKeywordLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int code, String message) {
            }
        });
        request.requestGet(this);
    }

    private void loadSuggestions(String keyword) {
        // Empty text clears the suggestions and brings back the tag layout without sending any
        // request. Non-empty text hides the tags and shows the suggestion list.
        if (TextUtils.isEmpty(keyword)) {
            suggestAdapter.getList().clear();
            suggestAdapter.notifyDataSetChanged();

            searchTagsLayout.setVisibility(View.VISIBLE);
            suggestRecyclerView.setVisibility(View.GONE);
        } else {
            searchTagsLayout.setVisibility(View.GONE);
            suggestRecyclerView.setVisibility(View.VISIBLE);

            // Each successful response replaces the whole adapter list, and failures leave the
            // current suggestions in place.
            ApiRequest<List<Suggest>> request = new SearchSuggestRequest(keyword);
            request.setCallback(new RequestCallback<List<Suggest>>() {
                @Override
                public void onSuccess(List<Suggest> data) {
                    suggestAdapter.setList(data);
                    suggestAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int code, String message) {
                }
            });
            request.requestGet(this);
        }
    }

    private void loadHistory() {
        String json = PreferenceUtils.getString("history_keyword");
        // With no stored string, historyList keeps its in-memory value. After clearHistory that
        // list is already empty, so the section stays hidden.
        if (!TextUtils.isEmpty(json)) {
            historyList = JsonParser.parseList(json, String.class);
        }
        if (historyList != null && historyList.size() > 0) {
            historyTagView.setSearchHistoryTagList(historyList);
            historyLayout.setVisibility(View.VISIBLE);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    private void saveHistory(String keyword) {
        if (historyList == null) {
            historyList = new ArrayList<>();
        }
        // Creates the list on first use, because history may never have been loaded or saved.
        historyList.add(keyword);
        // Passing the list through a HashSet removes duplicate keywords, but the new order follows
        // the set's iteration order, not the order of the searches.
        HashSet<String> uniqueKeywords = new HashSet<>(historyList);
        historyList.clear();
        historyList.addAll(uniqueKeywords);

        // Each call adds one keyword, so a single removal keeps the list at 20 at most. For
        // example, 20 stored keywords plus a new one give 21, and the element at index 0 is
        // dropped.
        if (historyList.size() > 20) {
            historyList.remove(0);
        }
        // The list is written back as JSON on every search.
        PreferenceUtils.putString("history_keyword", JsonParser.toJson(historyList));
    }
}
