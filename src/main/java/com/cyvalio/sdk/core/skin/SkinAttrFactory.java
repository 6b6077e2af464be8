/*
 * Maps an attribute name to the SkinAttr subclass that handles it and fills in the resource
 * reference. create returns null for any name outside the five keys.
 */
package com.cyvalio.sdk.core.skin;

public class SkinAttrFactory {

	public static final String KEY_BACKGROUND = "background";
	public static final String KEY_TEXT_COLOR = "textColor";
	public static final String KEY_LIST_SELECTOR = "listSelector";
	public static final String KEY_DIVIDER = "divider";
	public static final String KEY_SRC = "src";

	public static SkinAttr create(String attrName, int refId, String refName, String typeName) {
		SkinAttr mSkinAttr;
		if (KEY_BACKGROUND.equals(attrName)) {
			mSkinAttr = new BackgroundSkinAttr();
		} else if (KEY_TEXT_COLOR.equals(attrName)) {
			mSkinAttr = new TextColorSkinAttr();
		} else if (KEY_LIST_SELECTOR.equals(attrName)) {
			mSkinAttr = new ListSelectorSkinAttr();
		} else if (KEY_DIVIDER.equals(attrName)) {
			mSkinAttr = new DividerSkinAttr();
		} else if (KEY_SRC.equals(attrName)) {
			mSkinAttr = new SrcSkinAttr();
		} else {
			return null;
		}
		mSkinAttr.attrName = attrName;
		mSkinAttr.attrValueRefId = refId;
		mSkinAttr.attrValueRefName = refName;
		mSkinAttr.attrValueTypeName = typeName;
		return mSkinAttr;
	}

	/**
	 * Accepts more than create handles. Any name starting with "s" or "indicator" passes, so
	 * "style" returns true while create returns null, and callers must check create's result. A
	 * null name passes the five equals checks and then throws NullPointerException at startsWith.
	 */
	public static boolean isSupportedAttr(String attrName) {
		if (KEY_BACKGROUND.equals(attrName)) {
			return true;
		}
		if (KEY_TEXT_COLOR.equals(attrName)) {
			return true;
		}
		if (KEY_LIST_SELECTOR.equals(attrName)) {
			return true;
		}
		if (KEY_DIVIDER.equals(attrName)) {
			return true;
		}
		if (KEY_SRC.equals(attrName)) {
			return true;
		}
		if (attrName.startsWith("s") || attrName.startsWith("indicator")) {
			return true;
		}
		return false;
	}
}
