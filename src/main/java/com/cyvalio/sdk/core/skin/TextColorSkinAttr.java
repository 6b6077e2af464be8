/*
 * Sets a TextView's text color from a ColorStateList fetched by attrValueRefId, for both color and
 * drawable type names; other views are ignored.
 */
package com.cyvalio.sdk.core.skin;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvalio.sdk.core.skin2.SkinManager;

public class TextColorSkinAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		if (view instanceof TextView) {
			TextView tv = (TextView) view;

			if (COLOR_TYPE.equals(attrValueTypeName)) {
				tv.setTextColor(SkinManager.getInstance().getColorStateList2(attrValueRefId));
			}

			if (DRAWABLE_TYPE.equals(attrValueTypeName)) {
				tv.setTextColor(SkinManager.getInstance().getColorStateList2(attrValueRefId));
			}
		}

		// Button extends TextView, so a Button passes both checks and gets the same color set
		// twice.
		if (view instanceof Button) {
			Button tv = (Button) view;

			if (COLOR_TYPE.equals(attrValueTypeName)) {
				tv.setTextColor(SkinManager.getInstance().getColorStateList2(attrValueRefId));
			}

			if (DRAWABLE_TYPE.equals(attrValueTypeName)) {
				tv.setTextColor(SkinManager.getInstance().getColorStateList2(attrValueRefId));
			}
		}

	}

}
