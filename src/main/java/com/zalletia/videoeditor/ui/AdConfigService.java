package com.zalletia.videoeditor.ui;

import retrofit2.Call;
import retrofit2.http.GET;

/**
 * Retrofit service that fetches the ad configuration for the splash screen. The path is resolved
 * against the client's base URL, and the body is returned as a raw String.
 */
public interface AdConfigService {
    @GET("pnn_video_editor_ad_v3.cc")
    Call<String> getSwitch();
}
