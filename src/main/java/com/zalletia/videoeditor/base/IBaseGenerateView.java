package com.zalletia.videoeditor.base;

/**
 * 处理文件happen事件
 */
public interface IBaseGenerateView<T> extends IBaseView<T> {

    /**
     * 处理成功
     *
     * @param outPath 成功文件路径
     */
    void showGenerateSuccess(String outPath);

    /**
     * 处理失败
     *
     * @param outPath 失败的文件路径
     */
    void showGenerateFail(String outPath);

    /**
     * Counterpart to success and failure, called when a run is cancelled.
     */
    void showGenerateCancel(String outPath);
}
