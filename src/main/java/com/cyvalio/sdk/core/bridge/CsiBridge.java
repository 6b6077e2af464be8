/*
 * Forwards SDK calls by reflection to the class com.cyvalio.sdk.sub.Csi, which is loaded by name,
 * so this code builds and runs whether or not that class is in the app. getInstance must run
 * first. It creates the bridge and fills the static csiClass and csiInstance, which every other
 * method uses. Each method builds a parameter-type array, resolves a public method by its name as
 * it stands, and invokes it on csiInstance. Every failure, including a missing class, is caught
 * and printed, so calls then do nothing and the two getters return null.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.cyvalio.sdk.basecommon.enums.ChannelSdkTypeEnum;
import com.cyvalio.sdk.basecommon.enums.PaymentIdEnum;
import com.cyvalio.sdk.basecommon.sub.entity.SubOrderInfo;
import com.cyvalio.sdk.basecommon.sub.entity.SubRoleInfo;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLoginListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubLogoutListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubPayResultListener;
import com.cyvalio.sdk.entity.RoleInfo;

import java.lang.reflect.Method;

/**
 * CsiBridge
 */
public class CsiBridge {
    /**
     * Set once by getInstance and never cleared. It is assigned before the lookup, so a failed
     * lookup is never retried and still leaves a non-null bridge whose calls all fail quietly.
     */
    public static CsiBridge instance = null;
    /**
     * Null when the class is absent. The forwarding methods do not check it, so csiClass.getMethod
     * then throws a NullPointerException, which their catch blocks print.
     */
    public static Class csiClass;
    /**
     * Receiver for every forwarded call; it stays null if any step of the lookup fails.
     */
    public static Object csiInstance;

    public static synchronized CsiBridge getInstance() {
        if (instance == null) {
            instance = new CsiBridge();
            try {
                csiClass = Class.forName("com.cyvalio.sdk.sub.Csi");
                Method method = csiClass.getMethod("getInstance");
                // Passing null as the receiver works because getInstance is invoked as a static
                // method; a non-static method would throw NullPointerException here, which the
                // catch below prints.
                csiInstance = method.invoke(null);
            } catch (ClassNotFoundException e) {
                // A missing class is logged under the mqaw_sdk tag instead of printing a stack
                // trace; any other lookup failure is printed below.
                Log.e("mqaw_sdk", "class does.not.exist csi ");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return instance;
    }

    /**
     * Returns the result of the target's no-argument method cst, cast to ChannelSdkTypeEnum. It
     * returns null when the class or method is missing, the call throws, or the result has another
     * type, since the ClassCastException is caught as well.
     */
    public ChannelSdkTypeEnum getChannelSdkType() {
        ChannelSdkTypeEnum channelSdkType = null;
        try {
            // An empty parameter array makes getMethod match only the overload with no parameters.
            Class[] args = new Class[0];
            Method method = csiClass.getMethod(new String("cst"), args);
            channelSdkType = (ChannelSdkTypeEnum) method.invoke(csiInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channelSdkType;
    }

    /**
     * Same pattern as getChannelSdkType, using the no-argument method pt; null means the lookup or
     * the call failed, or the target returned null.
     */
    public PaymentIdEnum getPaymentId() {
        PaymentIdEnum paymentId = null;
        try {
            Class[] args = new Class[0];
            Method method = csiClass.getMethod("pt", args);
            paymentId = (PaymentIdEnum) method.invoke(csiInstance);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paymentId;
    }

    /**
     * Each lifecycle forwarder resolves the method of the same name that takes one Activity and
     * passes the activity through. Exceptions thrown inside the target arrive wrapped in
     * InvocationTargetException and are printed, not rethrown.
     */
    public void forwardOnDestroy(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("onDestroy"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnPause(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("onPause"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnRestart(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("onRestart"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnResume(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("onResume"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void forwardOnStop(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("onStop"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the Activity reaches onNewIntent(Activity); no Intent is passed along.
     */
    public void forwardOnNewIntent(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("onNewIntent"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the Application, not an Activity, to the target's method a(Application).
     */
    public void initApplication(Application application) {
        try {
            Class[] args = new Class[1];
            args[0] = Application.class;
            Method method = csiClass.getMethod(new String("a"), args);
            method.invoke(csiInstance, application);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the activity to the target's d(Activity).
     */
    public void forwardPrepare(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("d"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Invokes b(Activity, SubInitSdkListener) with the listener as given. If the lookup or the
     * call fails here, the failure is only printed and the caller is never told.
     */
    public void initWithActivity(Activity activity, SubInitSdkListener initListener) {
        try {
            Class[] args = new Class[2];
            args[0] = Activity.class;
            args[1] = SubInitSdkListener.class;
            Method method = csiClass.getMethod(new String("b"), args);
            method.invoke(csiInstance, activity, initListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bridge keeps no reference to the listener; it only hands it to e(SubLoginListener).
     */
    public void setLoginListener(SubLoginListener loginListener) {
        try {
            Class[] args = new Class[1];
            args[0] = SubLoginListener.class;
            Method method = csiClass.getMethod(new String("e"), args);
            method.invoke(csiInstance, loginListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the activity to the target's c(Activity).
     */
    public void forwardCreate(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("c"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands the listener to f(SubLogoutListener) without keeping a copy.
     */
    public void setLogoutListener(SubLogoutListener logoutListener) {
        try {
            Class[] args = new Class[1];
            args[0] = SubLogoutListener.class;
            Method method = csiClass.getMethod(new String("f"), args);
            method.invoke(csiInstance, logoutListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resolves g with exactly these nine parameter types in this order. getMethod matches types
     * exactly, so changing one side without the other makes the lookup throw
     * NoSuchMethodException, and the payment call is dropped after printing.
     */
    public void pay(Activity activity, String mqawChannelId, String channelSource, SubOrderInfo orderInfo, SubRoleInfo roleInfo, String extraInfo, String cpRoleInfo, String resverse, SubPayResultListener payListener) {
        try {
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
            Method method = csiClass.getMethod(new String("g"), args);
            // Arguments go in declaration order, and nulls in the object parameters reach the
            // target unchanged.
            method.invoke(csiInstance, activity, mqawChannelId, channelSource, orderInfo, roleInfo, extraInfo, cpRoleInfo, resverse, payListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the caller's RoleInfo to the SubRoleInfo type the target expects, then forwards it
     * with extraInfo to h(Activity, SubRoleInfo, String).
     */
    public void submitRoleInfo(Activity activity, RoleInfo roleInfo, String extraInfo) {

        // The copy runs outside the try block. A null roleInfo therefore throws
        // NullPointerException to the caller, and the copy is made even when the target class is
        // missing.
        SubRoleInfo subroleInfo = new SubRoleInfo();
        subroleInfo.setGameRoleID(roleInfo.getGameRoleID());
        subroleInfo.setGameRoleName(roleInfo.getGameRoleName());
        subroleInfo.setServerID(roleInfo.getServerID());
        subroleInfo.setServerName(roleInfo.getServerName());
        subroleInfo.setGameRoleLevel(roleInfo.getGameRoleLevel());
        // Only these six fields are copied; every other field of the new SubRoleInfo keeps its
        // default.
        subroleInfo.setVipLevel(roleInfo.getVipLevel());

        try {
            Class[] args = new Class[3];
            args[0] = Activity.class;
            args[1] = SubRoleInfo.class;
            args[2] = String.class;
            Method method = csiClass.getMethod(new String("h"), args);
            method.invoke(csiInstance, activity, subroleInfo, extraInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the activity to the target's i(Activity).
     */
    public void forwardStart(Activity activity) {
        try {
            Class[] args = new Class[1];
            args[0] = Activity.class;
            Method method = csiClass.getMethod(new String("i"), args);
            method.invoke(csiInstance, activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
