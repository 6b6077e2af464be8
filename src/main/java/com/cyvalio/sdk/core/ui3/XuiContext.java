/*
 * Static access point for the Application, the screen-size class, the theme choice and the logger
 * switches. setApplication must run before getContext, before the first getScreenType or isTablet,
 * and before applyTheme, because getContext throws while application is null. The screen type is
 * computed from the Application's configuration once and then cached in static fields.
 */
package com.cyvalio.sdk.core.ui3;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;

import com.cyvalio.sdk.core.log.MqawTagLogger;
import com.cyvalio.sdk.basecommon.common.utils.ResUtil;

public class XuiContext {


    public static volatile XuiContext instance = null;

    public static Application application=null;

    public static void setApplication(Application application) {
        XuiContext.application = application;
    }

    public static XuiContext getInstance() {
        if (instance == null) {
            synchronized (XuiContext.class) {
                if (instance == null) {
                    instance = new XuiContext();
                }
            }
        }
        return instance;
    }

    /**
     * 启用调试模式。
     */
    public static void logMessage(String filter) {
        // Forwards the filter string to MqawTagLogger.configure.
        MqawTagLogger.configure(filter);
    }

    public static void setDebugEnabled(boolean enable) {
        MqawTagLogger.enableDefault(enable);
    }

    /**
     * 获取Application
     *
     */
    public static Context getContext() {
        ensureInitialized();
        return application;
    }

    public static int screenType = 0;
    /**
     * Both fields are public, so setting screenTypeCached to false forces a recompute on the next
     * getScreenType call.
     */
    public static boolean screenTypeCached = false;

    /**
     * 获得Phone或Tablet模式，可能的值{@see ScreenType}。
     *
     */
    public static int getScreenType() {
        // After the first call the cached value is returned even if the configuration later
        // changes size class.
        if (screenTypeCached)
            return screenType;
        screenType = computeScreenType(getContext());
        screenTypeCached = true;

        return screenType;
    }

    public static int computeScreenType(Context context) {
        // The mask keeps only the size bits of screenLayout, whose values rise from undefined
        // through small, normal and large to xlarge. For example, XLARGE passes both checks and
        // gives TABLET_BIG, LARGE gives TABLET_SMALL, and NORMAL, SMALL or UNDEFINED give PHONE.
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                return ScreenTypes.ScreenType.TABLET_BIG;
            }
            return ScreenTypes.ScreenType.TABLET_SMALL;
        }
        return ScreenTypes.ScreenType.PHONE;
    }

    /**
     * 判断当前设备是否为Tablet。
     *
     */
    public static boolean isTablet() {
        return getScreenType() == ScreenTypes.ScreenType.TABLET_SMALL||getScreenType() == ScreenTypes.ScreenType.TABLET_BIG;
    }

    public static void ensureInitialized() {
        if (application == null) {
            // ExceptionInInitializerError is an Error, so callers that catch only Exception do not
            // catch it.
            throw new ExceptionInInitializerError("请先在全局Application中调用 XUI.init() 初始化！");
        }
    }

    /**
     * 根据屏幕类型设置主题。
     *
     */
    public static void applyTheme(Activity context) {
        // Any type other than PHONE or TABLET_SMALL, including TABLET_BIG, gets the Tablet_Big
        // style.
        int screenType = getScreenType();
        if (screenType == ScreenTypes.ScreenType.PHONE) {
            context.setTheme(ResUtil.getResId(context,"R.style.XUITheme_Phone"));
        } else if(screenType == ScreenTypes.ScreenType.TABLET_SMALL){
            context.setTheme(ResUtil.getResId(context,"R.style.XUITheme_Tablet_Small"));
        } else {
            context.setTheme(ResUtil.getResId(context,"R.style.XUITheme_Tablet_Big"));
        }
    }

    public static void exitApp() {

        // 采用系统API结束当前应用程序
        if (XuiContext.application != null) {
            // killBackgroundProcesses acts only on background processes, so System.exit below ends
            // this process, and it runs even when application is null.
            ActivityManager am = ((ActivityManager) application
                    .getSystemService(Context.ACTIVITY_SERVICE));
            am.killBackgroundProcesses(application.getPackageName());
        }
        System.exit(0);
    }
    /**
     * 返回默认字体。
     */
    public static Typeface getDefaultTypeface() {
        return null;
    }

    public static Typeface getTypeface(String assetPath) {
        return null;
    }
}
