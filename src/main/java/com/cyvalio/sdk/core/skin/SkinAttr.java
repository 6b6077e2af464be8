/*
 * Base for one skinnable view attribute. The factory fills the public fields, and each subclass's
 * apply picks color or drawable handling from attrValueTypeName and fetches the resource by
 * attrValueRefId.
 */
package com.cyvalio.sdk.core.skin;

import android.view.View;

public abstract class SkinAttr {

	public static final String COLOR_TYPE = "color";
	public static final String DRAWABLE_TYPE = "drawable";

	public String attrName;
	public int attrValueRefId;
	public String attrValueRefName;
	public String attrValueTypeName;

	public abstract void apply(View view);

	@Override
	public String toString() {
		return "SkinAttr \n[\nattrName=" + attrName + ", \nattrValueRefId=" + attrValueRefId + ", \nattrValueRefName=" + attrValueRefName
				+ ", \nattrValueTypeName=" + attrValueTypeName + "\n]";
	}

}
