/*
 * Robolectric tests of the ad module. ADCore must pass the play argument to onVideoComplete and
 * send errors to onAdError, and NGAdManagerHolder must initialize only once per process. The
 * callback appends events to results in order, so each test compares the whole sequence.
 */
package com.game.sdk.reconstract.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.game.sdk.reconstract.ad.base.AdConfig;
import com.game.sdk.reconstract.ad.base.NGAdManagerHolder;
import com.game.sdk.reconstract.ad.callback.AdCallBack;
import com.gm.kjfzd.jiuyou.GameTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ADCoreTest extends GameTestBase {
    private final List<String> results = new ArrayList<String>();
    private final AdCallBack callBack = new AdCallBack() {
        @Override
        public void onVideoComplete(String arg) {
            results.add("complete " + arg);
        }

        @Override
        public void onAdError(String arg) {
            results.add("error " + arg);
        }
    };

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void playedAdHandsTheArgumentToTheCallbackAndLogsTheReward() {
        Activity host = host();
        ADCore core = ADCore.getInstance();
        core.setAdCallBack(callBack);
        core.initAD(host, true);
        assertSame(host.getApplication(), core.getApplication());
        core.playAD("x");
        // Playing again right after a completed play is expected to report the not-ready text, so
        // one loaded ad serves one play.
        core.playAD("y");
        assertEquals(Arrays.asList("complete x", "error 广告尚未就绪"), results);
        assertTrue(logged(ADCore.class.getName(), "奖励名称：coin"));
        assertTrue(logged(ADCore.class.getName(), "奖励数量：1"));
    }

    @Test
    public void loadErrorReachesTheCallback() {
        // An empty position id is expected to fail the load with "codeId is empty", and playing
        // then gives the show-before-load error; GameTestBase restores the id before the next
        // test.
        AdConfig.videoPosId = "";
        ADCore core = ADCore.getInstance();
        core.setAdCallBack(callBack);
        core.initAD(host(), true);
        core.playAD("x");
        assertEquals(Arrays.asList("error codeId is empty", "error 请先加载广告或等待广告加载完毕后再调用show方法"), results);
    }

    @Test
    public void managerHolderInitsOnce() {
        Activity host = host();
        NGAdManagerHolder.init(host);
        settle();
        assertEquals("初始化成功", ShadowToast.getTextOfLatestToast());
        // A second init in the same process must only toast that it already ran; the first call
        // works in each test because GameTestBase clears sInit beforehand.
        NGAdManagerHolder.init(host);
        settle();
        assertEquals("您已经初始化过了", ShadowToast.getTextOfLatestToast());
    }
}
