/*
 * Activity that inflates the subclass layout, binds its views and uses the toolbar as the action
 * bar. The toolbar shows a back icon unless the subclass turns it off.
 */
package com.zalletia.videoeditor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.videoeditor.R;

/**
 * 带toolbar的activity
 */
public abstract class BaseToolbarActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResourceId());
        // Binding must follow setContentView so the toolbar field finds its view in the inflated
        // layout.
        ButterKnife.bind(this);
        supportActionBar(toolbar);
        // Returns true by default; when it does, the navigation icon acts like the back key.
        if (isShowXBar()) {
            toolbar.setNavigationIcon(R.mipmap.ic_action_bar);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        hideHome();
    }

    protected boolean isShowXBar() {
        return true;
    }

    /**
     * 获取内容的布局id
     *
     */
    protected abstract int getLayoutResourceId();
}
