/*
 * Base class for screens. In onCreate it registers the screen with the application stack and
 * ActivityCollector, locks portrait orientation, builds the loading and order dialogs and
 * registers a logout receiver. It joins EventBus in onPostCreate. onDestroy undoes these steps in
 * turn. setContentView drives the subclass initView and initData hooks. A static permission helper
 * asks through the newest collected activity and routes the answer to a shared listener. On each
 * resume, a pending sticky login-elsewhere event becomes a dialog.
 */
package com.renvanor.client;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.common.beans.QuitEvent;
import com.renvanor.client.common.view.MainAlertDialog;
import com.renvanor.client.user.activities.ChangePasswordActivity;
import com.renvanor.client.user.event.LoginOtherAddressHint;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and dismissed and set to null in onDestroy, so show and dismiss calls
     * belong between those two callbacks.
     */
    private Dialog loadingDialog;
    /**
     * Built in onCreate like loadingDialog, but onDestroy only dismisses it and keeps the
     * reference.
     */
    private Dialog orderDialog;
    /**
     * A single Toast reused by both toastShow overloads; each call swaps in a newly inflated view.
     */
    public Toast toast;
    /**
     * Transition resources applied when the screen closes by the back key or the logout broadcast.
     * setContentView gives both fields their slide defaults.
     */
    private int exitAnimEnter;
    private int exitAnimExit;
    /**
     * True from onResume until onPause.
     */
    private boolean onScreen;
    public AQuery aQuery;

    /**
     * Static, so only the listener of the latest request is kept. A second request made before the
     * first is answered replaces it, and both answers reach the newer listener.
     */
    private static PermissionListener permissionListener;

    /**
     * Zero (the default) lets the logout broadcast finish this screen; any other value keeps it
     * open.
     */
    private int tag=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((RcxApplication)getApplication()).onActivityCreate(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Makes this screen the target of requestRunntimePermission while it is the newest entry.
        ActivityCollector.addActivity(this);
        initAqery();
        // Both dialogs are built before the subclass's onCreate continues, so initView and
        // initData, which run from setContentView, can already show them.
        initLoadingDialog(this);
        initOrderDialog(this);
        BangcleViewHelper.onCreate(this,savedInstanceState);
        //动态注册广播接收者
        IntentFilter intentFilter = new IntentFilter();
        // Listens only for the "isLogout" action; onDestroy unregisters the same receiver object.
        intentFilter.addAction("isLogout");
        registerReceiver(logoutReceiver, intentFilter);
    }

    /** Registers after the subclass's onCreate, so a screen's own registerSticky there is not skipped. */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Requests from the newest collected activity only the permissions not yet granted. For
     * example, asking for {A, B} with A already held sends only {B}. If nothing is missing,
     * granted() runs at once, synchronously. Otherwise the answer arrives later in that activity's
     * onRequestPermissionsResult.
     */
    public static void requestRunntimePermission(String[] permissions, PermissionListener listener)
    {
        Activity topActivity = ActivityCollector.getTopActivity();
        if (topActivity == null)
        {
            // With no collected activity the call does nothing, and neither listener method is
            // ever called.
            return;
        }
        permissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions)
        {
            if (ContextCompat.checkSelfPermission(topActivity, permission) != PackageManager.PERMISSION_GRANTED)
            {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty())
        {
            // Request code 1 is the only code that onRequestPermissionsResult handles.
            ActivityCompat.requestPermissions(topActivity, permissionList.toArray(new String[permissionList.size()]), 1);
        } else {
        	permissionListener.granted();
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Results for any other request code are ignored.
		switch (requestCode)
		{
		case 1:
			// An empty result array, as when the request is interrupted, produces no callback at
			// all.
			if (grantResults.length > 0)
			{
				List<String> deniedPermissions = new ArrayList<>();
				for (int i = 0; i < grantResults.length; i++)
				{
					int result = grantResults[i];
					// permissions and grantResults are parallel arrays. For example, {A, B} with
					// {GRANTED, DENIED} gives denied([B]).
					String permission = permissions[i];
					if (result != PackageManager.PERMISSION_GRANTED)
					{
						deniedPermissions.add(permission);
					}
				}
				if (deniedPermissions.isEmpty())
				{
					permissionListener.granted();
				}
				else
				{
					permissionListener.denied(deniedPermissions);
				}
			}
		}
		
	}

	@Override
    protected void onResume() {
    	super.onResume();
        ((RcxApplication)getApplication()).onActivityResume();
        //MobClick
        MobclickAgent.onResume(this);
        // Only the helper call is guarded by the SDK check; onScreen is set on every API level.
        if (android.os.Build.VERSION.SDK_INT < 15)
        BangcleViewHelper.onResume(this);
        onScreen = true;

		//  登录异地返回地址
        LoginOtherAddressHint loginOtherAddressHint = EventBus.getDefault().getStickyEvent(LoginOtherAddressHint.class);
        if (loginOtherAddressHint!=null){
			EventBus.getDefault().removeStickyEvent(loginOtherAddressHint);
            showLoginOtherAddressDialog(loginOtherAddressHint.getDescib(),loginOtherAddressHint.getArea_code(),loginOtherAddressHint.getUser_phone());
        }
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
        if (android.os.Build.VERSION.SDK_INT < 15)
		BangcleViewHelper.onStart(this);
    }

    @Override
    protected void onStop() {
    	super.onStop();
        if (android.os.Build.VERSION.SDK_INT < 15)
		BangcleViewHelper.onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ((RcxApplication)getApplication()).onActivityPause();
        //MobClick
        MobclickAgent.onPause(this);
        onScreen = false;
    }

    public boolean isOnScreen() {
        return onScreen;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Both hooks run right after the layout is set, so their findViewById calls see the new
        // views.
        initView();
        initData();
        // This resets the exit animation on every setContentView call, so a screen wanting other
        // transitions must call setExitAnim afterwards.
        setExitAnim(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 请求数据
     */
    protected abstract void initData();

    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        // Pairs with registerReceiver in onCreate; a second unregister of the same receiver would
        // throw.
        unregisterReceiver(logoutReceiver);

        ActivityCollector.removeActivity(this);
        ((RcxApplication)getApplication()).onActivityDestroy(this);
        // Pairs with the register in onPostCreate and stops event delivery to the destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    	releaseLoadingDialog();
        loadingDialogDismissOrder();
    }

    /**
     * EventBus calls this by its method name on the main thread. Every registered BaseActivity
     * finishes when a QuitEvent is posted.
     */
    public void onEventMainThread(QuitEvent event) {
        finish();
    }


    protected void initAqery() {
        aQuery = new AQuery(this);
    }


    public void setExitAnim(int exitAnimEnter, int exitAnimExit) {
        this.exitAnimEnter = exitAnimEnter;
        this.exitAnimExit = exitAnimExit;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;

        switch(keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Only the first back press (repeat count 0) closes the screen. Repeats from a
                // held key go to default handling, so a long press does not finish several
                // screens.
                if (event.getRepeatCount() == 0) {
                    // Dismisses the loading dialog before finish, so it is not left attached to a
                    // finishing window.
                    loadingDialogDismiss();
                    finish();
                    // Must follow finish() for the stored transition to replace the default one.
                    overridePendingTransition(exitAnimEnter, exitAnimExit);
                    ret = true;
                } else
                    ret = super.onKeyDown(keyCode, event);
                break;

            default:
                ret = super.onKeyDown(keyCode, event);
                break;
        }

        return ret;
    }
    /**
     * 加载对话框
     * @param context
     */
    private void initLoadingDialog(Context context) {
        loadingDialog = new Dialog(context, R.style.Dialog_loading);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
        loadingDialog.setContentView(layout, layoutParams);
        // Non-cancelable at creation; loadingDialogShow sets the real value on each show.
        loadingDialog.setCancelable(false);
        loadingDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Consumes the search key while the dialog is up; other keys, including back, keep
                // their normal handling.
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                    return true;
                else
                    return false;
            }
        });
    }

    private void releaseLoadingDialog() {
        if (loadingDialog != null || loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void loadingDialogShow(boolean isCancel) {
        // Shows only when not already visible. isCancel decides whether back can close it this
        // time.
        if(!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(isCancel);
            BangcleViewHelper.show(loadingDialog);
        }
    }

    public void loadingDialogDismiss() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    public void toastShow(Context context,int text) {
        // A fresh view is inflated on every call. This overload hides image_login and tv, so only
        // tv_toast's text appears.
        View view = LayoutInflater.from(this).inflate(R.layout.toast_login, null);
        ImageView image_login = (ImageView) view.findViewById(R.id.image_login);
        TextView tv = (TextView) view.findViewById(R.id.tv);
        image_login.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        tv_toast.setText(text);
        // The context argument is only used when the toast is first created; later calls reuse
        // that toast.
        if (toast == null) {
            toast=new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);

        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);

        }
        toast.show();

    }

    public void toastShow(Context context,String text,boolean b) {
        // Unlike the int overload, this one leaves image_login and tv as the layout defines them.
        View view = LayoutInflater.from(this).inflate(R.layout.toast_login, null);
        TextView tv_toast = (TextView) view.findViewById(R.id.tv_toast);
        tv_toast.setText(text);
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
        } else {
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
        }
        toast.show();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

//下单加载对话框
    private void initOrderDialog(Context context) {
        orderDialog = new Dialog(context, R.style.Dialog_loading);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View layout = LayoutInflater.from(context).inflate(R.layout.dialog_order,null);
        orderDialog.setContentView(layout, layoutParams);
        orderDialog.setCancelable(false);
        orderDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH)
                    return true;
                else
                    return false;
            }
        });
    }

    /**
     * Same pattern as loadingDialogShow, but it shows the order dialog directly instead of through
     * the view helper.
     */
    public void loadingDialogShowOrder(boolean isCancel) {
        if(!orderDialog.isShowing()) {
            orderDialog.setCancelable(isCancel);
            orderDialog.show();
        }
    }

    public void loadingDialogDismissOrder() {
        if (orderDialog != null && orderDialog.isShowing())
            orderDialog.dismiss();
    }


    /**
     * 提示账号在异地登录，可前往修改密码
     */
    private void showLoginOtherAddressDialog(String describ,final String area_code, final String user_phone) {
        // Not cancelable, so the user must pick one of the two buttons to close it.
        BangcleViewHelper.show(new MainAlertDialog.Builder(this)
                .setMessage(describ)
                .setTitle(R.string.login_remind)
                .setCancelable(false)
                .setPositiveButton(R.string.reset_pwd, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Intent intent = new Intent(aQuery.getContext(), ChangePasswordActivity.class);
                        // Hands the phone number and area code from the sticky event to the
                        // password screen under these extra keys.
                        intent.putExtra("user_phone", user_phone);
                        intent.putExtra("area_code", area_code);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                    }
                }).create());
    }

    BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("isLogout")){

                // Only screens whose tag is still 0 close on logout.
                switch (BaseActivity.this.tag){
                    case 0 :
                        BaseActivity.this.finish();  // 广播接收到之后关闭当前页面
                        BaseActivity.this.overridePendingTransition(exitAnimEnter,exitAnimExit);
                        break;
                    default:break;
                }

                //清除所有通知
                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancelAll();
            }
        }
    };



}
