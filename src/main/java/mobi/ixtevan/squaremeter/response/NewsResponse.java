package mobi.ixtevan.squaremeter.response;

import java.util.ArrayList;

import org.json.JSONException;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.json.JsonArray;
import mobi.ixtevan.squaremeter.json.JsonObject;
import mobi.ixtevan.squaremeter.model.Banner;
import mobi.ixtevan.squaremeter.model.Slide;

/**
 * Container for the news response.
 */
public class NewsResponse extends PagedResult {
    private ArrayList<Slide> news;
    private ArrayList<Banner> banners;

    @Override
    public void onPayload(JsonObject jsonObject) throws JSONException {
        super.onPayload(jsonObject);
        if (response != null) {
            JsonArray jsonNews = response.optNestedArray("news");
            if (jsonNews != null && jsonNews.length() > 0) {
                // banners is filled in step with news, so banners at index n is the banner of the slide
                // at index n. Both lists stay null when "news" is missing or empty.
                banners = new ArrayList<Banner>();
                news = new ArrayList<Slide>(jsonNews.length());
                for (int n = 0; n < jsonNews.length(); n++) {
                    Slide slide = new Slide(jsonNews.optNestedObject(n));
                    news.add(slide);
                    banners.add(slide.getBanner());
                }
            }
        }
    }

    public ArrayList<Slide> getNews() {
        return news;
    }

    public ArrayList<Banner> getBanners() {
        return banners;
    }
}
