/*
 * Stand-in for Google Mobile Ads: there is no ad network here. The initialisation status.
 */
package d.e.b.a.a.b0;

public class b_2 {
}
