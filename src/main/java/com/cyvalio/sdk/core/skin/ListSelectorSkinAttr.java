/*
 * Replaces the selector of any AbsListView, such as a ListView or GridView, with a skinned color
 * wrapped in a ColorDrawable or with a skinned drawable. Other views and type names are untouched.
 */
package com.cyvalio.sdk.core.skin;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AbsListView;

import com.cyvalio.sdk.core.skin2.SkinManager;

public class ListSelectorSkinAttr extends SkinAttr {

  @Override
  public void apply(View view) {
    if (view instanceof AbsListView) {
      AbsListView absList = (AbsListView) view;

      if (COLOR_TYPE.equals(attrValueTypeName)) {

        int color = SkinManager.getInstance().getColor2(attrValueRefId);
        absList.setSelector(new ColorDrawable(color));

      } else if (DRAWABLE_TYPE.equals(attrValueTypeName)) {

        absList.setSelector(SkinManager.getInstance().getDrawable2(attrValueRefId));

      }

    }

  }

}
