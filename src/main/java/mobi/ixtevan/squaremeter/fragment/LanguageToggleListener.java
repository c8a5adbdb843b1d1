/*
 * Switches the app language between two values on click. The current language is read from the
 * feature registered under R.id.feature_multilanguage. If it is "ar" the app is set to "en"; any
 * other value, not only "en", switches it to "ar".
 */
package mobi.ixtevan.squaremeter.fragment;

import android.view.View;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.location.AppUtils;

class LanguageToggleListener implements View.OnClickListener {
    private final SettingsFragment owner;

    LanguageToggleListener(SettingsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LanguageModule languageModule = (LanguageModule) FeatureRegistry.getFeature(R.id.feature_multilanguage);
        String currentLanguage = languageModule.getCurrentLanguage();
        if (currentLanguage.equals("ar"))
            AppUtils.setLanguage(owner.getActivity(), "en");
        else
            AppUtils.setLanguage(owner.getActivity(), "ar");
    }
}
