/*
 * Hosts a PicturesFragment through the base fragment-activity hooks. The static starter puts the
 * isStick flag into the intent, getArgumentsForActivityIntent reads it into the field, and
 * createdFragment passes it on, so the intent must be read before the fragment is created. Backing
 * out reports a cancelled result.
 */
package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.Intent;

import com.zalletia.videoeditor.base.BaseAbstractFragmentActivity;
import com.zalletia.videoeditor.base.BaseFragment;

public class SelectPicturesActivity extends BaseAbstractFragmentActivity {

    /**
     * isStick true lists the stickers of APP_DEFAULT_STICKER_DIRECTORY instead of the pictures.
     */
    public static void startSelectPicturesActivityForResult(Activity activity, boolean isStick, int requestCode) {
        Intent intent = new Intent(activity, SelectPicturesActivity.class);
        intent.putExtra("isStick", isStick);
        activity.startActivityForResult(intent, requestCode);
    }

    private boolean isStick;

    @Override
    protected void getArgumentsForActivityIntent(Intent intent) {
        // A missing extra counts as false.
        isStick = intent.getBooleanExtra("isStick", false);
    }

    @Override
    protected BaseFragment createdFragment() {
        // The first argument is always false here; only the second follows the intent.
        return PicturesFragment.newInstance(false, isStick);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // RESULT_CANCELED tells the startActivityForResult caller that nothing was picked.
        setResult(RESULT_CANCELED);
    }

}
