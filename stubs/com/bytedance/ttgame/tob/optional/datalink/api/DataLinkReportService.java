// Stand-in for the ByteDance game SDK's data-link reporter (not served here): nothing leaves the
// device; each report is printed and kept, in order, and accepted once GBCommonSDK.init succeeded.
package com.bytedance.ttgame.tob.optional.datalink.api;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;

import java.util.ArrayList;
import java.util.List;

public class DataLinkReportService implements IDataLinkService {

    public static final List<String> reports = new ArrayList<>();

    private static DataLinkReportService instance;

    public static synchronized DataLinkReportService getInstance() {
        if (instance == null) {
            instance = new DataLinkReportService();
        }
        return instance;
    }

    private boolean report(String line) {
        if (!GBCommonSDK.isInitialized()) {
            return false;
        }
        synchronized (reports) {
            reports.add(line);
        }
        System.out.println("DataLink " + line);
        return true;
    }

    @Override
    public boolean onGameActive() {
        return report("active");
    }

    @Override
    public boolean onAccountLogin(String userId, int type) {
        return report("login " + userId + " " + type);
    }

    @Override
    public boolean onAccountRegister(String userId) {
        return report("register " + userId);
    }

    @Override
    public boolean onPay(String userId, String roleId, String orderId, int amountInCents, String currency,
                         String channel, String extra) {
        return report("pay " + userId + " " + roleId + " " + orderId + " " + amountInCents);
    }
}
