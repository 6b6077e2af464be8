/*
 * Forwards SDK lifecycle, login, event and channel calls to a logging implementation picked by
 * class name at runtime, so that class need not be present at compile time. The constructor loads
 * the class and calls its static no-argument getInstance, keeping both the class and the returned
 * object. Each forward method then looks up a public method by name and exact parameter types and
 * invokes it on that object. When the class is missing, each forward method returns at once, and
 * any exception from reflection or from the target is printed rather than thrown.
 */
package com.cyvalio.sdk.core.applog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cyvalio.sdk.basecommon.enums.AppLogEventEnum;
import com.cyvalio.sdk.basecommon.enums.AppLogSdkEnum;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

import java.lang.reflect.Method;

public class AppLogProxy {


  public Object targetInstance = null;
  public Class targetClass = null;

  /**
   * A missing class only logs the enum value under the tag mqaw_sdk and leaves both fields null.
   * Other failures, such as having no public static getInstance, leave targetClass set but
   * targetInstance null.
   */
  public AppLogProxy(AppLogSdkEnum appLogSdkEnum, String className) {
    try {
      targetClass =  Class.forName(className);
      Method getInstance =  targetClass.getMethod("getInstance");
      targetInstance =  getInstance.invoke(null);
    } catch (ClassNotFoundException ee) {
      Log.e("mqaw_sdk", "class does.not.exist  " + appLogSdkEnum);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void forwardOnCreate(Application application, String appID, boolean debug, String appLogConfigKey, boolean registerDeviceOnce, SubInitSdkListener listener) {
    try {
      if (targetClass == null)
        return;
      // Parameter types must match the target's declaration exactly (primitive boolean, not
      // Boolean), or getMethod throws NoSuchMethodException and the call is dropped.
      Class[] argsClass = new Class[]{Application.class, String.class, boolean.class, String.class, boolean.class, SubInitSdkListener.class};
      Method method = targetClass.getMethod(new String("onCreate"), argsClass);
      method.invoke(targetInstance, application, appID, debug, appLogConfigKey, registerDeviceOnce, listener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void forwardOnResume(Activity activity) {
    try {
      if (targetClass == null)
        return;
      Class[] argsClass = new Class[]{Activity.class};
      Method method = targetClass.getMethod(new String("onResume"), argsClass);
      method.invoke(targetInstance, activity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void forwardInit(Activity activity, String channelId, boolean debug, String gameId, SubInitSdkListener listener) {
    try {
      if (targetClass == null)
        return;
      Class[] argsClass = new Class[]{Activity.class, String.class, boolean.class, String.class, SubInitSdkListener.class};
      Method method = targetClass.getMethod(new String("init"), argsClass);
      method.invoke(targetInstance, activity, channelId, debug, gameId, listener);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void forwardShowLogin(Activity activity, String roleId, boolean logOut, String firstPayId) {
    try {
      if (targetClass == null)
        return;
      Class[] argsClass = new Class[]{Activity.class, String.class, boolean.class, String.class};
      Method method = targetClass.getMethod(new String("showLogin"), argsClass);
      method.invoke(targetInstance, activity, roleId, logOut, firstPayId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void forwardSetEvent(AppLogEventEnum appLogEventEnum, String activityId) {
    try {
      if (targetClass == null)
        return;
      Class[] argsClass = new Class[]{AppLogEventEnum.class, String.class};
      Method method = targetClass.getMethod(new String("setEvent"), argsClass);
      method.invoke(targetInstance, appLogEventEnum, activityId);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  public void forwardOnPause(Activity activity) {
    try {
      if (targetClass == null)
        return;
      Class[] argsClass = new Class[]{Activity.class};
      Method method = targetClass.getMethod(new String("onPause"), argsClass);
      method.invoke(targetInstance, activity);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Returns whatever the target's getChannelId returns. It returns null when the class is missing,
   * when the call fails, or when the result is not a String, because the cast then throws and is
   * caught.
   */
  public String forwardGetChannelId(Context context, String channelId) {
    try {
      if (targetClass == null)
        return null;
      Class[] argsClass = new Class[]{Context.class, String.class};
      Method method = targetClass.getMethod(new String("getChannelId"), argsClass);
      String targetChannelId = (String) method.invoke(targetInstance, context, channelId);
      return targetChannelId;
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }


}
