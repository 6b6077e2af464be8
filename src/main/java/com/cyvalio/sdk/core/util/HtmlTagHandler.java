package com.cyvalio.sdk.core.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.cyvalio.sdk.basecommon.common.utils.DimensionUtil;
import com.cyvalio.sdk.basecommon.common.utils.Logger;

import org.xml.sax.XMLReader;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * Applies the style attribute of the spans HtmlUtil renames: "color:#RRGGBB" and
 * "font-size:NNpx" (NN taken as dp). Other tags are left to Html.
 */
public class HtmlTagHandler implements Html.TagHandler {
    public static final String SPAN_TAG = "mqawspan";

    private final Context context;
    private final Deque<int[]> starts = new ArrayDeque<>();
    private final Deque<String> styles = new ArrayDeque<>();

    public HtmlTagHandler(Context context) {
        this.context = context;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (!SPAN_TAG.equalsIgnoreCase(tag)) {
            return;
        }
        if (opening) {
            starts.push(new int[]{output.length()});
            styles.push(getAttribute(xmlReader, "style"));
            return;
        }
        if (starts.isEmpty()) {
            return;
        }
        int start = starts.pop()[0];
        String style = styles.pop();
        int end = output.length();
        if (start >= end || style.length() == 0) {
            return;
        }
        for (String item : style.split(";")) {
            String[] pair = item.split(":", 2);
            if (pair.length != 2) {
                continue;
            }
            String name = pair[0].trim().toLowerCase();
            String value = pair[1].trim().toLowerCase();
            try {
                if ("color".equals(name)) {
                    output.setSpan(new ForegroundColorSpan(Color.parseColor(value)), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else if ("font-size".equals(name)) {
                    float size = Float.parseFloat(value.replace("px", "").replace("dp", "").trim());
                    output.setSpan(new AbsoluteSizeSpan(DimensionUtil.dip2px(context, size)), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
                Logger.e("HtmlTagHandler", "bad style " + item);
            }
        }
    }

    /**
     * Html gives the handler no attributes, so they are read from the parser's current element.
     * "" when they cannot be read.
     */
    private String getAttribute(XMLReader xmlReader, String name) {
        try {
            Field elementField = xmlReader.getClass().getDeclaredField("theNewElement");
            elementField.setAccessible(true);
            Object element = elementField.get(xmlReader);
            Field attsField = element.getClass().getDeclaredField("theAtts");
            attsField.setAccessible(true);
            Object atts = attsField.get(element);
            Field dataField = atts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            String[] data = (String[]) dataField.get(atts);
            Field lengthField = atts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int length = (Integer) lengthField.get(atts);
            // five entries per attribute: uri, local name, qualified name, type, value
            for (int i = 0; i < length; i++) {
                if (name.equals(data[i * 5 + 1])) {
                    return data[i * 5 + 4];
                }
            }
        } catch (Exception e) {
            Logger.e("HtmlTagHandler", "attributes not readable: " + e);
        }
        return "";
    }
}
