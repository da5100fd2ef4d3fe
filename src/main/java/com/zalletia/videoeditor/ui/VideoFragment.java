/*
 * Shows local videos in a three-column grid and routes a tapped video by the type passed in at
 * creation. Loading goes through the SelectVideoContact presenter: onRefresh and the sort menu
 * call loadAllVideos with mSortMode. The presenter answers through showAllVideosSuccess or
 * showVideosFail, and either one stops the refresh spinner. A tap opens VideoDetailActivity for
 * the detail type, returns the video to the host activity for the unknown type, and otherwise
 * starts the matching editing activity and finishes the host. The options menu picks the sort mode
 * and marks the current one in red.
 */
package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.VideoAdapter;
import com.zalletia.videoeditor.base.BaseFragment;
import com.zalletia.videoeditor.base.BasePresenterFragment;
import com.zalletia.videoeditor.entity.Video;
import com.zalletia.videoeditor.helper.ILocalVideosHelper;
import com.zalletia.videoeditor.ui.presenter.SelectVideoContact;
import com.zalletia.videoeditor.ui.presenter.SelectVideoPresenter;
import com.zalletia.videoeditor.utils.FZToastHelper;

import java.util.List;

public class VideoFragment extends BasePresenterFragment<SelectVideoContact.Presenter> implements SelectVideoContact.View, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle key for the type. The values below choose what a tap on a video does, and DETAIL and
     * UNKNOWN are handled before any editing screen is chosen.
     */
    public static final String ARGUMENT_TYPE = "type";

    public static final int ARGUMENT_TYPE_CUT = 0;
    public static final int ARGUMENT_TYPE_CROP = 1;
    public static final int ARGUMENT_TYPE_MIX = 2;
    public static final int ARGUMENT_TYPE_ROTATE = 3;
    public static final int ARGUMENT_TYPE_WATER_MARK = 4;
    public static final int ARGUMENT_TYPE_DELOGO = 5;
    public static final int ARGUMENT_TYPE_ADD_SONG = 6;
    public static final int ARGUMENT_TYPE_SPEED = 7;
    public static final int ARGUMENT_TYPE_COMPRESS = 8;
    public static final int ARGUMENT_TYPE_GIF = 9;
    public static final int ARGUMENT_TYPE_DETAIL = -2;
    public static final int ARGUMENT_TYPE_UNKNOWN = -1;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    private VideoAdapter mVideoAdapter;
    // 0: newest first, 1: oldest first, 2: edited videos, 3: original videos, 4: all videos
    private int mSortMode = ILocalVideosHelper.SORT_MODE_VIDEO_ALL;
    /**
     * Stays UNKNOWN when the arguments lack a type, which makes a tap hand the video back as a
     * result.
     */
    private int mType = ARGUMENT_TYPE_UNKNOWN;

    /**
     * The type travels in the arguments bundle, so getArgumentsForFragmentIntent reads it back and
     * it survives the fragment being re-created.
     */
    public static BaseFragment newInstance(int type) {
        VideoFragment fragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * The first load starts here. The spinner is switched on by hand because calling onRefresh
     * directly does not show it.
     */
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
        mType = fragmentBundle.getInt(ARGUMENT_TYPE, ARGUMENT_TYPE_UNKNOWN);
    }

    @Override
    protected int getFragmentLayoutResourceId() {
        return R.layout.fragment_refresh_recycle_view;
    }

    private void setUpViewComponent() {
        mVideoAdapter = new VideoAdapter(getActivity());
        mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerView.setAdapter(mVideoAdapter);
        // A tap at a position with no item does nothing.
        mVideoAdapter.setOnItemClickListener(position -> {
            Video item = mVideoAdapter.getItem(position);
            if (item != null) {
                if (mType == ARGUMENT_TYPE_DETAIL) {
                    // Passing false keeps the detail screen in play-only mode, so backing out of
                    // it does not delete the chosen video.
                    VideoDetailActivity.startVideoDetailActivity(getActivity(), item.getPath(), item.getDuration(), false);
                } else {
                    // These extras use the same path and duration keys as VideoDetailActivity,
                    // plus name and resolution, for whichever screen receives them.
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", item.getPath());
                    intent.putExtra("duration", item.getDuration());
                    intent.putExtra("name", item.getName());
                    intent.putExtra("resolution", item.getResolution());
                    // For UNKNOWN the extras become the host activity's RESULT_OK data instead of
                    // starting another screen.
                    if (mType == ARGUMENT_TYPE_UNKNOWN) {
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();
                    } else {
                        // The host finishes right after, so back from the editing screen does not
                        // return to this list.
                        startActivityByIntent(intent);
                        getActivity().finish();
                    }
                }
            }
        });
        mSwipeRefreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN, Color.BLUE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Only the editing types arrive here. Each one sets the target class on the already-filled
     * intent; for example, ARGUMENT_TYPE_GIF opens ToGifActivity with the tapped video's path.
     */
    private void startActivityByIntent(Intent intent) {
        switch (mType) {
            case ARGUMENT_TYPE_CUT:
                intent.setClass(getContext(), CutActivity.class);
                break;
            case ARGUMENT_TYPE_CROP:
                intent.setClass(getContext(), CropActivity.class);
                break;
            case ARGUMENT_TYPE_MIX:
                intent.setClass(getContext(), MixActivity.class);
                break;
            case ARGUMENT_TYPE_ROTATE:
                intent.setClass(getContext(), RotateActivity.class);
                break;
            case ARGUMENT_TYPE_WATER_MARK:
                intent.setClass(getContext(), WaterMarkActivity.class);
                break;
            case ARGUMENT_TYPE_ADD_SONG:
                intent.setClass(getContext(), AddSoundActivity.class);
                break;
            case ARGUMENT_TYPE_COMPRESS:
                intent.setClass(getContext(), CompressActivity.class);
                break;
            case ARGUMENT_TYPE_SPEED:
                intent.setClass(getContext(), SpeedActivity.class);
                break;
            case ARGUMENT_TYPE_DELOGO:
                intent.setClass(getContext(), DelogoActivity.class);
                break;
            case ARGUMENT_TYPE_GIF:
                intent.setClass(getContext(), ToGifActivity.class);
                break;
        }
        startActivity(intent);
    }

    @Override
    protected SelectVideoPresenter createdPresenter() {
        return new SelectVideoPresenter(this);
    }

    @Override
    public void showAllVideosSuccess(List<Video> videoList) {
        mSwipeRefreshLayout.setRefreshing(false);
        mVideoAdapter.clearItems();
        mVideoAdapter.addItems(videoList);
    }

    @Override
    public void showVideosFail(String message) {
        FZToastHelper.showToastMessage(message);
        mSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    /**
     * Runs again after every invalidateOptionsMenu call. Clearing first keeps items from being
     * added twice, and then the current sort mode's title is recoloured red.
     */
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_select_video, menu);
        MenuItem menuItem = getMenuItem(menu);
        SpannableString s = new SpannableString(menuItem.getTitle());
        s.setSpan(new ForegroundColorSpan(Color.RED), 0, s.length(), 0);
        menuItem.setTitle(s);
    }

    /**
     * Maps mSortMode to its menu item. SORT_MODE_VIDEO_ALL and any unmatched value both land on
     * menu_video_all.
     */
    private MenuItem getMenuItem(final Menu menu) {
        int itemId;
        switch (mSortMode) {
            case ILocalVideosHelper.SORT_MODE_DATE_NEW:
                itemId = R.id.menu_date_new;
                break;
            case ILocalVideosHelper.SORT_MODE_DATE_OLD:
                itemId = R.id.menu_date_old;
                break;
            case ILocalVideosHelper.SORT_MODE_VIDEO_EDIT:
                itemId = R.id.menu_video_edit;
                break;
            case ILocalVideosHelper.SORT_MODE_VIDEO_OLD:
                itemId = R.id.menu_video_old;
                break;
            default:
                itemId = R.id.menu_video_all;
                break;
        }
        return menu.findItem(itemId);
    }

    /**
     * Stores the chosen mode, reloads with it while showing the spinner, and invalidates the menu
     * so the red mark moves. For example, tapping menu_date_old sets SORT_MODE_DATE_OLD and
     * reloads. An item not listed keeps the old mode but still reloads.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.menu_date_new:
                mSortMode = ILocalVideosHelper.SORT_MODE_DATE_NEW;
                break;
            case R.id.menu_date_old:
                mSortMode = ILocalVideosHelper.SORT_MODE_DATE_OLD;
                break;
            case R.id.menu_video_all:
                mSortMode = ILocalVideosHelper.SORT_MODE_VIDEO_ALL;
                break;
            case R.id.menu_video_edit:
                mSortMode = ILocalVideosHelper.SORT_MODE_VIDEO_EDIT;
                break;
            case R.id.menu_video_old:
                mSortMode = ILocalVideosHelper.SORT_MODE_VIDEO_OLD;
                break;
        }
        mSwipeRefreshLayout.setRefreshing(true);
        mPresenter.loadAllVideos(mSortMode);
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        mPresenter.loadAllVideos(mSortMode);
    }
}
