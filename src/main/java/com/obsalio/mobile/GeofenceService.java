/*
 * Runs a background service that asks for location fixes and reports each one as a user-location
 * event. onCreate reads four tuning values from the geoFenceSettings group of LocalSession, builds
 * a LocationRequest from them and creates locationClient, passing this service three times for the
 * interfaces in the class header. onStartCommand calls locationClient.a() unless
 * locationClient.c() is true. The overridden a(Bundle) then starts updates, and a(Location) turns
 * each fix into an event and also writes it into the stored app info. The static appContext is
 * shared by every instance and by stopTracking, so it has to be set before stopTracking runs.
 */
package com.obsalio.mobile;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.obsalio.mobile.util.PermissionChecker;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeofenceService extends Service implements com.google.android.gms.common.c,
        com.google.android.gms.common.d, com.google.android.gms.location.e {
    /**
     * Static so that stopTracking works without an instance; it is null until setAppContext runs,
     * and a(Location) sets it again on every fix.
     */
    private static Context appContext;

    /**
     * Built once in onCreate and never rebuilt; startLocationUpdates passes this same object, so
     * its values stay fixed for the life of the service.
     */
    private LocationRequest locationRequest;
    /**
     * Created in onCreate, and every other method assumes onCreate has already run.
     */
    private com.google.android.gms.location.d locationClient;

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static void stopTracking() {
        // appContext must already be set, because both the Intent and stopService use it.
        Intent intent = new Intent(appContext, GeofenceService.class);
        appContext.stopService(intent);
    }

    private boolean startLocationUpdates() {
        // The result is returned so that a(Bundle) can tell a refused start from a successful one;
        // locationClient.a is called only when the check passes.
        boolean isServicesAvailable = isPlayServicesAvailable();
        if(isServicesAvailable) {
            locationClient.a(locationRequest, this);
        }
        return isServicesAvailable;
    }

    private void stopLocationUpdates() {
        // Because of the locationClient.c() guard, both m_() and onDestroy call this method
        // without checking anything first.
        if(locationClient.c()) {
            locationClient.a(this);
        }
    }

    private boolean isPlayServicesAvailable() {
        // True only when g.a(this) returns 0; a false result makes a(Bundle) throw.
        return com.google.android.gms.common.g.a(this) == 0;
    }

    private boolean isAppInForeground() {
        // Without the GET_TASKS permission this always returns false, so events then report the
        // app as in the background. With the permission, getRunningTasks(1) gives at most the most
        // recent task. The app counts as in the foreground only when that task's top activity
        // belongs to this package, and an empty list also gives false.
        if (PermissionChecker.hasPermission(appContext, "android.permission.GET_TASKS")) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            return tasks.size() > 0 && tasks.get(0).topActivity.getPackageName().equals(getApplicationContext().getPackageName());
        }
        return false;
    }

    //default is 5 SECONDS
    private long getFastestInterval() {
        // Each getter reads LocalSession afresh, falling back to its default when the key is
        // missing; onCreate is the only caller here, so a changed setting takes effect only when
        // the service is next created.
        return LocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings", "fastestInterval", 5000L);
    }

    //default is 5 MINUTES
    private long getInterval() {
        return LocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings", "intervalSeconds", 300000L);
    }

    //default is 100 m
    private long getIntervalMeters() {
        // Stored as a long, but onCreate narrows it to float before handing it to locationRequest.
        return LocalSession.getInstance(getApplicationContext()).getLong("geoFenceSettings", "intervalMeters", 100L);
    }
    //default is 102, balanced power accuracy
    private int getPriority() {
        return LocalSession.getInstance(getApplicationContext()).getInt("geoFenceSettings", "priority", 102);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service is only started and stopped.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        locationRequest = LocationRequest.a();
        //default is 5 MINUTES
        locationRequest.a(getInterval());
        //default is 100 meters
        locationRequest.a((float) getIntervalMeters());
        //default is 102, balanced power accuracy
        locationRequest.a(getPriority());
        //default is 5 SECONDS
        locationRequest.b(getFastestInterval());
        // Created only after locationRequest has been fully configured.
        locationClient = new com.google.android.gms.location.d(this, this, this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The c() guard means a repeated startService call does not call locationClient.a() again.
        if(!locationClient.c()) {
            locationClient.a();
        }
        // The superclass result is returned, so restart behaviour after the process is killed is
        // the platform default.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        // Updates are withdrawn first, then locationClient.b() is called, and only then is the
        // superclass torn down.
        stopLocationUpdates();
        locationClient.b();
        super.onDestroy();
    }

    @Override
    public void a(Bundle bundle) {
        // When the Play Services check fails, no updates are requested and the runtime exception
        // propagates out of this interface method.
        if(!startLocationUpdates()) {
            throw new ObsalioRuntimeException("Google Play Services application is not available on the device.");
        }
    }

    @Override
    public void m_() {
        // Withdraws updates through the same guarded path that onDestroy uses.
        stopLocationUpdates();
    }

    @Override
    public void a(com.google.android.gms.common.a_2 connectionResult) {
        connectionResult.a();
    }

    @Override
    public void a(Location location) {
        // Both contexts are refreshed on every fix, so stopTracking and isAppInForeground below
        // have a non-null appContext.
        setAppContext(getApplicationContext());
        AppConfig.setContext(getApplicationContext());
        try{
            // If the feature check throws, the service stops itself and the fix is dropped before
            // any event is built.
            FeatureValidator.validateFeature("RICHPUSH_GEOFENCE");
        } catch (ObsalioException e) {
            Logger.error("ObsalioGeofence", "Geofence Service is being destroyed... Cause: ", e);
            stopTracking();
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Uses Double.toString formatting, so latitude 41.5 and longitude 29.0 give "41.5,29.0".
        String sLocation = "" + latitude + "," + longitude;
        Log.i("ObsalioGeofence", "Location update received: Location is: " + sLocation);
        JSONObject eventData = new JSONObject();
        try {
            eventData.put("uloc", sLocation);
            boolean isInBackground = !isAppInForeground();
            // Stored as the string "true" or "false", not as a JSON boolean.
            eventData.put("bg", isInBackground + "");
            String appInfo = LocalSession.getInstance(getApplicationContext()).getString("generalSettings", "appInfoStr", null);
            // When stored app info exists, its "loc" field is overwritten with this fix and saved
            // back. A parse failure is only logged, and the event is still posted.
            if(appInfo != null) {
                try {
                    JSONObject appInfoJSON = new JSONObject(appInfo);
                    appInfoJSON.putOpt("loc", sLocation);
                    LocalSession.getInstance(getApplicationContext()).put("generalSettings", "appInfoStr", appInfoJSON.toString());
                } catch (JSONException e) {
                    Logger.debug("ObsalioGeofence", "Error when converting application info to JSONObject", e);
                }
            }
            AppConfig.setContext(getApplicationContext());
            EventTracker.postEventOrQueue("nm:UserLocationChangedEvent", eventData);
        } catch(Exception ex) {
            Logger.debug("ObsalioGeofence", "Sending event is failed.", ex);
        }
    }
}
