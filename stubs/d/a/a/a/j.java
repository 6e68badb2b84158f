/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: a
 * product details query (a is the product type, b the product ids).
 */
package d.a.a.a;

import java.util.List;

public class j {
    public String a;
    public List<String> b;
}
