package com.cyvalio.sdk.core.protocol.config;

/**
 * Which charge channels are switched on; a nonzero value enables the channel (see
 * PayChannels.listChannels).
 */
public class ChannelFlags {
    public static int telecom = 0;
    public static int alipay = 0;
    public static int unicom = 0;
    public static int bank = 0;
    public static int qq = 0;
    public static int card = 0;
    public static int mobile = 0;
}
