// Stand-in for com.sdsmdg.tastytoast:tastytoast 0.1.1 (TastyToast), which no Maven registry here
// serves: a plain Toast with the message; the type (success, error, ...) is not drawn.
package com.sdsmdg.tastytoast;

import android.content.Context;
import android.widget.Toast;

public class TastyToast {
    public static final int LENGTH_SHORT = 0;

    public static final int SUCCESS = 1;
    public static final int WARNING = 2;
    public static final int ERROR = 3;
    public static final int INFO = 4;

    public static Toast makeText(Context context, String msg, int length, int type) {
        return Toast.makeText(context, msg, length == LENGTH_SHORT ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
    }
}
