/*
 * Periodic player update that restarts playback when the static resume flag is set, applies a
 * pending resume seek, and refreshes the buffering indicator, time labels and seek bar. It reads
 * and writes ActivityPlayer fields directly and logs and drops any exception.
 */
package com.zalravex.scocuk;

import android.util.Log;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

class PlayerTickRunnable
	implements Runnable
{

	final ActivityPlayer player;

	PlayerTickRunnable(ActivityPlayer act) {
		player = act;
	}

	protected void hideOverlays() {
		player.bufferingProgress.setVisibility(View.GONE);
		player.pauseButton.setVisibility(View.GONE);
		player.controlLayout.setVisibility(View.GONE);
	}

	// Restarts playback when requested and refreshes the time and progress views
	@Override
	public void run()
	{
		if (ActivityPlayer.isResuming){
			player.isPrepared = false;
			hideOverlays();
			player.bufferingProgress.setVisibility(View.VISIBLE);
			player.releasePlayer();
			player.playVideo();
			ActivityPlayer.isResuming = false;
		}

		if (!player.isPrepared) {
			return;
		}
		try
		{
			// The seek waits until the player reports a position above 0, then runs once and
			// clears the flag.
			if(ActivityPlayer.hasResumePosition && player.mediaPlayer != null && player.mediaPlayer.getCurrentPosition() > 0){
				player.mediaPlayer.seekTo(ActivityPlayer.resumePosition);
				ActivityPlayer.hasResumePosition = false;
			}
			if(player.mediaPlayer != null){
				long position = player.mediaPlayer.getCurrentPosition();
				int currentPosition = player.mediaPlayer.getCurrentPosition();

				// Show the buffering indicator while playing but the position does not advance normally
				if(position - player.positionMillis > 350 && position - player.positionMillis < 650){
					// An advance since the last playing tick of between 350 and 650 ms counts as
					// normal: going from 10000 to 10500 hides the indicator, while going from
					// 10000 to 10100 shows it during playback.
					player.bufferingProgress.setVisibility(View.GONE);
				}else{
					player.bufferingProgress.setVisibility(player.mediaPlayer.isPlaying() ? View.VISIBLE : View.GONE);
				}
				if(player.mediaPlayer.isPlaying()){
					player.positionMillis = position;
				}
				// Formatting in GMT makes the millisecond count read as elapsed time: 3723000
				// gives 01:02:03; past 24 hours the hour wraps around.
				TimeZone tz = TimeZone.getTimeZone("GMT");
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				sdf.setTimeZone( tz );
				String ss = sdf.format(new Date(position));
				player.currentTimeText.setText(ss);
				player.seekBar.setProgress(currentPosition);
				int milis = player.mediaPlayer.getDuration();
				// durationMillis keeps the largest duration seen, while the label and seek bar use
				// the current one.
				if(player.durationMillis < player.mediaPlayer.getDuration())
					player.durationMillis = player.mediaPlayer.getDuration();
				ss = sdf.format(new Date(milis));
				player.durationText.setText(ss);
				player.seekBar.setMax(milis);
				// While counter is 1, the overlays are hidden on the fifth tick and both counters
				// reset.
				if (player.counter == 1)
				{
					player.bufferedCount++;
					if (player.bufferedCount == 5)
					{
						hideOverlays();
						player.counter = 0;
						player.bufferedCount = 0;
					}
				}
			}
		} catch (Exception e) {
			Log.d("mua", "TimerTick error : " + e.toString());
		}
	}
}
