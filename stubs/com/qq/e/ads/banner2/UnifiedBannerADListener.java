// Stand-in for the GDT (com.qq.e) ad SDK: banner callbacks (the stand-in only ever reports onNoAD).
package com.qq.e.ads.banner2;

import com.qq.e.comm.util.AdError;

public interface UnifiedBannerADListener {

    void onNoAD(AdError error);
}
