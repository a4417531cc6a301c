package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public final Host host = new Host();

    @Test
    public void launcherRunsTheChecksAndOpensTheCategoryGrid() {
        Host.start();
        assertTrue(AppState.getSession().imeiInCampaign);
        assertEquals(30, AppState.getSession().remainingDays);
        assertEquals(1001, AppState.getSession().deviceId);
        assertTrue(host.backend.requests.stream().anyMatch(r -> r.startsWith("/geoblock/geoblock.aspx")));
    }

    private AlertDialog refusal() {
        Robolectric.buildActivity(ActivityStart.class).setup();
        AlertDialog dialog = Host.dialog();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        return dialog;
    }

    @Test
    public void outdatedVersionAsksForTheUpdate() {
        host.backend.appVersion = "1.1";
        AlertDialog dialog = refusal();
        assertTrue(Host.message(dialog).contains("yeni bir sürümü"));
        assertEquals("Tamam", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("İptal", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void deviceOutsideTheCampaignIsSentToTheCallCentre() {
        ShadowBuild.setModel("Baska Model");
        assertTrue(Host.message(refusal()).contains("Çağrı Merkezi"));
    }

    @Test
    public void regionOutsideTheAllowedOneEndsTheStart() {
        host.backend.allowedRegion.clear();
        assertTrue(Host.message(refusal()).contains("yalnızca Türkiye"));
    }

    @Test
    public void noConnectionAsksToTryAgainOrLeave() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        AlertDialog dialog = refusal();
        assertEquals(ConnectionType.NoConnection, AppState.getSession().connectionType);
        assertEquals("Çıkış", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        assertTrue(host.backend.requests.isEmpty());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionType.Wireless, AppState.getSession().connectionType);
        assertFalse(dialog.isShowing());
        ActivitySubCategories grid = Host.launchNext(ActivitySubCategories.class);
        Host.until(() -> grid.adapter != null);
        assertEquals("Minik Ayı", grid.adapter.getItem(0).name);
    }

    @Test
    public void connectionTypeSentIsWirelessOnWifiAndRoomingOnMobile() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host.start();
        assertEquals("0", host.backend.devices.get(1001).get("ConnectionType"));
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Host.start();
        assertEquals("1", host.backend.devices.get(1001).get("ConnectionType"));
    }
}
