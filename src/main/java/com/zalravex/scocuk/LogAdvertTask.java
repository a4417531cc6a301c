/*
 * Reports the current advertisement's status to the advertisement service in the background. It
 * sends a signed LogAdv request with the ad's session id, its status and the time given as the
 * first parameter, and it discards the reply. The result is 1 on success and 0 on any failure; no
 * onPostExecute acts on it.
 */
package com.zalravex.scocuk;

import android.os.AsyncTask;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import com.zalravex.scocuk.network.ServiceType;
import com.zalravex.scocuk.network.XmlFetcher;

class LogAdvertTask extends AsyncTask<String, Void, Integer> {

    final ActivityPlayer activity;

    LogAdvertTask(ActivityPlayer activity) {
        this.activity = activity;
    }

    protected Integer doInBackground(String... params) {
        try {
            Map<String, String> pars = new HashMap<>();
            pars.put("type", "LogAdv");
            // activity.advertisement, set by FetchAdvertsTask, must not be null here or the task
            // returns 0; a session id of -1 is sent unchanged.
            pars.put("SessionID", String.valueOf(activity.advertisement.getSessionId()));
            pars.put("statusId", String.valueOf(activity.advertisement.getStatus()));
            pars.put("time", params[0]);
            String hash = Utils.signParameters(pars);
            pars.put("auth", hash);
            XmlFetcher.fetchDocumentOfType(pars, ServiceType.advertisement);
        } catch (Exception e) {
            Log.d("mua",
                    this.getClass().getSimpleName() + " doInBackground  : " + e.toString());
            return 0;
        }
        return 1;
    }
}
