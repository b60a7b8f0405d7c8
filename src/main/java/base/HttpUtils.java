package base;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Requests through xUtils: GET sends the parameters as a query, POST as a form.
 */
public class HttpUtils {

    private static final HttpUtils instance = new HttpUtils();

    public static HttpUtils getInstance() {
        return instance;
    }

    public Callback.Cancelable get(RequestParams params, CCallback<String> callback) {
        return x.http().get(params, callback);
    }

    public Callback.Cancelable Post(RequestParams params, CCallback<String> callback) {
        return x.http().post(params, callback);
    }
}
