/*
 * Loads font files from assets into a map keyed by language plus typeface name, and picks one per
 * view from that map and the current language. onModuleInit reads a nested map from the init
 * bundle: language to typeface name to asset file. A file shared by several names is loaded once.
 * getTypeface tries four keys in turn, and applyFonts passes this module to FontApplier to walk a
 * view tree. The language comes from default shared preferences and is reread on application
 * create, attach, configuration change and every getTypeface call.
 */
package mobi.ixtevan.squaremeter.feature.font;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import java.util.HashMap;

import mobi.ixtevan.squaremeter.location.ContextHook;
import mobi.ixtevan.squaremeter.location.ListenerRegistry;
import mobi.ixtevan.squaremeter.location.Module;
import mobi.ixtevan.squaremeter.location.ModuleRegistry;
import mobi.ixtevan.squaremeter.location.TypefaceModule;

public class FontModule implements TypefaceProvider, TypefaceModule, ContextHook, Module {
  /**
   * Wraps a flat name-to-file map under the language "default", so its keys become "default" plus
   * the name.
   */
  public static Bundle createBundle(HashMap<String,String> data) {
    HashMap<String, HashMap<String,String>> nestedData = new HashMap<>();
    nestedData.put("default", data);
    return createNestedBundle(nestedData);
  }

  private HashMap<String, Typeface> typefaces;

  private String language;

  public static Bundle createNestedBundle(HashMap<String, HashMap<String, String>> data) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("hashmap",  data);
    return bundle;
  }

  @Override
  public void onModuleInit(Bundle initBundle, Application application, ModuleRegistry registry) {
    HashMap<String, Typeface> cache = new HashMap<>();
    // initBundle must carry "hashmap": a null bundle, or a bundle without the key, makes this
    // method throw a NullPointerException.
    HashMap<String, HashMap<String, String>> dataMap = (HashMap) initBundle.getSerializable("hashmap");
    typefaces = new HashMap<>();

    for (String language : dataMap.keySet()) {
      HashMap<String,String> typefaceMap = dataMap.get(language);
      for (String typefaceName: typefaceMap.keySet()) {
        String fileName = typefaceMap.get(typefaceName);
        // The cache is keyed by file name, so two names that point to the same file share one
        // Typeface object.
        if (!cache.containsKey(fileName)) {
          cache.put(fileName, Typeface.createFromAsset(application.getAssets(), fileName));
        }
        // The key is plain concatenation, for example "en" plus "title" gives "entitle".
        typefaces.put(language + typefaceName, cache.get(fileName));
      }
    }

    registry.register((TypefaceModule) this);
    registry.register((ContextHook) this);
  }


  @Override
  public void onActivityCreated(ListenerRegistry registry, Activity activity, Bundle savedInstanceState) {

  }

  @Override
  public Typeface getTypeface(View view) {
    // Rereading the preference on each call picks up a language change without a restart.
    loadLanguage(view.getContext());
    // For language "ru" and tag "title" the lookups are "rutitle", "rudefault", "defaulttitle",
    // then "defaultdefault", and the result is null if none exist. A null tag is concatenated as
    // "null".
    Typeface typeface = typefaces.get(language + view.getTag());
    if (typeface == null) {
      typeface = typefaces.get(language + "default");
    }
    if (typeface == null) {
      typeface = typefaces.get("default" + view.getTag());
    }
    if (typeface == null) {
      typeface = typefaces.get("defaultdefault");
    }
    return typeface;
  }

  @Override
  public void onApplicationCreated(Application application) {
    loadLanguage(application);
  }

  private void loadLanguage(Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    // Falls back to "en" when the preference has never been set.
    language = sp.getString("foolang", "en");
  }

  public View applyFonts(View rootView) {
    FontApplier.apply(rootView, this);
    return rootView;
  }

  public void onAttach(Application application) {
    loadLanguage(application);
  }

  @Override
  public void onConfigurationChanged(Application application, Configuration newConfig) {
    loadLanguage(application);
  }

  @Override
  public void onApplicationDestroy(Application application) {

  }

  @Override
  public void onTrimMemory(Application application, int level) {

  }
}
