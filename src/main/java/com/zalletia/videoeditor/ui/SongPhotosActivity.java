/*
 * Builds a video from pictures the user picks plus an optional song. The adapter always ends with
 * a "pick" placeholder item, and each picture returned by the picture picker (request 1) is
 * inserted just before it and shown in the preview. A song from SelectSongsActivity replaces the
 * add button with the song name. Save passes the picture paths, the song path and a new numbered
 * output path to the presenter, and an OK result from the detail screen closes this one. The
 * picture picker opens as soon as the screen is created.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.adapter.OnPickVideoDeleteListener;
import com.zalletia.videoeditor.adapter.PhotoPictureAdapter;
import com.zalletia.videoeditor.app.AppArgumentContact;
import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.base.BaseToolbarPresenterSaveActivity;
import com.zalletia.videoeditor.entity.Picture;
import com.zalletia.videoeditor.entity.Song;
import com.zalletia.videoeditor.ui.presenter.PictureToVideoContact;
import com.zalletia.videoeditor.ui.presenter.PictureToVideoPresenter;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.zalletia.videoeditor.utils.FZToastHelper;
import com.zalletia.videoeditor.utils.FZUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SongPhotosActivity extends BaseToolbarPresenterSaveActivity<PictureToVideoContact.Presenter>
        implements PictureToVideoContact.View, OnPickVideoDeleteListener {

    public static void startSongPhotosActivity(Context context){
        Intent intent = new Intent(context,SongPhotosActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.iv_picture_preview)
    AppCompatImageView mIvPicturePreview;
    @BindView(R.id.btn_add)
    AppCompatImageButton mBtnAdd;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_song)
    TextView mTvSong;

    private PhotoPictureAdapter mPhotoPictureAdapter;
    /**
     * Only the path and display name are filled in, from the song picker's result. Until a song is
     * picked, save passes whatever path a new Song holds.
     */
    private Song mSong = new Song();

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_song_photos;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpViewComponent();
        onPickVideo();
    }

    private void setUpViewComponent() {
        mPhotoPictureAdapter = new PhotoPictureAdapter(this,this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(mPhotoPictureAdapter);
        // Placeholder item that getComposeFiles skips and that new pictures are inserted in front
        // of.
        Picture picture = new Picture();
        picture.setPath("pick");
        mPhotoPictureAdapter.addItem(picture);
    }

    @Override
    public void onMenuSave() {
        // A count of 1 means only the placeholder is present.
        if (mPhotoPictureAdapter.getItemCount() == 1) {
            FZToastHelper.showToastMessage("请至少选择一张图片");
            return;
        }
        mPresenter.pictureToVideo(getComposeFiles(), mSong.getPath(), getVideoPath(),1);
    }

    @NonNull
    private String getVideoPath() {
        // The stored counter goes up on every call and is saved right away. For example, stored 4
        // becomes 5, and if the helper yields "my pic" for the first picture, the name is
        // "mypic5_picture.mp4" in the picture directory.
        int count = FZSharedPreferencesHelper.getInstance().getInt("picture_badge_count") + 1;
        // get(0) relies on onMenuSave having already rejected a list that holds only the
        // placeholder.
        String videoName = FZFileHelper.getFileName(getComposeFiles().get(0)) + count;
        FZSharedPreferencesHelper.getInstance().putInt("picture_badge_count", count);
        return AppDirectoryConstant.APP_PICTURE_DIRECTORY + videoName.replaceAll(" ","") + "_picture.mp4";
    }

    private ArrayList<String> getComposeFiles() {
        ArrayList<String> composeFiles = new ArrayList<>();
        List<Picture> pictures = mPhotoPictureAdapter.getData();
        if (pictures != null) {
            for (Picture picture : pictures) {
                // The placeholder is skipped by its path wherever it sits, so only real picture
                // paths are passed.
                if (!picture.getPath().equalsIgnoreCase("pick")) {
                    composeFiles.add(picture.getPath());
                }
            }
        }
        return composeFiles;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one passed in onPickVideo.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            bindPictureIntentData(data);
        }else if (requestCode == AppArgumentContact.REQUEST_CODE_SELECT_SONG && resultCode == RESULT_OK) {
            bindSongIntentData(data);
        }else if (requestCode == AppArgumentContact.REQUEST_CODE_DETAIL && resultCode == RESULT_OK){
            // An OK result from the detail screen closes this screen as well.
            finish();
        }
    }

    private void bindSongIntentData(Intent data){
        if (data != null) {
            // Reads the same "videoPath" and "name" keys SelectSongsActivity sets; its "duration"
            // extra is not used.
            String path =  data.getStringExtra("videoPath");
            String name = data.getStringExtra("name");
            mSong.setPath(path);
            mSong.setDisplayName(name);
            mTvSong.setText(name);
            // Hides the add button and shows the song name. Both views open the song picker again.
            FZUtils.setGone(mBtnAdd,true);
            FZUtils.setGone(mTvSong,false);
        }
    }

    private void bindPictureIntentData(@Nullable Intent data) {
        if (data != null) {
            String path = data.getStringExtra("videoPath");
            String name = data.getStringExtra("name");
            Picture photo = new Picture();
            photo.setPath(path);
            photo.setName(name);
            // Inserting at itemCount - 1 keeps the placeholder last. For example, [A, pick] has
            // count 2, so B goes in at 1, giving [A, B, pick].
            mPhotoPictureAdapter.addItem(photo, mPhotoPictureAdapter.getItemCount() - 1);
            loadPicture(photo);
        }
    }

    private void loadPicture(Picture picture) {
        if (picture != null) {
            // Glide loads the file into the preview asynchronously.
            Glide.with(this).load(new File(picture.getPath())).into(mIvPicturePreview);
        }
    }

    @Override
    protected PictureToVideoContact.Presenter createdPresenter() {
        return new PictureToVideoPresenter(this);
    }

    @Override
    public void onPickVideoDelete(int position) {
        // The adapter position is passed straight through to removeItem.
        mPhotoPictureAdapter.removeItem(position);
    }

    @Override
    public void onPickVideo() {
        // Request code 1 sends the result to bindPictureIntentData.
        SelectPicturesActivity.startSelectPicturesActivityForResult(this,false,1);
    }

    @Override
    public void onDetailPreview(int position) {
        Picture picture = mPhotoPictureAdapter.getItem(position);
        loadPicture(picture);
    }

    @OnClick({R.id.btn_add,R.id.tv_song})
    public void onPickSong() {
        SelectSongsActivity.startSelectSongsActivityForResult(this,AppArgumentContact.REQUEST_CODE_SELECT_SONG);
    }

    @Override
    public void showGenerateSuccess(String videoPath) {
    }

    @Override
    public void showGenerateFail(String error) {
        FZToastHelper.showToastMessage(error);
    }

    @Override
    public void showGenerateCancel(String message) {
        FZToastHelper.showToastMessage(message);
    }

}
