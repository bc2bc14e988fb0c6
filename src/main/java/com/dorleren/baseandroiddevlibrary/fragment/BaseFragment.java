/*
 * Base for fragments. onCreate runs initOnceData once per fragment instance, while each view
 * creation inflates the layout and then calls initView and initData, so views are set up again
 * whenever the view is recreated. It also keeps one loading popup, as the activity base does.
 */
package com.dorleren.baseandroiddevlibrary.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dorleren.baseandroiddevlibrary.view.LoadingPop;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

public abstract class BaseFragment extends Fragment {

    private View mRootView;
    private BasePopupView mLoadingPop;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnceData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(setLayoutResouceId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initData(savedInstanceState);
    }

    protected abstract int setLayoutResouceId();

    protected abstract void initView(View view);

    protected abstract void initData(Bundle savedInstanceState);

    protected abstract void initOnceData();

    protected <T extends View> T findViewById(int id) {
        // Searches only the inflated root; before onCreateView, mRootView is null and this throws.
        return mRootView.findViewById(id);
    }

    public void showLoading() {
        dismissLoading();
        // Builds on the host activity, so the fragment must be attached when this is called.
        mLoadingPop = new XPopup.Builder(getActivity()).hasShadowBg(false).dismissOnTouchOutside(false)
                .asCustom(new LoadingPop(getActivity())).show();
    }

    public void dismissLoading() {
        if (mLoadingPop != null) {
            mLoadingPop.dismiss();
            mLoadingPop = null;
        }
    }
}
