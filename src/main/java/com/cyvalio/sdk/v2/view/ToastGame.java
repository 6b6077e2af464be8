package com.cyvalio.sdk.v2.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 游戏内提示：屏幕中央显示的吐司，避免被游戏底部操作区挡住。
 */
public class ToastGame {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        return toast;
    }
}
