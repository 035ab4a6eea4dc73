/*
 * Downloads an update package in the background while showing its progress in a custom
 * notification, then turns that notification into a tap-to-install entry or a failure notice.
 * onStartCommand reads the app name and URL, createNotification builds and posts the notification,
 * and createThread runs downloadUpdateFile off the main thread. The worker thread writes the file
 * and updates the shared RemoteViews as it goes. It then posts a result message to handler, which
 * rewrites the notification and stops the service.
 */
package com.renvanor.client.common.activities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.renvanor.client.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service {

    private NotificationManager notificationManager;
    private Intent launchIntent;
    private PendingIntent pendingIntent;
    private RemoteViews notificationView;
    private Notification notification;
    /**
     * The same id is passed to every notify call, so each update replaces the one notification
     * instead of adding a new one.
     */
    private int notificationId = 0;
    private String downloadUrl;
    private String appName;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted service can be handed a null intent; the check skips setup in that case.
        if (intent != null) {
            appName = intent.getStringExtra("app_name");
            downloadUrl = intent.getStringExtra("url");
            createNotification();
            createThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 创建通知栏
     */
    public void createNotification() {
        Bitmap btm = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new NotificationCompat.Builder(getApplicationContext())
                .setContentTitle("标题")
                .setContentText("内容")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(btm)
                .build();
        // The custom layout shows the progress area and hides the status area; handler swaps these
        // two when the download ends.
        notificationView = new RemoteViews(getPackageName(), R.layout.service_update);
        notificationView.setTextViewText(R.id.notificationTitle, getString(R.string.downloading_wait));
        notificationView.setTextViewText(R.id.notificationPercent, "0%");
        notificationView.setProgressBar(R.id.notificationProgress, 100, 0, false);
        notificationView.setViewVisibility(R.id.ll_notificationStatus, View.GONE);
        notificationView.setViewVisibility(R.id.rl_notificationProgress, View.VISIBLE);
        notification.contentView = notificationView;
        launchIntent = new Intent(this, MainActivity.class);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Until the download succeeds, tapping the notification brings MainActivity forward;
        // FLAG_ACTIVITY_SINGLE_TOP reuses an instance already on top.
        pendingIntent = PendingIntent.getActivity(this, 0, launchIntent, 0);
        notification.contentIntent = pendingIntent;
        notificationManager.notify(notificationId, notification);
    }

    /**
     * 开启下载线程
     */
    public void createThread() {
        // The network work runs on its own thread because blocking I/O on the main thread would
        // freeze the service's callbacks.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadUpdateFile();
            }
        });
        thread.start();
    }

    /**
     * 文件下载
     */
    public void downloadUpdateFile() {
        File file = null;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        HttpURLConnection httpUrlConnection = null;
        InputStream is = null;
        int percent = 0;
        int numRead;
        try {
            URL url = new URL(downloadUrl);
            httpUrlConnection = (HttpURLConnection) url.openConnection();
            httpUrlConnection.setConnectTimeout(10 * 1000);
            httpUrlConnection.setReadTimeout(10 * 1000);
            // getContentLength returns -1 when the server sends no length, so totalSize <= 0 means
            // the size is unknown.
            int totalSize = httpUrlConnection.getContentLength();
            int downloaded = 0;
            // Only 404 is checked here; it and any other exception below go to the catch block,
            // which reports failure.
            if (httpUrlConnection.getResponseCode() == 404) {
                throw new Exception("fail!");
            }
            is = httpUrlConnection.getInputStream();
            // The file name is fixed and the stream opens without append, so each run overwrites
            // the previous download.
            file = new File(getBaseContext().getExternalFilesDir("download"), "exampleclient.apk");
            fos = new FileOutputStream(file, false);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            while ((numRead = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, numRead);
                downloaded += numRead;
                // progress is refreshed in steps of 5 percent
                if (percent == 0 || (totalSize > 0 && (downloaded * 100L / totalSize) - 5 >= percent)) {
                    percent += 5;
                    notificationView.setTextViewText(R.id.notificationPercent, totalSize > 0 ? percent + "%" : "");
                    // With an unknown size, only the first chunk passes the test, so the text is
                    // cleared and the bar is indeterminate.
                    notificationView.setProgressBar(R.id.notificationProgress, 100, percent, totalSize <= 0);
                    notificationManager.notify(notificationId, notification);
                }
            }
            // The file goes to handler in obj so the success case can build the install intent
            // from it.
            Message message = new Message();
            message.what = 1;
            message.obj = file;
            handler.sendMessage(message);
        } catch (Exception e) {
            Message message = Message.obtain();
            message.what = 0;
            handler.sendMessage(message);
        } finally {
            if (httpUrlConnection != null) {
                httpUrlConnection.disconnect();
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignore) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * A Handler made with no Looper attaches to the creating thread's looper, which is the main
     * thread here, so the notification changes below run there. what 0 means failure and 1 means
     * success.
     */
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    notificationView.setViewVisibility(R.id.ll_notificationStatus, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.rl_notificationProgress, View.GONE);
                    notificationView.setTextViewText(R.id.tv_notificationStatus, getString(R.string.download_fail));
                    // FLAG_AUTO_CANCEL makes the final notification go away when it is tapped.
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(notificationId, notification);
                    stopSelf();
                    break;
                case 1:
                    File file = (File) message.obj;
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                    // This replaces the MainActivity intent, so tapping the finished notification
                    // opens the package installer on the downloaded file.
                    pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);
                    notification.contentIntent = pendingIntent;
                    notificationView.setViewVisibility(R.id.ll_notificationStatus, View.VISIBLE);
                    notificationView.setViewVisibility(R.id.rl_notificationProgress, View.GONE);
                    notificationView.setTextViewText(R.id.tv_notificationStatus, getString(R.string.download_success));
                    notification.flags |= Notification.FLAG_AUTO_CANCEL;
                    notificationManager.notify(notificationId, notification);
                    // The service stops once the final notification is posted, and the
                    // notification stays shown.
                    stopSelf();
                    break;
                default:
                    stopSelf();
                    break;
            }
        }
    };
}
