/*
 * Keeps a process-wide registry of logging implementations keyed by channel id, held in static
 * collections shared by every instance and reached through a lazily created singleton.
 */
package com.cyvalio.sdk.core.applog;

import com.cyvalio.sdk.basecommon.sub.AppLogInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppLogRegistry {

    public static AppLogRegistry instance;
    public static Map<String, AppLogInterface> loggers = new ConcurrentHashMap<String, AppLogInterface>();
    public static List<AppLogInterface> loggerList = new ArrayList<AppLogInterface>();

    public static synchronized AppLogRegistry getInstance() {
        try {
            if (instance == null) {
                instance = new AppLogRegistry();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Null loggers are ignored. The list keeps every registration in order, repeats included,
     * while the map keeps only the latest logger per channel because put replaces the old one.
     */
    public void register(String channelId, AppLogInterface logger) {
        if (logger != null) {
            loggerList.add(logger);
            loggers.put(channelId, logger);
        }
    }

    public AppLogInterface get(String channelId) {
        return loggers.get(channelId);
    }

}
