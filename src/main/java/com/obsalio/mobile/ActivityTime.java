/*
 * Mutable total that ActivityTracker adds each finished visit's elapsed time to.
 */
package com.obsalio.mobile;

/**
 * Time spent in one activity, in milliseconds.
 */
class ActivityTime {
    long duration;
}
