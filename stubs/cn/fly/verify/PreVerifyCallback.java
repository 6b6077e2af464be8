// Stand-in for FlyVerify's pre-verification callback (not served here): a(Void) on success,
// a(VerifyException) on failure.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;

public abstract class PreVerifyCallback {

    public abstract void a(Void data);

    public void a(VerifyException e) {
    }
}
