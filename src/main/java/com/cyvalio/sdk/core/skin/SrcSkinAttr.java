/*
 * Sets an ImageView's image from a skinned drawable; color values and views other than ImageView
 * are left unchanged.
 */
package com.cyvalio.sdk.core.skin;

import android.view.View;
import android.widget.ImageView;

import com.cyvalio.sdk.core.skin2.SkinManager;

public class SrcSkinAttr extends SkinAttr {

	@Override
	public void apply(View view) {
		if (view instanceof ImageView) {
			ImageView imageView = (ImageView) view;
			if (DRAWABLE_TYPE.equals(attrValueTypeName)) {
				imageView.setImageDrawable(SkinManager.getInstance().getDrawable2(attrValueRefId));
			}
		}
	}

}
