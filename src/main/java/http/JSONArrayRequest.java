/*
 * Volley request that decodes a response body into a JSONArray. Volley runs parseNetworkResponse
 * off the main thread and passes a successful result to deliverResponse on the main thread. That
 * method forwards it to the listener given at construction, and failures go to the error listener
 * held by the base class.
 */
package http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayRequest extends Request<JSONArray> {

    /**
     * Success callback; it must be non-null because deliverResponse calls it without a check.
     */
    Response.Listener<JSONArray> listener;

    public JSONArrayRequest(int method, String url,
                            Response.Listener<JSONArray> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse
                                                               response) {
        Response<JSONArray> result;
        try {
            // Decodes the bytes with the charset from the Content-Type header. Volley's parser
            // falls back to ISO-8859-1 when the header names none.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // Cache metadata comes from the response headers, so Volley's cache honours the
            // server's caching rules for this array.
            result = Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Encoding failures and malformed JSON both become a ParseError, so the error listener
            // receives them and the success listener does not.
            result = Response.error(new ParseError(e));
        } catch (JSONException je) {
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONArray response) {
       listener.onResponse(response);

    }
}
