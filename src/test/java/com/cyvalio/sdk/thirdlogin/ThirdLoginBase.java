package com.cyvalio.sdk.thirdlogin;

import com.cyvalio.sdk.host.AppTest;

/** The third-party login jobs: whether the game heard a login. */
abstract class ThirdLoginBase extends AppTest {

    protected static boolean loggedIn() {
        return heard().startsWith("LoginSuccess;");
    }
}
