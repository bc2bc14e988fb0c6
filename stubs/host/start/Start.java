/*
 * The start: does the host's part of launching the app, as Android would when the launcher icon is tapped,
 * under Robolectric (the app's host here) with the stand-in server running, and prints what each screen shows.
 * It is not a test. Run it with: mvn -B -q test-compile exec:exec@start
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dorleren.baseandroiddevlibrary.http.ApiConfig;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        StandInServer server = StandInServer.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            ApiConfig.BASE_SERVICE_URL = server.baseUrl();
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            System.out.println("launcher: " + launcher.getComponent().getClassName() + " (application " + app.getClass().getName() + ")");
            Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                    .asSubclass(Activity.class), launcher).setup().get();
            settle();
            Dialog consent = ShadowDialog.getLatestDialog();
            if (consent != null && consent.isShowing()) {
                print("consent popup", consent.getWindow().getDecorView());
                consent.getWindow().getDecorView().findViewById(cn.melreza.app.sx.R.id.tv_confirm).performClick();
                settle();
            }
            print("splash " + splash.getClass().getSimpleName(), splash.getWindow().getDecorView());
            // Moves Robolectric's clock three seconds ahead at once, with no real wait, running
            // the posts that fall due in that span.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            // Robolectric only records a started activity, where Android would launch it, so the
            // host builds the next screen from the recorded intent.
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Robolectric's main looper runs only when idled, so it is idled in short steps with
            // real pauses to handle replies from the server's threads.
            for (int i = 0; i < 40; i++) {
                settle();
                Thread.sleep(50);
            }
            print("main screen " + main.getClass().getSimpleName(), main.getWindow().getDecorView());
        } finally {
            server.stop();
        }
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    private static void print(String title, View root) {
        System.out.println("==== " + title + " ====");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                System.out.println("  " + text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // a pager keeps its other pages laid out beside the current one: only the current one shows
                if (!(group instanceof ViewPager) || child.getLeft() == group.getScrollX()) {
                    printTexts(child);
                }
            }
        }
    }
}
