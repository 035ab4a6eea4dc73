/*
 * Builds the settings screen and drives its one-key fast order switch. initView stores the
 * preferences helper and the switch, runs releaseLoadingDialog to sync the switch with login state
 * and stored keys, and binds each row to onClicked; onResume re-syncs on every return. Turning the
 * switch on goes through a permission check, sometimes a location check in LocationCityCallback,
 * and a confirm dialog before setOneKeyFastOrder sends the request. The switch and
 * oneKeyFastOrderEnabled take a new value only in the callbacks, never straight from the tap.
 * Other rows open help, terms, about, favourite drivers, account security, the store page, a
 * version check or logout.
 */
package com.renvanor.client.seting.activities;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import client.rcx.com.freamworklibs.map.ILocationTarget;
import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.activities.MoWebActivity;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.UpdateDto;
import com.renvanor.client.common.event.MainRedPoint;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.utils.NoDoubleClickListener;
import com.renvanor.client.seting.view.SwitchButton;
import com.renvanor.client.user.activities.CollectionDriverActivity;
import com.renvanor.client.user.activities.SetUserPhoneActivity;
import com.renvanor.client.user.beans.UserCheckDto;
import com.renvanor.client.user.widget.messagenumber.BadgeUtil;
import com.renvanor.client.utils.LBSCallback;
import com.renvanor.client.utils.LBSManager;
import com.renvanor.client.utils.PermissionsChecker;
import com.renvanor.client.utils.SomeLimit;
import com.renvanor.client.utils.UiUtil;
import com.renvanor.client.utils.UpdateUtil;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置主页面
 */
public class SettingMainActivity extends BaseActivity {
    /**
     * Assigned in initView; onResume and releaseLoadingDialog read it, so initView has to run
     * before them.
     */
    private ShareFavors shareFavors;
    /**
     * Last value read from ONE_KEY_FAST_ORDER; per the note on setOneKeyFastOrder, "1" is on and
     * "0" is off.
     */
    private String oneKeyFastOrderState;
    private SwitchButton oneKeyFastOrderSwitch;
    /**
     * Confirmed state of the feature; every tap first resets the switch to this value, and only
     * callbacks change it.
     */
    private boolean oneKeyFastOrderEnabled;
    /**
     * Created only when enabling needs the location step, i.e. LOCATION_GAO_DE is not yet "yes".
     */
    private LBSManager lbsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_main);
    }

    @Override
    protected void onResume() {
        // Re-reads the stored flag so a value changed while away, such as "0" written at logout,
        // is shown on return.
        super.onResume();
        oneKeyFastOrderState = shareFavors.get("ONE_KEY_FAST_ORDER");
        releaseLoadingDialog();
    }

    /**
     * Syncs the logout and account rows and the switch with login state and stored keys. Example:
     * logged in, a "service" object stored, LOCATION_GAO_DE "yes" and flag "1" give a checked
     * switch and true; logged out, or either stored check failing, gives unchecked and false.
     */
    private void releaseLoadingDialog() {
        if (!SomeLimit.isLogin()) {
            aQuery.id(R.id.id_btn_exit_setting).visibility(View.GONE);
            aQuery.id(R.id.id_account_security).visibility(View.GONE);
            oneKeyFastOrderSwitch.setChecked(false);
            oneKeyFastOrderEnabled = false;
        } else {
            aQuery.id(R.id.id_btn_exit_setting).visibility(View.VISIBLE).clicked(this, "onClicked");
            aQuery.id(R.id.id_account_security).visibility(View.VISIBLE).clicked(this, "onClicked");
            if (shareFavors.getObjBySharedPreferences("service") != null) {
                if ("yes".equals(shareFavors.get("LOCATION_GAO_DE"))) {
                    // A flag that is neither "0" nor "1", such as null when nothing was ever
                    // stored, leaves the switch and oneKeyFastOrderEnabled as they were.
                    if ("0".equals(oneKeyFastOrderState)) {//关闭
                        oneKeyFastOrderSwitch.setChecked(false);
                        oneKeyFastOrderEnabled = false;
                    } else if ("1".equals(oneKeyFastOrderState)) {//开启
                        oneKeyFastOrderSwitch.setChecked(true);
                        oneKeyFastOrderEnabled = true;
                    }

                } else {
                    oneKeyFastOrderSwitch.setChecked(false);
                    oneKeyFastOrderEnabled = false;
                }
            } else {
                oneKeyFastOrderSwitch.setChecked(false);
                oneKeyFastOrderEnabled = false;
            }
        }
    }

    @Override
    protected void initView() {
        shareFavors = ShareFavors.getInstance();
        oneKeyFastOrderState = shareFavors.get("ONE_KEY_FAST_ORDER");
        oneKeyFastOrderSwitch = (SwitchButton) aQuery.id(R.id.switch_setting).getView();


        // Runs here once the switch field is assigned; onResume calls it again on every return.
        releaseLoadingDialog();
        aQuery.find(R.id.common_btn_exit).clicked(this, "onClicked")
                .getImageView().setImageResource(R.mipmap.back_icon);
        aQuery.id(R.id.common_text_title).text(getString(R.string.setting));

        aQuery.id(R.id.id_container_driver).clicked(this, "onClicked");
        aQuery.id(R.id.id_container_praise).clicked(this, "onClicked");
        aQuery.id(R.id.id_container_userhelp).clicked(this, "onClicked");
        aQuery.id(R.id.id_container_service).clicked(this, "onClicked");
        aQuery.id(R.id.id_container_about).clicked(this, "onClicked");
        aQuery.id(R.id.id_check_version).clicked(this, "onClicked");
        aQuery.id(R.id.id_account_security).clicked(this, "onClicked");
        // This row uses a NoDoubleClickListener instead of the onClicked switch.
        aQuery.id(R.id.tv_rule_explain_setting).clicked(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                openRuleExplain();
            }
        });

        //一键快速来车
        oneKeyFastOrderSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is recorded on every tap, whether or not the user is logged
                // in.
                MobclickAgent.onEvent(SettingMainActivity.this, "0402");
                // Puts the switch back to the confirmed state, so a tap alone never changes it;
                // setOneKeyFastOrder or LocationCityCallback decide the new state.
                oneKeyFastOrderSwitch.setChecked(oneKeyFastOrderEnabled);

                if (SomeLimit.isLogin()) {
                    if (oneKeyFastOrderEnabled) {//true - 开--触发设置为关闭
                        // Turning the feature off needs no checks; the request is sent at once.
                        setOneKeyFastOrder("0");
                    }
                    if (!oneKeyFastOrderEnabled) {
                        // Blocks only when both coarse and fine location are missing; holding
                        // either one lets enabling continue.
                        if (PermissionsChecker.lacksPermission(SettingMainActivity.this
                                , Manifest.permission.ACCESS_COARSE_LOCATION)
                                && PermissionsChecker.lacksPermission(SettingMainActivity.this
                                , Manifest.permission.ACCESS_FINE_LOCATION)) {
                            Toast.makeText(SettingMainActivity.this, "应用的定位权限未开启", Toast.LENGTH_SHORT).show();
                        } else {
                            // Without a stored "service" object the feature cannot be enabled and
                            // only a toast is shown.
                            if (ShareFavors.getInstance().getObjBySharedPreferences("service") != null) {
                                // Once LOCATION_GAO_DE is "yes" the location step is skipped;
                                // setOneKeyFastOrder writes "yes" after any successful request.
                                if ("yes".equals(shareFavors.get("LOCATION_GAO_DE"))) {//定位以得到有效高德服务code值
                                    UiUtil.showAlertDialog(SettingMainActivity.this
                                            , getString(R.string.cancel)
                                            , getString(R.string.confirm)
                                            , false
                                            , ""
                                            , "打开此快捷键，在首页点击一键来车会直接进行派单，确定打开？"
                                            , confirmOpenListener);
                                } else {
                                    //执行定位查找可用高德服务code值
                                    lbsManager = LBSManager.getInstance();
                                    List mapings = new ArrayList();
                                    MapEngineDto engineDto = (MapEngineDto) ShareFavors.getInstance().getObjBySharedPreferences("MAP_ENGING_DTO");
                                    // The mapping list stays empty when no MapEngineDto is stored.
                                    if (engineDto != null) mapings = engineDto.getMap_mapping();
                                    lbsManager.init(SettingMainActivity.this
                                            , ShareFavors.getInstance().get("CTREATE_TYPE")
                                            , mapings
                                            , new LocationCityCallback());
                                    // The result arrives in LocationCityCallback, which decides
                                    // whether the confirm dialog appears.
                                    lbsManager.startService(true);
                                }
                            } else {
                                Toast.makeText(SettingMainActivity.this, "服务列表拉取失败！", Toast.LENGTH_SHORT).show();
                            }

                        }
                    }
                } else {
                    startActivityWithAnim(SetUserPhoneActivity.class, R.anim.slide_in_from_bottom);
                }
            }
        });

    }

    /**
     * Starts the target with the given enter animation and no exit animation for this screen.
     */
    private void startActivityWithAnim(Class targetActivity, int anim) {
        startActivity(new Intent(this, targetActivity));
        overridePendingTransition(anim, 0);
    }

    /**
     * Reached through the string "onClicked" passed in each binding above, so a rename must change
     * those strings; ids with no case do nothing.
     */
    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                break;
            case R.id.id_check_version:
                // The version check and its result handling run inside UpdateUtil; this screen
                // only starts it.
                new UpdateUtil(this, 1, aQuery).checkData();
                break;
            //收藏司机
            case R.id.id_container_driver:
                MobclickAgent.onEvent(this, "0403");
                if (SomeLimit.isLogin()) {
                    Intent intent = new Intent(this, CollectionDriverActivity.class);
                    intent.putExtra("tag", "two");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                } else {
                    startActivity(new Intent(this, SetUserPhoneActivity.class));
                    overridePendingTransition(R.anim.slide_in_from_bottom, 0);
                }
                break;
            //账号安全
            case R.id.id_account_security:
                // The phone is read through getDecrypt while the area code is read as stored; both
                // go to verifyAccountAndOpenSecurity.
                verifyAccountAndOpenSecurity(ShareFavors.getInstance().getDecrypt("phone"), ShareFavors.getInstance().get("user_eare_code"));
                break;
            //好评点赞
            case R.id.id_container_praise:
                MobclickAgent.onEvent(this, "0140");
                // Opens the store page with a market URI built from this app's own package name.
                String str = "market://details?id=" + getPackageName();
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse(str));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            //使用帮助
            case R.id.id_container_userhelp:
                Intent helpIntent = new Intent(this, MoWebActivity.class);
                helpIntent.putExtra("webTag", 6);
                startActivity(helpIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            //服务条款
            case R.id.id_container_service:
                Intent serviceIntent = new Intent(this, MoWebActivity.class);
                serviceIntent.putExtra("webTag", 5);
                startActivity(serviceIntent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            //关于我们
            case R.id.id_container_about:
                MobclickAgent.onEvent(this, "0141");
                startActivity(new Intent(this, AboutMeActivity.class));
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                break;
            //退出登录
            case R.id.id_btn_exit_setting:
                //dialog弹出
                UiUtil.showAlertDialog(this
                        , getString(R.string.cancel)
                        , getString(R.string.confirm)
                        , false
                        , ""
                        , getString(R.string.exit_login_dialog_content)
                        , logoutListener);
                break;
        }
    }

    /**
     * Confirm button of the enable dialog, shared by the direct path and LocationCityCallback; it
     * closes the dialog and then requests "1".
     */
    private View.OnClickListener confirmOpenListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            UiUtil.hideAlertDialog();
            setOneKeyFastOrder("1");
        }
    };

    //规则说明
    private void openRuleExplain() {
        // Uses the same bottom slide-in that RuleExplainActivity reverses when it closes.
        Intent intentRule = new Intent(this, RuleExplainActivity.class);
        startActivity(intentRule);
        overridePendingTransition(R.anim.slide_in_from_bottom, 0);
    }

    //退出登录
    private View.OnClickListener logoutListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Local logout steps run only after the server accepts the request; on either failure
            // the dialog closes, the message is toasted and the user stays logged in.
            RcxClientProtocol.loginOut(aQuery, Object.class, new HttpCallBack<Object>() {
                @Override
                public void onSuccess(Object result) {
                    UiUtil.hideAlertDialog();
                    EventBus.getDefault().post(new MainRedPoint(false));
                    // The badge count is reset to 0 on every device except those whose
                    // manufacturer matches the name checked here.
                    if (!android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")){
                        BadgeUtil.setBadgeCount(getApplicationContext(),0);
                    }
                    Intent intent = new Intent();
                    intent.setAction("cn.abel.action.unlogin");
                    // Sends the action "cn.abel.action.unlogin" to any receiver registered for it.
                    sendBroadcast(intent);

                    //清除所有通知
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    // Cancels every notification this app has posted, not only order ones.
                    manager.cancelAll();

                    // ResetActivitys then stores "0", so the switch starts off after the next
                    // login.
                    SomeLimit.logout(SettingMainActivity.this);
                    ResetActivitys();
                    finish();
                }

                @Override
                public void taskExcept(String message, int error_code) {
                    UiUtil.hideAlertDialog();
                    Toast.makeText(SettingMainActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void netExcept(String message, int error_code) {
                    UiUtil.hideAlertDialog();
                    Toast.makeText(SettingMainActivity.this, message, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void netStatus(boolean requestStatus, boolean netStatus) {
                }
            });

        }
    };

    /**
     * Does no more than store "0" under ONE_KEY_FAST_ORDER.
     */
    public void ResetActivitys() {
        //还原快捷键的初始状态
        ShareFavors.getInstance().put("ONE_KEY_FAST_ORDER", "0");
    }

    @Override
    protected void initData() {
        // Shows whether a newer version exists: need_update "1" shows version_new and hides
        // version_default, "2" does the reverse, and any other value leaves both views as they
        // were.
        RcxClientProtocol.getUpdataVersionTask(aQuery, UpdateDto.class, new HttpCallBackImplement() {
            @Override
            public void onSuccess(Object result) {
                showVersionStatus((UpdateDto) result);
            }

            public void showVersionStatus(UpdateDto updateDto) {
                if ("1".equals(updateDto.getApp_info().getNeed_update())) {
                    aQuery.id(R.id.version_new).visibility(View.VISIBLE);
                    aQuery.id(R.id.version_default).visibility(View.GONE);
                } else if ("2".equals(updateDto.getApp_info().getNeed_update())) {
                    aQuery.id(R.id.version_new).visibility(View.GONE);
                    aQuery.id(R.id.version_default).visibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Sends the value and applies it only on success: stores it, sets the switch and flag, and
     * marks LOCATION_GAO_DE "yes". On either failure the switch and flag go to the opposite of
     * value, e.g. a failed "1" leaves them off and a failed "0" leaves them on, and the message is
     * toasted.
     */
    private void setOneKeyFastOrder(final String value) {//0---关闭  1----开启
        loadingDialogShow(true);
        RcxClientProtocol.oneKeyFastOrder(aQuery, Object.class, value, new HttpCallBack<Object>() {
            @Override
            public void onSuccess(Object result) {
                loadingDialogDismiss();
                // Writing "yes" here lets later enabling skip the location step.
                shareFavors.put("LOCATION_GAO_DE", "yes");
                if ("0".equals(value)) {
                    oneKeyFastOrderSwitch.setChecked(false);
                    shareFavors.put("ONE_KEY_FAST_ORDER", "0");
                    oneKeyFastOrderEnabled = false;
                }
                if ("1".equals(value)) {
                    oneKeyFastOrderSwitch.setChecked(true);
                    shareFavors.put("ONE_KEY_FAST_ORDER", "1");
                    oneKeyFastOrderEnabled = true;
                }
            }

            @Override
            public void taskExcept(String message, int error_code) {
                loadingDialogDismiss();
                // Both failure callbacks undo the same way and differ only in which kind of error
                // reached them.
                if ("1".equals(value)) {
                    oneKeyFastOrderSwitch.setChecked(false);
                    oneKeyFastOrderEnabled = false;
                }
                if ("0".equals(value)) {
                    oneKeyFastOrderSwitch.setChecked(true);
                    oneKeyFastOrderEnabled = true;
                }
                Toast.makeText(SettingMainActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netExcept(String message, int error_code) {
                loadingDialogDismiss();
                if ("1".equals(value)) {
                    oneKeyFastOrderSwitch.setChecked(false);
                    oneKeyFastOrderEnabled = false;
                }
                if ("0".equals(value)) {
                    oneKeyFastOrderSwitch.setChecked(true);
                    oneKeyFastOrderEnabled = true;
                }
                Toast.makeText(SettingMainActivity.this, message.toString(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void netStatus(boolean requestStatus, boolean netStatus) {
            }
        });
    }

    /**
     * Fetches the account status for the phone and area code, then opens AccountSecurityActivity
     * with the phone, area code and returned UserCheckDto as extras. Both failure paths show one
     * fixed validation error instead of the server message.
     */
    private void verifyAccountAndOpenSecurity(final String phone, final String areaCode) {
        loadingDialogShow(false);
        RcxClientProtocol.getUserCheckStatue(aQuery, UserCheckDto.class, phone, areaCode, new HttpCallBack() {

            @Override
            public void onSuccess(Object result) {
                handleUserCheck((UserCheckDto) result);
            }

            public void handleUserCheck(UserCheckDto dto) {
                loadingDialogDismiss();
                Intent intent = new Intent(SettingMainActivity.this, AccountSecurityActivity.class);
                intent.putExtra("user_phone", phone);
                intent.putExtra("area_code", areaCode);
                intent.putExtra("UserCheckDto", dto);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }

            @Override
            public void taskExcept(String message, int error_code) {
                loadingDialogDismiss();
                CommonUtil.toast(1, getString(R.string.phone_num_validate_error));
            }

            @Override
            public void netExcept(String message, int error_code) {
                loadingDialogDismiss();
                CommonUtil.toast(1, getString(R.string.phone_num_validate_error));
            }

            @Override
            public void netStatus(boolean requestStatus, boolean netStatus) {
            }
        });

    }

    // 定位结果回调
    class LocationCityCallback implements LBSCallback {

        @Override
        public void onSucceed(ILocationTarget iLocationTarget) {
            // The confirm dialog appears only when the located city code equals the stored
            // city_code; e.g. a located code differing from the stored one turns the feature down.
            if (iLocationTarget.getCityCode().equals(shareFavors.get("city_code"))) {//定位城市与选择城市一致
                UiUtil.showAlertDialog(SettingMainActivity.this
                        , getString(R.string.cancel)
                        , getString(R.string.confirm)
                        , false
                        , ""
                        , "打开此快捷键，在首页点击一键来车会直接进行派单，确定打开？"
                        , confirmOpenListener);
            } else {
                // Sets the switch off through animateToState and clears the flag, so the next tap
                // starts enabling from scratch.
                oneKeyFastOrderSwitch.animateToState(false);
                oneKeyFastOrderEnabled = false;
                Toast.makeText(SettingMainActivity.this, "所选城市与定位城市不一致，暂无法使用该服务！", Toast.LENGTH_SHORT).show();

            }
        }

        @Override
        public void onFailed(int code, String message) {
            // Location failure only toasts; the switch was already reset to off at the tap, so
            // nothing else changes.
            Toast.makeText(SettingMainActivity.this, "定位失败，暂无法使用该服务！", Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onError(int code, String message) {
            // onError shows the same message as onFailed and likewise changes no state.
            Toast.makeText(SettingMainActivity.this, "定位失败，暂无法使用该服务！", Toast.LENGTH_SHORT).show();

        }
    }
}
