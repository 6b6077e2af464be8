/*
 * Base dialog that hosts one content view, either inflated from a layout id or passed in. It
 * inflates through a skin-aware inflater factory so a theme update can reapply the skin. Clicks on
 * any view given the shared onClickListener are routed to onClicks by view id. Show and dismiss
 * are reported to listeners, and "R.string.name" text is resolved to string resources.
 */
package com.cyvalio.sdk.v2.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.cyvalio.sdk.basecommon.common.utils.ResUtil;
import com.cyvalio.sdk.core.callback.ThemeListener;
import com.cyvalio.sdk.core.window.OnWindowDismissListener;
import com.cyvalio.sdk.core.window.OnWindowShowListener;
import com.cyvalio.sdk.core.window.WindowEventHost;
import com.cyvalio.sdk.core.skin2.SkinInflaterFactory;

/**
 * @desc Dialog基类
 */
public class BaseDialog extends Dialog implements ThemeListener, WindowEventHost {

  public View mContentView;
  /**
   * Hooked into this dialog's LayoutInflater by installSkinFactory, so views inflated after that
   * can be re-skinned by onThemeUpdate.
   */
  private SkinInflaterFactory mSkinInflaterFactory = new SkinInflaterFactory();
  /**
   * Guards installSkinFactory so setFactory runs at most once, since LayoutInflater allows only
   * one factory.
   */
  private boolean mSkinFactorySet;
  //可复用的toast
  private static Toast toast;
  private OnWindowDismissListener onWindowDismissListener;
  private OnWindowShowListener onWindowShowListener;

  //不用每个button都setOnClickListener
  public View.OnClickListener onClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      int viewId = v.getId();
      onClicks(viewId);
    }
  };

  public BaseDialog(Context context) {
    // This constructor sets no content view, so findViewById falls back to the window until one is
    // set.
    super(context, ResUtil.getStyleId(context, "MUIDialog.Custom"));
  }

  public BaseDialog(Context context, int layoutId) {
    this(context, ResUtil.getStyleId(context, "MUIDialog.Custom"), layoutId);
  }

  public BaseDialog(Context context, View contentView) {
    this(context, ResUtil.getStyleId(context, "MUIDialog.Custom"), contentView);
  }

  public BaseDialog(Context context, int theme, int layoutId) {
    super(context, theme);
    init(layoutId);
  }

  public BaseDialog(Context context, int theme, View contentView) {
    super(context, theme);
    init(contentView);
  }

  /**
   * When false, onThemeUpdate does nothing.
   */
  private boolean isResponseOnSkinChanging = true;

  private void init(View contentView) {
    setContentView(contentView);
    this.mContentView = contentView;
    setCanceledOnTouchOutside(true);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return super.onTouchEvent(event);
  }

  /**
   * 设置dialog大小
   */
  public BaseDialog setDialogSize(int width, int height) {
    // Writes straight into the window attributes and returns this, so calls can be chained after
    // construction.
    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = width;
    layoutParams.height = height;
    getWindow().setAttributes(layoutParams);
    return this;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Covers dialogs built without a layout id; the flag skips this if init(int) already installed
    // the factory.
    installSkinFactory();
  }

  @Override
  public void onThemeUpdate() {
    if (!isResponseOnSkinChanging) {
      return;
    }
    mSkinInflaterFactory.applySkin();
  }

  /**
   * dialog取消监控
   */
  @Override
  public void dismiss() {
    super.dismiss();
    // The listener is called after the window is dismissed, while show notifies before displaying.
    if (onWindowDismissListener != null) {
      onWindowDismissListener.onDismiss();
    }
  }

  /**
   * 显示前通知显示监听
   */
  @Override
  public void show() {
    if (onWindowShowListener != null) {
      onWindowShowListener.onShow();
    }
    super.show();
  }

  // 在内容视图中查找控件
  @Override
  public <T extends View> T findViewById(int id) {
    if (mContentView == null) {
      return super.findViewById(id);
    }
    return mContentView.findViewById(id);
  }

  /**
   * The factory must be installed before inflate, or the inflated views are not registered for
   * skinning.
   */
  public void init(int layoutId) {
    installSkinFactory();
    View contentView = getLayoutInflater().inflate(layoutId, null);
    init(contentView);
  }

  private void installSkinFactory() {
    if (!mSkinFactorySet) {
      mSkinFactorySet = true;
      getLayoutInflater().setFactory(mSkinInflaterFactory);
    }
  }

  /**
   * 由子类实现，分发监听
   */
  public void onClicks(int viewId) {

  }

  public String getString(int strId) {
    return getContext().getResources().getString(strId);
  }

  /**
   * 获取res string 如：R.string.tabbar_home -> getString("R.string.tabbar_home")
   * 不是该格式原样返回
   */
  public String getString(String kName){
    // Null or text without the "R.string" prefix is returned as is, for example "Hello" stays
    // "Hello".
    return (kName==null||!kName.startsWith("R.string"))?kName:getString(getResId(kName));
  }

  /**
   * 获取资源id
   */
  public int getResId(String kName) {
    if (kName == null) return 0;
    // "R.string.tabbar_home" splits into R, string and tabbar_home, giving type "string" and name
    // "tabbar_home". getIdentifier returns 0 when no such resource exists.
    String[] arr = kName.split("\\.");
    String type = arr[1];
    String name = arr[2];
    return this.getContext().getResources().getIdentifier(name, type, getContext().getPackageName());
  }

  public void showToast(String msg) {
    // msg must not be null, since startsWith is called on it.
    if (msg.startsWith("R.string")) {
      msg = getString(msg);
    }
    if (toast == null) {
      toast = Toast.makeText(getContext().getApplicationContext(), msg, Toast.LENGTH_LONG);
    } else {
      toast.setText(msg);
    }
    toast.show();
  }

  @Override
  public void setOnWindowShowListener(OnWindowShowListener onWindowShowListener) {
    this.onWindowShowListener = onWindowShowListener;
  }

  @Override
  public void setOnWindowDismissListener(OnWindowDismissListener onWindowDismissListener) {
    this.onWindowDismissListener = onWindowDismissListener;
  }

}
