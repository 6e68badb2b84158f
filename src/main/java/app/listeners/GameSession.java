package app.listeners;

import e.a.h0;
import e.a.w;

import io.realm.annotations.RealmField;

/**
 * Getters return fields directly: isFinished() finished, getOwnerName() ownerName, getLabel()
 * label, getUpdatedAt() updatedAt, getCategory() category, getDescription() description,
 * getTitle() title, getCreatedAt() createdAt.
 */
public class GameSession extends w implements h0 {

    @RealmField("cycle_state")
    public boolean finished;
    @RealmField("key")
    public String ownerName;
    @RealmField("language")
    public String label;
    @RealmField("nb_players")
    public long updatedAt;
    @RealmField("pack_name")
    public String category;
    @RealmField("parent_key")
    public String description;
    @RealmField("text")
    public String title;
    @RealmField("rule_type")
    public long createdAt;

    public GameSession() {
        if (this instanceof e.a.i0.n) {
            ((e.a.i0.n) this).j();
        }
    }

    @Override
    public boolean isFinished() {
        return finished;
    }

    @Override
    public String getOwnerName() {
        return ownerName;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getDescription() {
        // StringUtils.setBackgroundIfMatch compares this value with its target; a null description
        // makes that call throw.
        return description;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getCreatedAt() {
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
