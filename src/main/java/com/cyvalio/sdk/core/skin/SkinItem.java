/*
 * Pairs one view with its recorded skin attributes. applySkin calls each attribute's apply on that
 * view in list order and returns early when ListUtils reports the list empty.
 */
package com.cyvalio.sdk.core.skin;

import android.view.View;

import com.cyvalio.sdk.core.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class SkinItem {

	// 将哪个view做换肤的缓存
	public View view;

	// 有哪些需要换肤的资源属性
	public List<SkinAttr> attrs = new ArrayList<SkinAttr>();

	public void applySkin() {

		if (ListUtils.isEmpty(attrs)) {
			return;
		}

		for (SkinAttr attr : attrs) {
			attr.apply(view);
		}
	}

	public void reset() {
		if (ListUtils.isEmpty(attrs)) {
			return;
		}

		for (SkinAttr attr : attrs) {
		}
	}

	@Override
	public String toString() {
		// A null view prints as an empty name.
		return "SkinItem [view=" + (view == null ? "" : view.getClass().getSimpleName()) + ", attrs=" + attrs + "]";
	}

}
