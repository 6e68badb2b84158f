package app.listeners;

import e.a.h0;
import e.a.w;

/**
 * Getters return fields directly: b() finished, d() ownerName, c() label, a() updatedAt, k()
 * category, f() description, g() title, i() createdAt.
 */
public class GameSession extends w implements h0 {

    public boolean finished;
    public String ownerName;
    public String label;
    public long updatedAt;
    public String category;
    public String description;
    public String title;
    public long createdAt;

    public GameSession() {
        if (this instanceof e.a.i0.n) {
            ((e.a.i0.n) this).j();
        }
    }

    @Override
    public boolean b() {
        return finished;
    }

    @Override
    public String d() {
        return ownerName;
    }

    @Override
    public String c() {
        return label;
    }

    @Override
    public long a() {
        return updatedAt;
    }

    @Override
    public String k() {
        return category;
    }

    @Override
    public String f() {
        // StringUtils.setBackgroundIfMatch compares this value with its target; a null description
        // makes that call throw.
        return description;
    }

    @Override
    public String g() {
        return title;
    }

    @Override
    public long i() {
        return createdAt;
    }

    /**
     * Setters store values as given, with no validation.
     */
    public void setFinished(boolean finished2) {
        finished = finished2;
    }

    public void setOwnerName(String ownerName2) {
        ownerName = ownerName2;
    }

    public void setLabel(String label2) {
        label = label2;
    }

    public void setUpdatedAt(long updatedAt2) {
        updatedAt = updatedAt2;
    }

    public void setCategory(String category2) {
        category = category2;
    }

    public void setDescription(String description2) {
        description = description2;
    }

    public void setTitle(String title2) {
        title = title2;
    }

    public void setCreatedAt(long createdAt2) {
        createdAt = createdAt2;
    }
}
