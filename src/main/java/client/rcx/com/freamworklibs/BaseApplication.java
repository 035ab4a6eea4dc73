/*
 * Abstract Application base that, on startup, registers itself as the AQuery context and then
 * configures AQuery's network settings, bitmap memory cache and disk cache from ConfigUtil values,
 * scheduling a disk-cache trim one second later. The setup methods are protected, so a subclass
 * can override any of them, and each one reads AQUtility.getContext(), which is why onCreate sets
 * the context first. The two static size fields are shared: setupFileCacheParameter overwrites
 * them from configuration, and cleanFileCacheAsync passes them to AQUtility.
 * setupDatabaseParameter copies the database settings into DatabaseHelper's static fields, and
 * onCreate does not call it.
 */
package client.rcx.com.freamworklibs;

import android.app.Application;
import android.content.Context;
import android.os.StatFs;
import android.widget.Toast;

import client.rcx.com.freamworklibs.database.DatabaseHelper;
import client.rcx.com.freamworklibs.util.ConfigUtil;
import client.rcx.com.freamworklibs.util.FormatUtil;
import client.rcx.com.freamworklibs.util.SystemInfoUtil;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.BitmapAjaxCallback;
import com.androidquery.util.AQUtility;

import java.io.File;

public abstract class BaseApplication extends Application {
    private static final String logTag = BaseApplication.class.getSimpleName();
    /**
     * Read only inside setupNetworkParameter, so setDebug must be called before that runs if the
     * value is to reach AQUtility.
     */
    private boolean debug = true;
    /**
     * Both sizes are replaced from configuration in setupFileCacheParameter; a maximum of zero or
     * less turns cache cleaning off.
     */
    private static long fileCacheMaxSize = 4000000; //默认400万
    private static long fileCacheSize = 2000000; //默认200万

    //设置是否是调试状态
    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    //磁盘缓存异步清理
    public static void cleanFileCacheAsync() {
        // A non-positive maximum, for example DEFAULT_FILECACHE_MAX set to 0, skips cleaning
        // entirely.
        if (fileCacheMaxSize <= 0) return;
        AQUtility.cleanCacheAsync(AQUtility.getContext(), fileCacheMaxSize, fileCacheSize);
    }

    //初始化系统网络参数
    protected void setupNetworkParameter(ConfigUtil conf) {
        AQUtility.setDebug(debug); //是否启用调试
        // Config numbers are narrowed with an int cast; the defaults are 4 network threads, a
        // timeout of 30000 and gzip on.
        AjaxCallback.setNetworkLimit((int) conf.getNumber("DEFAULT_NETWORK_THREAD", 4));
        AjaxCallback.setTimeout((int) conf.getNumber("DEFAULT_NETWORK_TIMEOUT", 30000));
        AjaxCallback.setGZip(conf.getBoolean("DEFAULT_NETWORK_GZIP", true));
    }

    //初始化内存缓存
    protected void setupMemoryCacheParameter(ConfigUtil conf) {
        BitmapAjaxCallback.setIconCacheLimit((int) conf.getNumber("DEFAULT_MEMCACHE_ICON", 20));
        BitmapAjaxCallback.setCacheLimit((int) conf.getNumber("DEFAULT_MEMCACHE_IMAGE", 20));
        BitmapAjaxCallback.setPixelLimit((int) conf.getNumber("DEFAULT_MEMCACHE_IMAGESIZE", 160000));
        // The cast binds before the division, so the default 4000000 gives a max pixel limit of
        // 1000000.
        BitmapAjaxCallback.setMaxPixelLimit((int) conf.getNumber("DEFAULT_MEMCACHE_SIZE", 4000000)/4);
    }

    //缓存默认设置
    protected void setupFileCacheParameter(ConfigUtil conf) {
        Context context = AQUtility.getContext();

        //初始化缓存目录定义
        System.setProperty("SYSTEM_CACHE", context.getCacheDir().getAbsolutePath());
        System.setProperty("EXTERNAL_CACHE", context.getExternalCacheDir() != null ? context.getExternalCacheDir().getAbsolutePath() : "");
        System.setProperty("EXTERNAL_ROOT", SystemInfoUtil.getExternalStorageDirectory());
        System.setProperty("SDCARD_ROOT", SystemInfoUtil.isSdCardAvailable() ? SystemInfoUtil.getSdCardDirectory() : "");
        System.setProperty("DATA_ROOT", SystemInfoUtil.getDataDirectory());
        System.setProperty("APP_ROOT", SystemInfoUtil.getAppDirectory());

        File diskCacheDir = new File(conf.getProperty("DEFAULT_FILECACHE_DIR", "{SYSTEM_CACHE}/aquery"));
        AQUtility.setCacheDir(diskCacheDir);
        // A configured directory that does not exist is dropped, which leaves AQUtility to pick
        // its own cache directory.
        if (!diskCacheDir.exists()) {
            AQUtility.setCacheDir(null);
        }
        fileCacheMaxSize = conf.getNumber("DEFAULT_FILECACHE_MAX", fileCacheMaxSize);
        fileCacheSize = conf.getNumber("DEFAULT_FILECACHE_SIZE", fileCacheSize);
        // Keeps the trim size within (0, max]; for example, a max of 4000000 with a size of
        // 5000000 or 0 gives 2000000.
        if (fileCacheSize <= 0 || fileCacheSize > fileCacheMaxSize) {
            fileCacheSize = fileCacheMaxSize / 2;
        }
        //磁盘不足提示
        File aquertCache = AQUtility.getCacheDir(context);
        StatFs aquertFs = new StatFs(aquertCache.getAbsolutePath());
        // Free space is the available blocks times the block size, on the partition that holds the
        // cache directory actually in use.
        long size = aquertFs.getAvailableBlocks(); //设备剩余块数
        long area = size * aquertFs.getBlockSize(); //缓存目录所在分区的可用空间
        // When less space is free than fileCacheSize, a long toast shows the needed size followed
        // by the free space.
        if (area < fileCacheSize) {
            String area2String = FormatUtil.formatLength(area, 1);
            String apkSize2String = FormatUtil.formatLength(fileCacheSize, 1);
            String message = "";
            message = message + apkSize2String + "";
            message = message + area2String;
            Toast.makeText(AQUtility.getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    //数据库默认设置
    protected void setupDatabaseParameter(ConfigUtil conf) {
        // Must run before the first DatabaseHelper is built, since its constructor reads the
        // values stored here; setDatabaseParameter ignores a null or empty name.
        String name = conf.getProperty("DATABASE_NAME");
        int version = (int) conf.getNumber("DATABASE_VERSION", 1);
        String config = conf.getProperty("DATABASE_CONFIG");
        DatabaseHelper.setDatabaseParameter(name, version, config);
    }

    @Override
    public void onCreate() {
        // Context registration has to come right after super.onCreate and before every setup call,
        // because each setup reads AQUtility.getContext().
        super.onCreate();

        //初始化常用上下文
        AQUtility.setContext(this);

        //初始化系统网络默认参数
        setupNetworkParameter(ConfigUtil.getInstance());

        //初始化内存缓存默认设置
        setupMemoryCacheParameter(ConfigUtil.getInstance());

        //初始化缓存默认设置
        setupFileCacheParameter(ConfigUtil.getInstance());

        //磁盘缓存清理
        AQUtility.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Deferred by 1000 ms through AQUtility.postDelayed; by then
                // setupFileCacheParameter has already replaced the size fields.
                cleanFileCacheAsync();
            }
        }, 1000);
    }

    @Override
    public void onLowMemory() {
        // Clears only the bitmap memory cache; the disk cache is left as is.
        super.onLowMemory();

        //降低内存时清理图片缓存
        BitmapAjaxCallback.clearCache();
    }
}
