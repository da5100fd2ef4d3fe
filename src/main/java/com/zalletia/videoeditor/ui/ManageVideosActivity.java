/*
 * Shows two swipeable tabs, the first a video list opened in detail mode and the second a pictures
 * list. The tab strip labels come from the tab_titles array and share the width evenly.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import butterknife.BindArray;
import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.ViewPagerAdapter;
import com.zalletia.videoeditor.base.BaseFragment;
import com.zalletia.videoeditor.base.BaseToolbarActivity;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

public class ManageVideosActivity extends BaseToolbarActivity {

    @BindView(R.id.view_pager_tab)
    SmartTabLayout mViewPagerTab;
    @BindView(R.id.viewpager)
    ViewPager mViewpager;
    @BindArray(R.array.tab_titles)
    public String[] mTabTitles;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_manage_video;
    }

    public static void startManageVideosActivity(Context context) {
        context.startActivity(new Intent(context, ManageVideosActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
    }

    private void setUpViewComponent() {
        // The adapter gets the fragments and the titles side by side, so getFragments must keep
        // its order in step with the tab_titles entries.
        ViewPagerAdapter mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), getFragments(), mTabTitles);
        mViewpager.setAdapter(mViewPagerAdapter);
        mViewPagerTab.setDistributeEvenly(true);
        // SmartTabLayout builds its tabs from the pager's adapter, so the adapter has to be set on
        // the pager before this call.
        mViewPagerTab.setViewPager(mViewpager);
    }

    private List<BaseFragment> getFragments() {
        List<BaseFragment> mFragments = new ArrayList<>();
        // The first tab's fragment is created with the detail argument type.
        mFragments.add(VideoFragment.newInstance(VideoFragment.ARGUMENT_TYPE_DETAIL));
        mFragments.add(PicturesFragment.newInstance(false, false));
        return mFragments;
    }

}
