package com.zalravex.scocuk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Publishes its loader in AppState. imageLoader.stop() runs on destroy only if instance state was
 * never saved.
 */
public abstract class BaseActivity extends Activity {
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean savedState;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppState.imageLoader = imageLoader;
    }
	
	/**
	 * super is not called, so the framework saves no view state. The flag never resets.
	 */
	@Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedState = true;
    }
	
	/**
	 * Records the connection type in the session. Without a connection it shows the dialog whose
	 * buttons check again (BaseExitListener) or leave the app (AppExitListener).
	 */
	public boolean isReadyToLoad() {
		NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			AppState.getSession().connectionType = ConnectionType.NoConnection;
			new AlertDialog.Builder(this)
				.setCancelable(false)
				.setTitle(R.string.app_name)
				.setMessage(R.string.noConnection)
				.setPositiveButton(R.string.tryAgain, new BaseExitListener(this))
				.setNegativeButton(R.string.exit, new AppExitListener(this))
				.create().show();
			return false;
		}
		AppState.getSession().connectionType = info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectionType.Wireless : ConnectionType.Rooming;
		return true;
	}

	/**
	 * The same connection check; when it passes, the activity's start runs again.
	 */
	public boolean canContinue() {
		if (!isReadyToLoad()) {
			return false;
		}
		recreate();
		return true;
	}

	@Override
    protected void onDestroy() {
        if (!savedState) {
            imageLoader.stop();
        }
        super.onDestroy();
    }
}
