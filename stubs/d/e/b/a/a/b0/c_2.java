/*
 * Stand-in for Google Mobile Ads: there is no ad network here. Told when initialising finishes.
 */
package d.e.b.a.a.b0;

public interface c_2 {
    void a(b_2 initializationStatus);
}
