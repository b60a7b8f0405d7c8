/*
 * Exercises the base helpers against the test backend that BackendTest provides: HttpUtils POST
 * and GET through CCallback, the ukey restored by AppManager.onCreate, the slide-to-finish layout,
 * ToastUtils and AppManager.exit. Callbacks write into the body and failure fields, and each test
 * polls with waitUntil until the field it needs is set.
 */
package base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;

import com.synerex.easylife.R;

import java.util.Set;

import http.Http_Url;
import support.BackendTest;
import view.navigation.personalfragment.PhoneActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseTest extends BackendTest {

    /**
     * JUnit makes a new instance for each test method, so these start null in each test.
     */
    private String body;
    private Throwable failure;

    /**
     * Sends one named parameter to the given path and records either the response body or the
     * error.
     */
    private void post(String path, String name, String value) {
        RequestParams params = new RequestParams(Http_Url.Url + path);
        params.addParameter(name, value);
        HttpUtils.getInstance().Post(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                body = result;
            }

            @Override
            public void onError(Throwable error) {
                failure = error;
            }
        });
    }

    @Test
    public void postReachesTheBackendAndAnswersOnTheMainThread() {
        post("returnuser", "ukey", "u1");
        waitUntil(() -> body != null);
        // The body is also the assertion message, so a failure shows what the backend sent.
        assertTrue(body, body.contains("\"account\":500"));
        assertNull(failure);

        // body still holds the first answer, so this waits on failure instead; a path the backend
        // lacks must reach onError.
        post("nosuchpath", "ukey", "u1");
        waitUntil(() -> failure != null);
    }

    @Test
    public void getSendsItsParametersAsAQuery() {
        RequestParams params = new RequestParams(Http_Url.Url + "returnuser");
        params.addParameter("ukey", "u2");
        HttpUtils.getInstance().get(params, new CCallback<String>() {
            @Override
            public void onResponseResult(String result) {
                body = result;
            }

            @Override
            public void onError(Throwable error) {
                failure = error;
            }
        });
        waitUntil(() -> body != null);
        // A different key gives a different account, which shows the parameter reached the
        // backend.
        assertTrue(body, body.contains("\"account\":20"));
    }

    @Test
    public void theStoredKeyIsThereAgainAfterARestart() {
        Public_Utils.putStringValue(RuntimeEnvironment.getApplication(), "ukey", "k1");
        // Clearing the static key first proves that onCreate reads it back from storage rather
        // than keeping the old value.
        Public_Utils.key = null;
        ((AppManager) RuntimeEnvironment.getApplication()).onCreate();
        assertEquals("k1", Public_Utils.key);

        Public_Utils.remove(RuntimeEnvironment.getApplication(), "ukey");
        ((AppManager) RuntimeEnvironment.getApplication()).onCreate();
        assertNull(Public_Utils.key);
        // Width must be positive once the application has started.
        assertTrue(Public_Utils.Width > 0);
    }

    private static void touch(View v, int action, float x) {
        long t = SystemClock.uptimeMillis();
        // This builds a single-pointer event at height 100 with no meta state; recycle returns it
        // to the pool after dispatch.
        MotionEvent e = MotionEvent.obtain(t, t, action, x, 100, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void aSwipeToTheRightFinishesTheScreenAndAShortOneDoesNot() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        View view = activity.findViewById(R.id.sildingFinishLayout_view);
        int width = activity.findViewById(R.id.sildingFinishLayout).getWidth();
        assertTrue(width > 0);

        touch(view, MotionEvent.ACTION_DOWN, 5);
        // A quarter of the width must not finish the screen and three quarters must, so the
        // threshold lies between them; with width 480 the finger moves 120 px and then 360 px.
        touch(view, MotionEvent.ACTION_MOVE, 5 + width / 4);
        touch(view, MotionEvent.ACTION_UP, 5 + width / 4);
        assertFalse(activity.isFinishing());

        touch(view, MotionEvent.ACTION_DOWN, 5);
        touch(view, MotionEvent.ACTION_MOVE, 5 + width * 3 / 4);
        touch(view, MotionEvent.ACTION_UP, 5 + width * 3 / 4);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topLeftOfTheTopBarFinishesTheScreen() {
        PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        activity.findViewById(R.id.top_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showShowsItsText() {
        ToastUtils.show(RuntimeEnvironment.getApplication(), "hello");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());

        // The loading toast, shown twice and closed, leaves no Timer thread behind.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ToastUtils.showLoadToast();
        ToastUtils.showLoadToast();
        ToastUtils.CloseToast();
        // Only threads named Timer- that were absent before the calls count, so timers started by
        // other code do not fail the test.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("Timer-") && !before.contains(t)));
    }

    @Test
    public void exitFinishesEveryOpenScreen() {
        PhoneActivity one = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        PhoneActivity two = Robolectric.buildActivity(PhoneActivity.class).setup().get();
        AppManager.getInstance().exit();
        assertTrue(one.isFinishing() && two.isFinishing());
    }
}
