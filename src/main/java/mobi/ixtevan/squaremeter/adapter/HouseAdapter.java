/*
 * Binds property listings to rows showing the first image, prices, size, address, status, view
 * count and activation date, formatted with the currency and size unit taken from a FilterObject.
 * The selectionMode field decides what the row's button does: toggle a favorite through an API
 * request, report an edit action, or report a selection. Each of these is handled by a small
 * listener class that keeps this adapter and the row position. Tapping the row opens the details
 * screen, and binding the last row asks pageLoadListener for the next page.
 */
package mobi.ixtevan.squaremeter.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.Session;
import mobi.ixtevan.squaremeter.activity.LoginActivity;
import mobi.ixtevan.squaremeter.core.ApiRequests;
import mobi.ixtevan.squaremeter.model.Currency;
import mobi.ixtevan.squaremeter.model.FilterObject;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.model.ItemImage;
import mobi.ixtevan.squaremeter.location.Callback;
import mobi.ixtevan.squaremeter.location.ItemActionListener;
import mobi.ixtevan.squaremeter.location.ItemSelectListener;
import mobi.ixtevan.squaremeter.location.AppUtils;
import mobi.ixtevan.squaremeter.network.ApiRequest;
import mobi.ixtevan.squaremeter.ui.FFImageView;
import mobi.ixtevan.squaremeter.ui.FFLinearLayout;
import mobi.ixtevan.squaremeter.ui.FFTextView;
import mobi.ixtevan.squaremeter.feature.font.FontModule;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;

public class HouseAdapter<T> extends BaseAdapter {
	/**
	 * Public because OpenDetailsTask starts activities through it; toggleFavorite casts it to
	 * Activity, so favorite mode needs an Activity context.
	 */
	public Context context;
	/**
	 * Receives edit clicks from FavoriteClickListener in mode 1.
	 */
	ItemActionListener actionListener;
	/**
	 * Receives selections from StatusClickListener in mode 2 and from FavoriteRequestCallback
	 * after a favorite request returns.
	 */
	ItemSelectListener selectListener;
	ArrayList<T> items;
	FilterObject filter;
	Currency usdCurrency;
	Currency currency;
	LayoutInflater inflater;
	/**
	 * Asked for the next page when the last row is bound; null turns paging off.
	 */
	private Callback pageLoadListener;

	// 0: favorite toggle, 1: edit button, 2: item selection
	int selectionMode = 0;

	Handler handler = new Handler();

	ArrayList<String> selectedIds = new ArrayList<String>();
	String sizeUnit;

	/**
	 * Takes the filter from Session instead of from the caller, and leaves selectionMode at 0 with
	 * paging off.
	 */
	public HouseAdapter(Context context, ArrayList<T> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.filter = Session.getFilterObject();
		currency = filter.getCurrency();
		sizeUnit = filter.getSizeUnit();
		usdCurrency = Session.getCurrencyUsd();
	}

	/**
	 * The only constructor that sets selectionMode; the others leave it at 0.
	 */
	public HouseAdapter(Context context, ArrayList<T> items, int selectionMode, FilterObject filter, Callback listener) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.filter = filter;
		currency = filter.getCurrency();
		sizeUnit = filter.getSizeUnit();
		usdCurrency = Session.getCurrencyUsd();
		this.selectionMode = selectionMode;
		this.pageLoadListener = listener;
	}

	public HouseAdapter(Context context, ArrayList<T> items, Callback listener, FilterObject filter) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.filter = filter;
		currency = filter.getCurrency();
		usdCurrency = Session.getCurrencyUsd();
		sizeUnit = filter.getSizeUnit();
		this.pageLoadListener = listener;
	}

	/**
	 * Also re-reads the USD currency from Session, which setFilter does not do.
	 */
	public void updateItems(ArrayList<T> items, FilterObject filter) {
		this.items = items;
		this.filter = filter;
		currency = filter.getCurrency();
		sizeUnit = filter.getSizeUnit();
		usdCurrency = Session.getCurrencyUsd();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Guards against a null list, so an adapter built before data arrives shows no rows.
		if (items != null && items.size() > 0)
			return items.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return 0;
	}

	/**
	 * Cached child views of one row. forSale and forRent are never assigned in this class; the
	 * holder is handed to AppUtils.setPriceText and the status code reads the two flags only after
	 * that call.
	 */
	public static class ViewHolder {
		FFTextView statusTxt, dateTxt, priceTxt, sqmTxt, locationTxt, favoriteTxt, rentPriceTxt, viewsTxt;
		FFImageView statusImg, backgroundImg, detailsImg, viewsImg;
		FFLinearLayout detailsLayout, priceDivider, statusLayout;
		public boolean forRent = false;
		public boolean forSale = false;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup viewGroup) {
		ViewHolder vh;
		// The cast is unchecked: whatever T is, the list must hold HouseItem objects.
		HouseItem item = (HouseItem) getItem(pos);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_houses, viewGroup, false);
			vh = new ViewHolder();
			vh.statusTxt = (FFTextView) convertView.findViewById(R.id.item_houses_status_txt);
			vh.dateTxt = (FFTextView) convertView.findViewById(R.id.item_houses_details_date_txt);
			vh.priceTxt = (FFTextView) convertView.findViewById(R.id.item_houses_details_price_txt);
			vh.sqmTxt = (FFTextView) convertView.findViewById(R.id.item_houses_details_location_sqm_txt);
			vh.locationTxt = (FFTextView) convertView.findViewById(R.id.item_houses_details_location_txt);
			vh.statusImg = (FFImageView) convertView.findViewById(R.id.item_houses_status_img);
			vh.favoriteTxt = (FFTextView) convertView.findViewById(R.id.item_houses_favorite_img);
			vh.detailsLayout = (FFLinearLayout) convertView.findViewById(R.id.item_houses_details_layout);
			vh.backgroundImg = (FFImageView) convertView.findViewById(R.id.item_houses_bg);
			vh.detailsImg = (FFImageView) convertView.findViewById(R.id.item_houses_details_img);
			vh.rentPriceTxt = (FFTextView) convertView.findViewById(R.id.item_houses_details_rent_price_txt);
			vh.priceDivider = (FFLinearLayout) convertView.findViewById(R.id.item_houses_details_price_devider);
			vh.viewsTxt = (FFTextView) convertView.findViewById(R.id.item_house_nbofview_txt);
			vh.viewsImg = (FFImageView) convertView.findViewById(R.id.item_house_nbofview_img);
			vh.statusLayout = (FFLinearLayout) convertView.findViewById(R.id.item_house_status_layout1);
			// Fonts, scale type and the mode 1 button styling are applied only when a row is first
			// inflated, so a later setSelectionMode does not restyle rows that already exist.
			FeatureRegistry.<FontModule>get(R.id.feature_fonts).applyFonts(vh.priceTxt);
			vh.backgroundImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
			switch (selectionMode) {
			case 1:
				vh.favoriteTxt.setBackgroundResource(R.drawable.button_bg_white_with_edges);
				vh.favoriteTxt.setText(R.string.profile_item_edit);
				// Both paddings come from resources already in pixels.
				int padding = context.getResources().getDimensionPixelOffset(R.dimen.padding_small);
				int padding1 = context.getResources().getDimensionPixelOffset(R.dimen.padding_xsmall);
				vh.favoriteTxt.setPadding(padding, padding1, padding, padding1);
				break;
			}
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		ArrayList<ItemImage> imgs = item.getImages();
		// An empty image list sets an empty URL so a recycled row does not keep the previous
		// listing's picture.
		if (imgs.size() > 0) {
			vh.backgroundImg.setImageUrl(imgs.get(0).getImageUrl());
		} else {
			vh.backgroundImg.setImageUrl("");
		}

		AppUtils.log(vh.backgroundImg.getId() + "---->id");
		// A mode other than 0, 1 or 2 leaves whichever listener the recycled row already had.
		switch (selectionMode) {
		case 0:
			vh.favoriteTxt.setOnClickListener(new FavoriteToggleListener(this, item, pos));
			break;
		case 1:
			vh.favoriteTxt.setOnClickListener(new FavoriteClickListener(this,pos));
			break;
		case 2:
			vh.favoriteTxt.setOnClickListener(new StatusClickListener(this,pos));
			break;
		}

		// Logged-out users always see the button unselected, whatever the item's favorite flag
		// says.
		if (Session.isLoggedIn()) {
			vh.favoriteTxt.setSelected(item.isFavorite());
		} else
			vh.favoriteTxt.setSelected(false);

		// display prices
		AppUtils.setPriceText(convertView.getContext(), item, vh.priceTxt, usdCurrency, currency, vh);

		// This switch and the status text below read vh.forSale and vh.forRent after
		// AppUtils.setPriceText has been given the holder, so that call must stay above them.
		// Status 0 tints red; status 1 tints orange when both flags are set, blue for sale only
		// and green otherwise; any other status keeps the recycled row's tint.
		switch (item.getStatus()) {
		case 0:
			AppUtils.tintImage(vh.statusImg, AppUtils.getColor(convertView.getContext(), R.color.red));
			break;
		case 1:
			if (vh.forSale && vh.forRent)
				AppUtils.tintImage(vh.statusImg, AppUtils.getColor(convertView.getContext(), R.color.orange));
			else if (vh.forSale)
				AppUtils.tintImage(vh.statusImg, AppUtils.getColor(convertView.getContext(), R.color.blue));
			else
				AppUtils.tintImage(vh.statusImg, AppUtils.getColor(convertView.getContext(), R.color.green));
			break;
		}

		String statusDetails;
		// Checked in this order, so an online listing reads online even if it is also a draft or
		// expired; for example, status 0, draft 0 and expired gives expired.
		if (item.getStatus() == 1)
			statusDetails = context.getString(R.string.online);
		else if (item.getDraft() == 1)
			statusDetails = context.getString(R.string.draft);
		else if (item.isExpired())
			statusDetails = context.getString(R.string.expired);
		else
			statusDetails = context.getString(R.string.processing);

		// With neither flag set, the row still reads as for rent.
		if (vh.forSale && vh.forRent)
			vh.statusTxt.setText(context.getString(R.string.for_rent_sale) + ", " + statusDetails);
		else if (vh.forSale)
			vh.statusTxt.setText(context.getString(R.string.for_sale) + ", " + statusDetails);
		else
			vh.statusTxt.setText(context.getString(R.string.for_rent) + ", " + statusDetails);

		vh.locationTxt.setText(item.getAddress());
		AppUtils.setSizeText(context, item, filter, vh.sqmTxt);
		updateViewCount(vh.viewsTxt, vh, item);

		vh.dateTxt.setText(AppUtils.formatDate(item.getActivatedAt()));
		convertView.setOnClickListener(new ItemClickListener(this,item));

		// Binding the last row, for example position 19 when getCount is 20, calls loadNextPage;
		// without a listener nothing is requested.
		if (pos == getCount() - 1 && pageLoadListener != null) {
			pageLoadListener.loadNextPage();
		}
		return convertView;
	}

	/**
	 * A count of 0 hides the view count and pins the status block to the top and bottom of the
	 * favorite button, with the date centered. A count of 1 uses the singular string and larger
	 * counts use the plural; both clear the pins by setting the anchor to 0.
	 */
	private void updateViewCount(FFTextView nbOfViewsTxt, ViewHolder mh, HouseItem hi) {
		int nbOfViews = hi.getNbOfViews();
		RelativeLayout.LayoutParams statusLayoutParams = (RelativeLayout.LayoutParams) mh.statusLayout.getLayoutParams();
		if (nbOfViews == 0) {
			nbOfViewsTxt.setText("");
			mh.viewsImg.setVisibility(View.GONE);
			// The rules are written into this row's own layout params, which stay with the view
			// when it is recycled, so every branch sets both rules and the date gravity.
			statusLayoutParams.addRule(RelativeLayout.ALIGN_TOP, mh.favoriteTxt.getId());
			statusLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, mh.favoriteTxt.getId());
			mh.dateTxt.setGravity(Gravity.CENTER_VERTICAL);
		} else if (nbOfViews == 1) {
			nbOfViewsTxt.setText(nbOfViews + " " + context.getString(R.string.view));
			mh.viewsImg.setVisibility(View.VISIBLE);
			statusLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
			statusLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			mh.dateTxt.setGravity(Gravity.NO_GRAVITY);
		} else {
			nbOfViewsTxt.setText(nbOfViews + " " + context.getString(R.string.views));
			mh.viewsImg.setVisibility(View.VISIBLE);
			statusLayoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
			statusLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
			mh.dateTxt.setGravity(Gravity.NO_GRAVITY);
		}
	}

	
	/**
	 * Picks delete or add from the favorite flag before flipping it; for example, an item that is
	 * a favorite sends deleteFavorite and then shows as not a favorite. The flag is flipped and
	 * the request sent only for a logged-in user; otherwise the login screen opens and the item
	 * stays unchanged.
	 */
	final void toggleFavorite(View view, HouseItem item, boolean delete, int position) {
		ApiRequest request = null;
		if (item.isFavorite()) {
			request = ApiRequests.deleteFavorite(context, "" + item.getId());
		} else
			request = ApiRequests.updateFavorite(context, "" + item.getId());
		// The callback is built before the login check, so the Activity cast also runs when no
		// request is started.
		request.setCallback(new FavoriteRequestCallback(this, (Activity) context, delete, position));
		if (Session.isLoggedIn() && Session.getUser() != null) {
			// Flag and button change before the request is sent, so the row shows the new state at
			// once.
			item.setFavorite(!item.isFavorite());
			view.setSelected(item.isFavorite());
			// No loading indicator is shown for this request.
			request.setLoaderSuppressed(true);
			request.start();
		} else {
			Intent intent = new Intent(context, LoginActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Unlike updateItems, this keeps the current usdCurrency.
	 */
	public void setFilter(FilterObject filter) {
		this.filter = filter;
		currency = filter.getCurrency();
		sizeUnit = filter.getSizeUnit();
		notifyDataSetChanged();
	}

	public void setActionListener(ItemActionListener btnClickListener) {
		this.actionListener = btnClickListener;
	}

	public void setSelectListener(ItemSelectListener selectListener) {
		this.selectListener = selectListener;
	}

	public void setPageLoadListener(Callback pageLoadListener) {
		this.pageLoadListener = pageLoadListener;
	}

	/**
	 * Affects which listener each bind attaches, but the mode 1 button styling reaches only rows
	 * inflated afterwards.
	 */
	public void setSelectionMode(int mode) {
		this.selectionMode = mode;
	}

}
