/*
 * Activity that creates its presenter right after the base set-up and releases it on destroy.
 * mPresenter is filled by setPresenter, which the presenter constructor calls.
 */
package com.zalletia.videoeditor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

/**
 * 带有presenter的activity
 */
public abstract class BasePresenterActivity<T extends IBasePresenter>
        extends BaseActivity implements IBaseView<T> {

    protected T mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createdPresenter();
    }

    @Override
    public void setPresenter(T presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onDestroy() {
        // The presenter is unsubscribed and dropped before super.onDestroy; the null check covers
        // a presenter that was never set.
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
}
