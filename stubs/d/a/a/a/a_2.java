/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: which
 * purchase to acknowledge (a is its token).
 */
package d.a.a.a;

public class a_2 {
    public String a;
}
