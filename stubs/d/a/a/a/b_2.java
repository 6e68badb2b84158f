/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: told
 * when a purchase is acknowledged.
 */
package d.a.a.a;

public interface b_2 {
    void a(g billingResult);
}
