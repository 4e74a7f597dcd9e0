package com.braralia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.braralia.stubserver.RadioApiServer;
import com.braralia.utils.Constants;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Shared test set-up: the stubs/ radio server on 127.0.0.1 with JSONParser pointed at it, the
 * app's AsyncTasks on an executor the test runs, and the app's static state reset.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected RadioApiServer server;
    protected PausedExecutorService executor;

    @Before
    public void startServer() throws Exception {
        server = RadioApiServer.start();
        System.setProperty("radio.api.base", server.baseUrl());
        executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);

        Constants.arrayList_radio.clear();
        Constants.pos = 0;
        Constants.itemRadio = null;
        Constants.pushType = "";
        Constants.pushRID = "";
        Constants.isThemeChanged = false;
        Constants.adCount = 0;
        Constants.isBannerAd = Constants.isInterAd = Constants.isNativeAd = false;
        Constants.bannerAdType = Constants.interstitialAdType = Constants.nativeAdType = "";
        Constants.showUpdateDialog = false;
        Constants.exoPlayer_Radio = null;
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("radio.api.base");
    }

    /** Runs queued tasks and the main looper until neither has work left (tasks may start tasks). */
    protected void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (executor.runAll() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
