/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: the
 * result of a billing call (0 is OK).
 */
package d.a.a.a;

public class g {

    public final int a;

    public g(int responseCode) {
        this.a = responseCode;
    }
}
