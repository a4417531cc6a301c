/*
 * Throws EC_ACCOUNT_TYPE_LIMIT unless the stored plan names the feature.
 */
package com.obsalio.mobile;

import java.util.Arrays;

/**
 * The account plan check: a feature is allowed only when the stored plan lists it.
 */
class FeatureValidator {

    static void validateFeature(String feature) throws ObsalioException {
        String plan = LocalSession.getInstance(AppConfig.getContext()).getString("generalSettings", "planFeatures", null);
        // Entries are matched whole and exactly: with plan 'a,b', 'b' passes but 'ab' or ' b'
        // fails, and no stored plan fails everything.
        if (plan == null || !Arrays.asList(plan.split(",")).contains(feature)) {
            throw new ObsalioException(ErrorCode.EC_ACCOUNT_TYPE_LIMIT, feature + " is not supported for your account type.");
        }
    }
}
