/*
 * Plays the URL from the videoPath extra in a VideoView with the platform MediaController;
 * ActivityPlayer uses it on its legacy path. Pressing back returns RESULT_OK with playerClosed set
 * to "true" and finishes.
 */
package com.zalravex.scocuk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

public class ActivityPlayerGingerbread extends BaseActivity{
    
    ProgressBar progressBar = null;
    VideoView videoView = null;
    String videoPath;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Any setup failure is swallowed, and the activity stays open without a video set.
        try{
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            setContentView(R.layout.player);

            Intent intent = getIntent();
            videoPath = intent.getStringExtra("videoPath");
            videoView = (VideoView)findViewById(R.id.videoview);
            progressBar = (ProgressBar)findViewById(R.id.progressBar);
            videoView.setOnPreparedListener(new GingerbreadPreparedListener(this));
            videoView.setKeepScreenOn(true);
            Uri videoUri = Uri.parse(videoPath);
            videoView.setVideoURI(videoUri);
            MediaController mediaController = new MediaController(ActivityPlayerGingerbread.this);
            videoView.setMediaController(mediaController);            
            
        }catch(Exception ex){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
        // The result is set before finish, so ActivityPlayer's request 1 receives it. The back
        // event is still passed to super afterwards.
        switch(keyCode){
            case KeyEvent.KEYCODE_BACK:{
                Intent result = new Intent();
                result.putExtra("playerClosed", "true");
                setResult(RESULT_OK, result);
                finish();
                break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
