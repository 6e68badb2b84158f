/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: told
 * when a billing flow ends, with what it bought.
 */
package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface i {
    void a(g billingResult, List<Purchase> purchases);
}
