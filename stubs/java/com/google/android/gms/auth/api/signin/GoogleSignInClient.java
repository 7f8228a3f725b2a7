// Stand-in for GoogleSignInClient of com.google.android.gms:play-services-auth (not served here):
// gives the sign-in intent. Nothing here answers that intent, so nobody gets signed in by itself.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {
    private final Context context;

    GoogleSignInClient(Context context) {
        this.context = context;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN").setPackage(context.getPackageName());
    }
}
