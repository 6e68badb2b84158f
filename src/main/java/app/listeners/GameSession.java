/*
 * Stored record whose Java fields are mapped by @RealmField to different column names, such as
 * playerCount to nb_players, title to text and finished to cycle_state. Each getter overrides an
 * h0 method and returns its field unchanged. Setters assign their argument with no checks, so null
 * strings, zero and negative long values are all accepted and read back as given.
 */
package app.listeners;

import e.a.h0;
import e.a.w;

import io.realm.annotations.RealmField;

/**
 * Getters return fields directly: isFinished() finished, getKey() key, getLanguage() language,
 * getPlayerCount() playerCount, getCategory() category, getParentKey() parentKey, getTitle() title,
 * getRuleType() ruleType.
 */
public class GameSession extends w implements h0 {

    @RealmField("cycle_state")
    public boolean finished;
    @RealmField("key")
    public String key;
    @RealmField("language")
    public String language;
    @RealmField("nb_players")
    public long playerCount;
    @RealmField("pack_name")
    public String category;
    @RealmField("parent_key")
    public String parentKey;
    @RealmField("text")
    public String title;
    @RealmField("rule_type")
    public long ruleType;

    /**
     * The constructor calls j() only when this object is also an e.a.i0.n; otherwise it does
     * nothing beyond default field values.
     */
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
    public String getKey() {
        return key;
    }

    @Override
    public String getLanguage() {
        return language;
    }

    @Override
    public long getPlayerCount() {
        return playerCount;
    }

    @Override
    public String getCategory() {
        return category;
    }

    @Override
    public String getParentKey() {
        // StringUtils.setBackgroundIfMatch compares this value with its target; a null parent key
        // makes that call throw.
        return parentKey;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public long getRuleType() {
        return ruleType;
    }

    public void setFinished(boolean finished2) {
        finished = finished2;
    }

    public void setKey(String key2) {
        key = key2;
    }

    public void setLanguage(String language2) {
        language = language2;
    }

    public void setPlayerCount(long playerCount2) {
        playerCount = playerCount2;
    }

    public void setCategory(String category2) {
        category = category2;
    }

    /**
     * No check is made here, so a null parent key can be stored and is later returned as is by
     * getParentKey.
     */
    public void setParentKey(String parentKey2) {
        parentKey = parentKey2;
    }

    public void setTitle(String title2) {
        title = title2;
    }

    public void setRuleType(long ruleType2) {
        ruleType = ruleType2;
    }
}
