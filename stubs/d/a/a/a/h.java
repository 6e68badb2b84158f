/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: told
 * the purchases the user owns.
 */
package d.a.a.a;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface h {
    void a(g billingResult, List<Purchase> purchases);
}
