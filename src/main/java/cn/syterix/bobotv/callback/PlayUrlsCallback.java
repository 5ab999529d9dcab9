/*
 * Listener for loading play sources, with one method each for start, progress, errors, loaded URL
 * lists, source changes, selection, readiness, end and retry requests.
 */
package cn.syterix.bobotv.callback;

import cn.syterix.bobotv.model.video.PlayUrls;

import java.util.List;

public interface PlayUrlsCallback {


    void onLoadStart();

    void onProgress(int progress);

    void onError(String message);

    void onSourceChanged(String url, String title);

    void onUrlsLoaded(List<PlayUrls> urls);

    void onReady();

    void onSelect(String source);

    void onEnd();

    void onRetryLoad();
}
