/*
 * Hosts a full-screen WebView page for one user. start launches the activity with the user id, and
 * onCreate binds the title bar views and calls loadWebPage, which builds a signed URL from two
 * SdkConfig values and that id. Image uploads from the page go through onShowFileChooser, which
 * saves the WebView's callback and opens the gallery; onActivityResult resolves the picked URI,
 * falling back to resolveImageUri, and hands it back. The on-screen back button and the hardware
 * back key both step back through the WebView history before leaving.
 */
package com.telrotia.smallgamesdk.webview;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrotia.smallgamesdk.R;
import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.util.SdkConfig;
import com.telrotia.smallgamesdk.comm.HsLogUtil;

public class SyBoxActivity extends Activity {
    public static String LOG_TAG = "SyBoxActivity";

    public String baseUrl = "https://h5box.example/#/";

    public WebView webView;
    public TextView titleView;
    public ImageView backButton;
    public RelativeLayout titleBar;
    /**
     * Set in onShowFileChooser and cleared in onActivityResult after a value is delivered, so it
     * is non-null only while a pick is pending.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public static String EXTRA_USER_ID = "user_id";

    /**
     * Maps a file URI for an image to its MediaStore content URI by finding the row whose DATA
     * column equals the decoded path. If no row matches, it returns the URI it was given.
     */
    public static Uri resolveImageUri(Context context, Intent intent) {
        Uri content_url = intent.getData();
        String intentType = intent.getType();

        // getScheme() is called without a null check, so a URI with no scheme throws here. Picker
        // results usually carry no type; those are returned as they are.
        if (content_url.getScheme().equals("file")) {
            if (intentType != null && intentType.contains("image/") == true) {

                String data = content_url.getEncodedPath();
                if(data != null){
                    data = Uri.decode(data);
                    ContentResolver cr = context.getContentResolver();
                    StringBuffer buff = new StringBuffer();
                    buff.append("(")
                            .append(MediaStore.Images.ImageColumns.DATA)//文件的绝对路径
                            .append("=")
                            .append("?")
                            .append(")");
                    Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { MediaStore.Images.ImageColumns._ID },
                            buff.toString(), new String[] { data }, null);
                    // If several rows share the path, the loop leaves the id of the last one.
                    cur.moveToFirst();
                    int id = 0;
                    while (cur.isAfterLast() == false) {
                        id = cur.getInt(cur.getColumnIndex(MediaStore.MediaColumns._ID));
                        cur.moveToNext();
                    }
                    cur.close();
                    // An id of 0 means no row matched, so the original file URI is returned.
                    if (id != 0){
                        content_url = Uri.parse("content://media/external/images/media/" + id);
                        if(content_url != null){
                            Log.i("urishi",content_url.toString());
                            return content_url;
                        }
                    }
                }
            }
        }
        return content_url;
    }

    public static void start(String userId) {
        // The throttle runs before the user id check, so even a call with an empty id starts a new
        // one-second window.
        if (!ClickThrottle.allowClick()) return;

        if (TextUtils.isEmpty(userId)) {
            HsLogUtil.e(LOG_TAG, "闪游盒子userid为空，请检查传入的userid");
            return;
        }

        // Launched from the platform's current activity.
        Intent intent = new Intent(SDKPlatform.getInstance().getActivity(), SyBoxActivity.class);
        intent.putExtra(EXTRA_USER_ID, userId);
        SDKPlatform.getInstance().getActivity().startActivity(intent);
    }

    private void loadWebPage(String userId) {
        String channelId = SdkConfig.getString(this, "sy_channnel_id");
        String key = SdkConfig.getString(this, "sy_secret_key");

        // The signed string has the form "channelId-key:sdkUserId=userId&". For example, "c1", "k"
        // and "u" give "c1-k:sdkUserId=u&", which is hashed to uppercase hex.
        StringBuffer sb = new StringBuffer();
        sb.append(channelId);
        sb.append("-");
        sb.append(key);
        sb.append(":");
        sb.append("sdkUserId=" + userId + "&");
        String sign = Md5Util.md5(sb.toString()).toUpperCase();

        // The query comes after the "#/" in baseUrl, so these parameters sit in the URL fragment.
        // The secret key goes only into the hash, never into the URL.
        String url = baseUrl + "?channelId=" + channelId + "&userId=" + userId + "&sign=" + sign;

        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Pages whose title contains "preview-image" hide the title bar; every other title
                // shows it again.
                if (title.contains("preview-image")){
                    titleBar.setVisibility(View.GONE);
                }else {
                    titleBar.setVisibility(View.VISIBLE);
                }
                super.onReceivedTitle(view, title);
                titleView.setText(title);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true means this activity takes charge of the pick; the stored callback
                // is completed in onActivityResult.
                SyBoxActivity.this.filePathCallback = filePathCallback;
                openFilePicker();
                return true;
            }
        });

    }

    public void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        // 1234 is the request code that onActivityResult checks for.
        this.startActivityForResult(intent, 1234);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //解析选取的图片，并且设置到回调中
        super.onActivityResult(requestCode, resultCode, data);

        // Any other outcome, such as a cancelled pick, reports null to the page.
        if ((requestCode == 1234) && (resultCode == RESULT_OK)) {
            Uri uri = data.getData();
            String[] proj = {MediaStore.Images.Media.DATA};
            // A null cursor means the provider cannot resolve this URI, so the code falls back to
            // the MediaStore lookup.
            Cursor actualimagecursor = getContentResolver().query(uri, proj, null, null, null);
            if(actualimagecursor == null) {
                // The fallback reads the URI from the intent again, so the MediaStore lookup only
                // applies to file URIs that carry an image type.
                uri = resolveImageUri(this,data);
            } else {
                actualimagecursor.close();
            }
            Uri[] uris = new Uri[]{ uri };
            filePathCallback.onReceiveValue(uris);
        }else
        {
            filePathCallback.onReceiveValue(null);
        }

        // Cleared so that a later chooser request starts with a fresh callback.
        filePathCallback = null;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = findViewById(R.id.web);
        titleView = findViewById(R.id.tv_biaoti);
        backButton = findViewById(R.id.huhu);
        titleBar = findViewById(R.id.rela_lay);

        // Goes back through the page history first and closes the activity only when there is
        // none.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()){
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });

        // The user id comes from the extra that start puts in the intent.
        Bundle extras = getIntent().getExtras();
        loadWebPage(extras.getString(EXTRA_USER_ID));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Back键的处理，点击Back键时处理,
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();//返回上一页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }



}
