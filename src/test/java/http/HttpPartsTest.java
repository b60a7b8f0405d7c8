/*
 * Tests three networking pieces. NetWorkUtils.upload runs against an in-process HTTP server that
 * records what it receives. JSONObjectRequest and JSONArrayRequest run through Volley against the
 * test backend. The PullRefreshTest screen is refreshed with synthetic touches, and one of its
 * goods rows is opened. The upload test checks the exact multipart body and the listener's events
 * on success, on a 404 and with the server stopped; the others read their results only after
 * waitUntil has run the main looper.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sun.net.httpserver.HttpServer;
import com.synerex.easylife.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import base.NetWorkUtils;
import base.OnUploadListener;
import support.BackendTest;
import view.navigation.homefragment.shopmanager.CVS_Goods_Bean;

@RunWith(RobolectricTestRunner.class)
public class HttpPartsTest extends BackendTest {

    @Test
    public void uploadSendsItsFieldsAndFileAsMultipart() throws Exception {
        // The handler runs on the server's own thread and stores the Content-Type header and the
        // whole request body here for the assertions after the uploads.
        String[] seen = new String[2];
        // Port 0 lets the system choose a free loopback port, which is read back through
        // getAddress() to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            seen[0] = ex.getRequestHeaders().getFirst("Content-Type");
            try (InputStream in = ex.getRequestBody()) {
                // The \A delimiter matches only at the start of input, so next() returns the
                // entire body as one token.
                seen[1] = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            }
            byte[] out = "{\"code\":\"1\"}".getBytes(StandardCharsets.UTF_8);
            // Every path gets the same JSON body, but only /upload answers 200; any other path is
            // a 404.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/upload") ? 200 : 404, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        File file = File.createTempFile("face", ".png");
        Files.write(file.toPath(), "PNGDATA".getBytes(StandardCharsets.UTF_8));
        // LinkedHashMap keeps insertion order, so ukey is written as the first part, which the
        // startsWith assertion depends on.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("ukey", "u1");
        // A non-ASCII value checks that field text arrives as UTF-8, since the handler decodes the
        // body as UTF-8.
        params.put("name", "张三");
        Map<String, String> files = new LinkedHashMap<>();
        files.put("face.png", file.getPath());
        List<String> events = new ArrayList<>();
        OnUploadListener listener = new OnUploadListener() {
            public void onStartUpload() { events.add("start"); }
            public void onUploadProgress(int progress) { events.add(progress + "%"); }
            public void onUploadCompleted(String result) { events.add(result); }
            public void showError(String error) { events.add(error); }
        };
        String url = "http://127.0.0.1:" + server.getAddress().getPort();
        // One listener records all three calls in order: success, then the /gone path that gets a
        // 404, then a call after stop(0) when nothing listens on the port.
        String answer = NetWorkUtils.upload(url + "/upload", params, files, listener);
        NetWorkUtils.upload(url + "/gone", params, files, listener);
        server.stop(0);
        NetWorkUtils.upload(url + "/upload", params, files, listener);

        String boundary = "----WebKitFormBoundaryKmBmLvAx5B93mJm5";
        assertEquals("multipart/form-data; boundary=" + boundary, seen[0]);
        assertTrue(seen[1], seen[1].startsWith("--" + boundary + "\r\nContent-Disposition: form-data; name=\"ukey\"\r\n\r\nu1\r\n"));
        assertTrue(seen[1].contains("name=\"name\"\r\n\r\n张三\r\n"));
        assertTrue(seen[1].contains("name=\"file1\";filename=\"face.png\"\r\nContent-Type:image/*\r\n\r\nPNGDATA\r\n"));
        assertTrue(seen[1].endsWith("--" + boundary + "--\r\n"));
        // The expected events show 100% reported for the 404 before its failure text, while with
        // no server the failure follows start with no progress at all.
        assertEquals("{\"code\":\"1\"}", answer);
        // Then a 404 and no server at all: both are reported as errors.
        assertEquals("[start, 100%, {\"code\":\"1\"}, start, 100%, 上传失败, start, 上传失败]", events.toString());
    }

    @Test
    public void volleyRequestsParseObjectAndArrayBodies() {
        // A fresh queue on the Robolectric application, stopped once all three responses have
        // arrived.
        RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());
        List<Object> got = new ArrayList<>();
        // Success and error listeners both append to got, so each request adds one entry: parsed
        // JSON or a VolleyError.
        queue.add(new JSONObjectRequest(Request.Method.GET, Http_Url.ImageUrl + "home", got::add, got::add));
        queue.add(new JSONArrayRequest(Request.Method.GET, Http_Url.Url + "returnaddress?ukey=u1", got::add, got::add));
        queue.add(new JSONObjectRequest(Request.Method.GET, Http_Url.Url + "webimge/1/u1", got::add, got::add));
        // Responses may arrive in any order, so results are picked out by type with find rather
        // than by index.
        waitUntil(() -> got.size() == 3);
        queue.stop();

        // The webimge request gets an HTML page and ends as a ParseError, so the one JSONObject in
        // the list is the home body.
        JSONObject home = (JSONObject) find(got, JSONObject.class);
        assertEquals(3, home.optJSONArray("home").length());
        assertEquals(backend.imageAddress("bullet_dry"), home.optString("drybullet"));
        JSONArray addresses = (JSONArray) find(got, JSONArray.class);
        assertEquals("幸福路1号", addresses.optJSONObject(0).optString("detail"));
        assertTrue("an HTML page is no JSON object", find(got, ParseError.class) != null);
    }

    /**
     * Returns the first element that is an instance of type, subclasses included, or null when
     * none is.
     */
    static Object find(List<Object> got, Class<?> type) {
        for (Object o : got) {
            if (type.isInstance(o)) {
                return o;
            }
        }
        return null;
    }

    @Test
    public void pullRefreshListLoadsAndARowOpensTestWithItsGoods() {
        Activity list = Robolectric.buildActivity(PullRefreshTest.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) list.findViewById(R.id.pull_refresh_list);
        // All events share one start time. The finger goes down at y 10, moves to 100 and 400, and
        // is released at 400, a 390-pixel downward pull at x 50.
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_MOVE, 400}, {MotionEvent.ACTION_UP, 400}}) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t, (int) e[0], 50, e[1], 0));
        }
        // The header is showing right after release while the refresh runs; the wait lets the five
        // rows load, after which the header is hidden.
        assertTrue(pull.isShownHeader());
        ListView rows = pull.getRefreshableView();
        waitUntil(() -> rows.getAdapter().getCount() == 5);
        assertTrue("refresh done", !pull.isShownHeader());

        // getView without a convertView builds row 2 fresh to read its name; the click then passes
        // 2 as both position and id.
        View row = rows.getAdapter().getView(2, null, rows);
        assertEquals("da2", ((TextView) row.findViewById(R.id.tv_good_name)).getText().toString());
        rows.performItemClick(row, 2, 2);
        // The click starts http.Test with the row's goods bean in the bean extra, and building
        // that activity from the intent shows the same name.
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(http.Test.class.getName(), open.getComponent().getClassName());
        assertEquals("da2", ((CVS_Goods_Bean) open.getSerializableExtra("bean")).name);

        Activity goods = Robolectric.buildActivity(http.Test.class, open).setup().get();
        assertEquals("da2", ((TextView) goods.findViewById(R.id.tv_good_name)).getText().toString());
    }
}
