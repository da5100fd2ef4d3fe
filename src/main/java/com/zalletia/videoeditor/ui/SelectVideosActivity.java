/*
 * Hosts a VideoFragment whose type comes from the "type" intent extra. The for-result launcher
 * sends no type, so the fragment gets ARGUMENT_TYPE_UNKNOWN. The plain launcher passes a type.
 * mType must be read from the intent before createdFragment runs, or the fragment gets the
 * default.
 */
package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalletia.videoeditor.base.BaseAbstractFragmentActivity;
import com.zalletia.videoeditor.base.BaseFragment;

public class SelectVideosActivity extends BaseAbstractFragmentActivity {

    public static void startSelectVideosActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, SelectVideosActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startSelectVideosActivity(Context context, int type) {
        Intent intent = new Intent(context, SelectVideosActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Stays ARGUMENT_TYPE_UNKNOWN when the intent has no "type" extra.
     */
    private int mType = VideoFragment.ARGUMENT_TYPE_UNKNOWN;

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        mType = intent.getIntExtra("type", VideoFragment.ARGUMENT_TYPE_UNKNOWN);
    }

    @Override
    protected BaseFragment createdFragment() {
        return VideoFragment.newInstance(mType);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED);
    }

}
