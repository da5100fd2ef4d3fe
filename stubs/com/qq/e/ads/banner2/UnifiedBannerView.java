// Stand-in for the GDT (com.qq.e) ad SDK: an empty banner view that serves no ad (onNoAD on the main thread).
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends View {

    private UnifiedBannerADListener mListener;

    public UnifiedBannerView(Activity activity, String appId, String posId, UnifiedBannerADListener listener) {
        super(activity);
        mListener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mListener != null) {
                mListener.onNoAD(new AdError(5004, "no ad"));
            }
        });
    }

    /** A destroyed banner reports nothing more. */
    public void destroy() {
        mListener = null;
    }
}
