package app.locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the language the player chose and gives contexts whose resources use it.
 */
public class LocaleHelper {

    public static class Companion {

        /**
         * Keeps language as the chosen one and returns a context whose resources use it.
         */
        public static Context setLocale(Context context, String language) {
            context.getSharedPreferences("THE_GREAT_DRINKING_GAME", Context.MODE_PRIVATE).edit()
                    .putString("LANGUAGE", language).commit();
            Configuration config = new Configuration(context.getResources().getConfiguration());
            config.setLocale(new Locale(language));
            return context.createConfigurationContext(config);
        }

        /**
         * The language last chosen, or defaultLanguage when none was.
         */
        public static String getLanguage(Context context, String defaultLanguage) {
            return context.getSharedPreferences("THE_GREAT_DRINKING_GAME", Context.MODE_PRIVATE)
                    .getString("LANGUAGE", defaultLanguage);
        }
    }
}
