package app.listeners;

import e.a.f0;
import e.a.w;

import io.realm.annotations.PrimaryKey;

public class Player extends w implements f0 {

    /**
     * Returned by getName(); the add transactions store it trimmed.
     */
    @PrimaryKey
    public String name;

    public Player() {
        if (this instanceof e.a.i0.n) {
            ((e.a.i0.n) this).j();
        }
    }

    @Override
    public String getName() {
        return name;
    }
}
