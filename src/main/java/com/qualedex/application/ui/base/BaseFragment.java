/*
 * Gives fragments a fixed sequence of hooks. Arguments are read in onCreate and the view is
 * inflated from getLayoutId; once the view exists, initView, initListener, initData and loadData
 * run in that order. A lazily created loading dialog is shown and hidden through showProgress and
 * dismissProgress, and it is closed together with the view. Results go to the host activity only
 * when it implements OnFragmentResultListener.
 */
package com.qualedex.application.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.dialog.LoadingDialog;

/**
 * Base of the app's fragments. Hooks: initArguments (onCreate), getLayoutId (onCreateView),
 * then initView, initListener, initData, loadData (onViewCreated). Also toasts and a loading
 * dialog, and results sent to a host implementing OnFragmentResultListener.
 */
public class BaseFragment extends Fragment {

    public interface OnFragmentResultListener {
        void switchFragment(int code, String data);
    }

    private OnFragmentResultListener resultListener;
    private LoadingDialog loadingDialog;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is kept only when the host implements the interface; otherwise
        // notifyFragmentResult does nothing.
        if (context instanceof OnFragmentResultListener) {
            resultListener = (OnFragmentResultListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no layout (id 0), an empty View is returned instead of null, so onViewCreated and
        // its hooks still run.
        return getLayoutId() != 0 ? inflater.inflate(getLayoutId(), container, false) : new View(inflater.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Closes the dialog before the view goes, so it is not left showing over a fragment that
        // has no view.
        dismissProgress();
        super.onDestroyView();
    }

    protected int getLayoutId() {
        return 0;
    }

    protected void initArguments() {
    }

    protected void initView() {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected <V extends View> V findViewById(int id) {
        // Returns null before onCreateView and after the view is destroyed, so call it from the
        // hooks that onViewCreated runs.
        return getView() == null ? null : getView().findViewById(id);
    }

    protected void showToast(String msg) {
        if (getContext() != null) {
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    protected void showToastRes(int resId) {
        showToast(getString(resId));
    }

    protected void showProgress() {
        // No dialog is made without an attached context. One dialog is reused across calls, and
        // show is skipped while it is already up, so repeated calls don't stack.
        if (getContext() == null) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(requireContext());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    protected void dismissProgress() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void notifyFragmentResult(int code, String data) {
        if (resultListener != null) {
            resultListener.switchFragment(code, data);
        }
    }
}
