/*
 * Opens ItemDetailsActivity for the first item of an item display response and closes PushDialog;
 * it shows no loader, overrides handleUnknownError to return false and does nothing on completion.
 */
package mobi.ixtevan.squaremeter.activity;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import mobi.ixtevan.squaremeter.base.BaseCallback;
import mobi.ixtevan.squaremeter.model.HouseItem;
import mobi.ixtevan.squaremeter.response.ItemDisplayResponse;
import mobi.ixtevan.squaremeter.network.CallbackRequest;
import mobi.ixtevan.squaremeter.api.ApiResponse;

class PushDialogResponseHandler extends BaseCallback
{

    @Override
    protected boolean handleUnknownError(String s, ApiResponse apiresponse)
    {
        return false;
    }

    @Override
    public void onComplete()
    {
    }

    @Override
    public void onResult(Object obj, boolean flag)
    {
        ArrayList<HouseItem> items = ((ItemDisplayResponse)obj).getItems();
        // An empty list does nothing, so the dialog stays open; with several items only index 0 is
        // shown.
        if (items.size() > 0)
        {
            HouseItem houseitem = items.get(0);
            Intent intent = new Intent(dialog.context, ItemDetailsActivity.class);
            intent.putExtra("house_item", houseitem);
            intent.putExtra("is_from_chat_tag", false);
            dialog.startActivity(intent);
            // The dialog finishes right after starting the details screen, so going back from
            // there does not return to it.
            dialog.finish();
        }
    }

    /**
     * Overrides onBeforeExecute with no action, so no loader is shown.
     */
    @Override
    public void onBeforeExecute(CallbackRequest<String> callbackrequest)
    {
    }

    PushDialogResponseHandler(PushDialog pushdialog, Activity activity)
    {
        super(activity);
        dialog = pushdialog;
    }

    final PushDialog dialog;
}
