package com.cyvalio.sdk.core.util;

import android.content.Context;

import com.cyvalio.plug.util.oaid.OAIDError;
import com.cyvalio.plug.util.oaid.OaIdSdk;
import com.cyvalio.sdk.basecommon.common.utils.Logger;
import com.cyvalio.sdk.basecommon.common.utils.StringUtils;
import com.cyvalio.sdk.core.data.AppUrlUtils;
import com.cyvalio.sdk.core.login.ParamsBuilder;

public class OaidInitializer {

    /**
     * Only a non-empty OAID is saved under "oaId", and ParamsBuilder.createInstance runs after
     * that save. Failures are only logged.
     */
    public static void init2(final Context context){
        try {
            OaIdSdk.OaIdInitListener initListener = new OaIdSdk.OaIdInitListener() {
                @Override
                public void onSuccess(String oaid) {
                    if(!StringUtils.isEmpty(oaid)){
                        AppUrlUtils.putString(context, "oaId", oaid);
                        ParamsBuilder.createInstance(context);
                    }
                }

                @Override
                public void onFailure(OAIDError error) {
                    Logger.e("getOaid error."+(error != null ? error.errMsg : ""));
                }
            };
            OaIdSdk.getInstance().init(context.getApplicationContext(), initListener, true);
        } catch (Exception e) {
            Logger.e("initMiiterror."+e.getMessage());
        }
    }
}
