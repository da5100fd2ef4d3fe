/*
 * Fragment that creates a presenter for each view it builds, starts loading once the activity is
 * created, and releases the presenter when the view is destroyed.
 */
package com.zalletia.videoeditor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

/**
 *
 * 带有presenter的fragment
 */
public abstract class BasePresenterFragment<T extends IBasePresenter>
        extends BaseFragment implements IBaseView<T> {

    protected T mPresenter;

    /**
     * Subclasses set this to false to skip the automatic subscribe.
     */
    protected boolean isNeedLoadData = true;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs before onActivityCreated, so the presenter exists when subscribe is
        // called.
        createdPresenter();
    }

    @Override
    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Expects createdPresenter to have called setPresenter; otherwise mPresenter is null here.
        if (isNeedLoadData) {
            mPresenter.subscribe();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is dropped along with the view, so the next view creation builds a new
        // one.
        if (mPresenter != null) {
            mPresenter.unSubscribe();
            mPresenter = null;
        }
        super.onDestroyView();
    }

    /**
     * 创建presenter
     *
     */
    protected abstract T createdPresenter();
}
