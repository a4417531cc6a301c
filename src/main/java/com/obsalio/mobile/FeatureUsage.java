/*
 * Reads the stored count, default 0, and writes it back one higher under the class lock.
 */
package com.obsalio.mobile;

/**
 * Counts how often each plan feature is used, in LocalSession.
 */
class FeatureUsage {

    static synchronized void record(String feature) {
        LocalSession session = LocalSession.getInstance(AppConfig.getContext());
        session.put("featureUsage", feature, session.getInt("featureUsage", feature, 0) + 1);
    }
}
