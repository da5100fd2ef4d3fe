/*
 * Connects a SongItemView to the views of its inflated layout. The constructor looks up each
 * required view by id, casts it into the matching field, and attaches debounced click listeners:
 * the icon calls togglePlayStatus and the add button calls onAddSong. The two clicked views are
 * kept in fields so unbind can detach their listeners. unbind clears the target and every field it
 * set, and may run only once.
 */
package com.zalletia.videoeditor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;

public class SongItemView_ViewBinding implements Unbinder {
    private SongItemView target;

    private View viewIvIcon;
    private View viewTvAdd;

    @UiThread
    public SongItemView_ViewBinding(SongItemView target) {
        // The view itself is the source to search, because SongItemView inflates its layout into
        // itself.
        this(target, target);
    }

    @UiThread
    public SongItemView_ViewBinding(final SongItemView target, View source) {
        this.target = target;

        View view;
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        // The icon is both a field and a click source, so it is found once, then cast, and the
        // reference is kept for unbind.
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'mIvIcon' and method 'togglePlayStatus'");
        target.mIvIcon = Utils.castView(view, R.id.iv_icon, "field 'mIvIcon'", AppCompatImageView.class);
        viewIvIcon = view;
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap does not toggle playback twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.togglePlayStatus();
            }
        });
        target.mTvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'mTvStartTime'", AppCompatTextView.class);
        target.mProgressHorizontal = Utils.findRequiredViewAsType(source, R.id.progress_horizontal, "field 'mProgressHorizontal'", AppCompatSeekBar.class);
        target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'mTvEndTime'", AppCompatTextView.class);
        // tv_add has no field; only its click is bound, and the view is kept so unbind can remove
        // the listener.
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onAddSong'");
        viewTvAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onAddSong();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SongItemView target = this.target;
        // target doubles as the bound flag: a second unbind fails here instead of touching fields
        // that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mIvIcon = null;
        target.mTvStartTime = null;
        target.mProgressHorizontal = null;
        target.mTvEndTime = null;

        viewIvIcon.setOnClickListener(null);
        viewIvIcon = null;
        viewTvAdd.setOnClickListener(null);
        viewTvAdd = null;
    }
}
