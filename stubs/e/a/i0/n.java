/*
 * Stand-in for Realm (io.realm): the proxy type of managed objects; the in-memory store makes no
 * proxies, so nothing implements it.
 */
package e.a.i0;

public interface n {
    void j();
}
