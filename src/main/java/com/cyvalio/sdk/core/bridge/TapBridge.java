/*
 * Forwards Tap login, payment, sharing, lifecycle and update calls by reflection to
 * com.cyvalio.sdk.sub.tap.impl.TapImpl. getInstance builds one bridge, whose constructor loads
 * that class and gets its instance from the static getInstance. Every method then resolves its
 * target method by name and parameter types at call time. Each method returns early when clazz is
 * null, and every exception is caught, so a missing class or a changed signature turns calls into
 * no-ops. Some bridge names differ from the target names they call: forwardPrepare calls login and
 * forwardRelease calls logout.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLogoutListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;

import java.lang.reflect.Method;

/**
 * TapExpose
 */
public class TapBridge {
    /**
     * Assigned only once, under the class lock held by getInstance.
     */
    public static TapBridge instance = null;
    public String className = "com.cyvalio.sdk.sub.tap.impl.TapImpl";
    public Class clazz = null;
    /**
     * Null when the class is missing or its getInstance failed. If clazz is set but target is
     * null, the instance calls throw NullPointerException inside their try and the exception is
     * printed.
     */
    public Object target = null;

    /**
     * Public, so direct construction repeats the lookup; getInstance keeps only the first bridge.
     */
    public TapBridge() {
        try {
            clazz = Class.forName(className);
            Method method = clazz.getMethod("getInstance");
            target = method.invoke(null);
        } catch (ClassNotFoundException e) {
            Log.e("mqaw_sdk", "class does.not.exist " + "TapImpl ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized TapBridge getInstance() {
        try {
            if (instance == null) {
                instance = new TapBridge();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Forwards the activity to the target's onStart(Activity).
     */
    public void forwardStart(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = clazz.getMethod(new String("onStart"), args);
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when clazz is null, the lookup or call fails, or the target returns null,
     * because unboxing null throws NullPointerException. The empty catch absorbs all of these
     * without printing.
     */
    public boolean isSupport(Activity activity) {
        boolean issupport = false;
        try {
            if (clazz != null) {
                Method method = clazz.getMethod("isSupport", new Class[]{Activity.class});
                issupport = (boolean) method.invoke(target, activity);
            }
        } catch (Exception e) {
        }
        return issupport;
    }

    /**
     * Forwards the activity to the target's login(Activity).
     */
    public void forwardPrepare(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = clazz.getMethod(new String("login"), args);
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activity parameter is not forwarded; the call only resolves logout(SubLogoutListener)
     * and passes no listener.
     */
    public void forwardRelease(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = SubLogoutListener.class;
            // The Tap sign-out is ChannelTapSdk.logout; nothing here waits for its answer.
            Method method = clazz.getMethod(new String("logout"), args);
            // The (Object) cast makes invoke receive one null argument. An uncast null would be
            // taken as the whole argument array and read as zero arguments, and the one-parameter
            // call would then fail with IllegalArgumentException.
            method.invoke(target, (Object) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each lifecycle forwarder resolves the target method of the same name that takes a single
     * Activity.
     */
    public void forwardOnDestroy(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = clazz.getMethod(new String("onDestroy"), args);
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnPause(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = clazz.getMethod(new String("onPause"), args);
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnRestart(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = clazz.getMethod(new String("onRestart"), args);
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnResume(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = clazz.getMethod(new String("onResume"), args);
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnStop(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = clazz.getMethod(new String("onStop"), args);
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the activity to the target's openTapMoment(Activity).
     */
    public void openTapMoment(Activity activity) {
        try {
            if (clazz == null) {
                return;
            }
            Method method = clazz.getMethod("openTapMoment", new Class[]{Activity.class});
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the Application, not an Activity, to match initApplication(Application) on the target.
     */
    public void initApplication(Application application) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = Application.class;
            Method method = clazz.getMethod(new String("initApplication"), args);
            method.invoke(target, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Calls initSdk(Activity, SubInitSdkListener). When clazz is null the method returns before
     * the listener can be called, so the caller hears nothing back.
     */
    public void initWithActivity(Activity activity, SubInitSdkListener initListener) {
        try {

            if (clazz == null) {
                return;
            }
            Class[] args = new Class[2];
            args[0] = Activity.class;
            args[1] = SubInitSdkListener.class;
            Method method = clazz.getMethod(new String("initSdk"), args);
            method.invoke(target, activity, initListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setTapConnectVisible(boolean visible) {
        try {
            if (clazz == null) {
                return;
            }
            // The parameter type must be the primitive boolean.class, because Boolean.class does
            // not match a method declared with boolean and the lookup would throw
            // NoSuchMethodException. The argument is boxed for invoke and unboxed again by
            // reflection.
            Method method = clazz.getMethod("setTapConnectVisible", new Class[]{boolean.class});
            method.invoke(target, visible);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the activity to the target's autoUpdate(Activity).
     */
    public void autoUpdate(Activity activity) {
        try {

            if (clazz == null) {
                return;
            }
            Method method = clazz.getMethod("autoUpdate", new Class[]{Activity.class});
            method.invoke(target, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the listener to setLoginListener(SubLoginListener) without keeping a copy.
     */
    public void setLoginListener(SubLoginListener loginListener) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = SubLoginListener.class;
            Method method = clazz.getMethod(new String("setLoginListener"), args);
            method.invoke(target, loginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves logout(SubLogoutListener), the same target method forwardRelease calls, but passes
     * the caller's listener; calling this therefore invokes logout on the target.
     */
    public void setLogoutListener(SubLogoutListener logoutListener) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[1];
            args[0] = SubLogoutListener.class;
            Method method = clazz.getMethod(new String("logout"), args);
            method.invoke(target, logoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The nine parameter types must match the target's pay method exactly and in this order. A
     * mismatch makes getMethod throw NoSuchMethodException, and the payment is dropped after
     * printing without payListener being called.
     */
    public void pay(Activity activity, String mqawChannelId, String channelSource, SubOrderInfo orderInfo, SubRoleInfo roleInfo, String extraInfo, String cpRoleInfo, String resverse, SubPayResultListener payListener) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[9];
            args[0] = Activity.class;
            args[1] = String.class;
            args[2] = String.class;
            args[3] = SubOrderInfo.class;
            args[4] = SubRoleInfo.class;
            args[5] = String.class;
            args[6] = String.class;
            args[7] = String.class;
            args[8] = SubPayResultListener.class;
            Method method = clazz.getMethod(new String("pay"), args);
            method.invoke(target, activity, mqawChannelId, channelSource, orderInfo, roleInfo, extraInfo, cpRoleInfo, resverse, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike CsiBridge.submitRoleInfo, this takes a SubRoleInfo that is already built and forwards
     * it unchanged to submitRoleInfo(Activity, SubRoleInfo, String).
     */
    public void submitRoleInfo(Activity activity, SubRoleInfo roleInfo, String cpRoleInfo) {
        try {
            if (clazz == null) {
                return;
            }
            Class[] args = new Class[3];
            args[0] = Activity.class;
            args[1] = SubRoleInfo.class;
            args[2] = String.class;
            Method method = clazz.getMethod(new String("submitRoleInfo"), args);
            method.invoke(target, activity, roleInfo, cpRoleInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The share payload travels as a single string, passed unchanged to share(Activity, String).
     */
    public void share(Activity activity, String shareJson) {
        try {

            if (clazz == null) {
                return;
            }

            Class[] args = new Class[2];
            args[0] = Activity.class;
            args[1] = String.class;
            Method method = clazz.getMethod(new String("share"), args);
            method.invoke(target, activity, shareJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
