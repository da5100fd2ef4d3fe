/*
 * Shows the home grid of editing functions as two columns of tiles. Each tile pairs an icon from
 * mHomeIcons with the color and title at the same index in the bound resource arrays. A tap opens
 * video selection with the tile's position as the chosen function. A banner ad is shown on create
 * and released on destroy.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindArray;
import butterknife.BindView;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.MainAdapter;
import com.zalletia.videoeditor.base.BaseToolbarActivity;
import com.zalletia.videoeditor.entity.MainItem;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseToolbarActivity {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindArray(R.array.main_titles)
    String[] mHomeTitles;
    @BindArray(R.array.home_colors)
    int[] mHomeColors;

    /**
     * The order here fixes each tile's position, and so the function index handed to video
     * selection. The main_titles and home_colors arrays must follow the same order and hold at
     * least these ten entries, otherwise the loop in getHomeItems throws
     * ArrayIndexOutOfBoundsException.
     */
    private int[] mHomeIcons = new int[]{
            R.mipmap.ic_func_cut,
            R.mipmap.ic_func_crop,
            R.mipmap.ic_func_mix,
            R.mipmap.ic_func_rotate,
            R.mipmap.ic_func_water_mark,
            R.mipmap.ic_func_delogo,
            R.mipmap.ic_func_add_sound,
            R.mipmap.ic_func_speed,
            R.mipmap.ic_func_compress,
            R.mipmap.ic_func_to_gif,
    };

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean isShowXBar() {
        // Returning false asks the base toolbar activity not to show its XBar on this screen.
        return false;
    }

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
        AdsView.showBanner2((LinearLayout) findViewById(R.id.ll_ad), this);
    }

    private void setUpViewComponent() {
        MainAdapter adapter = new MainAdapter(this, getHomeItems());
        // Only the position is passed on, so the selection screen tells functions apart by index
        // (0 for the first icon, 9 for the last).
        adapter.setOnItemClickListener(position -> SelectVideosActivity.startSelectVideosActivity(MainActivity.this, position));
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        mRecyclerView.setAdapter(adapter);
    }

    private List<MainItem> getHomeItems() {
        List<MainItem> mainItems = new ArrayList<>();
        // The icon array sets the tile count, and the two bound arrays are only read at the same
        // indexes.
        for (int i = 0; i < mHomeIcons.length; i++) {
            MainItem item = new MainItem(mHomeIcons[i], mHomeColors[i], mHomeTitles[i]);
            mainItems.add(item);
        }
        return mainItems;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner started in onCreate, so it does not outlive the screen.
        AdsView.destroyBanner2();
    }

}
