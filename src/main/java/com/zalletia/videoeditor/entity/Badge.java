/*
 * Holds one counter per editing feature and moves the counters between shared preferences and a
 * JSON file. updateJsonToSp writes the fields into preferences. saveSpToFile first reloads every
 * field from preferences with readSpToJson, then serializes this object with Gson and writes it to
 * the badge file. fromJson rebuilds an instance from that JSON, whose keys are the Gson field
 * names, not the preference keys.
 */
package com.zalletia.videoeditor.entity;

import com.zalletia.videoeditor.app.AppDirectoryConstant;
import com.zalletia.videoeditor.utils.FZFileHelper;
import com.zalletia.videoeditor.utils.FZSharedPreferencesHelper;
import com.google.gson.Gson;

public class Badge {
    private int cropBadgeCount;
    private int rotatedBadgeCount;
    private int composeBadgeCount;
    private int cutBadgeCount;
    private int delogoBadgeCount;
    private int mixingBadgeCount;
    private int speedBadgeCount;
    private int videoBadgeCount;
    private int pictureBadgeCount;
    private int gifBadgeCount;
    private int soundBadgeCount;
    private int stickerBadgeCount;

    /**
     * Each key must match the one used in readSpToJson; the rotated and sound counters use
     * "rotate_badge_count" and "add_sound_badge_count", which differ from their field names.
     */
    public void updateJsonToSp() {
        FZSharedPreferencesHelper.getInstance().putInt("crop_badge_count", cropBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("rotate_badge_count", rotatedBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("compose_badge_count", composeBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("cut_badge_count", cutBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("delogo_badge_count", delogoBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("mixing_badge_count", mixingBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("speed_badge_count", speedBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("video_badge_count", videoBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("picture_badge_count", pictureBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("gif_badge_count", gifBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("add_sound_badge_count", soundBadgeCount);
        FZSharedPreferencesHelper.getInstance().putInt("sticker_badge_count", stickerBadgeCount);
    }

    /**
     * Overwrites all twelve fields, so any in-memory value not yet written with updateJsonToSp is
     * replaced by the stored one.
     */
    private void readSpToJson() {
        cropBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("crop_badge_count");
        rotatedBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("rotate_badge_count");
        composeBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("compose_badge_count");
        cutBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("cut_badge_count");
        delogoBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("delogo_badge_count");
        mixingBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("mixing_badge_count");
        speedBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("speed_badge_count");
        videoBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("video_badge_count");
        pictureBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("picture_badge_count");
        gifBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("gif_badge_count");
        soundBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("add_sound_badge_count");
        stickerBadgeCount = FZSharedPreferencesHelper.getInstance().getInt("sticker_badge_count");
    }

    public void saveSpToFile() {
        // Reading first means the file records what is in preferences, not the fields as they
        // stood before this call.
        readSpToJson();
        FZFileHelper.writeInfoToFile(AppDirectoryConstant.APP_BADGE_COUNT_FILE, this.toJson());
    }

    public String toJson() {
        // Gson reads the private fields by reflection, so the JSON keys are the field names, such
        // as cropBadgeCount.
        return new Gson().toJson(this);
    }

    public static Badge fromJson(String json) {
        // Badge has an implicit no-argument constructor, so any key missing from the JSON leaves
        // that count at 0.
        return new Gson().fromJson(json, Badge.class);
    }
}
