package com.obsalio.mobile;

import android.view.View;
import android.webkit.WebView;

import com.obsalio.mobile.util.StringUtils;

/**
 * Shows a pending rich push in a web view, which ObsalioActivity then closes on back.
 */
public class ab {

    public static boolean a() {
        return StringUtils.hasText(ObsalioIntentService.a());
    }

    public static void a(WebView webView, String html) throws ObsalioException {
        if (!StringUtils.hasText(html)) {
            throw new ObsalioException(ErrorCode.EC_PUSH_MESSAGE_EMPTY, "Push message is empty.");
        }
        ObsalioActivity.webView = webView;
        webView.setVisibility(View.VISIBLE);
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        ObsalioIntentService.richPushHtml = null;
    }
}
