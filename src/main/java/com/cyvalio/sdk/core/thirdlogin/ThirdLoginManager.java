/*
 * Builds, once per process, the registry of third-party login plugins that are ready to use.
 * getInstance creates the singleton, walks ThirdSdkFactory.mainSubs and skips any plugin with no
 * login entity or an unknown channel platform. It registers each ready ThirdLoginWrapper in both
 * the platform map and the ordered list. Callers then look plugins up by channel platform with
 * getManager, or take all of them with getManagers.
 */
package com.cyvalio.sdk.core.thirdlogin;

import com.cyvalio.sdk.basecommon.enums.LoginTypeEnum;
import com.cyvalio.sdk.basecommon.sub.ThirdLoginType;
import com.cyvalio.sdk.basecommon.sub.pluy.MainSub;
import com.cyvalio.sdk.core.loader.SdkProxy;
import com.cyvalio.sdk.core.manager.ThirdSdkFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ThirdLoginManager {

    public static ThirdLoginManager instance;
    /**
     * Filled by the constructor with four fixed login types keyed by their channel platform
     * string.
     */
    public static ConcurrentHashMap<String, LoginTypeEnum> loginTypeByPlatform = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<String,ThirdLoginWrapper> managersByPlatform = new ConcurrentHashMap<String,ThirdLoginWrapper>();
    /**
     * Keeps the order of ThirdSdkFactory.mainSubs; a plain ArrayList, written only inside the
     * synchronized getInstance.
     */
    public static List<ThirdLoginWrapper> managers = new ArrayList<>();
    public static List<LoginTypeEnum> loginTypes =  new ArrayList<>();


    public SdkProxy sdkLoginHandler;

    public static Map<String, ThirdLoginType> loginTypeByName = new HashMap<>();

    public ThirdLoginManager() {
        loginTypeByPlatform.put(LoginTypeEnum.TAP_TAP.getChannelPlatform(), LoginTypeEnum.TAP_TAP);
        loginTypeByPlatform.put(LoginTypeEnum.MOBILE_ONE_KEY.getChannelPlatform() , LoginTypeEnum.MOBILE_ONE_KEY);
        loginTypeByPlatform.put(LoginTypeEnum.DOU_YIN.getChannelPlatform(), LoginTypeEnum.DOU_YIN);
        loginTypeByPlatform.put(LoginTypeEnum.APTOIDE_HW.getChannelPlatform(), LoginTypeEnum.APTOIDE_HW);

    }






    /**
     * Synchronized so concurrent first calls build the registry once. instance is assigned before
     * the loop, so if an exception stops the loop it is printed, the partly filled registry is
     * kept and later calls do not retry.
     */
    public static synchronized ThirdLoginManager getInstance() {
        try {
            if (instance == null) {
                instance = new ThirdLoginManager();
                for (MainSub mainSub: ThirdSdkFactory.mainSubs){
                    ThirdLoginType thirdLoginType = mainSub.loginEntity();
                    if(thirdLoginType == null){
                        continue;
                    }
                    String channelPlatform = mainSub.getChannelPlatform();
                    LoginTypeEnum loginTypeEnum = LoginTypeEnum.Build(channelPlatform);
                    if(loginTypeEnum == null){
                        continue;
                    }
                    ThirdLoginWrapper wrapper = new ThirdLoginWrapper(mainSub);
                    // Wrappers whose constructor threw or found no login entity are dropped here.
                    if(wrapper.loginReady){
                        managersByPlatform.put(channelPlatform,wrapper);
                        managers.add(wrapper);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }


    public List<ThirdLoginWrapper> getManagers(){
        return managers;
    }

    /**
     * Returns null for a platform with no ready plugin.
     */
    public ThirdLoginWrapper getManager(String channel_platform){
        System.out.println("getThirdPartyLoginManager  channel_platform:"+channel_platform);
        return  managersByPlatform.get(channel_platform);
    }


    public void release() {
    }



}
