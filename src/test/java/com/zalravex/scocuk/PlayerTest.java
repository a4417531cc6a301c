/*
 * Plays an episode end to end with Robolectric's media shadows. The advert activity is started for
 * a result first, and its skip, tap-through and completion paths are checked. Its result is then
 * handed back to the player by hand, and the player's controls, seek and resume are exercised. The
 * skipped advert's logged session is read from the backend. The last test checks that
 * signParameters matches an independent HMAC-SHA1, and that the backend answers an advert request
 * only when its auth matches.
 */
package com.zalravex.scocuk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public final Host host = new Host();

    @Before
    public void streams() {
        // The host's media stack: the episode's stream is 60 s long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1:80/vod/ayi-1.mp4/playlist.m3u8"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // ShadowMediaPlayer needs media info for every data source it is given. This registers the
        // advert as 30000 ms long.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AD), new ShadowMediaPlayer.MediaInfo(30000, 0));
    }

    private static final String AD = "http://127.0.0.1:80/ads/sut.mp4";

    /**
     * Builds an already prepared MediaPlayer on the advert URL, so that callbacks called by hand
     * receive a player in the prepared state.
     */
    private static MediaPlayer advertPlayer() throws Exception {
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(AD);
        mp.prepare();
        return mp;
    }

    @Test
    public void advertComesFirstThenTheEpisodePlaysAndTheControlsAct() throws Exception {
        ActivityPlayer player = Host.player("ayse@ornek.com.tr", "gizli123");
        ActAdvertisement ad = Host.launchNext(ActAdvertisement.class);
        // Request code 2 marks the advert request. The player's result handling relies on this
        // code.
        ShadowActivity.IntentForResult advert = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(2, advert.requestCode);
        assertEquals(AD, shadowOf(ad.videoView).getVideoURIString());
        assertFalse(ad.skipButton.isEnabled());

        // The shadow VideoView never prepares by itself, so its prepared listener is called by
        // hand.
        shadowOf(ad.videoView).getOnPreparedListener().onPrepared(advertPlayer());
        ad.videoView.start();
        // Seeking to 6000 ms counts as 6 s watched. That is enough to enable skip, and the backend
        // later logs time "6".
        ad.videoView.seekTo(6000);
        Host.until(() -> ad.skipButton.isEnabled());
        // A down, move and up sequence on the video opens the advert's page in a browser.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            ad.videoView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 5, 5, 0));
        }
        assertEquals("http://127.0.0.1:80/ads/sut.html", Host.nextStarted().getDataString());
        // A null here shows that the tap started only the browser and nothing else.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ad.skipButton.performClick();
        assertTrue(ad.isFinishing());
        // Skipping returns RESULT_CANCELED, while watching to the end returns RESULT_OK, as the
        // next test shows.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ad).getResultCode());
        // Robolectric does not deliver results between activities, so the advert's result is
        // passed to the player by hand.
        shadowOf(player).receiveResult(advert.intent, shadowOf(ad).getResultCode(), shadowOf(ad).getResultIntent());

        Host.until(() -> player.mediaPlayer != null && player.mediaPlayer.isPlaying());
        // Entry 1 of advertSessions is the skipped advert's session. Its time matches the 6 s
        // seek, and its statusId is the one logged for this skip.
        Host.until(() -> "6".equals(host.backend.advertSessions.get(1).get("time")));
        assertEquals("5", host.backend.advertSessions.get(1).get("statusId"));

        player.findViewById(R.id.surface).performClick();
        assertEquals(View.VISIBLE, player.controlLayout.getVisibility());
        player.pauseButton.performClick();
        assertFalse(player.mediaPlayer.isPlaying());
        player.playButton.performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        // Calling the listener with fromUser true acts as a user drag. The progress value is
        // compared below with getCurrentPosition, so it is in milliseconds.
        shadowOf(player.seekBar).getOnSeekBarChangeListener().onProgressChanged(player.seekBar, 30000, true);
        Host.until(() -> player.mediaPlayer.getCurrentPosition() >= 30000);

        // Leaving the player keeps the position, and the episode opened again resumes there.
        player.onPause();
        // Built without an intent, the reopened player shows the advert again before it resumes
        // the episode.
        ActivityPlayer again = Robolectric.buildActivity(ActivityPlayer.class).setup().get();
        // The browser the advert opened is still on the list of started activities, so wait for the advert itself.
        Host.until(() -> shadowOf(again).peekNextStartedActivityForResult().requestCode == 2);
        advert = shadowOf(again).getNextStartedActivityForResult();
        // secondsWatched is passed as the string "0", the form the player reads it in.
        shadowOf(again).receiveResult(advert.intent, Activity.RESULT_CANCELED, new Intent().putExtra("secondsWatched", "0"));
        Host.until(() -> again.mediaPlayer != null && again.mediaPlayer.isPlaying());
        // idleFor moves the paused looper's clock forward by 1 s, so tasks posted with a delay
        // run. idle() alone runs only tasks that are already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The saved position from before onPause is at least 30000 ms, so the resumed episode must
        // reach it.
        Host.until(() -> again.mediaPlayer.getCurrentPosition() >= 30000);
    }

    @Test
    public void advertWatchedToTheEndReturnsOkAndCountsAsCompleted() throws Exception {
        Host.player("ayse@ornek.com.tr", "gizli123");
        ActAdvertisement ad = Host.launchNext(ActAdvertisement.class);
        ad.videoView.start();
        // 26000 ms into the 30000 ms advert, with the watched seconds recorded before the
        // completion callback is called by hand.
        ad.videoView.seekTo(26000);
        ad.recordWatchedSeconds();
        ad.onCompletion(advertPlayer());
        assertEquals(Activity.RESULT_OK, shadowOf(ad).getResultCode());
        // Status 2 marks a completed advert, which differs from the skipped case above.
        assertEquals(2, ad.advertisement.getStatus());
    }

    @Test
    public void advertRequestsAreSignedWithTheSharedSecret() throws Exception {
        // Computes the expected signature independently, as the uppercase hex of an HMAC-SHA1 over
        // the parameters joined as key=value.
        javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA1");
        mac.init(new javax.crypto.spec.SecretKeySpec("12345".getBytes(), "HmacSHA1"));
        java.util.HashMap<String, String> pars = new java.util.HashMap<String, String>();
        pars.put("type", "LogAdv");
        // With a single parameter the signed text is just "type=LogAdv", so joining order plays no
        // part here.
        assertEquals(Utils.toHex(mac.doFinal("type=LogAdv".getBytes())).toUpperCase(), Utils.signParameters(pars));

        pars.put("SessionID", "1");
        pars.put("auth", "0BAD");
        // An auth value that does not match the parameters gets no document, and
        // fetchDocumentOfType returns null.
        assertEquals(null, com.zalravex.scocuk.network.XmlFetcher.fetchDocumentOfType(pars, com.zalravex.scocuk.network.ServiceType.advertisement));
        // The signature covers type and SessionID only, never auth itself. With it the backend
        // answers a result of "0".
        pars.put("auth", Utils.signParameters(new java.util.HashMap<String, String>(java.util.Map.of("type", "LogAdv", "SessionID", "1"))));
        assertEquals("0", com.zalravex.scocuk.network.XmlFetcher.fetchDocumentOfType(pars, com.zalravex.scocuk.network.ServiceType.advertisement)
                .getElementsByTagName("result").item(0).getTextContent());
    }
}
