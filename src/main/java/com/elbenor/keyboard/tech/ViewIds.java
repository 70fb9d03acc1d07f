/*
 * Gathers the layout view ids into constants, many of them aliases: the capitalised names and
 * several camel-case names resolve to one R.id value. Because an alias is the same int,
 * findViewById with any of them finds the same view. Changing an id in a layout therefore changes
 * every name mapped to it.
 */
package com.elbenor.keyboard.tech;

import com.elbenor.keyboard.R;

/**
 * View ids under the names the screens and holders look them up by. Where several screens read
 * one layout, several names stand for the same view.
 */
public final class ViewIds {
    /**
     * AD_VIEW, nativeAdView, exitNativeAdView and nativeAdDialog are all R.id.nativeAdview, so
     * every layout read through any of these names must give its ad container that one id.
     */
    public static final int AD_VIEW = R.id.nativeAdview;
    public static final int AD_HEADLINE = R.id.ad_headline;
    public static final int AD_MEDIA = R.id.ad_media;
    public static final int AD_BODY = R.id.ad_body;
    public static final int AD_ICON = R.id.ad_app_icon;
    public static final int AD_CALL_TO_ACTION = R.id.ad_call_to_action;
    /**
     * AD_LABEL is the same id as adLoadingText, adPlaceholderEnable and adPlaceholderTest, not a
     * separate label view.
     */
    public static final int AD_LABEL = R.id.ad_loading_text;
    public static final int THEME_IMAGE = R.id.theme_image;
    public static final int TICK = R.id.tick;
    public static final int nativeAdView = R.id.nativeAdview;
    public static final int exitNativeAdView = R.id.nativeAdview;
    public static final int nativeAdDialog = R.id.nativeAdview;
    /**
     * The headline, icon, body, call-to-action and media groups below each repeat one id under
     * several names.
     */
    public static final int adHeadline = R.id.ad_headline;
    public static final int adHeadlineDialog = R.id.ad_headline;
    public static final int adTitle = R.id.ad_headline;
    public static final int adAppIcon = R.id.ad_app_icon;
    public static final int adAppIconDialog = R.id.ad_app_icon;
    public static final int adIcon = R.id.ad_app_icon;
    public static final int adBody = R.id.ad_body;
    public static final int adBodyDialog = R.id.ad_body;
    public static final int adCallToAction = R.id.ad_call_to_action;
    public static final int adCallToActionDialog = R.id.ad_call_to_action;
    public static final int adMedia = R.id.ad_media;
    public static final int adMediaDialog = R.id.ad_media;
    public static final int adLoadingText = R.id.ad_loading_text;
    public static final int adPlaceholderEnable = R.id.ad_loading_text;
    public static final int adPlaceholderTest = R.id.ad_loading_text;
    /**
     * From here on each name maps to its own id.
     */
    public static final int nativeAdCard = R.id.native_ad_card;
    public static final int toolbar = R.id.toolbar;
    public static final int rootLayout = R.id.root_layout;
    public static final int themesRecycler = R.id.themes_recycler;
    public static final int splashStartImage = R.id.splash_start_image;
    public static final int enableKeyboardImage = R.id.enable_keyboard_image;
    public static final int switchImage = R.id.switch_image;
    public static final int enableKeyboardButton = R.id.enable_keyboard_button;
    public static final int settingsButton = R.id.settings_button;
    public static final int themesButton = R.id.themes_button;
    public static final int testButton = R.id.test_button;
    public static final int moreAppsButton = R.id.more_apps_button;
    public static final int backBtn = R.id.back_btn;
    public static final int backToApp = R.id.back_to_app;
    public static final int exitLayout = R.id.exit_layout;
    public static final int feedback = R.id.feedback;
    public static final int moreApps = R.id.more_apps;
    public static final int rateUs = R.id.rate_us;
    /**
     * Each setting has a row id and a checkbox id, and the settings tests click both.
     */
    public static final int vibrateLayout = R.id.vibrate_layout;
    public static final int vibrateCheckbox = R.id.vibrate_checkbox;
    public static final int keyPreviewLayout = R.id.key_preview_layout;
    public static final int keyPreviewCheckbox = R.id.key_preview_checkbox;
    public static final int predictionLayout = R.id.prediction_layout;
    public static final int predictionCheckbox = R.id.prediction_checkbox;
    public static final int soundLayout = R.id.sound_layout;
    public static final int soundCheckbox = R.id.sound_checkbox;
    public static final int autocompletionLayout = R.id.autocompletion_layout;
    public static final int autocompletionCheckbox = R.id.autocompletion_checkbox;

    /**
     * The private constructor means the class only holds constants and is never instantiated.
     */
    private ViewIds() {
    }
}
