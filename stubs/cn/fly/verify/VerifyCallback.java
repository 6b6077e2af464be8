// Stand-in for FlyVerify's verification callback (not served here): a(VerifyResult) on success,
// a(VerifyException) on failure, b() when the user cancels, a() when the user picks another way to
// log in.
package cn.fly.verify;

import cn.fly.verify.common.exception.VerifyException;
import cn.fly.verify.datatype.VerifyResult;

public abstract class VerifyCallback {

    public abstract void a(VerifyResult data);

    public void a(VerifyException e) {
    }

    public void b() {
    }

    public void a() {
    }
}
