/*
 * A lazily created singleton that maps a channel id to a PayChannel, falling back to configured or
 * WAP channels when an id has no dedicated class.
 */
package com.cyvalio.sdk.core.pay3;

import com.cyvalio.sdk.core.pay4.AppIdPayChannel47;
import com.cyvalio.sdk.core.pay4.AppIdPayChannel48;
import com.cyvalio.sdk.core.pay4.ConfiguredPayChannel;
import com.cyvalio.sdk.core.pay4.PayChannel106;
import com.cyvalio.sdk.core.pay4.PayChannel46;
import com.cyvalio.sdk.core.pay4.WapPayChannel;

public class PayChannelFactory {
    public static PayChannelFactory instance;
    
    public synchronized static PayChannelFactory getInstance() {
        try {
            if (instance == null) {
                instance = new PayChannelFactory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return instance;
    }

    /**
     * Ids 46, 47, 48 and 106 get fixed classes. Any other id first tries a ConfiguredPayChannel,
     * which is used only when its inner channel exists and is loaded; otherwise a WapPayChannel is
     * used. Example: id 52 with nothing loaded yields a WapPayChannel. Every call builds a new
     * object.
     */
    public PayChannel createChannel(int channelId) {
        PayChannel chanel;
        switch (channelId) {
        case 46:
            chanel = new PayChannel46();
            break;
        case 47:
            chanel = new AppIdPayChannel47();
            break;
        case 48:
            chanel = new AppIdPayChannel48();
            break;
        case 106:
            chanel = new PayChannel106();
            break;
        default:
            ConfiguredPayChannel configuredPayChannel = new ConfiguredPayChannel(channelId);
            if (configuredPayChannel.getChannel() != null && configuredPayChannel.getChannel().loaded){//
                return configuredPayChannel;
            }
            chanel = new WapPayChannel();
            break;
        }
        return chanel;
    }

}
