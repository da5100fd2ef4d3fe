package com.zalletia.videoeditor.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;

/**
 * 横幅广告。广告id由SplashActivity2存在"login"中，没有id时不显示。
 */
public class AdsView {

    private static final String TAG = AdsView.class.getSimpleName();

    private static UnifiedBannerView mBanner2;

    public static void showBanner2(LinearLayout container, Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("login", Activity.MODE_PRIVATE);
        String appId = sp.getString("key_gdt_appid", "");
        String posId = sp.getString("key_gdt_banner2_id", "");
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
            return;
        }
        mBanner2 = new UnifiedBannerView(activity, appId, posId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                Log.d(TAG, "onNoAD --> " + adError);
            }
        });
        container.addView(mBanner2);
        mBanner2.loadAD();
    }

    public static void destroyBanner2() {
        if (mBanner2 != null) {
            mBanner2.destroy();
            mBanner2 = null;
        }
    }
}
