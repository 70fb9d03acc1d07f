/*
 * Exposes fixed strings through static getters: preference key names, a home page address, a
 * developer id and a feedback contact.
 */
package com.elbenor.keyboard.tech.Datash;

import androidx.annotation.Keep;

public final class AppConstantsKt {
    @Keep
    private static final String AGREED_WITH_TERMS_CONDITIONS = "agreed_with_terms";
    private static final String  homeUrl = "https://app-home.example/home";


    /**
     * Key under which ThemeViewHolder reads the selected theme's id as an int preference.
     */
    private static final String selectedThemeKey = "selected_theme";

    private static String userChangeSetting= "userChangeSetting";

    public static final String getUserChangeSetting() {
        return userChangeSetting;
    }

    public static final String getSelectedThemeKey() {
        return selectedThemeKey;
    }

    public static final String getHomeUrl() {
        return homeUrl;
    }

    public static final String developerId() {
        return "Solution+App+Technology";
    }

    public static final String feedbackEmail() {
        return "feedback@app-home.example";
    }
}
