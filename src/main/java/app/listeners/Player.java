package app.listeners;

import e.a.f0;
import e.a.w;

public class Player extends w implements f0 {

    /**
     * Returned by h(); the add transactions store it trimmed.
     */
    public String name;

    public Player() {
        if (this instanceof e.a.i0.n) {
            ((e.a.i0.n) this).j();
        }
    }

    @Override
    public String h() {
        return name;
    }
}
