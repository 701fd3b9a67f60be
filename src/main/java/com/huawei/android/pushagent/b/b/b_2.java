/*
 * Runs a query on its own named thread, built from the a_2 instance it holds, and passes a result
 * that passes V() back to that instance. Anything else, including exceptions, is logged and not
 * rethrown.
 */
package com.huawei.android.pushagent.b.b;

import com.huawei.android.pushagent.a.e_2;
import com.huawei.android.pushagent.c.c.f_2;

class b_2 extends Thread {
    final a_2 a;

    b_2(a_2 session, String name) {
        super(name);
        this.a = session;
    }

    @Override
    public void run() {
        try {
            e_2 jObject = f_2.a(this.a.d, this.a.b());
            // A null reply is replaced by an e_2 built from a.d, so V() is never called on null.
            if (jObject == null) {
                jObject = new e_2(this.a.d);
            }
            if (jObject.V()) {
                a_2.access$4800(this.a, jObject);
            } else {
                com.huawei.android.pushagent.c.a.e_2.b("PushLogSC2705", "query trs error:" + this.a.a());
            }
        } catch (Exception e) {
            com.huawei.android.pushagent.c.a.e_2.c("PushLogSC2705", e.toString(), e);
        }
    }
}
