/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: told
 * the details of the products asked for.
 */
package d.a.a.a;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

public interface k {
    void a(g billingResult, List<SkuDetails> skuDetails);
}
