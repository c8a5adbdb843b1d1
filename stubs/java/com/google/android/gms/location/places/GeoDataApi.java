// Stand-in for Google Play services' GeoDataApi (play-services-places, not served here). It answers
// from a small place list, stubs/places.tsv (or the file named by the system property stub.places):
// one place a line, "id<TAB>name<TAB>area<TAB>latitude<TAB>longitude". Autocomplete predicts the
// places whose name and area hold a word starting with each word typed; details are looked up by id.
package com.google.android.gms.location.places;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GeoDataApi {
    private static List<String[]> places;

    GeoDataApi() {
    }

    /**
     * The bounds and filter are ignored here, whereas the real service biases predictions toward
     * the bounds and restricts them by the filter.
     */
    public PendingResult<AutocompletePredictionBuffer> getAutocompletePredictions(GoogleApiClient client,
            String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return new PendingResult<>(() -> {
            List<AutocompletePrediction> found = new ArrayList<>();
            String[] typed = words(query);
            for (String[] place : places()) {
                String[] placeWords = words(place[1] + " " + place[2]);
                boolean all = typed.length > 0;
                for (String word : typed) all &= Arrays.stream(placeWords).anyMatch(w -> w.startsWith(word));
                if (all) found.add(new Prediction(place, typed));
            }
            return new AutocompletePredictionBuffer(found, new Status(0));
        });
    }

    public PendingResult<PlaceBuffer> getPlaceById(GoogleApiClient client, String... placeIds) {
        return new PendingResult<>(() -> {
            List<Place> found = new ArrayList<>();
            for (String id : placeIds)
                for (String[] place : places())
                    if (place[0].equals(id)) {
                        LatLng latLng = new LatLng(Double.parseDouble(place[3]), Double.parseDouble(place[4]));
                        // Each place found here carries only its coordinates, while the real Place
                        // also gives its id, name and address.
                        found.add(() -> latLng);
                    }
            // 13 is CommonStatusCodes.ERROR: an id not in the list
            return new PlaceBuffer(found, new Status(found.size() == placeIds.length ? 0 : 13));
        });
    }

    private static String[] words(String text) {
        String t = text == null ? "" : text.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", " ").trim();
        return t.isEmpty() ? new String[0] : t.split(" ");
    }

    private static synchronized List<String[]> places() {
        if (places == null) {
            places = new ArrayList<>();
            try {
                for (String line : Files.readAllLines(Paths.get(System.getProperty("stub.places", "stubs/places.tsv")),
                        StandardCharsets.UTF_8)) {
                    String[] place = line.split("\t");
                    if (place.length == 5 && !line.startsWith("#")) places.add(place);
                }
            } catch (IOException e) {
                // no list: no place is found
            }
        }
        return places;
    }

    private static class Prediction implements AutocompletePrediction {
        private final String[] place;
        private final String[] typed;

        Prediction(String[] place, String[] typed) {
            this.place = place;
            this.typed = typed;
        }

        @Override
        public CharSequence getFullText(CharacterStyle matchStyle) {
            return styled(place[1] + ", " + place[2], matchStyle);
        }

        @Override
        public CharSequence getPrimaryText(CharacterStyle matchStyle) {
            return styled(place[1], matchStyle);
        }

        @Override
        public CharSequence getSecondaryText(CharacterStyle matchStyle) {
            return styled(place[2], matchStyle);
        }

        @Override
        public String getPlaceId() {
            return place[0];
        }

        @Override
        public AutocompletePrediction freeze() {
            return this;
        }

        // the typed words are marked in the text with the given style, as the real service marks
        // its matches
        private CharSequence styled(String text, CharacterStyle style) {
            if (style == null) return text;
            SpannableString s = new SpannableString(text);
            String lower = text.toLowerCase(Locale.ROOT);
            for (String word : typed) {
                int i = lower.indexOf(word);
                if (i >= 0) s.setSpan(CharacterStyle.wrap(style), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return s;
        }
    }
}
