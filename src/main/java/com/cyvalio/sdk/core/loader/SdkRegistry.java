/*
 * Maps numeric payment ids to payment proxies. The first getInstance call builds the singleton,
 * whose constructor fills the shared id-to-class-name table. It then tries to load each named
 * class and keeps only the proxies that loaded, so classes absent from the build are skipped.
 * register adds or replaces an entry for a directly supplied implementation, and getProxy looks
 * one up.
 */
package com.cyvalio.sdk.core.loader;

import com.cyvalio.sdk.basecommon.sub.ThirdPaySdk;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkRegistry {

    public static ConcurrentHashMap<Integer,String> classNames= new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer,SdkProxy> loadedSdks = new ConcurrentHashMap<>();

    public static SdkRegistry instance;
    public SdkRegistry(){
        // payment id -> implementation class loaded by reflection
        classNames.put(13, "com.cyvalio.sdk.sub.alipay.impl.AlipaySdk");
        classNames.put(23,"com.cyvalio.sdk.sub.weixin.impl.WeiXinSdk");
        classNames.put(101,"com.cyvalio.sdk.sub.huawei.impl.HuaweiHwSdk");
        classNames.put(46,"com.cyvalio.sdk.sub.qooapp.impl.QooAppHwSdk");
        classNames.put(47,"com.cyvalio.sdk.sub.aptoide.impl.AptoideHwSdk");
        classNames.put(48,"com.cyvalio.sdk.sub.onestore.impl.OneStoreHwSdk");
        classNames.put(106,"com.cyvalio.sdk.sub.samsung.impl.SamsungHwSdk");

    }

    /**
     * Synchronized so the table is populated once; later calls return the existing instance and
     * never retry failed loads.
     */
    public static synchronized SdkRegistry getInstance(){

        try {
            if(instance ==null ){
                instance = new SdkRegistry();
                if (classNames.size()>0){
                    for (Map.Entry<Integer, String> entry : classNames.entrySet()) {
                        SdkProxy sdkProxy = new SdkProxy(entry.getValue());
                        if(sdkProxy.loaded){
                            loadedSdks.put(entry.getKey(),sdkProxy);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return instance;
    }

    public void register(ThirdPaySdk sdk) {
        // Keyed by the implementation's own payment id, so it replaces any proxy already stored
        // under that id.
        loadedSdks.put(sdk.getPaymentId(),new SdkProxy(sdk));
    }

    /**
     * Returns null when nothing was loaded or registered for the id.
     */
    public SdkProxy getProxy(int paymentId) {
        return loadedSdks.get(paymentId);
    }
}
