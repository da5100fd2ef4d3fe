package com.zalletia.videoeditor.base;

/**
 * 基本P层
 */
public interface IBasePresenter {

    /**
     * 订阅
     */
    void subscribe();

    /**
     * 取消订阅
     */
    void unSubscribe();
}
