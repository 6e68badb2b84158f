/*
 * Stand-in for Google Play Billing, under the short names the in-app screens call it by: the
 * billing client: a acknowledges, b launches a billing flow, c queries purchases, d queries
 * product details, e connects.
 */
package d.a.a.a;

import android.app.Activity;

public abstract class c_2 {

    public abstract void a(a_2 params, b_2 listener);

    public abstract g b(Activity activity, f params);

    public abstract void c(String skuType, h listener);

    public abstract void d(j params, k listener);

    public abstract void e(e_2 listener);
}
