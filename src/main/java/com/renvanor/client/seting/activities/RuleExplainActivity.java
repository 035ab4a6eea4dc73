/*
 * Shows a static rule-explanation screen: onCreate inflates the layout, initView sets the title
 * and wires the exit button to onClicked, and initData loads nothing.
 */
package com.renvanor.client.seting.activities;

import android.os.Bundle;
import android.view.View;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;

/**
 * 规则说明
 */
public class RuleExplainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rule_explain);
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_text_title).text(getString(R.string.rule_title));
        // The button is bound to onClicked by its name as a string, so renaming that method means
        // changing this string too.
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked")
                .getImageView().setImageResource(R.mipmap.common_icon_exit);
    }

    @Override
    protected void initData() {

    }

    public void onClicked(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                finish();
                // Only an exit animation is given, sliding this screen down, which reverses the
                // bottom slide-in SettingMainActivity uses to open it.
                overridePendingTransition(0, R.anim.slide_out_to_bottom);
                break;

            default:
                break;
        }
    }


}
