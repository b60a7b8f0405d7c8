package scratchp5;

import android.widget.ImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import support.BackendTest;

@RunWith(RobolectricTestRunner.class)
public class PicassoScratchTest extends BackendTest {
    @Test
    public void load() {
        final String[] r = {null}; org.robolectric.shadows.ShadowLog.stream = System.out;
        Picasso p = new Picasso.Builder(RuntimeEnvironment.getApplication()).listener((pi, uri, e) -> { e.printStackTrace(); }).build();
        p.setLoggingEnabled(true);
        p.load(backend.imageAddress("x")).into(new ImageView(RuntimeEnvironment.getApplication()), new Callback() {
            public void onSuccess() { r[0] = "ok"; }
            public void onError() { r[0] = "err"; }
        });
        try { waitUntil(() -> { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250)); return r[0] != null; }); } finally { System.out.println("RESULT " + r[0]); }
    }
}
