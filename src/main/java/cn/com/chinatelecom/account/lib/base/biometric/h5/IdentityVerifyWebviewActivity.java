/*
 * Runs the H5 face verification page in a WebView and reports its outcome as an
 * IdentityVerifyModel through H5IdentityVerifyService.dispatchResult. onCreate binds the views,
 * appends the caller's intent extras to startUrl as a query, then configures the WebView and loads
 * that URL. The page reports back through the JSKitOnClient JavaScript bridge, whose result call
 * acts only while the page last started has the same origin as startUrl. Camera permission
 * requests from the page are granted under the same origin test. The activity finishes once a
 * result is dispatched, either from the bridge or from the back image.
 */
package cn.com.chinatelecom.account.lib.base.biometric.h5;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cn.com.chinatelecom.account.ApiClient;
import cn.com.chinatelecom.account.R;
import cn.com.chinatelecom.account.lib.app.utils.AccountLogger;
import cn.com.chinatelecom.account.lib.app.utils.WebViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * <p>
 * H5人脸核身的webview
 * </p>
 *
 */
public class IdentityVerifyWebviewActivity extends Activity {
    /**
     * Built per instance from the API base URL and later extended by appendUrlParams; both origin
     * checks compare against its origin, which the appended query does not change.
     */
    public String startUrl = ApiClient.getBaseUrl() + "api/h5/start?";
    private RelativeLayout topLayout;
    private ImageView backImage;
    private WebView webView;
    private ProgressBar progressBar;
    private static String[] cameraPermissions = {Manifest.permission.CAMERA};
    /**
     * Written by onPageStarted and read by bridge calls, which WebView delivers on a different
     * thread; volatile keeps the latest value visible to them.
     */
    private volatile String currentPageUrl;

    private static String originOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (uri.getScheme() == null || uri.getHost() == null) {
            return null;
        }
        return uri.getScheme().toLowerCase(Locale.US) + "://"
                + uri.getHost().toLowerCase(Locale.US) + ":" + uri.getPort();
    }

    /**
     * True only when both URLs have an origin and the two strings are equal; a null or empty url
     * gives false.
     */
    private boolean isVerifyPage(String url) {
        String origin = originOf(url);
        return origin != null && origin.equals(originOf(startUrl));
    }


    public void initWebView() {
        // The permission result arrives asynchronously, so the page loads whether or not access is
        // granted.
        requestCameraPermission(this);//请求相机权限
        WebSettings webSettings = webView.getSettings();
        if (Build.VERSION.SDK_INT >= 14) {
            webSettings.setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowUniversalAccessFromFileURLs(WebViewUtil.isUniversalAccessAllowed());
        }
        webSettings.setAllowUniversalAccessFromFileURLs(WebViewUtil.isUniversalAccessAllowed());
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);


        // The bridge is registered only on API 18 and above; on older devices the page has no
        // JSKitOnClient to call.
        if (Build.VERSION.SDK_INT >= 18) {
            webView.addJavascriptInterface(new JsKitBridge(), "JSKitOnClient");
        }
        if (Build.VERSION.SDK_INT >= 11) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }

        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onPermissionRequest(PermissionRequest request) {
                // Grants every requested resource only when the requesting origin matches
                // startUrl's origin, and denies all others.
                if (Build.VERSION.SDK_INT >= 21) {
                    if (request.getOrigin() != null && isVerifyPage(request.getOrigin().toString())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Updated on each page start, so the bridge checks the page now loading rather
                // than the first one.
                currentPageUrl = url;

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // With a non-empty URL and no hit-test result, the URL is loaded in this same
                // WebView and default handling is skipped; otherwise the default decides.
                WebView.HitTestResult hit = view.getHitTestResult();
                if (!TextUtils.isEmpty(url) && hit == null) {
                    view.loadUrl(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

        });
        // startUrl already carries the query here because onCreate runs appendUrlParams first.
        webView.loadUrl(startUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ct_account_id_verify_webview_activity);

        // Order matters: initViews sets webView, appendUrlParams completes startUrl, and
        // initWebView needs both before it loads the page.
        initViews();
        appendUrlParams();
        initWebView();
    }

    public void initViews() {
        backImage = (ImageView) findViewById(R.id.id_verify_webview_back_image);
        webView = (WebView) findViewById(R.id.id_verify_webview);
        topLayout = (RelativeLayout) findViewById(R.id.id_verify_webview_top);
        backImage = (ImageView) findViewById(R.id.id_verify_webview_back_image);
        // Leaving through the back image reports code 80502 and closes the activity, so an exit is
        // reported even when the page never sends a result.
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IdentityVerifyModel model = new IdentityVerifyModel();
                model.code = "80502";
                model.msg = "\u7528\u6237\u9000\u51fa\u4eba\u8138\u6838\u8eab\u9a8c\u8bc1";
                H5IdentityVerifyService.dispatchResult(model);
                finish();
            }
        });


    }

    public void appendUrlParams() {
        // Requires the launching Intent to carry extras; with none, bundle is null and the
        // getString calls throw. The secret is read under the key appSecrect, which the caller
        // must use as spelled.
        Bundle bundle = getIntent().getExtras();
        String userName = bundle.getString("name");
        String userIdCard = bundle.getString("idNum");
        String appKey = bundle.getString("appKey");
        String appSecret = bundle.getString("appSecrect");

        // The query follows the '?' that startUrl already ends with.
        startUrl = startUrl + IdentityUrlEncoder.buildQuery(userName, userIdCard, appKey, appSecret);
        // Only the origin is logged, so the query values appended above are not written to the
        // log.
        AccountLogger.log("idverify url is", originOf(startUrl));
    }

    /**
     * Requests only when the permission is not yet granted, using request code 1; any exception
     * from the check or the request is printed and swallowed.
     */
    public static void requestCameraPermission(Activity context) {
        try {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(context,
                        cameraPermissions,
                        1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JS回调Java
     */
    class JsKitBridge {
        /**
         * js调用原生，获取认证失败与成功的结果
         */
        @JavascriptInterface
        public void getH5CertificationResult(final String paramResult) {
            // Ignores the call unless the current page has startUrl's origin; before any page
            // starts, currentPageUrl is null and the check fails.
            if (!isVerifyPage(currentPageUrl)) {
                return;
            }
            IdentityVerifyModel model = new IdentityVerifyModel();
            try {
                JSONObject jsonObject = new JSONObject(paramResult);


                // Example: {"result":"0"} gives 80500 and {"result":"1"} gives 80501, while a body
                // without "result" makes getString throw JSONException, handled below as 80501.
                if (jsonObject.getString("result") != null && jsonObject.getString("result").equals("0")) {
                    model.code = "80500";
                    model.msg = "\u4eba\u8138\u6838\u8eab\u9a8c\u8bc1\u6210\u529f";
                } else {
                    model.code = "80501";
                    model.msg = "\u4eba\u8138\u6838\u8eab\u9a8c\u8bc1\u5931\u8d25";
                }
            } catch (JSONException e) {
                e.printStackTrace();
                model.code = "80501";
                model.msg = "\u4eba\u8138\u6838\u8eab\u9a8c\u8bc1\u5931\u8d25";
            }
            H5IdentityVerifyService.dispatchResult(model);

            // Bridge calls run off the UI thread, so WebView destruction is posted to it; finish()
            // follows at once without waiting for that post.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    webView.destroy();
                }
            });
            finish();
        }
        @JavascriptInterface
        public void hideNavigationBackBtn(String paramParams){
            // An empty argument changes nothing.
            if(!paramParams.isEmpty()){
                try {
                    JSONObject jsonObject = new JSONObject(paramParams);
                    // Hides only when isHidden is exactly the string "true"; a missing key throws
                    // JSONException and leaves the image as it is.
                    final boolean hidden = !jsonObject.getString("isHidden").isEmpty() && jsonObject.getString("isHidden").equals("true");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (hidden) {
                                // INVISIBLE keeps the image's space in the layout.
                                backImage.setVisibility(View.INVISIBLE);
                            } else {
                                backImage.clearAnimation();
                                backImage.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
        @JavascriptInterface
        public String getClassName() {
            return "JSKitOnClient";
        }

    }


}
