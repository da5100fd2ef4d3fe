/*
 * Hosts one fragment under a toolbar. Each subclass supplies that fragment through
 * createdFragment.
 */
package com.zalletia.videoeditor.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalletia.videoeditor.R;

/**
 * 抽象fragment的activity
 */
public abstract class BaseAbstractFragmentActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_abstract_fragment_activity);
        // Binding has to come after setContentView and before supportActionBar, or the toolbar
        // field would still be null.
        ButterKnife.bind(this);
        supportActionBar(toolbar);
        // On a recreated activity the fragment manager restores the fragment that was already
        // added, so it is added only on a fresh start to avoid a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_content, createdFragment()).commit();
        }
    }

    /**
     * 创建fragment
     *
     * @return fragment
     */
    protected abstract BaseFragment createdFragment();
}
