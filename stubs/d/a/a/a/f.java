/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: a
 * billing flow's products, built by f.a_2 from its list a.
 */
package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;

public class f {

    public final ArrayList<SkuDetails> products;

    f(ArrayList<SkuDetails> products) {
        this.products = products;
    }

    public static class a_2 {
        public ArrayList<SkuDetails> a;

        public f a() {
            return new f(a);
        }
    }
}
