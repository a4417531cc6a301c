/*
 * Carries the result of an asynchronous popup fetch back to PopupService: on success the value is
 * cast to a List and handed to storePopups with the type given at construction, while an error is
 * only logged.
 */
package com.obsalio.mobile;

import java.util.List;

class PopupUpdateCallback
        extends ResponseCallback {
    /**
     * The popup type passed to removePopup, used as the cache key.
     */
    private final String popupType;
    final PopupService service;

    PopupUpdateCallback(PopupService service, String popupType) {
        this.service = service;
        this.popupType = popupType;
    }

    @Override
    public void onError(ObsalioException exception) {
        Logger.error(PopupService.TAG, "An exception occurred while retrieving popups. Details: ", exception);
    }

    @Override
    public void onSuccess(Object value) {
        onPopupsFetched((List) value);
    }

    public void onPopupsFetched(List list) {
        this.service.storePopups(list, this.popupType);
    }
}
