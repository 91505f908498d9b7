/*
 * Logs each download callback and, on success, asks Android to open the finished file as an APK so
 * the system installer screen appears; start, progress and error are only logged.
 */
package ext.game.sdk.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.telrotia.smallgamesdk.SDKPlatform;
import com.telrotia.smallgamesdk.comm.HsLogUtil;
import com.telrotia.smallgamesdk.util.FileDownloader;

import java.io.File;

/**
 * apk下载监听，下载完成后打开安装界面
 */
public class ApkDownloadListener implements FileDownloader.DownloadListener {

    @Override
    public void onStart() {
        HsLogUtil.d("开始下载");
    }

    @Override
    public void onProgress(int progress) {
        HsLogUtil.d("下载进度：" + progress);
    }

    @Override
    public void onSuccess(File file) {
        HsLogUtil.d("下载完成：" + file.getPath());
        Context context = SDKPlatform.getInstance().getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // The context from SDKPlatform is not known to be an Activity, and starting an activity
        // from a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onError(Exception e) {
        HsLogUtil.d("下载失败：" + e);
    }
}
