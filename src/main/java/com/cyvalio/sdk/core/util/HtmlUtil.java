package com.cyvalio.sdk.core.util;

import android.os.Build;
import android.text.Html;

/**
 * Turns the server's short HTML texts (product name, pay help) into styled text.
 */
public class HtmlUtil {

    /**
     * <span> is handed to the tag handler under HtmlTagHandler.SPAN_TAG, since Html itself does
     * not read a span's font-size and, before API 24, not its color either.
     */
    public static CharSequence fromHtml(String html, Html.TagHandler tagHandler) {
        if (html == null) {
            return "";
        }
        String source = html.replace("<span", "<" + HtmlTagHandler.SPAN_TAG)
                .replace("</span>", "</" + HtmlTagHandler.SPAN_TAG + ">");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY, null, tagHandler);
        }
        return Html.fromHtml(source, null, tagHandler);
    }
}
