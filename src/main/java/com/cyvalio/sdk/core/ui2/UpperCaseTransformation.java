/*
 * Displays a view's text in upper case using the locale the context held at construction. The
 * underlying text stays unchanged.
 */
package com.cyvalio.sdk.core.ui2;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public class UpperCaseTransformation implements TransformationMethod {
    public final Locale locale;
    public UpperCaseTransformation(Context context) {
        // The locale is captured once, so a later locale change is not picked up by this instance.
        this.locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public CharSequence getTransformation(CharSequence charSequence, View view) {
        return charSequence != null?charSequence.toString().toUpperCase(this.locale):null;
    }

    @Override
    public void onFocusChanged(View view, CharSequence sourceText, boolean focused, int direction, Rect previouslyFocusedRect) {

    }
}
