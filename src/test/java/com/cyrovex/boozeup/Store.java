package com.cyrovex.boozeup;

import app.listeners.GameSession;
import app.listeners.Player;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/** Test helpers over the app's store: players to play with, and the deck's cards as patterns. */
final class Store {

    private Store() {
    }

    static void addPlayers(String... names) {
        Realm realm = Realm.getDefaultInstance();
        for (String name : names) {
            Player player = new Player();
            player.name = name;
            realm.f(player);
        }
    }

    /** Adds an English card that follows the one whose key is parentKey. */
    static void addFollowUp(String parentKey, String key, long names, long ruleType, String text) {
        GameSession card = new GameSession();
        card.language = "en";
        card.category = "default";
        card.parentKey = parentKey;
        card.key = key;
        card.playerCount = names;
        card.ruleType = ruleType;
        card.title = text;
        Realm.getDefaultInstance().f(card);
    }

    static List<String> players() {
        List<String> names = new ArrayList<>();
        for (Player player : new RealmQuery<>(Realm.getDefaultInstance(), Player.class).c()) {
            names.add(player.getName());
        }
        return names;
    }

    /** The stored cards of a language and pack, as shown: "%s" a name, "%t" a team, "$" 1 to 3. */
    static List<Pattern> cards(String language, String pack, String names, String teams) {
        RealmQuery<GameSession> query = new RealmQuery<>(Realm.getDefaultInstance(), GameSession.class);
        query.b("language", language);
        query.b("pack_name", pack);
        List<Pattern> patterns = new ArrayList<>();
        for (GameSession card : query.c()) {
            patterns.add(Pattern.compile(Pattern.quote(card.getTitle()).replace("%s", "\\E(" + names + ")\\Q")
                    .replace("%t", "\\E(" + teams + ")\\Q").replace("$", "\\E[123]\\Q")));
        }
        return patterns;
    }

    static boolean matchesAny(List<Pattern> patterns, CharSequence text) {
        for (Pattern pattern : patterns) {
            if (pattern.matcher(text).matches()) {
                return true;
            }
        }
        return false;
    }
}
