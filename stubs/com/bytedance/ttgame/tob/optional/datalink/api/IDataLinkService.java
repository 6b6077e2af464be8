// Stand-in for the ByteDance game SDK's data-link (attribution) reporting service (not served here).
package com.bytedance.ttgame.tob.optional.datalink.api;

public interface IDataLinkService {

    boolean onGameActive();

    boolean onAccountLogin(String userId, int type);

    boolean onAccountRegister(String userId);

    boolean onPay(String userId, String roleId, String orderId, int amountInCents, String currency,
                  String channel, String extra);
}
