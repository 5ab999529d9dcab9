/*
 * Connects a web view to its activity. onProgressChanged drives an optional progress bar, and the
 * two file-chooser entry points store the page's callback and start a system content chooser. The
 * activity must pass the picked Uri back to receiveData for request 10000 or to
 * receiveFileChooserResults for request 10001. Each of these answers the stored callback once and
 * then clears it.
 */
package cn.com.chinatelecom.account;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows page loading in a progress bar and lets pages pick a file: the chooser is started for
 * result 10000 (old systems) or 10001, and the activity hands the picked file back through
 * receiveData / receiveFileChooserResults.
 */
public class ProgressWebChromeClient extends WebChromeClient {

    private final Activity activity;
    private final ProgressBar progressBar;
    /**
     * Pending callback of the older chooser path; null when no choice is waiting.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback of onShowFileChooser; null when no choice is waiting.
     */
    private ValueCallback<Uri[]> uploadMessages;

    public ProgressWebChromeClient(Activity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            // The bar hides at 100 and shows again when a new load reports a lower value.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            progressBar.setProgress(newProgress);
        }
    }

    /** File chooser of systems before API 21 (called by the web view by name). */
    public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
        uploadMessage = callback;
        // capture is not used; acceptType alone sets the chooser's MIME type.
        activity.startActivityForResult(Intent.createChooser(chooser(acceptType), null), 10000);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // An earlier request that was never answered is closed with null before the new callback
        // is stored.
        if (uploadMessages != null) {
            uploadMessages.onReceiveValue(null);
        }
        uploadMessages = callback;
        String type = params != null && params.getAcceptTypes() != null && params.getAcceptTypes().length > 0
                ? params.getAcceptTypes()[0] : "";
        try {
            activity.startActivityForResult(Intent.createChooser(chooser(type), null), 10001);
        } catch (Exception e) {
            uploadMessages = null;
            // Returning false tells the web view this client will not answer the callback.
            // Clearing the field keeps a later result from reaching it.
            return false;
        }
        return true;
    }

    private static Intent chooser(String type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(type == null || type.length() == 0 ? "*/*" : type);
        return intent;
    }

    public void receiveData(Uri uri) {
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }

    public void receiveFileChooserResults(Uri uri) {
        if (uploadMessages != null) {
            // A null Uri, meaning nothing was picked, is passed on as null rather than as an empty
            // array.
            uploadMessages.onReceiveValue(uri == null ? null : new Uri[]{uri});
            uploadMessages = null;
        }
    }
}
