/*
 * Robolectric tests of the splash dialogs and the login dialog, each built on a bare Activity. The
 * picture helper reports which drawable resource the dialog's image view was created from, so the
 * tests compare resource ids rather than bitmaps. The one-stage splash is driven by real sleeps
 * plus idling the main looper. The two-stage splash is driven by advancing the looper clock with
 * idleFor. The login test checks that each button reports its choice to the callback and closes
 * the dialog.
 */
package com.gm88.thirdskeleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.gm88.gamedemo.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own resumed
     * Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static int picture(android.app.Dialog dialog) {
        ImageView image = dialog.findViewById(R.id.sdk_imageView);
        // Gives the resource id the drawable was inflated from, which can be compared with
        // R.drawable values.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void oneStageSplashShowsThreeSeconds() throws Exception {
        SDKOneSplashDialog splash = new SDKOneSplashDialog(activity);
        splash.start();
        assertTrue(splash.isShowing());
        assertEquals(R.drawable.splash_portrait, picture(splash));
        // Runs at most 100 rounds, each a 50 ms sleep followed by running whatever the main looper
        // has due, and stops as soon as the dialog closes.
        for (int i = 0; i < 100 && splash.isShowing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(splash.isShowing());
    }

    @Test
    public void twoStageSplashShowsBothPicturesThenCloses() {
        SDKTwoSplashDialog splash = new SDKTwoSplashDialog(activity);
        splash.start();
        assertEquals(R.drawable.splash_portrait, picture(splash));
        // Advances the looper clock by 2 seconds and runs the tasks that fall due, after which the
        // second picture is expected; the next 2 seconds are expected to close the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(R.drawable.splash_portrait1, picture(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.isShowing());
    }

    @Test
    public void loginDialogReportsEachChoiceAndCloses() {
        final List<String> choices = new ArrayList<String>();
        LoginDialog.onSelectCallback callback = new LoginDialog.onSelectCallback() {
            @Override
            public void selectWeixin() {
                choices.add("wechat");
            }

            @Override
            public void selectQQ() {
                choices.add("qq");
            }
        };
        LoginDialog dialog = new LoginDialog(activity, callback);
        dialog.show();
        dialog.findViewById(R.id.txt_btn_wechat).performClick();
        assertFalse(dialog.isShowing());
        // The first dialog closed on its click, so a new one is shown to test the QQ button.
        dialog = new LoginDialog(activity, callback);
        dialog.show();
        dialog.findViewById(R.id.txt_btn_qq).performClick();
        assertFalse(dialog.isShowing());
        // Both choices are reported in click order, each exactly once.
        assertEquals(Arrays.asList("wechat", "qq"), choices);
    }
}
