package com.SolriTro.Sabinchy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Locale;

/**
 * LocaleHelper - Gerenciador de internacionalização
 * Controla a aplicação do idioma selecionado pelo usuário
 */
public class LocaleHelper {

    private static final String PREF_NAME = "AppSettings";
    private static final String KEY_LANGUAGE = "selected_language";
    private static final String DEFAULT_LANGUAGE = "en";

    // Códigos de idioma suportados
    public static final String LANGUAGE_ENGLISH = "en";
    public static final String LANGUAGE_SPANISH = "es";
    public static final String LANGUAGE_PORTUGUESE = "pt";
    public static final String LANGUAGE_ARABIC = "ar";

    /**
     * Aplica o idioma ao contexto
     */
    public static Context setLocale(Context context, String languageCode) {
        // Salva a preferência
        saveLanguage(context, languageCode);
        
        // Atualiza a configuração
        return updateResources(context, languageCode);
    }

    /**
     * Aplica o idioma salvo ao contexto
     */
    public static Context setLocale(Context context) {
        // This writes the stored language back unchanged, falling back to "en" when nothing has
        // been saved.
        return setLocale(context, getLanguage(context));
    }

    /**
     * Obtém o idioma atual das preferências
     */
    private static String getLanguage(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return prefs.getString(KEY_LANGUAGE, DEFAULT_LANGUAGE);
    }

    /**
     * Salva o idioma nas preferências
     */
    private static void saveLanguage(Context context, String languageCode) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().putString(KEY_LANGUAGE, languageCode).apply();
    }

    /**
     * Obtém o idioma atual salvo nas preferências
     */
    public static String getCurrentLanguage(Context context) {
        return getLanguage(context);
    }

    /**
     * Cria um contexto com o novo idioma
     */
    private static Context updateResources(Context context, String languageCode) {
        Locale locale = new Locale(languageCode);
        // Both setDefault calls change the process-wide default, so formatting everywhere follows,
        // not just the returned context.
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        // Copying the configuration leaves the passed context's resources untouched.
        Configuration configuration = new Configuration(resources.getConfiguration());

        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        // Only the returned context resolves resources in the new language, so callers must use it
        // rather than the one they passed in.
        return context.createConfigurationContext(configuration);
    }

    /**
     * Obtém o nome do idioma para exibição
     */
    public static String getLanguageName(Context context, String languageCode) {
        // Unknown codes display as "English". A null code throws NullPointerException, because
        // switch on a String dereferences it.
        switch (languageCode) {
            case LANGUAGE_ENGLISH:
                return "English";
            case LANGUAGE_SPANISH:
                return "Español";
            case LANGUAGE_PORTUGUESE:
                return "Português";
            case LANGUAGE_ARABIC:
                return "العربية";
            default:
                return "English";
        }
    }

    /**
     * Obtém lista de idiomas disponíveis
     */
    public static String[] getAvailableLanguages() {
        // This order drives getAvailableLanguageNames, so index i of both arrays refers to the
        // same language.
        return new String[]{
            LANGUAGE_ENGLISH,
            LANGUAGE_SPANISH,
            LANGUAGE_PORTUGUESE,
            LANGUAGE_ARABIC
        };
    }

    /**
     * Obtém nomes de idiomas disponíveis
     */
    public static String[] getAvailableLanguageNames(Context context) {
        String[] languages = getAvailableLanguages();
        String[] names = new String[languages.length];
        
        for (int i = 0; i < languages.length; i++) {
            names[i] = getLanguageName(context, languages[i]);
        }
        
        return names;
    }

    /**
     * Verifica se o idioma é RTL (right-to-left)
     */
    public static boolean isRTL(String languageCode) {
        // Only Arabic is treated as right-to-left, and null returns false.
        return LANGUAGE_ARABIC.equals(languageCode);
    }

    /**
     * Obtém a localização do idioma
     */
    public static Locale getLocaleFromCode(String languageCode) {
        return new Locale(languageCode);
    }
}
