/*
 * Applies a skinned background to any view. A color resource becomes a solid background color and
 * a drawable resource replaces the background, both fetched by attrValueRefId from SkinManager;
 * other type names change nothing.
 */
package com.cyvalio.sdk.core.skin;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.cyvalio.sdk.core.skin2.SkinManager;

/**
 * 处理background属性的 皮肤资源
 * 
 */
public class BackgroundSkinAttr extends SkinAttr {

  @Override
  public void apply(View view) {

    if (COLOR_TYPE.equals(attrValueTypeName)) {

      int color = SkinManager.getInstance().getColor2(attrValueRefId);

      view.setBackgroundColor(color);

    } else if (DRAWABLE_TYPE.equals(attrValueTypeName)) {

      Drawable drawable = SkinManager.getInstance().getDrawable2(attrValueRefId);
      view.setBackground(drawable);

    }

  }

}
