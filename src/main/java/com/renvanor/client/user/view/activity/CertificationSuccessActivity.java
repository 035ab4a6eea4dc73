/*
 * Confirmation screen shown after a real-name submission. It sets the title and displays the
 * stored real name and certificate number side by side. Its exit button closes the screen with a
 * slide-out animation.
 */
package com.renvanor.client.user.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.utils.ShareFavors;

/**
 * 实名认证页面 提交成功页面
 */
public class CertificationSuccessActivity extends BaseActivity {
    @Bind(R.id.common_text_title)
    TextView titleView;
    @Bind(R.id.tv_cert_info)
    TextView certInfoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_certification);
        ButterKnife.bind(this);
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        titleView.setText("实名认证");
    }

    @Override
    protected void initData() {
        // Reads the real name and number saved under these ShareFavors keys, separated by two
        // spaces, so they must be stored before this screen fills in.
        certInfoView.setText(ShareFavors.getInstance().get("CERT_REALNAME") + "  " + ShareFavors.getInstance().get("CERT_NO"));
    }


    @OnClick(R.id.common_btn_exit)
    public void exit() {
        this.finish();
        // Called right after finish, so that this close uses the slide-left-in and slide-right-out
        // animations.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

}
