package com.zalletia.videoeditor.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

/**
 * 基类activity
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the subclass's own onCreate code, so its intent fields are set first.
        getArgumentsForActivityIntent(getIntent());
    }

    /**
     * 读取启动activity的intent数据
     *
     */
    protected void getArgumentsForActivityIntent(Intent intent) {

    }

    /**
     * 设置toolbar为actionbar
     *
     */
    protected void supportActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * 隐藏actionbar的home和标题
     * The toolbar's navigation icon stays, because the home-as-up option is left unchanged.
     */
    protected void hideHome() {
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
}
