/*
 * Displays the HTML kept by ObsalioIntentService and consumes it: isPending checks for it, and
 * show loads it and clears the stored copy.
 */
package com.obsalio.mobile;

import android.view.View;
import android.webkit.WebView;

import com.obsalio.mobile.util.StringUtils;

/**
 * Shows a pending rich push in a web view, which ObsalioActivity then closes on back.
 */
public class RichPush {

    public static boolean isPending() {
        return StringUtils.hasText(ObsalioIntentService.getRichPushHtml());
    }

    public static void show(WebView webView, String html) throws ObsalioException {
        if (!StringUtils.hasText(html)) {
            throw new ObsalioException(ErrorCode.EC_PUSH_MESSAGE_EMPTY, "Push message is empty.");
        }
        ObsalioActivity.webView = webView;
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // Clearing only after loading makes isPending turn false after one successful show.
        ObsalioIntentService.richPushHtml = null;
    }
}
