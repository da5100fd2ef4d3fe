/*
 * Fills ManageVideosActivity's annotated fields. It looks up the tab strip and the pager under the
 * given root view and loads the tab titles from resources. unbind releases the two views and can
 * run only once.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class ManageVideosActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private ManageVideosActivity target;

    @UiThread
    public ManageVideosActivity_ViewBinding(ManageVideosActivity target) {
        // The decor view serves as the root, so both ids are searched across the whole activity
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ManageVideosActivity_ViewBinding(ManageVideosActivity target, View view) {
        super(target, view);
        this.target = target;

        // Each lookup throws at once, naming the field, if its id is missing or has another view
        // type.
        target.mViewPagerTab = Utils.findRequiredViewAsType(view, R.id.view_pager_tab, "field 'mViewPagerTab'", SmartTabLayout.class);
        target.mViewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'mViewpager'", ViewPager.class);

        Context context = view.getContext();
        Resources res = context.getResources();
        // The titles are read only here, so they need to be in place before onCreate builds the
        // pager adapter.
        target.mTabTitles = res.getStringArray(R.array.tab_titles);

    }

    @Override
    public void unbind() {
        ManageVideosActivity target = this.target;
        // A cleared target shows unbind was already called, and a repeat call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The views are nulled, and mTabTitles stays set on the activity.
        target.mViewPagerTab = null;
        target.mViewpager = null;

        super.unbind();
    }
}
