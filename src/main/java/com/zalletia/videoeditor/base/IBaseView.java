package com.zalletia.videoeditor.base;

import android.content.Context;

/**
 * 基本v层
 */
public interface IBaseView<T> {

    /**
     * 设置p层
     *
     */
    void setPresenter(T presenter);

    /**
     * 上下文
     */
    Context getContext();
}
