/*
 * Walks through the app's start against the test backend as a narrated example, not an assertion
 * test. Each activity is built from the intent the previous one started: launcher, splash, login,
 * then main. Because each step needs the previous step's intent, that order is fixed. Waits run
 * the main looper until network results show on screen, and each screen's state is printed. The
 * app's own stdout and stderr go to a discarding stream, while the narration goes to the original
 * System.out kept in the out field.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.synerex.easylife.EnterIntoActivity;
import com.synerex.easylife.LauncherActivity;
import com.synerex.easylife.LoginActivity;
import com.synerex.easylife.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;

import ab.AbSlidingPlayView;
import http.Http_Url;
import support.BackendTest;
import view.navigation.FragmentMain;

/**
 * The start of the app on the replacement backend, screen by screen: launcher, splash, login with
 * an SMS code, main screen. Run: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample extends BackendTest {

    /**
     * Captured when the class loads, before start() redirects System.out, so say() and the step
     * headings still reach the console while the app's output is discarded.
     */
    static final PrintStream out = System.out;

    static void say(String line) {
        out.println("  " + line);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the activity has started another one, then takes that intent; the peek leaves it
     * queued, so the following get returns the same intent.
     */
    static Intent next(Activity a) {
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void start() {
        // The app's own logging stays quiet; the example prints what the screens show.
        PrintStream quiet = new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
            }
        }), err = System.err;
        System.setOut(quiet);
        System.setErr(quiet);
        out.println("Backend at " + Http_Url.Url + " and " + Http_Url.ImageUrl);

        out.println("1. Launcher (no stored key): reads " + Http_Url.ImageUrl + "home");
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent splashIntent = next(launcher);
        say("starts the splash with imgUrl=" + splashIntent.getStringExtra("imgUrl"));

        out.println("2. Splash (EnterIntoActivity)");
        EnterIntoActivity splash = Robolectric.buildActivity(EnterIntoActivity.class, splashIntent).setup().get();
        ImageView image = (ImageView) splash.findViewById(R.id.enter_into_image);
        // The image load finishes asynchronously; each poll also moves the paused main looper
        // clock forward 100 ms so delayed posts get to run.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        say("ad image loaded; corner shows \"" + text(splash, R.id.enter_into_time) + " " + text(splash, R.id.enter_into_to) + "\"");
        // Advances simulated time one second per step and prints the countdown text after each. It
        // stops as soon as the splash has started its next activity, or after 10 steps.
        for (int s = 1; s <= 10 && shadowOf(splash).peekNextStartedActivity() == null; s++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            say("after " + s + " s: \"" + text(splash, R.id.enter_into_time) + "\"");
        }
        Intent loginIntent = next(splash);
        say("countdown over: opens " + loginIntent.getComponent().getShortClassName());

        out.println("3. Login (LoginActivity)");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        EditText phone = (EditText) login.findViewById(R.id.et_phone);
        EditText code = (EditText) login.findViewById(R.id.et_code);
        say("fields \"" + phone.getHint() + "\", \"" + code.getHint() + "\", button \"" + text(login, R.id.tvCode) + "\"");
        // Typing the phone and tapping tvCode asks the backend for a code. The two waits ensure
        // the backend has recorded a code for this number and a toast has appeared before either
        // is read.
        phone.setText("13912345678");
        login.findViewById(R.id.tvCode).performClick();
        waitUntil(() -> backend.codes.containsKey("13912345678"));
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        say("phone 13912345678, tap the button: toast \"" + ShadowToast.getTextOfLatestToast()
                + "\", button \"" + text(login, R.id.tvCode) + "\" (locked)");
        // Reads the code the backend recorded for this phone, so no real message is involved.
        String sms = backend.codes.get("13912345678");
        say("the backend sent the SMS code " + sms + "; typing it in");
        // No button is pressed after typing the code; next() waits for the login screen to start
        // the main screen by itself.
        code.setText(sms);
        Intent mainIntent = next(login);
        say("logged in: key stored, opens " + mainIntent.getComponent().getShortClassName()
                + " (new=" + mainIntent.getStringExtra("new") + ", state=" + mainIntent.getStringExtra("state") + ")");

        out.println("4. Main screen (FragmentMain), home tab");
        // Built from the login's intent so its new and state extras reach the main screen.
        FragmentMain main = Robolectric.buildActivity(FragmentMain.class, mainIntent).setup().get();
        // The ViewPager is child 0 of the AbSlidingPlayView. It has no page views until the
        // banners are bound, which the next wait detects.
        ViewGroup pager = (ViewPager) ((AbSlidingPlayView) main.findViewById(R.id.mHome_ViewPager)).getChildAt(0);
        waitUntil(() -> pager.getChildCount() > 0);
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rgLayout);
        StringBuilder bar = new StringBuilder();
        for (int i = 0; i < tabs.getChildCount(); i++) {
            RadioButton tab = (RadioButton) tabs.getChildAt(i);
            // The checked tab is shown in brackets; for tabs A and B with A checked the bar reads
            // "[A] B".
            bar.append(tab.isChecked() ? "[" + tab.getText() + "] " : tab.getText() + " ");
        }
        say("tab bar: " + bar.toString().trim());
        say("home carousel: " + ((ViewPager) pager).getAdapter().getCount() + " banners; ad carousel: "
                + ((ViewPager) ((AbSlidingPlayView) main.findViewById(R.id.iv_guanggao)).getChildAt(0)).getAdapter().getCount() + " ads");
        StringBuilder tiles = new StringBuilder();
        // Each of the eight home tiles is a ViewGroup whose first child is the TextView holding
        // its label.
        for (int id : new int[]{R.id.relayout1, R.id.relayout2, R.id.relayout3, R.id.relayout4,
                R.id.relayout5, R.id.relayout6, R.id.relayout7, R.id.relayout8}) {
            View tile = main.findViewById(id);
            tiles.append(((TextView) ((ViewGroup) tile).getChildAt(0)).getText()).append(' ');
        }
        say("tiles: " + tiles.toString().trim());
        System.setOut(out);
        System.setErr(err);
    }
}
