/*
 * Stand-in for Google Mobile Ads: there is no ad network here. Initialising finishes at once.
 */
package d.e.b.a.a;

import android.content.Context;

import d.e.b.a.a.b0.b_2;
import d.e.b.a.a.b0.c_2;

public class q {

    public static void p(Context context, c_2 listener) {
        listener.a(new b_2());
    }
}
