/*
 * Application class. At startup it stores static references to the context and itself, copies
 * endpoints, keys and device details into GlobalConstants and starts the view-protection SDK.
 * BaseActivity lifecycle callbacks feed it a creation-ordered activity list and an on-screen flag,
 * and the is...OnScreen checks read the newest entry of that list.
 */
package com.renvanor.client;

import android.app.Activity;
import android.content.Context;
import android.support.multidex.MultiDex;

import client.rcx.com.freamworklibs.BaseApplication;
import client.rcx.com.freamworklibs.util.ConfigUtil;

import com.bangcle.CryptoTool;
import com.bangcle.uihijacksdk.BangcleUihijackSDK;
import com.renvanor.client.common.activities.MainActivity;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.activities.OrderTrackingActivity;
import com.renvanor.client.user.activities.UserMainActivity;
import com.renvanor.client.utils.NetWorkUtil;

import java.util.LinkedList;

public class RcxApplication extends BaseApplication
{

    /**
     * Both statics are null until onCreate runs initContextAndInstance.
     */
    private static Context appContext;
    private static RcxApplication instance;

    private boolean appOnScreen;
    /**
     * Filled by BaseActivity.onCreate and emptied by onDestroy, in creation order; the last
     * element is the newest live screen.
     */
    private LinkedList<Activity> activityStack = new LinkedList<Activity>();
    
	@Override
	public void onCreate() {
		
		super.setDebug(BuildConfig.DEBUG);
		super.onCreate();
		MultiDex.install(RcxApplication.this);
		// Must come before initConfig, which passes appContext to NetWorkUtil.
		initContextAndInstance();
		initConfig();
		BangcleUihijackSDK.setDebugState(true);
		BangcleUihijackSDK.init(this, null);

	}
	

		@Override
	public void onTerminate() {
		super.onTerminate();
		BangcleUihijackSDK.stop(RcxApplication.this);
	}
	
    /**
     *
     * 保存全局Context和Application实例
     */
    private void initContextAndInstance()
    {
        // 保存全局Context
        appContext = getApplicationContext();
        instance = this;
    }

    public void onActivityCreate(Activity activity)
    {
        this.activityStack.add(activity);
    }

    public void onActivityResume()
    {
        // Set true by any screen's resume and false by any pause. The outgoing screen pauses
        // before the incoming one resumes, so the flag stays true while switching screens.
        this.appOnScreen = true;
    }

    public void onActivityPause()
    {
        this.appOnScreen = false;
    }

    //在Base中,onDestryo中调用此方法
    public void onActivityDestroy(Activity activity)
    {
        this.activityStack.remove(activity);
    }

    public boolean isAppOnScreen()
    {
        return appOnScreen;
    }

    public boolean isMainActivityOnScreen()
    {
        // Compares the exact class, so a subclass of MainActivity does not count; an empty stack
        // gives false.
        return activityStack.size() > 0 && activityStack.getLast().getClass() == MainActivity.class;
    }

    public boolean isOrderTrackingActivityOnScreen()
    {
        return activityStack.size() > 0 && activityStack.getLast().getClass() == OrderTrackingActivity.class;
    }

    public boolean isUserMainActivityOnScreen()
    {
        return activityStack.size() > 0 && activityStack.getLast().getClass() == UserMainActivity.class;
    }

    /**
     * 获取全局Context
     *
     * @return
     */
    public static Context getmContext()
    {
        return appContext;
    }

    /**
     *
     * 获取Application实例
     */
    public static RcxApplication getApplication()
    {
        // Returns null if called before onCreate has run.
        return instance;
    }


    private void initConfig()
    {
        ConfigUtil config = ConfigUtil.getInstance();
        // Keys come from ConfigUtil properties; missing properties leave whatever getProperty
        // returns.
        GlobalConstants.KEY = config.getProperty("KEY");
        GlobalConstants.SECRET_VAL = config.getProperty("SECRET_VAL");
        GlobalConstants.SECRET_CLIT = config.getProperty("SECRET_CLIT");
        GlobalConstants.ROOT_URL = BuildConfig.ROOT_URL;
        GlobalConstants.ROOT_WAP_URL = BuildConfig.ROOT_WAP_URL;
        GlobalConstants.ROOT_WEB_URL = BuildConfig.ROOT_WEB_URL;
        GlobalConstants.CANCEL_RULE_URL = BuildConfig.CANCEL_RULE_URL;
        GlobalConstants.ROOT_URLINVERSEGEOCODING_URL = config.getProperty("ROOT_URLINVERSEGEOCODING_URL");
        GlobalConstants.ROOT_LBS_URL = config.getProperty("ROOT_LBS_URL");
        GlobalConstants.ROOT_DRIVERORBIT_URL = config.getProperty("ROOT_DRIVERORBIT_URL");
        GlobalConstants.ROOT_IM_APPID_URL = config.getProperty("ROOT_IM_APPID_URL");
        GlobalConstants.ROOT_IM_SECREAT_URL = config.getProperty("ROOT_IM_SECREAT_URL");
        // MSG_DECRYPT_KEY is produced by decrypting the embedded Base64 text with the crypto tool.
        GlobalConstants.MSG_DECRYPT_KEY = CryptoTool.sm4DecryptStringWithBase64("VHz5oWqcIFv6sQ6NHM1u2lR8+aFqnCBb+rEOjRzNbtp26Z4HeoiA3gau0X2/74Dq","1b1c3e1003b864b69e97912035ca67698e54fe518b5e1147e8d2d62866b4cb96af5f1cb1b8527424e8207f1c1c74066b9e5a20263db33d217e58b0aec1e196061b9b75919b97941e66430000e8159628e7336e218099087aa55666a103b6922640cf6893d315ed69cc9671787c0d9deb154c69a3d74958e22207936fa5cf1447bd4c4535",null);
        // Reads the DEVICE_ID saved in ShareFavors into GlobalConstants.Iemi.
        GlobalConstants.Iemi = ShareFavors.getInstance().get("DEVICE_ID");
        GlobalConstants.IpAddress = NetWorkUtil.getIPAddress(appContext);
        GlobalConstants.Mac = NetWorkUtil.getAdresseMAC(appContext);

    }

}
