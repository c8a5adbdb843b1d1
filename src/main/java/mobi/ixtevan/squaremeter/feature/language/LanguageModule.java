/*
 * Chooses the app locale from a list of supported languages and applies it to the application
 * resources and to contexts passed through wrapContext. onModuleInit reads the Bundle made by
 * buildArguments. onApplicationCreated then stores the application and applies the language, so
 * applyLanguage and setLanguage need it to have run. The language comes from the "foolang"
 * preference, then the default, then the fallback when the system language is unsupported, and it
 * is applied only if it is in the list. On API 17 and later wrapContext builds a context from the
 * override configuration; on older versions the base resources are updated in place. Each created
 * activity gets its own LanguageChangeListener.
 */
package mobi.ixtevan.squaremeter.feature.language;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import java.util.Locale;

import mobi.ixtevan.squaremeter.location.ContextHook;
import mobi.ixtevan.squaremeter.location.ListenerRegistry;
import mobi.ixtevan.squaremeter.location.Module;
import mobi.ixtevan.squaremeter.location.ModuleRegistry;

/**
 * @see LanguageModule#buildArguments(String[], boolean[], String, String)
 * @see LanguageChangeListener
 */
public class LanguageModule implements ContextHook, Module {

	/**
	 * Create a Bundle to build language module
	 * 
	 * @param languages supported language code list
	 * @param rtlFlags rtl settings
	 * @param languageDefault default language code
	 * @param languageFallback fallback when system language is not in the supported list
	 */
	public static Bundle buildArguments(String[] languages, boolean[] rtlFlags, String languageDefault, String languageFallback) {
		Bundle arguments = new Bundle();
		arguments.putStringArray("lng", languages);
		arguments.putBooleanArray("rtl", rtlFlags);
		arguments.putString("fl", languageDefault);
		arguments.putString("fall", languageFallback);
		return arguments;
	}

	/**
	 * check whether the ui or the text layout directions are right-to-left
	 * 
	 * @return return true only when languages and rtl flags are specified in arguments
	 */
	public boolean isRtl() {
		// rtl is set in applyLanguage from the flag that belongs to the chosen language.
		return rtlFlags != null && rtl;
	}

	public String getCurrentLanguage() {
		// Null until applyLanguage has found a supported language.
		return locale == null ? null : locale.getLanguage();
	}

	public String getDefaultLanguage() {
		return languageDefault;
	}

	boolean shouldChangeLanguage(String current) {
		// Example: applied "fr" with remembered "en" gives true, so the listener restarts; with no
		// applied locale the result is always false.
		return this.locale != null && (current == null || !this.locale.getLanguage().equals(current));
	}

	@Override
	public void onModuleInit(Bundle arguments, Application application, ModuleRegistry registry) {
		// The language list must be present: isLanguageSupported iterates it without a null check.
		this.languages = arguments.getStringArray("lng");
		this.rtlFlags = arguments.getBooleanArray("rtl");
		this.languageFallback = arguments.containsKey("fall") ? arguments.getString("fall") : null;
		this.languageDefault = arguments.containsKey("fl") ? arguments.getString("fl") : null;
		if (null == rtlFlags) {
			rtl = false;
		}

		registry.register(this);
	}

	@Override
	public void onActivityCreated(ListenerRegistry registry, Activity activity, Bundle savedInstanceState) {
		// A new listener for every created activity, each tied to that activity.
		registry.register(new LanguageChangeListener(this));
	}

	@Override
	public void onApplicationCreated(Application application) {
		this.application = application;
		applyLanguage();
	}

	@Override
	public void onConfigurationChanged(Application application, Configuration configuration) {
		// Rebuilds the override from the incoming configuration so the chosen locale stays on top
		// of the new values.
		if (locale != null) {
			applyConfiguration(configuration);
		}
	}

	@Override
	public void onTrimMemory(Application application, int level) {
	}

	@Override
	public void onApplicationDestroy(Application application) {
	}

	public void setLanguage(String language) {
		// commit writes synchronously, so applyLanguage reads the new value back; the change also
		// notifies registered LanguageChangeListener instances, which restart their activity.
		PreferenceManager.getDefaultSharedPreferences(application).edit().putString("foolang", language).commit();
		applyLanguage();
	}

	private void applyLanguage() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);

		Configuration existsConf = application.getBaseContext().getResources().getConfiguration();
		// A stored choice wins over the default; lang is null only if neither exists.
		String lang = prefs.getString("foolang", getDefaultLanguage());
		if (null == lang) {
			// If the system language is supported, lang stays null and the system locale is kept.
			// Example: list {"en","fr"}, system "fr" gives no change, while system "de" selects
			// the fallback.
			if (!isLanguageSupported(existsConf.locale.getLanguage())) {
				// fallback to target locale
				lang = languageFallback;
			}
		}

		// apply only a supported language
		if (null != lang && isLanguageSupported(lang)) {
			// The support check ignores case, but the Locale is built from lang as given.
			locale = new Locale(lang);
			applyConfiguration(existsConf);
		}

		// update rtl
		if (null != rtlFlags) {
			// rtlFlags is read in parallel with languages by index. If no entry matches, rtl keeps
			// its previous value. Example: {"en","ar"} with {false,true} and lang "ar" gives rtl
			// true.
			for (int i = 0; i < rtlFlags.length; i++) {
				if (languages[i].equals(lang)) {
					rtl = rtlFlags[i];
					break;
				}
			}
		}
	}

	private void applyConfiguration(Configuration existsConf) {
		// Copies the configuration, so the one passed in is not changed.
		overrideConfiguration = new Configuration(existsConf);

		updateLocale(overrideConfiguration, locale);
		updateLegacyResources(overrideConfiguration);
	}

	private void updateLegacyResources(Configuration overrideConfiguration) {
		// Below API 17 no per-context override is built, so the shared base resources are changed
		// and that context is exposed through the context field.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			application.getBaseContext().getResources()
					.updateConfiguration(overrideConfiguration, application.getBaseContext().getResources().getDisplayMetrics());
			context = application.getBaseContext();
		}
	}

	private static void updateLocale(Configuration overrideConfiguration, Locale locale) {
		// Locale.setDefault makes formatting that relies on the default locale follow the choice
		// too.
		overrideConfiguration.locale = locale;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			overrideConfiguration.setLocale(locale);
		}
		Locale.setDefault(locale);
	}

	/**
	 * Case-insensitive linear scan; for example, "FR" matches "fr".
	 */
	private boolean isLanguageSupported(String lang) {
		boolean result = false;
		for (String l : languages) {
			if (l.equalsIgnoreCase(lang)) {
				result = true;
				break;
			}
		}
		return result;
	}

	private Configuration overrideConfiguration;
	public Locale locale;
	/**
	 * set when android version < JELLY_BEAN_MR1
	 */
	public Context context;

	private String[] languages;
	private boolean[] rtlFlags;
	private String languageFallback;
	private String languageDefault;

	private boolean rtl;
	private Application application;

	public Context wrapContext(Context base) {
		// overrideConfiguration stays null until a supported language has been applied; until then
		// the base context is used as it is.
		return overrideConfiguration == null ? base : base.createConfigurationContext(overrideConfiguration);
	}

}
