/*
 * Application subclass that runs one-time SDK setup and relays creation events to the hooks held
 * by ThirdApplcationFactory. attachBaseContext and onCreate both call init, and the static bInit
 * flag lets its body run only the first time. onCreate then starts the remaining services in
 * onThridCreate. init registers this app with ApplicationUtil for activity tracking, hands the
 * context to ActivityAdapter, and sets up channel, config and UI context.
 */
package com.cyvalio.sdk.application;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.cyvalio.plug.util.oaid.OaIdSdk;
import com.cyvalio.sdk.adapter.msdk.ActivityAdapter;
import com.cyvalio.sdk.basecommon.common.utils.ApplicationUtil;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.core.skin2.SkinManager;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.util.ManifestConfig;
import com.cyvalio.sdk.core.util.SdkStartupHelper;
import com.cyvalio.sdk.core.manager.CloudGameManager;
import com.cyvalio.sdk.core.manager.SubChannelManager;
import com.cyvalio.sdk.core.ui3.SdkConfig;
import com.cyvalio.sdk.core.ui3.XuiContext;
import com.cyvalio.sdk.core.bridge.AppLogDispatcher;

public class MqawSdkApplication extends Application {

	/**
	 * Static, so the guard holds across instances. It is set before the later setup steps, so an
	 * exception later in init still leaves it true and init never retries.
	 */
	public static boolean bInit = false;
	public static Application mApplication;
	private ActivityAdapter actAdapter = null;


	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs init right after the base context is attached, before onCreate; the second call
		// from onCreate then returns at the bInit check.
		init(this);
		ThirdApplcationFactory.attachBaseContext(base);
	}

	@Override
	public void onCreate() {
		Log.d("BaseLib", "MqawSdkApplication onCreate");
		super.onCreate();

		init(this);
		onThridCreate();
	}

	/**
	 * The parameter is ignored; this object is passed to both init and the factory instead.
	 */
	public void onCreateForeign(Application application) {
		init(this);
		ThirdApplcationFactory.onCreateForeign(this);
	}

	private void onThridCreate() {
		// This method has no try, so if getProjectId returns null, trim throws here and none of
		// the later startup calls run.
		String projectId = ManifestConfig.getProjectId(this).trim();
		OaIdSdk.getInstance().onCreate(this);
		SkinManager.getInstance().init(this);
		ThirdApplcationFactory.onCreate(this);
		AppLogDispatcher.getInstance().onCreate(this, projectId, AppUrlUtils.getUrl(this), null);
		CloudGameManager.getInstance().init(this);
		SdkStartupHelper.init(this);


	}

	private void init(Application application) {
		try {
			if (bInit) {
				return;
			}

			ApplicationUtil.getInstance().setApplication(this);

			bInit = true;
			mApplication = this;

			actAdapter = ActivityAdapter.getInstance();
			actAdapter.onApplicationInit(application);

			// Class.forName loads and initializes the AsyncTask class on the thread that runs
			// init.
			Class.forName("android.os.AsyncTask");

			SubChannelManager.getInstance().init(application);
			SdkConfig.init(application);
			initUI(application);
			loadLib();

			Logger.d("MqawSdkApplication", "initUI");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initUI(Application application) {
		XuiContext.setApplication(application);
	}

	public void loadLib() {
	}
}
