/*
 * Builds a ready-to-run ApiRequest for each server call the app makes, one static factory per
 * endpoint. A URL is formed in two steps: buildUrl2 picks the debug or release base from
 * AppConfig.debug, and a section helper (auth, General, Items, Currencies, Favorites, chat,
 * messages) appends its segment before the action name. Each factory calls init(context) before
 * anything else. It then creates the request with createPostRequest or createDataRequest, passing
 * a fresh response object of the type the reply is read into, adds named parameters and returns
 * the request to the caller.
 */
package mobi.ixtevan.squaremeter.core;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import mobi.ixtevan.squaremeter.base.PagedResult;
import mobi.ixtevan.squaremeter.response.AmenitiesResponse;
import mobi.ixtevan.squaremeter.response.CategoriesResponse;
import mobi.ixtevan.squaremeter.response.ChatRoomResponse;
import mobi.ixtevan.squaremeter.response.ChatRoomsResponse;
import mobi.ixtevan.squaremeter.response.CodeResponse;
import mobi.ixtevan.squaremeter.response.ContactsCountResponse;
import mobi.ixtevan.squaremeter.response.FavoritesResponse;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;
import mobi.ixtevan.squaremeter.response.ItemListResponse;
import mobi.ixtevan.squaremeter.response.ItemResponse;
import mobi.ixtevan.squaremeter.response.ItemsResponse;
import mobi.ixtevan.squaremeter.response.LoanSimulatorsResponse;
import mobi.ixtevan.squaremeter.response.MessagesResponse;
import mobi.ixtevan.squaremeter.response.NamesItemsResponse;
import mobi.ixtevan.squaremeter.response.NewsResponse;
import mobi.ixtevan.squaremeter.response.PathResponse;
import mobi.ixtevan.squaremeter.response.PaymentOptionsResponse;
import mobi.ixtevan.squaremeter.response.SharesCountResponse;
import mobi.ixtevan.squaremeter.response.TermsResponse;
import mobi.ixtevan.squaremeter.response.UserResponse;
import mobi.ixtevan.squaremeter.location.AppConfig;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.json.JsonObject;

public class ApiRequests extends ApiRequest {

	// Prefixes the path with the debug or release base URL
	protected static String buildUrl2(String url) {
		// AppConfig.debug is read on every call, so switching it changes the host of every URL
		// built afterwards. For example, buildAuthUrl("login") becomes debugBaseUrl + "auth/login"
		// when the flag is true and baseUrl + "auth/login" when it is false.
		if (AppConfig.debug) {
			return debugBaseUrl + url;
		} else {
			return baseUrl + url;
		}
	}

	/**
	 * Each section helper prefixes its segment through buildUrl2 and then appends the action.
	 * buildItemsUrl("getOne") therefore yields base + "Items/getOne"; the segment case (for
	 * example "auth/" against "General/") is passed to the server exactly as written.
	 */
	protected static String buildAuthUrl(String url) {
		return buildUrl2("auth/") + url;
	}

	protected static String buildGeneralUrl(String url) {
		return buildUrl2("General/") + url;
	}

	protected static String buildItemsUrl(String url) {
		return buildUrl2("Items/") + url;
	}

	protected static String buildCurrenciesUrl(String url) {
		return buildUrl2("Currencies/") + url;
	}

	protected static String buildFavoritesUrl(String url) {
		return buildUrl2("Favorites/") + url;
	}

	protected static String buildChatUrl(String url) {
		return buildUrl2("chat/") + url;
	}

	protected static String buildMessagesUrl(String url) {
		return buildUrl2("messages/") + url;
	}

	public static String googleClientId = "<GOOGLE_CLIENT_ID>";

	/**
	 * The constructor is protected and hands fixed placeholder arguments to ApiRequest; every
	 * factory below is static, so callers never need an instance of this class.
	 */
	protected ApiRequests() {
		super(null, null, 0, false);
	}

	public static ApiRequest login(Context context, String username,
			String password) {
		// init(context) is the first step of every factory in this class, ahead of the
		// createPostRequest or createDataRequest call.
		init(context);

		ApiRequest request = createPostRequest(buildAuthUrl("login"), new UserResponse(), false);
		request.addParam("username", username);
		request.addParam("password", password);
		return request;
	}

	public static ApiRequest getProfile(Context context) {
		init(context);

		// The profile is fetched by posting to auth/profile with no parameters; updateProfile
		// posts to the same URL and adds fields.
		return createPostRequest(buildAuthUrl("profile"), new UserResponse(), false);
	}

	public static ApiRequest updateProfile(Context context, String fname,
			String lname, String phone, String image, String email) {
		init(context);

		ApiRequest request = createPostRequest(buildAuthUrl("profile"), new UserResponse(), false);
		request.addParam("fname", fname);
		request.addParam("lname", lname);
		request.addParam("phone", phone);
		// The image and email fields are sent only when non-empty. Both arguments must be
		// non-null, because length() and isEmpty() are called on them directly; fname, lname and
		// phone are always added as given.
		if (image.length() > 0) {
			request.addParam("image", image);
		}
		if (!email.isEmpty()) {
			request.addParam("email", email);
		}
		return request;
	}

	public static ApiRequest logout(Context context) {
		init(context);

		return createPostRequest(buildAuthUrl("logout"), new ApiResponse(), false);
	}

	public static ApiRequest requestEmailCode(Context context) {
		init(context);

		return createPostRequest(buildAuthUrl("request-email-code"),
				new ApiResponse(), false);
	}

	public static ApiRequest resetPassword(Context context, String email,
			String code, String password) {
		init(context);

		// Resetting needs the email, the code and the new password together. The code is the one
		// produced through requestPasswordCode (auth/RequestCode), whose reply is read into a
		// CodeResponse.
		ApiRequest request = createPostRequest(buildAuthUrl("SubmitCode"), new ApiResponse(), false);
		request.addParam("email", email);
		request.addParam("code", code);
		request.addParam("password", password);
		return request;
	}

	public static ApiRequest changePassword(Context context, String old,
			String _new) {
		init(context);

		ApiRequest request = createPostRequest(buildAuthUrl("change-password"),
				new ApiResponse(), false);
		request.addParam("old", old);
		request.addParam("new", _new);

		return request;
	}

	public static ApiRequest requestPasswordCode(Context context, String email) {
		init(context);

		ApiRequest request = createPostRequest(buildAuthUrl("RequestCode"),
				new CodeResponse(), false);
		request.addParam("email", email);

		return request;
	}

	public static ApiRequest register(Context context, String fname,
			String lname, String username, String password, String image,
			String phone) {
		init(context);

		// Unlike updateProfile, register adds image and phone unconditionally, even when they are
		// empty.
		ApiRequest request = createPostRequest(buildAuthUrl("register"), new UserResponse(), false);
		request.addParam("fname", fname);
		request.addParam("lname", lname);
		request.addParam("username", username);
		request.addParam("password", password);
		request.addParam("image", image);
		request.addParam("phone", phone);

		return request;
	}

	public static ApiRequest submitEmailCode(Context context, String code) {
		init(context);

		ApiRequest request = createPostRequest(buildAuthUrl("SubmitEmailCode"),
				new ApiResponse(), false);
		request.addParam("code", code);

		return request;
	}

	public static ApiRequest uploadImage(Context context, File file) {
		init(context);

		ApiRequest request = createPostRequest(buildMediaUrl("ImageUpload"), new PathResponse(), false);
		// The file is attached through getRequest().addFile under the name "image", not as a plain
		// addParam value.
		request.getRequest().addFile("image", file);
		return request;
	}

	public static ApiRequest facebookLogin(Context context, String email,
			String fbid, String fname, String lname, String fbtoken,
			String image) {
		init(context);

		ApiRequest request = createPostRequest(buildAuthUrl("Fblogin"), new UserResponse(), false);
		// Email is the only optional field in this login: it is left out when it is null or empty.
		// The Facebook id, names, token and image are added as given.
		if (email != null && !email.isEmpty()) {
			request.addParam("email", email);
		}
		request.addParam("fbid", fbid);
		request.addParam("fname", fname);
		request.addParam("lname", lname);
		request.addParam("fbtoken", fbtoken);
		request.addParam("image", image);

		return request;
	}

	public static ApiRequest googlePlusLogin(Context context, String token) {
		init(context);

		ApiRequest request = createPostRequest(buildAuthUrl("GooglePlusLogin"),
				new UserResponse(), false);
		// Only the token is sent, under the key "id_token".
		request.addParam("id_token", token);

		return request;
	}

	public static ApiRequest getAmenities(Context context) {
		init(context);

		// Several factories share General/get and are told apart only by the "type" parameter:
		// amenities, loan_simulators, categories, terms_conditions and payment_options. Each
		// passes its own response class so the reply is read into the matching shape.
		ApiRequest request = createPostRequest(buildGeneralUrl("get"), new AmenitiesResponse(), false);
		request.addParam("type", "amenities");

		return request;
	}

	public static ApiRequest getLoanSimulators(Context context) {
		init(context);

		ApiRequest request = createPostRequest(buildGeneralUrl("get"), new LoanSimulatorsResponse(), false);
		request.addParam("type", "loan_simulators");

		return request;
	}

	public static ApiRequest getCategories(Context context) {
		init(context);

		ApiRequest request = createPostRequest(buildGeneralUrl("get"), new CategoriesResponse(), false);
		request.addParam("type", "categories");

		return request;
	}

	public static ApiRequest getNews(Context context) {
		init(context);

		// News is requested through buildUrl2 with the full path "General/Get" instead of
		// buildGeneralUrl. The type parameter still selects which content is returned.
		ApiRequest request = createPostRequest(buildUrl2("General/Get"), new NewsResponse(), false);
		request.addParam("type", "news");

		return request;
	}

	public static ApiRequest getCurrencies(Context context) {
		init(context);

		// The currency list takes no parameters, and its reply is read into a NamesItemsResponse.
		return createPostRequest(buildCurrenciesUrl("list"), new NamesItemsResponse(), false);
	}

	public static ApiRequest getMyItems(Context context, int per_page,
			int page) {
		init(context);

		ApiRequest request = createPostRequest(buildItemsUrl("getMyItems"), new ItemDisplayResponse(), true);

		// Both paging values are passed through unchecked; getFavorites and getChatHistory build
		// their paging the same way.
		request.addParam("page", page);
		request.addParam("per_page", per_page);

		return request;
	}

	public static ApiRequest getItems(Context context,
			HashMap<String, Object> filters, int per_page, int page, int onlyPin) {
		init(context);

		ApiRequest request = createPostRequest(buildItemsUrl("get"), new ItemDisplayResponse(), true);

		// A null filters map adds no filter parameters. Any entry whose value is null or prints as
		// an empty string is skipped, so a filter of "" is treated the same as an absent one.
		// Every other value is added under its own key, unconverted.
		if (filters != null) {
			Set<String> keys = filters.keySet();

			for (String key : keys) {
				Object item = filters.get(key);
				if (item != null && item.toString().length() > 0) {
					request.addParam(key, item);
				}
			}
		}

		// The log runs before page, per_page and onlypin are added, so it shows only the filter
		// values that passed the check above.
		AppUtils.log(request.getRequest().getParams().values().toString());

		// The paging and pin values are added after the filters. The onlypin value is sent as the
		// int given, for example 1 or 0.
		request.addParam("page", page);
		request.addParam("per_page", per_page);
		request.addParam("onlypin", onlyPin);

		return request;
	}

	public static ApiRequest hasViewed(Context context, String id) {
		init(context);

		// Viewed, shared and contacted all post the item id to their own Items action. Each reads
		// the reply into a different type: PagedResult for a view, and share or contact count
		// responses for the others.
		ApiRequest request = createPostRequest(buildItemsUrl("HasViewed"), new PagedResult(), true);
		request.addParam("id", id);

		return request;
	}

	public static ApiRequest hasShared(Context context, String id) {
		init(context);

		ApiRequest request = createPostRequest(buildItemsUrl("HasShared"), new SharesCountResponse(), true);
		request.addParam("id", id);

		return request;
	}

	public static ApiRequest hasContacted(Context context, String id) {
		init(context);

		ApiRequest request = createPostRequest(buildItemsUrl("HasContacted"), new ContactsCountResponse(), true);
		request.addParam("id", id);

		return request;
	}

	public static ApiRequest deleteItem(Context context, String id, int reason) {
		init(context);

		ApiRequest request = createPostRequest(buildItemsUrl("delete"), new PagedResult(), true);
		request.addParam("id", id);
		// The deletion reason goes to the server as the raw int supplied by the caller.
		request.addParam("reason", reason);

		return request;
	}

	public static ApiRequest getItem(Context context, int id) {
		init(context);

		ApiRequest request = createPostRequest(buildItemsUrl("getOne"), new ItemDisplayResponse(), true);
		request.addParam("id", id);

		return request;
	}

	public static ApiRequest addItem(Context context, JsonObject item) {
		init(context);

		// Adding and updating items use createDataRequest instead of createPostRequest, and the
		// whole item is sent as one JsonObject under "data". updateItem also adds the numeric id
		// of the item it replaces.
		ApiRequest request = createDataRequest(buildItemsUrl("add"), new ItemResponse(), true);
		request.addParam("data", item);

		return request;
	}

	public static ApiRequest updateItem(Context context, JsonObject item,
			int id) {
		init(context);

		ApiRequest request = createDataRequest(buildItemsUrl("update"), new PagedResult(), true);
		request.addParam("data", item);
		request.addParam("id", id);

		return request;
	}

	public static ApiRequest getFavorites(Context context, int per_page,
			int page) {
		init(context);

		ApiRequest request = createPostRequest(buildFavoritesUrl("get"), new ItemDisplayResponse(), true);

		request.addParam("page", page);
		request.addParam("per_page", per_page);

		return request;
	}

	public static ApiRequest updateFavorite(Context context, String id) {
		init(context);

		ApiRequest request = createPostRequest(buildFavoritesUrl("update"), new FavoritesResponse(), true);
		request.addParam("id", id);

		return request;
	}

	public static ApiRequest deleteFavorite(Context context, String id) {
		init(context);

		// Removal reuses the Favorites/update action that updateFavorite posts to; the extra
		// parameter delete=1 is the only thing that tells the two calls apart.
		ApiRequest request = createPostRequest(buildFavoritesUrl("update"), new FavoritesResponse(), true);
		request.addParam("id", id);
		request.addParam("delete", 1);

		return request;
	}

	public static ApiRequest getChatRooms(Context context) {
		init(context);

		// Rooms and messages are listed without parameters. Rooms go to chat/GetRooms, but
		// messages use the separate messages/ section.
		return createPostRequest(buildChatUrl("GetRooms"), new ChatRoomsResponse(), true);
	}

	public static ApiRequest getMessages(Context context) {
		init(context);

		return createPostRequest(buildMessagesUrl("Get"), new MessagesResponse(), true);
	}

	public static ApiRequest sendMessage(Context context, int chatRoomId,
			String content, int messageId) {
		init(context);

		ApiRequest request = createPostRequest(buildChatUrl("Send"), new ItemListResponse(), true);
		request.addParam("content", content);
		request.addParam("chat_room_id", chatRoomId);
		// A messageId of -1 means "none", so message_id is left out. Any other value, including 0,
		// is sent.
		if (messageId != -1) {
			request.addParam("message_id", messageId);
		}

		return request;
	}

	public static ApiRequest createChatRoom(Context context, int itemId) {
		init(context);

		ApiRequest request = createPostRequest(buildChatUrl("Create"), new ChatRoomResponse(), true);
		request.addParam("item_id", itemId);

		return request;
	}

	public static ApiRequest getChatRoom(Context context, int chatRoomId) {
		init(context);

		ApiRequest request = createPostRequest(buildChatUrl("GetRoom"), new ChatRoomResponse(), true);
		request.addParam("chat_room_id", chatRoomId);

		return request;
	}

	public static ApiRequest getChatHistory(Context context, int chatRoomId,
			int per_page, int page, int messageId) {
		init(context);

		ApiRequest request = createPostRequest(buildChatUrl("GetChats"), new ItemsResponse(), true);
		request.addParam("chat_room_id", chatRoomId);
		request.addParam("page", page);
		request.addParam("per_page", per_page);
		// This uses the same -1 rule for message_id as sendMessage. The room id, page and per_page
		// are always sent.
		if (messageId != -1) {
			request.addParam("message_id", messageId);
		}

		return request;
	}

	public static ApiRequest getLatestMessages(Context context,
			int chatRoomId, int messageId) {
		init(context);

		ApiRequest request = createPostRequest(buildChatUrl("Latest"), new ItemsResponse(), true);
		request.addParam("chat_room_id", chatRoomId);
		// Here message_id is added unconditionally; a -1 passed in reaches the server as -1.
		request.addParam("message_id", messageId);

		return request;
	}

	public static ApiRequest deleteChatRoom(Context context, int chatRoomId) {
		init(context);

		ApiRequest request = createPostRequest(buildChatUrl("delete"), new ApiResponse(), true);
		request.addParam("chat_room_id", chatRoomId);

		return request;
	}

	public static ApiRequest getTermsConditions(Context context) {
		init(context);

		// Terms and payment options share General/get with different type values.
		ApiRequest request = createPostRequest(buildGeneralUrl("get"), new TermsResponse(), true);
		request.addParam("type", "terms_conditions");

		return request;
	}

	public static ApiRequest getPaymentOptions(Context context) {
		init(context);

		ApiRequest request = createPostRequest(buildGeneralUrl("get"), new PaymentOptionsResponse(), false);
		request.addParam("type", "payment_options");

		return request;
	}

}
