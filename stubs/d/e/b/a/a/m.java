/*
 * Stand-in for Google Mobile Ads: there is no ad network here. Callback of a full-screen ad.
 */
package d.e.b.a.a;

public abstract class m {
}
