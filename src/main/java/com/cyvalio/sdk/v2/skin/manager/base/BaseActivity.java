package com.cyvalio.sdk.v2.skin.manager.base;

import android.app.Activity;
import android.os.Bundle;

import com.cyvalio.sdk.core.callback.ThemeListener;
import com.cyvalio.sdk.core.skin2.SkinInflaterFactory;
import com.cyvalio.sdk.core.skin2.SkinManager;

/**
 * 支持换肤的 Activity 基类：加载布局时记录可换肤属性，主题变更时重新套用。
 */
public class BaseActivity extends Activity implements ThemeListener {

    private SkinInflaterFactory mSkinInflaterFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 必须在任何布局加载之前设置
        mSkinInflaterFactory = new SkinInflaterFactory();
        getLayoutInflater().setFactory(mSkinInflaterFactory);
        super.onCreate(savedInstanceState);
        SkinManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        SkinManager.getInstance().removeListener(this);
        super.onDestroy();
    }

    @Override
    public void onThemeUpdate() {
        mSkinInflaterFactory.applySkin();
    }
}
