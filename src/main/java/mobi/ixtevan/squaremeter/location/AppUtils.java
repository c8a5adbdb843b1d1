package mobi.ixtevan.squaremeter.location;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import org.json.JSONException;
import org.json.JSONTokener;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobi.ixtevan.squaremeter.adapter.HouseAdapter;
import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.feature.language.LanguageModule;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.HouseItem;

/**
 * Static helpers shared by the screens: logging, units, currency, formatting, messages and images.
 */
public class AppUtils {

    private static final String TAG = "SquareMeter";

    /** Square feet in one square meter. */
    private static final double SQUARE_FEET_PER_METER = 10.7639104;

    public static void log(Object message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static void logResume(Activity activity, long timestamp) {
        log(activity.getClass().getSimpleName() + " resumed at " + timestamp);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static void tintImage(ImageView imageView, int color) {
        imageView.setColorFilter(color);
    }

    public static DisplayImageOptions getImageOptions() {
        return getImageOptions(0);
    }

    /**
     * The placeholder shows while loading, for an empty url and on failure; 0 shows none.
     */
    public static DisplayImageOptions getImageOptions(int placeholder) {
        return new DisplayImageOptions.Builder().showImageOnLoading(placeholder).showImageForEmptyUri(placeholder)
                .showImageOnFail(placeholder).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).build();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideActivityKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        hideKeyboard(focus != null ? focus : activity.getWindow().getDecorView());
    }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    /**
     * Text that is not a number counts as 0.
     */
    public static double toDouble(String value) {
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Throws JSONException when json is neither an object nor an array, and logs what it parsed.
     */
    public static void validateJson(String json) throws JSONException {
        log(new JSONTokener(json).nextValue());
    }

    /**
     * At most two decimals, with a dot and no grouping, so the result parses back as a double.
     */
    public static String formatDecimal(double value) {
        return new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    /**
     * Dates come as "yyyy-MM-dd", optionally followed by a time; other text is returned unchanged.
     */
    public static String formatDate(String date) {
        try {
            return formatDate(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date).getTime(), "dd MMM yyyy");
        } catch (ParseException e) {
            return date;
        }
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static double squareMetersToFeet(String squareMeters) {
        return toDouble(squareMeters) * SQUARE_FEET_PER_METER;
    }

    public static double squareFeetToMeters(String squareFeet) {
        return toDouble(squareFeet) / SQUARE_FEET_PER_METER;
    }

    /**
     * A currency's value is its rate against the common base (US dollars), so an amount goes from one
     * currency to the other through the base. An empty amount stays empty.
     */
    public static String convertPrice(String amount, Currency from, Currency to) {
        if (amount.trim().isEmpty()) {
            return amount;
        }
        return formatDecimal(toDouble(amount) / from.getValue() * to.getValue());
    }

    private static LanguageModule languageModule() {
        return FeatureRegistry.get(R.id.feature_multilanguage);
    }

    public static String getLanguage() {
        return languageModule().getCurrentLanguage();
    }

    public static boolean isRtl(String language) {
        return TextUtils.getLayoutDirectionFromLocale(new Locale(language)) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The language module stores the choice and applies it; the activity restarts through its
     * language listener.
     */
    public static void setLanguage(Activity activity, String language) {
        languageModule().setLanguage(language);
    }

    /**
     * Items keep their size in square meters; it is shown in the filter's unit ("meter" or feet).
     */
    public static void setSizeText(Context context, HouseItem item, FilterObject filter, TextView textView) {
        if ("meter".equals(filter.getSizeUnit())) {
            textView.setText(formatDecimal(toDouble(item.getSize())) + " m\u00b2");
        } else {
            textView.setText(formatDecimal(squareMetersToFeet(item.getSize())) + " ft\u00b2");
        }
    }

    /**
     * Shows the sale and rent prices, converted from their US dollar values into currency. A list
     * holder passed last gets its forSale and forRent flags set to match.
     */
    public static void setPriceText(Context context, HouseItem item, TextView textView, Currency usd, Currency currency,
                                    HouseAdapter.ViewHolder... holder) {
        boolean forSale = toDouble(item.getSalePriceUsd()) > 0;
        boolean forRent = toDouble(item.getRentPriceUsd()) > 0;
        String sale = convertPrice(item.getSalePriceUsd(), usd, currency) + " " + currency.getName();
        String rent = convertPrice(item.getRentPriceUsd(), usd, currency) + " " + currency.getName();
        textView.setText(forSale && forRent ? sale + " | " + rent : forSale ? sale : forRent ? rent : "");
        for (HouseAdapter.ViewHolder h : holder) {
            h.forSale = forSale;
            h.forRent = forRent;
        }
    }
}
