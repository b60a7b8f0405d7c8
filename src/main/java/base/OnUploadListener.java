package base;

/**
 * All callbacks run on the thread that called NetWorkUtils.upload.
 */
public interface OnUploadListener {

    /**
     * 上传开始回调
     *
     */
    void onStartUpload();

    /**
     * 上传进度更新
     *
     * @param percent
     */
    void onUploadProgress(int percent);

    /**
     * 上传完成
     *
     * @param response
     */
    void onUploadCompleted(String response);

    /**
     * 显示错误信息
     * @param message
     */
    void showError(String message);
}
