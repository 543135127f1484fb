/*
 * Resolves and applies the app's display language. A choice is stored under one key in a private
 * preferences file and read back by getLanguage, which falls back to the JVM default locale.
 * updateResources applies it by setting the JVM default locale and rewriting the given context's
 * resource configuration. showDialog lists the supported languages; on a new pick it calls
 * setNewLocale, which saves the choice, posts LANGUAGE_CHANGED and applies it, and then
 * restartToApplyLanguage shows a notice and after a delay asks the activities to restart. Two Rx
 * helpers produce a lowercase country code, one from a network request and one from the telephony
 * service.
 */
package com.free.app.locker.applock.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.LocaleList;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.free.app.locker.applock.R;
import com.free.app.locker.applock.ui.base.BaseActivity;
import com.utility.DebugLog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class LocaleManager {

    public static final String change_language = "change_language";

    /**
     * Emits the lowercased response of an HTTP request as a country code, then completes; nothing
     * runs until subscription, so the request happens on whatever scheduler the subscriber
     * supplies.
     */
    public static Observable<String> getCountryByIp() {

        return Observable.create(emitter -> {
            try {
                String url = "http://gsp1.apple.com/pep/gcc";
                String country = NetworkCall.getInstance().getResponse(url);
                country = country.toLowerCase();
                emitter.onNext(country);
                emitter.onComplete();
            } catch (Exception e) {
            }
            // A thrown exception from the request or from lowercasing is swallowed and control
            // reaches here, so a failed lookup emits an empty string.
            emitter.onNext("");
            emitter.onComplete();
        });
    }

    /**
     * If neither the SIM nor the network code is exactly two letters, nothing is emitted and the
     * stream only completes, e.g. on a CDMA phone with no SIM country; any exception, such as a
     * null service, yields an empty string instead.
     */
    public static Observable<String> getCountryBySim(final Context context) {

        return Observable.create(emitter -> {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Query first getSimCountryIso()
                final String simCountry = tm.getSimCountryIso();
                if (simCountry != null && simCountry.length() == 2) {
                    // SIM country code is available
                    emitter.onNext(simCountry.toLowerCase(Locale.US));
                } else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) {
                    // Not a CDMA phone, fall back to the network country
                    final String networkCountry = tm.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) {
                        // network country code is available
                        emitter.onNext(networkCountry.toLowerCase(Locale.US));
                    }
                }

            } catch (Exception e) {
                emitter.onNext("");
            }
            emitter.onComplete();
        });
    }


    /**
     * Returns the saved code or "auto". When nothing is saved it joins the default locale's
     * language and country with a hyphen, e.g. en_US gives "en-US" and a locale without a country
     * gives just "en". Because updateResources replaces the JVM default, this fallback reflects
     * the last applied locale rather than the device's.
     */
    public static String getLanguage(Context context) {
        String deviceLanguage = Locale.getDefault().getLanguage();
        String deviceCountry = Locale.getDefault().getCountry();
        deviceCountry = TextUtils.isEmpty(deviceCountry) ? deviceCountry : ("-" + deviceCountry);
        // File name and key must match persistLanguage, which writes this same entry.
        SharedPreferences mPrefs = context.getSharedPreferences("com.apps.app.lock.applock.pro.lang", Context.MODE_PRIVATE);
        return mPrefs.getString("LANGUAGE_SELECTED",
                deviceLanguage + deviceCountry);
    }


    /**
     * Entries have the form language_country. The first entry whose country equals the argument
     * ignoring case and whose language is supported wins, e.g. an entry "fr_FR" with country "fr"
     * yields "fr" only if "fr" is in key_language_support. Returns null when nothing matches,
     * including for a null country.
     */
    public static String getLanguageFromCountry(Context context, String country) {
        String langCodeOut = null;
        String[] dics = context.getResources().getStringArray(R.array.CountryCodes);
        List<String> languagesSupport = Arrays.asList(context.getResources().getStringArray(R.array.key_language_support));
        for (String dic : dics) {
            String[] langCountry = dic.split("_");
            if (langCountry.length > 1 && langCountry[1].equalsIgnoreCase(country) && languagesSupport.contains(langCountry[0])) {
                langCodeOut = langCountry[0];
                break;
            }
        }
        return langCodeOut;
    }

    /**
     * From Android N the configuration holds a locale list whose first entry is the primary
     * locale; earlier versions only have the single deprecated field.
     */
    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background, so a
     * getLanguage call right after already sees the new value.
     */
    @SuppressLint("ApplySharedPref")
    private static void persistLanguage(Context context, String language) {
        SharedPreferences mPrefs = context.getSharedPreferences("com.apps.app.lock.applock.pro.lang", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mPrefs.edit();
        editor.putString("LANGUAGE_SELECTED", language);
        editor.apply();
    }

    /**
     * Shows a non-cancelable notice, then after 3 s (back to base view) or 2 s dismisses it and
     * restarts. The first path calls killOnRestartApp and so requires the context to be a
     * BaseActivity; the other sends a local broadcast asking activities to close and re-create.
     * new Handler() binds to the calling thread's looper, so this must run on a thread that has
     * one, such as the main thread.
     */
    private static void restartToApplyLanguage(Context context, boolean isRequestBackToBaseView) {
        MaterialDialog materialDialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_app_will_restartfor_new_language)
                .cancelable(false)
                .canceledOnTouchOutside(false).show();
        new Handler().postDelayed(() -> {
            materialDialog.dismiss();
            if (isRequestBackToBaseView) {
                ((BaseActivity) context).killOnRestartApp();
            } else {
                Intent iKillAll = new Intent("com.zitousa.app.locker.KILL_ALL_ACTIVITY");
                iKillAll.putExtra("com.zitousa.app.locker.RE_CREATE_ACTIVITY", true);
                LocalBroadcastManager.getInstance(context).sendBroadcast(iKillAll);
            }
        }, isRequestBackToBaseView ? 3000 : 2000);
    }

    /**
     * Re-applies the saved or default language to the context without persisting anything or
     * posting an event.
     */
    public static Context setLocale(Context context) {
        return updateResources(context, getLanguage(context));
    }

    /**
     * Saving before posting lets any receiver that calls getLanguage see the new code; the
     * returned context is the one passed in, with its resources updated.
     */
    public static Context setNewLocale(Context context, String language) {
        persistLanguage(context, language);
        // notify all receiver new language
        EventBus.getDefault().post(Event.LANGUAGE_CHANGED);
        return updateResources(context, language);
    }

    /**
     * Uses the restart path that broadcasts instead of calling killOnRestartApp.
     */
    public static void showDialog(Context context, String country) {
        showDialog(context, country, false);
    }

    /**
     * List order: Auto at index 0, English at 1, then the country's language at 2 when it is
     * supported and not English, then every other supported language sorted, each named in its own
     * language. The saved language's name picks the initial selection; on OK with a different
     * choice, the name is mapped back to its code, saved and the app restarted.
     */
    public static void showDialog(Context context, String country, boolean isRequestBack) {
        MaterialDialog.Builder materialDialog;
        String[] languageCode = context.getResources().getStringArray(R.array.key_language_support);
        List<String> languageDisplay = new ArrayList<>();
        String dispayLanguage = context.getString(R.string.auto);
        // Null when the country has no supported language, in which case no language is lifted to
        // the top.
        String countryDefault = getLanguageFromCountry(context, country);
        boolean isCountryLanguageFound = false;
        for (String code : languageCode) {
            Locale locale;
            boolean isNeedAddToDialog = true;
            // Codes are "xx" or "xx-YY"; the part after the hyphen becomes the locale's country.
            String[] temp = code.split("-");
            if (temp.length > 1) {
                locale = new Locale(temp[0], temp[1]);
            } else {
                locale = new Locale(code);
            }
            // Only the entry equal to the saved code sets the name to preselect; for "auto" or an
            // unmatched value it stays the Auto label.
            if (code.equalsIgnoreCase(getLanguage(context))) {
                dispayLanguage = locale.getDisplayName(locale);
            }
            // English and the country's language are left out here because they are inserted at
            // fixed positions after sorting.
            if (code.equalsIgnoreCase("en")) {
                isNeedAddToDialog = false;
            } else if (code.equalsIgnoreCase(countryDefault)) {
                isCountryLanguageFound = true;
                isNeedAddToDialog = false;
            }
            if (isNeedAddToDialog) {
                languageDisplay.add(toDisplayCase(locale.getDisplayName(locale)));
            }
        }
        // Sorting runs before the fixed entries are inserted, so only the remaining languages are
        // alphabetical; String order compares character codes, so names in non-Latin scripts land
        // after Latin ones.
        Collections.sort(languageDisplay);
        if (countryDefault != null && !countryDefault.equalsIgnoreCase("en") && isCountryLanguageFound) // in case english exist then not add to top list
        {
            Locale locale = new Locale(countryDefault);
            // Inserted at 0 now, then pushed to index 2 by the two inserts below.
            languageDisplay.add(0, toDisplayCase(locale.getDisplayName(locale)));
        }
        languageDisplay.add(0, toDisplayCase(new Locale("en").getDisplayName(new Locale("en"))));
        languageDisplay.add(0, toDisplayCase(context.getString(R.string.auto)));
        // Matching ignores case, so toDisplayCase changes don't hide the preselected name; if
        // nothing matches, the loop ends at size and the index falls back to 0 (Auto).
        int selectPosition = 0;
        for (; selectPosition < languageDisplay.size(); selectPosition++) {
            if (languageDisplay.get(selectPosition).equalsIgnoreCase(dispayLanguage)) {
                break;
            }
        }
        if (selectPosition >= languageDisplay.size()) {
            selectPosition = 0;
        }
        final int initSelectedIndex = selectPosition;
        LocaleManager.getLanguage(context);
        // Returning true from the single-choice callback lets a tapped item become selected;
        // nothing is applied until OK is pressed.
        materialDialog = new MaterialDialog.Builder(context)
                .title(R.string.tt_select_language)
                .items(languageDisplay)
                .itemsCallbackSingleChoice(selectPosition,
                        (dialog, view, which, text) -> true)
                .positiveText(R.string.ok)
                .onPositive((dialog, which) -> {
                    // Confirming the already selected item does nothing, so reselecting the
                    // current language never restarts the app.
                    if (dialog.getSelectedIndex() != initSelectedIndex) {
                        if (dialog.getSelectedIndex() == 0) {
                            LocaleManager.setNewLocale(context, "auto");
                            restartToApplyLanguage(context, isRequestBack);
                        } else {
                            // Maps the name back to a code by recomputing each supported code's
                            // self-named display name and comparing ignoring case; the first match
                            // wins. English is found only if "en" is a supported code, and a name
                            // matching none leaves the language unchanged.
                            String dispayName = languageDisplay.get(dialog.getSelectedIndex());
                            for (String s : languageCode) {
                                Locale locale;
                                String[] temp = s.split("-");
                                if (temp.length > 1) {
                                    locale = new Locale(temp[0], temp[1]);
                                } else {
                                    locale = new Locale(s);
                                }
                                if (dispayName.equalsIgnoreCase(locale.getDisplayName(locale))) {
                                    LocaleManager.setNewLocale(context, s);
                                    restartToApplyLanguage(context, isRequestBack);
                                    break;
                                }
                            }
                        }
                    }
                });

        materialDialog.show();
    }

    /**
     * Uppercases the first character and each one after a space, apostrophe, hyphen or slash, and
     * lowercases the rest. Example: "español (estados unidos)" gives "Español (estados Unidos)":
     * '(' follows a space but is not itself a delimiter, so the 'e' after it is lowercased. A null
     * argument throws.
     */
    public static String toDisplayCase(final String s) {
        final String ACTIONABLE_DELIMITERS = " '-/"; // these cause the character following to be capitalized
        StringBuilder sb = new StringBuilder();
        boolean capNext = true;
        for (char c : s.toCharArray()) {
            c = (capNext)
                    ? Character.toUpperCase(c)
                    : Character.toLowerCase(c);
            sb.append(c);
            capNext = (ACTIONABLE_DELIMITERS.indexOf(c) >= 0);
        }
        return sb.toString();
    }

    /**
     * "auto" takes the locale from the system resources, which follow the device setting rather
     * than any locale applied here. The Chinese codes map to the simplified or traditional
     * constants. Anything else splits on the hyphen into language and country, e.g. "pt-BR"
     * becomes pt_BR.
     */
    private static Context updateResources(Context context, String language) {
        Locale locale;
        if (language.equals("auto")) {
            Configuration systemConfiguration = Resources.getSystem().getConfiguration();
            locale = systemConfiguration.locale;
        } else if (language.equals("zh-rCN") || language.equals("zh")) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals("zh-rTW")) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            String[] temp = language.split("-");
            if (temp.length > 1) {
                locale = new Locale(temp[0], temp[1]);
            } else {
                locale = new Locale(language);
            }
        }

        // Changes every later Locale.getDefault() in the process, including getLanguage's
        // fallback.
        Locale.setDefault(locale);
        DebugLog.logd("Change language:\nlanguage: " + language + "\nlocale: " + locale.getLanguage());
        return updateResourcesLocaleLegacy(context, locale);
    }

    /**
     * Mutates the configuration of the context's own Resources in place and pushes it with the
     * deprecated updateConfiguration, so the same context comes back rather than a new one. On N
     * and later the default LocaleList is also replaced so list-based lookups agree with this
     * locale.
     */
    @SuppressWarnings("deprecation")
    private static Context updateResourcesLocaleLegacy(Context context, Locale locale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList.setDefault(new LocaleList(locale));
        }
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return context;
    }
}
