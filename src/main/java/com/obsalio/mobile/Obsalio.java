/*
 * Only logs, under PopupService's tag, that popups were updated.
 */
package com.obsalio.mobile;

/**
 * SDK-wide notices.
 */
public class Obsalio {

    static void onPopupsUpdated() {
        Logger.debug(PopupService.TAG, "Popups are updated.");
    }
}
