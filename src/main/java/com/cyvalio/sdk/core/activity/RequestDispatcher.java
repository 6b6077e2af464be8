/*
 * Uploads an event record (source name, order id, price, type and result) through ApiRequest on an
 * AsyncTaskBase. If the response carries a list of items, it shows a guide tip for each item and
 * then asks DialogManager to show pending dialogs. A shared instance is built lazily and dropped
 * by reset().
 */
package com.cyvalio.sdk.core.activity;

import android.app.Activity;

import com.cyvalio.sdk.core.dialog.DialogManager;
import com.cyvalio.sdk.core.login.ApiRequest;
import com.cyvalio.sdk.core.model.BoundAccount;
import com.cyvalio.sdk.core.types.EventSource;
import com.cyvalio.sdk.core.util.AsyncTaskBase;
import com.cyvalio.sdk.core.verify.EventResponse;
import com.cyvalio.sdk.core.verify.RequestInfo;

import java.util.ArrayList;
import java.util.List;

public class RequestDispatcher {

    /**
     * Overwritten by every request() call, and getActivity returns this field, so a newer request
     * changes the activity that an older, still-running task reports.
     */
    public Activity activity;

    public static RequestDispatcher instance = null;

    public static RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    public void reset() {
        // The next getInstance call builds a fresh dispatcher; callers holding the old reference
        // keep using it.
        instance = null;
    }

    public List<BoundAccount> sdkItems;

    public void request(Activity activity, String orderId, String price, EventSource source, String type, String result) {
        this.activity = activity;
        // source.name() gives the enum constant's name; a null source throws here, before any task
        // is created.
        final RequestInfo info = new RequestInfo(source.name(), orderId, price, type, result);
        new AsyncTaskBase<EventResponse>() {
            @Override
            public EventResponse doInBackground() {
                // Uses the activity parameter captured by the anonymous class, not the shared
                // field.
                ApiRequest request = ApiRequest.getInstance(activity);
                return request.uploadEvent(info);
            }

            @Override
            public void onPostExecute(EventResponse response) {
                if (response != null) {
                    ArrayList<BoundAccount> guideItems = response.items;
                    // A null list skips everything, but an empty list still reaches showPending
                    // with no tips shown.
                    if (guideItems != null) {
                        for (BoundAccount item : guideItems) {
                            GuideTipsHandler.getInstance().show3(activity, item);
                        }
                        DialogManager.getInstance().showPending();
                    }
                }
            }

            @Override
            public void onCancelled() {
            }

            @Override
            public Activity getActivity() {
                return RequestDispatcher.this.activity;
            }
        }.execute();
    }

}
