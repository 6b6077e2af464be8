/*
 * Restyles a ListView's divider from a skinned color or drawable; other views and other type names
 * are left alone.
 */
package com.cyvalio.sdk.core.skin;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.cyvalio.sdk.core.skin2.SkinManager;

public class DividerSkinAttr extends SkinAttr {

  /**
   * The height is applied only to color dividers, since a ColorDrawable has no intrinsic size.
   * Drawable dividers keep the current height.
   */
  public int dividerHeight = 1;

  @Override
  public void apply(View view) {
    if (view instanceof ListView) {
      ListView list = (ListView) view;

      if (COLOR_TYPE.equals(attrValueTypeName)) {

        int color = SkinManager.getInstance().getColor2(attrValueRefId);

        list.setDivider(new ColorDrawable(color));
        list.setDividerHeight(dividerHeight);
      } else if (DRAWABLE_TYPE.equals(attrValueTypeName)) {

        list.setDivider(SkinManager.getInstance().getDrawable2(attrValueRefId));

      }

    }

  }

}
