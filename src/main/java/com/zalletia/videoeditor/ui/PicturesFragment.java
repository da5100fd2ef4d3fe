package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.PictureAdapter;
import com.zalletia.videoeditor.base.BaseFragment;
import com.zalletia.videoeditor.base.BasePresenterFragment;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.ui.presenter.SelectPictureContact;
import com.zalletia.videoeditor.ui.presenter.SelectPicturePresenter;
import com.zalletia.videoeditor.utils.FZToastHelper;

import java.util.List;

/**
 * List of pictures (or gifs, or stickers). In SelectPicturesActivity a tap returns the picture to
 * the caller; elsewhere (ManageVideosActivity) a tap opens the picture viewer.
 */
public class PicturesFragment extends BasePresenterFragment<SelectPictureContact.Presenter> implements SelectPictureContact.View, SwipeRefreshLayout.OnRefreshListener {
    public static final String ARGUMENT_IS_GIF = "isGif";
    public static final String ARGUMENT_IS_STICK = "isStick";

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private PictureAdapter mPictureAdapter;
    private boolean isGif;
    private boolean isStick;

    public static BaseFragment newInstance(boolean isGif, boolean isStick) {
        PicturesFragment fragment = new PicturesFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARGUMENT_IS_GIF, isGif);
        bundle.putBoolean(ARGUMENT_IS_STICK, isStick);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onRefresh();
        mSwipeRefreshLayout.setRefreshing(true);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setUpViewComponent();
    }

    @Override
    protected void getArgumentsForFragmentIntent(final Bundle fragmentBundle) {
        isGif = fragmentBundle.getBoolean(ARGUMENT_IS_GIF, false);
        isStick = fragmentBundle.getBoolean(ARGUMENT_IS_STICK, false);
    }

    @Override
    protected int getFragmentLayoutResourceId() {
        return R.layout.fragment_refresh_recycle_view;
    }

    private void setUpViewComponent() {
        mPictureAdapter = new PictureAdapter(getActivity());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mPictureAdapter);
        mPictureAdapter.setOnItemClickListener(position -> {
            Picture item = mPictureAdapter.getItem(position);
            if (item != null) {
                if (getActivity() instanceof SelectPicturesActivity) {
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", item.getPath());
                    intent.putExtra("name", item.getName());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } else {
                    GifDetailActivity.startGifDetailActivity(getActivity(), item.getPath(), false);
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected SelectPicturePresenter createdPresenter() {
        return new SelectPicturePresenter(this);
    }

    @Override
    public void showAllPicturesSuccess(List<Picture> pictures) {
        mSwipeRefreshLayout.setRefreshing(false);
        mPictureAdapter.clearItems();
        mPictureAdapter.addItems(pictures);
    }

    @Override
    public void showPicturesFail(String failMsg) {
        FZToastHelper.showToastMessage(failMsg);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadAllPictures(isGif, isStick);
    }
}
