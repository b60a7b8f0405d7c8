/*
 * Volley request that turns a response body into a single JSONObject. Parsing happens in
 * parseNetworkResponse. A parsed object reaches the stored listener through deliverResponse, and a
 * parse failure is returned as an error result that Volley hands to the error listener.
 */
package http;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

 /*
 * with data type of Object
 * */

public class JSONObjectRequest extends Request<JSONObject> {

    /**
     * Receives each parsed object; it must be non-null because it is called without a check.
     */
    Response.Listener<JSONObject> listener;

    public JSONObjectRequest(int method, String url,
                             Response.Listener<JSONObject> listener,
                             Response.ErrorListener errorListener) {
        // The base class keeps the error listener, and only the success listener is stored here.
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        Response<JSONObject> result;
        try {
            // Body bytes are decoded with the header's charset before JSON parsing. A body such as
            // [1,2] parses to a JSONArray and not an object, so it ends in the JSONException
            // branch.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            result = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // Both failure kinds are wrapped the same way, so callers cannot tell a bad charset
            // from bad JSON without checking the cause.
            result =Response.error( new ParseError(e));
        }catch (JSONException je){
            result = Response.error(new ParseError(je));
        }
        return result;
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        // Runs on the main thread, so the listener may touch views directly.
        listener.onResponse(response);
    }

}
