package com.obsalio.mobile;

import java.util.List;

class PopupFetchTask
        extends BackgroundTask
{
    PopupFetchTask(ResponseCallback callback) {
        super(callback);
    }

    /**
     * Delegates to fetch, so the task result is the popup list and errors surface as
     * ObsalioException.
     */
    @Override
    public Object call()
            throws ObsalioException
    {
        return fetch();
    }

    public List fetch()
            throws ObsalioException
    {
        return PopupService.getPopups();
    }
}
