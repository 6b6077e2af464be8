package com.cyvalio.sdk.core.skin2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;

import com.cyvalio.sdk.core.skin.SkinAttr;
import com.cyvalio.sdk.core.skin.SkinAttrFactory;
import com.cyvalio.sdk.core.skin.SkinItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 布局加载时记录引用了颜色/图片资源的可换肤属性，applySkin 时重新套用。
 */
public class SkinInflaterFactory implements LayoutInflater.Factory {

    private static final String[] PREFIXES = {"android.widget.", "android.view.", "android.webkit."};

    private final List<SkinItem> skinItems = new ArrayList<SkinItem>();

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = createView(name, context, attrs);
        if (view != null) {
            collectSkinAttrs(context, attrs, view);
        }
        return view;
    }

    private View createView(String name, Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            if (name.indexOf('.') != -1) {
                return inflater.createView(name, null, attrs);
            }
            for (String prefix : PREFIXES) {
                try {
                    return inflater.createView(name, prefix, attrs);
                } catch (ClassNotFoundException e) {
                    // 尝试下一个包名
                }
            }
        } catch (ClassNotFoundException | InflateException e) {
            return null;
        }
        return null;
    }

    /**
     * 只记录值为资源引用（@xxx）的属性，例如 android:background="@color/mqaw_white"。
     */
    private void collectSkinAttrs(Context context, AttributeSet attrs, View view) {
        List<SkinAttr> viewAttrs = new ArrayList<SkinAttr>();
        for (int i = 0; i < attrs.getAttributeCount(); i++) {
            String attrName = attrs.getAttributeName(i);
            String attrValue = attrs.getAttributeValue(i);
            if (!SkinAttrFactory.isSupportedAttr(attrName) || attrValue == null || !attrValue.startsWith("@")) {
                continue;
            }
            try {
                int id = Integer.parseInt(attrValue.substring(1));
                String entryName = context.getResources().getResourceEntryName(id);
                String typeName = context.getResources().getResourceTypeName(id);
                SkinAttr skinAttr = SkinAttrFactory.create(attrName, id, entryName, typeName);
                if (skinAttr != null) {
                    viewAttrs.add(skinAttr);
                }
            } catch (NumberFormatException e) {
                // 不是数字 id 的引用，不处理
            } catch (android.content.res.Resources.NotFoundException e) {
                // 资源不存在，不处理
            }
        }
        if (!viewAttrs.isEmpty()) {
            SkinItem item = new SkinItem();
            item.view = view;
            item.attrs = viewAttrs;
            skinItems.add(item);
        }
    }

    /**
     * 把记录的皮肤属性重新套用到各个视图上。
     */
    public void applySkin() {
        for (SkinItem item : skinItems) {
            if (item.view != null) {
                item.applySkin();
            }
        }
    }
}
