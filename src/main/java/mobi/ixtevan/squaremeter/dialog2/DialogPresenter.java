/*
 * Turns request lifecycle callbacks into loader visibility, dialogs, local broadcasts and result
 * delivery for one Activity. onBeforeExecute shows the loader. onSuccessUpdate hides it, then
 * either posts a RetryRunnable for an "OK" response, or for an error picks an action dialog,
 * exception handling, or a server error dialog. The dismiss listeners of those dialogs then call
 * complete() and showPendingDialog. An update prompt is added on top for either outcome.
 * Subclasses supply onResult, onComplete and handleUnknownError.
 */
package mobi.ixtevan.squaremeter.dialog2;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import mobi.ixtevan.squaremeter.R;
import mobi.ixtevan.squaremeter.api.ApiResponse;
import mobi.ixtevan.squaremeter.cache.Analytics;
import mobi.ixtevan.squaremeter.feature.loading.LoadingModule;
import mobi.ixtevan.squaremeter.json.model.DialogAction;
import mobi.ixtevan.squaremeter.json.model.UpdateInfo;
import mobi.ixtevan.squaremeter.location.FeatureRegistry;
import mobi.ixtevan.squaremeter.network.CallbackRequest;
import mobi.ixtevan.squaremeter.network.RequestCallback;
import mobi.ixtevan.squaremeter.network.ResponseHandler;

public abstract class DialogPresenter implements RequestCallback<String> {
    /**
     * loaderFeatureId copies this value when a presenter is built; showLoader sets loaderMessage
     * only while the two are still equal.
     */
    public static int loaderId = R.id.feature_overlay_loader;

    /**
     * Package-private so listeners and ShowAlertRunnable can read it; each UI path checks that it
     * is non-null and not finishing.
     */
    Activity activity;

    /**
     * Both handlers are built without a Looper argument, so they post to the looper of the thread
     * that ran the constructor; that thread must have one.
     */
    private Handler mainHandler;
    private Handler dialogHandler;

    /**
     * Read only by showPendingDialog, where showLogout takes precedence over the retry prompt.
     */
    private boolean showLogout = false;
    private boolean showServerError = true;
    private boolean showRetryButton = false;
    private int loaderFeatureId = loaderId;
    private String loaderMessage;

    /**
     * While true, showLoader and hideLoader do nothing; setCacheEnabled forwards its flag here.
     */
    private boolean finished;

    /**
     * Set after a non-blocking update prompt so later responses skip it; a blocking prompt leaves
     * it false, so it appears again.
     */
    public boolean updateShown = false;

    /**
     * Returning true suppresses the generic connection error dialog for an exception the switch
     * does not name.
     */
    protected abstract boolean handleUnknownError(String exception, ApiResponse response);

    /**
     * fast is true when called from onCachedResponse and false when a network response or a dialog
     * delivers the result.
     */
    public abstract void onResult(Object result, boolean fast);
    public abstract void onComplete();


    private Fragment fragment;

    @Override
    public RequestCallback setCacheEnabled(boolean enabled) {
        return this.setFinished(enabled);
    }

    public DialogPresenter(Activity activity, boolean showServerError) {
        this.activity = activity;
        this.showServerError = showServerError;
        mainHandler = new Handler();
        dialogHandler = new Handler();
    }

    public void complete(Object result) {
        // The result is ignored; every dismissal route ends in onComplete through here.
        onComplete();
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onBeforeExecute(CallbackRequest<String> caller) {
        showLoader();
    }

    @Override
    public void onSuccessUpdate(final CallbackRequest<String> caller, final ResponseHandler<String> result, boolean cacheMiss) {
        hideLoader();

        if (fragment != null && !fragment.isAdded()) return;
        // With cacheMiss false, nothing more happens, not even the update prompt. The loader is
        // already hidden on both early returns.
        if (!cacheMiss) return;

        // The handler must be an ApiResponse, or this cast throws ClassCastException.
        final ApiResponse response = (ApiResponse) result;

        if (response.isCacheable()) {
            // Posted to mainHandler, so the result is delivered after this method returns.
            runOnUi(new RetryRunnable(this, response, result));
        } else {
            // exception is "" when the key is absent, which is why emptiness is checked as well as
            // null.
            if (response.getException() != null && !response.getException().isEmpty()) {
                if (response.hasAction()) {
                    // The action dialog comes first; its ActionDismissListener runs handleApiError
                    // once the dialog closes.
                    showActionDialog(result, true);
                } else {
                    handleApiError(response);
                }
            } else if (response.hasAction()) {
                showActionDialog(result, true);
            } else if (showServerError) {
                // Example: a response message of "Try later" is shown as is; with no response
                // object the message is null, so the default text is used instead.
                showDialog(activity.getString(R.string.server_error), (response.getMessage() != null) ? response.getMessage() : activity.getString(R.string.server_error_message), new RetryDismissListener(this, result));
            } else {
                // With showServerError off, the error goes to complete() without a
                // dialog.
                complete(result);
                // back is false, so a follow-up prompt appears only if showLogout or
                // showRetryButton is set.
                showPendingDialog(false);
            }
        }

        // Runs after both branches above, so an update prompt can follow a successful response
        // too.
        if (response.hasUpdate() && !updateShown) {
            final UpdateInfo updateInfo = response.getUpdate();

            // Example: with exception "OutdatedVersionException" the prompt can't be cancelled,
            // updateShown stays false, and FinishOnDismissListener finishes the activity when the
            // prompt closes.
            boolean blockUntilUpdated = response.getException() != null && response.getException().equals("OutdatedVersionException");

            if (!blockUntilUpdated) {
                this.updateShown = true;
            }

            showDialogWithButtons(updateInfo.title, updateInfo.message, updateInfo.ok, updateInfo.cancel, blockUntilUpdated, new ActionClickListener(this, updateInfo), new CloseClickListener(this), new FinishOnDismissListener(this, blockUntilUpdated));
        }
    }

    void handleApiError(ApiResponse response) {
        // null only when the body had no response object; an empty string still falls through to
        // the default case.
        String serverException = response.getException();

        if (serverException != null) {
            switch (response.getException()) {
                case "NotAuthorizedException":
                    sendLogoutBroadcast(response.getMessage());

                    break;

                // Nothing is sent for this exception here.
                case "OutdatedVersionException":
                    break;

                case "BlockedException":
                    sendBlockedBroadcast(response.getMessage());
                    break;

                case "BlockedDeviceException":
                    sendBlockDeviceBroadcast(response.getMessage());
                    break;

                case "MaintenanceModeException":
                    sendMaintenanceBroadcast(response.getMessage());
                    break;

                case "BadRequestException":
                    sendBadRequestBroadcast(response.getMessage());
                    break;

                case "InvalidDeviceException":
                    sendInvalidDeviceBroadcast(response.getMessage());
                    // After the broadcast, the Analytics singleton is reset as well.
                    Analytics.getInstance().reset();
                    break;

                default:
                    // If the subclass handles the exception or an action exists, no dialog is
                    // shown and complete() is not called from this path.
                    if (!handleUnknownError(response.getException(), response) && !response.hasAction()) {
                        showDialog(activity.getString(R.string.error_connection), activity.getString(R.string.error_connection_message), new ErrorDismissListener(this, response));
                    }
                    break;
            }
        }
    }

    @Override
    public void onCachedResponse(CallbackRequest<String> caller, final ResponseHandler<String> result) {
        // Leaves the loader alone and calls neither complete() nor any dialog.
        onResult(result, true);
    }

    @Override
    public void onFailure(CallbackRequest<String> caller) {
        // On failure, onComplete runs straight away with no dialog, then the pending prompt is
        // checked with back false.
        hideLoader();
        onComplete();
        showPendingDialog(false);
    }

    /**
     * Acts only for a live activity while finished is false, and only when FeatureRegistry holds
     * something under loaderFeatureId. The cast throws if that entry is not a LoadingModule.
     */
    public void showLoader() {
        if (activity != null && !activity.isFinishing() && !finished) {
            LoadingModule feature = FeatureRegistry.get(loaderFeatureId);

            if (feature != null) {
                // A custom loader text is set only on the default loader feature, and only if its
                // view holds R.id.textView1.
                if (loaderFeatureId == loaderId && loaderMessage != null) {
                    TextView textView = (TextView) feature.getLoadingView(activity).findViewById(R.id.textView1);

                    if (textView != null) {
                        textView.setText(loaderMessage);
                    }
                }

                feature.showLoading(activity);
            }
        }
    }

    public void hideLoader() {
        if (activity != null && !activity.isFinishing() && !finished) {
            LoadingModule feature = FeatureRegistry.get(loaderFeatureId);

            if (feature != null) {
                feature.hideLoading(activity);
            }
        }
    }

    public void showPendingDialog(boolean back) {
        if (activity != null && !activity.isFinishing()) {
            if (showLogout) {
                runOnUi(new LogoutDialogRunnable(this));
            } else if (showRetryButton || back) {
                runOnUi(new RetryDialogRunnable(this));
            }
        }
    }

    public void showDialog(String title, String message, DialogInterface.OnDismissListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // The single OK button uses DismissClickListener; the given listener runs on
            // dismissal.
            showDialogWithButtons(title, message, activity.getString(R.string.ok), null, false, new DismissClickListener(this), null, listener);
        } else {
            // With no live activity, the listener runs at once with a null dialog, so the
            // complete() chain still happens; listener must not be null here.
            listener.onDismiss(null);
        }
    }

    /**
     * Showing is posted to dialogHandler, so the dialog appears after this call returns. A
     * blocking dialog closes only through a button.
     */
    public void showDialogWithButtons(String title, String message, String yes, String no, boolean blocking, DialogInterface.OnClickListener yesListener, DialogInterface.OnClickListener noListener, DialogInterface.OnDismissListener listener) {
        if (activity != null && !activity.isFinishing()) {
            // This path runs later on dialogHandler, whereas the else branch calls the listener at
            // once.
            dialogHandler.post(new ShowAlertRunnable(this, title, message, yes, yesListener, listener, blocking, no, noListener));
        } else if (listener != null) {
            listener.onDismiss(null);
        }
    }

    public void openUrl(String url) {
        if (activity != null && !activity.isFinishing()) {
            // Any exception, for example when no app handles the URI, is printed and swallowed.
            try {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                activity.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void openStore() {
        if (activity != null && !activity.isFinishing()) {
            final String packageName = activity.getPackageName();

            try {
                // Tries the store app's URI first; if no activity handles it, the same package id
                // is opened as a web page.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
            } catch (ActivityNotFoundException anfe) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    protected void runOnUi(Runnable runnable) {
        // The runnable runs later on the thread that owns mainHandler's looper.
        mainHandler.post(runnable);
    }

    public DialogPresenter setFinished(boolean finished) {
        this.finished = finished;

        return this;
    }

    protected void sendLogoutBroadcast(String message) {
        // Each send*Broadcast method sends an in-process broadcast, with its own action name and a
        // "message" extra, through LocalBroadcastManager; it is skipped once the activity is gone.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("logout");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    protected void sendBlockDeviceBroadcast(String message) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("blockDevice");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    protected void sendBlockedBroadcast(String message) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("blocked");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    protected void sendInvalidDeviceBroadcast(String message) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("invalidDevice");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    protected void sendMaintenanceBroadcast(String message) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("maintenanceMode");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    protected void sendBadRequestBroadcast(String message) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent("badRequest");
            intent.putExtra("message", message);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(intent);
        }
    }

    /**
     * firstShow picks what happens on dismissal. The first show runs error handling, complete() and
     * the pending dialog with action.back; otherwise the result goes to onResult(…, false).
     * Without an action, nothing is shown.
     */
    protected void showActionDialog(final ResponseHandler<String> result, boolean firstShow) {
        // Callers pass ApiResponse instances; any other handler throws here.
        final ApiResponse response = (ApiResponse) result;
        DialogAction action = response.getAction();

        if (action != null) {
            if (!firstShow) {
                showDialog(action.title, action.message, new ResultDismissListener(this, result));
            } else {
                showDialog(action.title, action.message, new ActionDismissListener(this, response, result, action));
            }
        }
    }
}
