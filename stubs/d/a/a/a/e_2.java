/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: told
 * when the connection is set up (a) or lost (b).
 */
package d.a.a.a;

public interface e_2 {
    void a(g billingResult);

    void b();
}
