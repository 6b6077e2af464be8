/*
 * Collects the payment channels to offer, based on the static ChannelFlags switches. Each nonzero
 * flag adds its channel constant to the list, in a fixed order that differs from the numeric
 * order.
 */
package com.cyvalio.sdk.core.charge;

import java.util.ArrayList;
import java.util.List;

import com.cyvalio.sdk.core.protocol.config.ChannelFlags;

public class PayChannels {
	public final static int CHANNEL_MOBILE 	 = 10;// - CMCC
    public final static int CHANNEL_UNICOM 	 = 11;// - CUCC
    public final static int CHANNEL_TELECOM  = 13;// - CTCC
    public final static int CHANNEL_ALIPAY 	 = 14;// - ALIPAY
    public final static int CHANNEL_WECHAT	 = 19;// - WECHAT
    public final static int CHANNEL_QQ	 	 = 20;
    public final static int CHANNEL_BANK	 = 21;
    public final static int CHANNEL_CARD	 = 22;
    public final static int CHANNEL_WALLET	 = 23;
    public final static int CHANNEL_GAME	 = 46;
    public final static int CHANNEL_COIN	 = 47;
    public final static int CHANNEL_POINT	 = 48;
    public final static int CHANNEL_SMS	     = 17;// - SMS
    
    public final static int CODE_101	 = 101;//未安装支付包
    public final static int CODE_102	 = 102;//未检查到计费点
    public final static int CODE_103	 = 103;//数据非法
    public final static int CODE_104	 = 104;//未启动计费点
    public final static int CODE_105	 = 105;//支付取消
    public final static int CODE_106	 = 106;//支付结果未知

    public final static int CODE_1000	 = 1000;//调起电信活动
    public final static int CODE_1001	 = 1001;//调起电信话费卡密
    public final static int CODE_1002	 = 1002;//调起电信话费自由充值
    
	/**
	 * The order is telecom, alipay, unicom, bank, qq, card, mobile, and a nonzero card flag adds
	 * both 22 and 23. CODE_101 is always appended last, so the list is never empty. For example,
	 * with only alipay and card set the result is [14, 22, 23, 101]. WECHAT, SMS, GAME, COIN and
	 * POINT are never added here.
	 */
	public static List<Integer> listChannels() {
		List<Integer> ret = new ArrayList<Integer>();
		if(ChannelFlags.telecom != 0) {
			ret.add(CHANNEL_TELECOM);
		}
		if(ChannelFlags.alipay != 0) {
			ret.add(CHANNEL_ALIPAY);
		}
		if(ChannelFlags.unicom != 0) {
			ret.add(CHANNEL_UNICOM);
		}
		if(ChannelFlags.bank != 0) {
			ret.add(CHANNEL_BANK);
		}
		if(ChannelFlags.qq != 0) {
			ret.add(CHANNEL_QQ);
		}		
		if(ChannelFlags.card != 0) {
			ret.add(CHANNEL_CARD);
			ret.add(CHANNEL_WALLET);
		}
		if(ChannelFlags.mobile != 0) {
			ret.add(CHANNEL_MOBILE);
		}
		ret.add(CODE_101);
		return ret;
	}
}
