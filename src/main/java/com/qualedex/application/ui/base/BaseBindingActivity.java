/*
 * Lets a screen supply its content as a view binding. initContent builds the binding and shows its
 * root view, or falls back to the base layout-id path when createBinding returns null. Lifecycle
 * steps 3 and 4 are swapped before they reach the base class.
 */
package com.qualedex.application.ui.base;

import androidx.viewbinding.ViewBinding;

/**
 * BaseActivity whose content is the binding from createBinding() (null = getLayoutId()).
 * Hook order: readIntentExtras, content, initViews, initView, initData, initOptionalData, loadData.
 */
public class BaseBindingActivity<B extends ViewBinding> extends BaseActivity {

    protected B binding;

    @Override
    void runLifecycleStep(int step) {
        // Steps 3 and 4 trade places (3 runs as 4, and 4 as 3); every other step is passed on
        // unchanged.
        super.runLifecycleStep(step == 3 ? 4 : step == 4 ? 3 : step);
    }

    @Override
    void initContent() {
        // binding stays null for subclasses that don't override createBinding, so such screens
        // must not read it.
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
