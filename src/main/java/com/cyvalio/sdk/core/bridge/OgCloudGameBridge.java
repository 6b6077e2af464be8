/*
 * Forwards cloud-game setup and message calls by reflection to
 * com.cyvalio.sdk.sub.oggame.impl.OgCloudGameSdkImpl. The constructor loads that class and gets
 * its instance from the static getInstance, and getInstance keeps the first bridge it builds. Each
 * method returns early when implClass is null and prints any exception from the lookup or the
 * call.
 */
package com.cyvalio.sdk.core.bridge;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.cyvalio.sdk.basecommon.sub.listener.MessageCallbackListener;
import com.cyvalio.sdk.basecommon.sub.listener.SubInitSdkListener;

import java.lang.reflect.Method;

public class OgCloudGameBridge {

	public static OgCloudGameBridge instance = null;
	public String implClassName = "com.cyvalio.sdk.sub.oggame.impl.OgCloudGameSdkImpl";
	public Class implClass = null;
	public Object implInstance = null;

	/**
	 * Public, so each direct construction repeats the lookup; only the object returned by
	 * getInstance is shared.
	 */
	public OgCloudGameBridge() {
		try {
			implClass = Class.forName(implClassName);
			Method method = implClass.getMethod("getInstance");
			implInstance = method.invoke(null);
		} catch (ClassNotFoundException e) {
			Log.e("mqaw_sdk", "class does.not.exist " + "OgCloudGameSdkImpl ");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Because the constructor already catches everything, the surrounding try never alters what is
	 * returned.
	 */
	public static synchronized OgCloudGameBridge getInstance() {
		try {
			if (instance == null) {
				instance = new OgCloudGameBridge();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return instance;
	}

	/**
	 * Forwards the Application, channel id and listener to onCreate(Application, String,
	 * SubInitSdkListener); the varargs form of getMethod lists the parameter types directly
	 * instead of in an array.
	 */
	public void forwardOnCreate(final Application application, final String mqawChannelId, final SubInitSdkListener initListener) {
		try {

            if (implClass == null) {
                return;
            }

			Method method = implClass.getMethod("onCreate", Application.class, String.class, SubInitSdkListener.class);
			method.invoke(implInstance, application, mqawChannelId, initListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resolves init(Activity, String, SubInitSdkListener). When implClass is null the method
	 * returns before the listener can be called, so a caller waiting on it gets no answer.
	 */
	public void initWithActivity(final Activity activity, final String mqawChannelId, final SubInitSdkListener initListener) {
		try {

            if (implClass == null) {
                return;
            }
            
			Class[] args = new Class[3];
			args[0] = Activity.class;
			args[1] = String.class;
			args[2] = SubInitSdkListener.class;
			Method method = implClass.getMethod(new String("init"), args);
			method.invoke(implInstance, activity, mqawChannelId, initListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the command string unchanged to the target's sendMessage(String).
	 */
	public void sendMessage(final String command) {
		try {

            if (implClass == null) {
                return;
            }
            
			Method method = implClass.getMethod("sendMessage", String.class);
			method.invoke(implInstance, command);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hands the callback to setMessageCallback; the bridge keeps no reference of its own.
	 */
	public void setMessageCallback(final MessageCallbackListener callback) {
		try {

            if (implClass == null) {
                return;
            }
            
			Method method = implClass.getMethod("setMessageCallback", MessageCallbackListener.class);
			method.invoke(implInstance, callback);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
