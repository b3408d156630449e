package com.qualedex.application.ui.base;

import androidx.viewbinding.ViewBinding;

/**
 * BaseActivity whose content is the binding from createBinding() (null = getLayoutId()).
 * Hook order: readIntentExtras, content, initViews, initView, initData, initOptionalData, loadData.
 */
public class BaseBindingActivity<B extends ViewBinding> extends BaseActivity {

    protected B binding;

    @Override
    void runLifecycle() {
        if (!isFinishing()) {
            readIntentExtras();
        }
        if (!isFinishing()) {
            initContent();
        }
        if (!isFinishing()) {
            initViews();
        }
        if (!isFinishing()) {
            initView();
        }
        if (!isFinishing()) {
            initData();
        }
        if (!isFinishing()) {
            initOptionalData();
        }
        if (!isFinishing()) {
            loadData();
        }
    }

    @Override
    void initContent() {
        binding = createBinding();
        if (binding != null) {
            setContentView(binding.getRoot());
        } else {
            super.initContent();
        }
    }

    protected B createBinding() {
        return null;
    }
}
