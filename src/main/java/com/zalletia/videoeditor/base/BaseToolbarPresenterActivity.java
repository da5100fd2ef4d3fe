/*
 * Toolbar activity with a presenter. The presenter is created after the toolbar set-up and
 * unsubscribed on destroy.
 */
package com.zalletia.videoeditor.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 带有工具栏的presenter的activity
 */

public abstract class BaseToolbarPresenterActivity<T extends IBasePresenter>
        extends BaseToolbarActivity implements IBaseView<T> {

    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and toolbar are already bound at this point, so the presenter constructor can
        // reach them through the view.
        createdPresenter();
    }

    @Override
    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.unSubscribe();
            mPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * 创建presenter
     *
     */
    protected abstract T createdPresenter();

    /**
     * The view is the activity itself, so presenter dialogs open with this activity as their
     * context.
     */
    @Override
    public Context getContext() {
        return this;
    }
}
