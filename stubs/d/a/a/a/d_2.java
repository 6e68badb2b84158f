/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: the
 * billing client, working on the shared FakePlayStore.
 */
package d.a.a.a;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.FakePlayStore;
import com.android.billingclient.api.Purchase;

import java.util.Collections;

public class d_2 extends c_2 {

    final i listener;

    public d_2(String version, boolean enablePendingPurchases, Context context, i listener) {
        this.listener = listener;
    }

    @Override
    public void a(a_2 params, b_2 listener) {
        listener.a(FakePlayStore.acknowledge(params.a));
    }

    @Override
    public g b(Activity activity, f params) {
        Purchase purchase = FakePlayStore.flow(params.products.get(0));
        g result = new g(purchase == null ? 1 : 0);
        // Calls the purchase listener at once, before returning, and the flow always returns 0
        // (OK); Play Billing returns a launch result and reports purchases later.
        listener.a(result, purchase == null ? null : Collections.singletonList(purchase));
        return new g(0);
    }

    @Override
    public void c(String skuType, h listener) {
        listener.a(new g(0), FakePlayStore.purchases());
    }

    @Override
    public void d(j params, k listener) {
        listener.a(new g(0), FakePlayStore.details(params.b));
    }

    @Override
    public void e(e_2 listener) {
        listener.a(new g(0));
    }
}
