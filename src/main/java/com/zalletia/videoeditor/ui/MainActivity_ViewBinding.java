/*
 * Fills MainActivity's annotated fields. It looks up the required RecyclerView under the given
 * root view and loads the title and color arrays from resources, while the base binding handles
 * the toolbar activity's own fields. unbind drops the view reference and can run only once.
 */
package com.zalletia.videoeditor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.zalletia.videoeditor.R;
import com.zalletia.videoeditor.base.BaseToolbarActivity_ViewBinding;

public class MainActivity_ViewBinding extends BaseToolbarActivity_ViewBinding {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The window's decor view is used as the root, so the lookup covers the activity's whole
        // layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View view) {
        super(target, view);
        this.target = target;

        // The lookup throws at once, naming mRecyclerView, if the id is missing or the view is not
        // a RecyclerView.
        target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);

        Context context = view.getContext();
        Resources res = context.getResources();
        // These arrays come from the view's context resources, so they match the configuration
        // that is active when binding happens.
        target.mHomeTitles = res.getStringArray(R.array.main_titles);
        target.mHomeColors = res.getIntArray(R.array.home_colors);
    }

    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Clearing target first makes a second unbind call fail with this exception instead of
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view reference is released; the two resource arrays stay on the activity.
        target.mRecyclerView = null;

        super.unbind();
    }
}
