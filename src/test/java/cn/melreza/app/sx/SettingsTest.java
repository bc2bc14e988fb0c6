/*
 * Opens the settings, about and font-size screens directly and checks which screen each settings
 * row starts, the version the about screen shows, the update check against the server's version,
 * and how the font slider stores its choice. start() builds an activity from an explicit intent,
 * started() names the class of the next activity launched, and the font test steps the slider by
 * key presses and reads the preview image's resource id.
 */
package cn.melreza.app.sx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.melreza.app.sx.ui.AboutActivity;
import cn.melreza.app.sx.ui.FingerSettingActivity;
import cn.melreza.app.sx.ui.FontSizeActivity;
import cn.melreza.app.sx.ui.MainActivity;
import cn.melreza.app.sx.ui.SettingActivity;

import com.dorleren.baseandroiddevlibrary.AppConstant;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class SettingsTest extends AppTestBase {

    /**
     * The explicit intent names the activity's own class; the controller is fully set up before
     * the activity is returned.
     */
    private static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    private static String started(Activity from) {
        return nextStarted(from).getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenScreensAndAboutShowsInstalledVersion() {
        SettingActivity setting = start(SettingActivity.class);
        setting.findViewById(R.id.rl_finger).performClick();
        assertEquals(FingerSettingActivity.class.getName(), started(setting));
        setting.findViewById(R.id.rl_fontsize).performClick();
        assertEquals(FontSizeActivity.class.getName(), started(setting));
        setting.findViewById(R.id.rl_about).performClick();
        assertEquals(AboutActivity.class.getName(), started(setting));
        AboutActivity about = start(AboutActivity.class);
        assertEquals("2.0.12", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        setting.findViewById(R.id.rl_checkupdate).performClick();
        // With the server's version unchanged the check only toasts; once the server offers a
        // higher version the check shows a dialog whose text includes it.
        waitFor(() -> "当前已是最新版本".equals(latestToast()));
        server.setAppVersion("213", "2.0.13", "N");
        setting.findViewById(R.id.rl_checkupdate).performClick();
        waitFor(() -> latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains("2.0.13"));
    }

    /** Drags the font bar one step, as a user's key press on it does. */
    private static void step(FontSizeActivity font, int keyCode) {
        // The bar is the first child of the sb_steps_1 container, and a DPAD_RIGHT key-down moves
        // it one step.
        SeekBar bar = (SeekBar) ((ViewGroup) font.findViewById(R.id.sb_steps_1)).getChildAt(0);
        bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    private static int preview(FontSizeActivity font) {
        // Reads the drawable resource id the preview ImageView was created from, which the test
        // matches against the small, middle and big images.
        return shadowOf(((ImageView) font.findViewById(R.id.iv_bg)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fontSizePreviewsAndOnlySureStoresIt() {
        FontSizeActivity font = start(FontSizeActivity.class);
        assertEquals(R.mipmap.font_small, preview(font));
        step(font, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.mipmap.font_middle, preview(font));
        step(font, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(R.mipmap.font_big, preview(font));
        // Leaving with back after moving the bar stores nothing: the read with a small default
        // still gives small.
        font.findViewById(R.id.iv_back).performClick();
        assertTrue(font.isFinishing());
        assertEquals(AppConstant.FONT_SIZE_SMALL, (int) Hawk.get("HNYBFONT_SIZE", AppConstant.FONT_SIZE_SMALL));

        MainActivity main = start(MainActivity.class);
        font = start(FontSizeActivity.class);
        step(font, KeyEvent.KEYCODE_DPAD_RIGHT);
        font.findViewById(R.id.btn_sure).performClick();
        // A default of 0 here means the assert passes only if sure actually stored the middle
        // size.
        assertEquals(AppConstant.FONT_SIZE_MIDDLE, (int) Hawk.get("HNYBFONT_SIZE", 0));
        assertEquals(MainActivity.class.getName(), started(font));
        // After sure, the running MainActivity finishes and starts MainActivity again once the
        // looper has run for a second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(), started(main));
        font = start(FontSizeActivity.class);
        // A freshly opened font screen previews the stored middle size.
        assertEquals(R.mipmap.font_middle, preview(font));
    }
}
