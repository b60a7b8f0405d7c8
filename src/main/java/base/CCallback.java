package base;

import android.content.Context;

import org.xutils.common.Callback;

/**
 * Callback of HttpUtils: the body reaches onResponseResult on the main thread, a failure onError.
 */
public abstract class CCallback<T> implements Callback.CommonCallback<T> {

    public CCallback() {
    }

    public CCallback(Context context) {
    }

    public abstract void onResponseResult(T result);

    public abstract void onError(Throwable error);

    @Override
    public void onSuccess(T result) {
        onResponseResult(result);
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        onError(ex);
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
