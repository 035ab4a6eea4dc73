/*
 * Lets the user pick reasons for cancelling an order and hands them on to the cancel confirmation.
 * initData reads the extras, starts fetching the reason list and attaches an adapter over
 * reasonList, which the fetch callback fills. Commit joins the ticked reason ids and uploads them.
 * On success it calls exitPage, the same path used by the exit button and Back. exitPage asks the
 * server whether cancelling costs a fee and forwards that answer, the order data and the reason
 * ids to CancelOrderHintActivity. The commit button's enabled state follows CancelReasonCheckState
 * events.
 */
package com.renvanor.client.order.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.adapter.CancelReasonAdapter;
import com.renvanor.client.order.beans.CancelOrderCheckDto;
import com.renvanor.client.order.beans.CancelReasonCheckState;
import com.renvanor.client.order.beans.CancelReasonCustomDto;
import com.renvanor.client.order.beans.CancelReasonDto;
import com.renvanor.client.order.beans.CancelReasonListDto;

import java.util.ArrayList;
import java.util.List;

public class CancelReasonActivity extends BaseActivity {

    private ListView listView;
    private Button commitButton;
    /**
     * Shared by the adapter and both network callbacks; each entry wraps one server reason with
     * its checked flag.
     */
    private ArrayList<CancelReasonCustomDto> reasonList = new ArrayList<CancelReasonCustomDto>();
    private CancelReasonAdapter reasonAdapter;
    private String orderId;
    private String actTag="0";
    private String cityCode;
    private String currentStatus;
    /**
     * Defaults to an empty string, unlike from and cityCode, which stay null when their extras are
     * absent.
     */
    private String fromTag="";
    private String from;
    private String orderSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_reason);
        // Read here rather than in initData; it is passed on unchanged to CancelOrderHintActivity.
        orderSource = getIntent().getStringExtra("orderSource");
    }

    @Override
    protected void initView() {
        aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView()
                .setImageResource(R.mipmap.common_icon_exit);
        aQuery.id(R.id.common_text_title).text(getString(R.string.cancel_reason));
        listView = (ListView) aQuery.id(R.id.lv_cancel_reason).getView();
        commitButton = (Button) aQuery.id(R.id.btn_commit_cancelreason).getView();
        aQuery.id(R.id.btn_commit_cancelreason).clicked(this, "onClick");
        commitButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void initData() {
        orderId = getIntent().getStringExtra("orderId");
        if(getIntent().hasExtra("ACT_TAG")) {
            actTag=getIntent().getStringExtra("ACT_TAG");
        }
        if(getIntent().hasExtra("from_tag")) {
            fromTag=getIntent().getStringExtra("from_tag");
        }
        if(getIntent().hasExtra("from")) {
            from=getIntent().getStringExtra("from");
        }
        if(getIntent().hasExtra("city_code")) {
            cityCode=getIntent().getStringExtra("city_code");
        }
        currentStatus = getIntent().getStringExtra("currentStatus");
        // The fetch callback adds to reasonList and calls reasonAdapter.notifyDataSetChanged, so
        // reasonAdapter must be assigned before onSuccess runs.
        releaseLoadingDialog();
        reasonAdapter = new CancelReasonAdapter(this, reasonList);
        listView.setAdapter(reasonAdapter);
    }

    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean result;
        if (keycode == KeyEvent.KEYCODE_BACK) {
            exitPage();
            // Back does not reach super and does not finish the screen; leaving is left to the
            // fee-check callbacks started by exitPage.
            result = false;
        } else {
            result = super.onKeyDown(keycode, event);
        }
        return result;
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_btn_exit:
                exitPage();
                break;
            case R.id.btn_commit_cancelreason:
                // Each checked id is followed by a comma, so ids 3 and 7 give "3,7,", and no
                // selection gives "".
                StringBuffer mBuffer = new StringBuffer();
                for (CancelReasonCustomDto cancelReasonCustomDto : reasonList) {
                    if (cancelReasonCustomDto.getChecked()) {
                        mBuffer.append(cancelReasonCustomDto.getCancelReasonDto().getId() + ",");
                    }
                }
                loadingDialogShow(false);

                RcxClientProtocol.cancelReasonUp(aQuery, Object.class,orderId, mBuffer.toString(),
                        new HttpCallBack<Object>() {
                            @Override
                            public void onSuccess(Object dataJson) {
                                loadingDialogDismiss();
                                // The upload only records the reasons; exitPage then runs the fee
                                // check that opens the confirmation screen.
                                exitPage();
                            }

                            @Override
                            public void taskExcept(String dataJson, int status) {
                                loadingDialogDismiss();
                                // The status number is put in front of the message, so status 2
                                // with "fail" shows "2fail".
                                CommonUtil.toast(1, status + dataJson);
                            }

                            @Override
                            public void netExcept(String dataJson, int status) {
                                loadingDialogDismiss();
                                CommonUtil.toast(1, R.string.except_notice);
                            }

                            @Override
                            public void netStatus(boolean state, boolean slowly) {
                                loadingDialogDismiss();
                            }
                        });
                break;
            default:
                break;
        }
    }

    // 拉取取消理由列表。
    private void releaseLoadingDialog() {
        loadingDialogShow(false);
        RcxClientProtocol.getCancelReasonList(aQuery, CancelReasonListDto.class,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(Object dataJson) {
                        CancelReasonListDto mCancelReasonListDto = (CancelReasonListDto) dataJson;
                        handleReasonList(mCancelReasonListDto);
                    }

                    public void handleReasonList(CancelReasonListDto cancelReasonListDto) {
                        loadingDialogDismiss();
                        List<CancelReasonDto> cancelReasonDtoList = cancelReasonListDto
                                .getCancel_list();
                        // A null or empty list shows a toast and leaves reasonList and the adapter
                        // unchanged.
                        if (cancelReasonDtoList != null && cancelReasonDtoList.size() > 0) {
                            for (CancelReasonDto cancelReasonDtoTemp : cancelReasonDtoList) {
                                CancelReasonCustomDto cancelReasonCustomDto;
                                cancelReasonCustomDto = new CancelReasonCustomDto();
                                cancelReasonCustomDto.setCancelReasonDto(cancelReasonDtoTemp);
                                // Every fetched reason starts unchecked; the adapter changes the
                                // flag as the user ticks reasons.
                                cancelReasonCustomDto.setChecked(false);
                                reasonList.add(cancelReasonCustomDto);
                            }
                            reasonAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(CancelReasonActivity.this,"数据为空啊",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void taskExcept(String dataJson, int status) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, R.string.except_data);
                    }

                    @Override
                    public void netExcept(String dataJson, int status) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, R.string.except_notice);
                    }

                    @Override
                    public void netStatus(boolean state, boolean slowly) {
                        loadingDialogDismiss();
                    }
                });
    }
    /**
     * A "false" tag disables commit and a "true" tag enables it, with white text either way; any
     * other tag leaves the button as it is.
     */
    public void onEventMainThread(CancelReasonCheckState event) {
        String result = event.getTag();
        if ("false".equals(result)) {
            commitButton.setEnabled(false);
            commitButton.setTextColor(getResources().getColor(
                    R.color.white));
        }
        if ("true".equals(result)) {
            commitButton.setEnabled(true);
            commitButton.setTextColor(getResources().getColor(
                    R.color.white));
        }
    }
    // 获取是否收取取消费用
    private void checkCancelOrder() {
        RcxClientProtocol.getCancelOrderCheck(aQuery, CancelOrderCheckDto.class,orderId,
                new HttpCallBack() {

                    @Override
                    public void onSuccess(Object dataJson) {
                        CancelOrderCheckDto mCancelOrderCheckDto = (CancelOrderCheckDto) dataJson;

                        handleCheckResult(mCancelOrderCheckDto);
                    }

                    public void handleCheckResult(CancelOrderCheckDto cancelOrderCheckDto) {
                        StringBuffer mBuffer = new StringBuffer();
                        // The reason ids are rebuilt from the current checked flags, in the same
                        // "id," format as on commit, and travel as cancel_cause.
                        for (CancelReasonCustomDto cancelReasonCustomDto : reasonList) {
                            if (cancelReasonCustomDto.getChecked()) {
                                mBuffer.append(cancelReasonCustomDto.getCancelReasonDto().getId()
                                        + ",");
                            }
                        }
                        loadingDialogDismiss();
                        Intent intent = new Intent(CancelReasonActivity.this, CancelOrderHintActivity.class);
                        intent.putExtra("orderId", orderId);
                        // These server values decide whether CancelOrderHintActivity shows free or
                        // penalty wording.
                        intent.putExtra("first_cancel",cancelOrderCheckDto.getFirst_cancel());
                        intent.putExtra("cancel_punish",cancelOrderCheckDto.getCancel_punish());
                        intent.putExtra("punish_amount",cancelOrderCheckDto.getPunish_amount());
                        intent.putExtra("from_tag",fromTag);
                        intent.putExtra("from",from);
                        intent.putExtra("orderSource", orderSource);

                        intent.putExtra("ACT_TAG",actTag);
                        intent.putExtra("city_code",cityCode);
                        intent.putExtra("cancel_cause",mBuffer.toString());
                        startActivity(intent);
                        // This screen finishes after starting the confirmation, so going back from
                        // there does not return to the reason list.
                        finish();
                        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
                    }

                    @Override
                    public void taskExcept(String dataJson, int status) {
                        loadingDialogDismiss();
                        // Status 0 only closes the dialog and stays on this screen; any other
                        // status sends the user to order tracking.
                        if (0 != status) {
                            jumpToOrderTracking();
                        }
                    }

                    @Override
                    public void netExcept(String dataJson, int status) {
                        loadingDialogDismiss();
                        CommonUtil.toast(1, R.string.except_notice);
                    }

                    @Override
                    public void netStatus(boolean state, boolean slowly) {
                        loadingDialogDismiss();
                    }
                });
    }

    private void exitPage() {
        checkCancelOrder();
    }

    private void jumpToOrderTracking() {
        Bundle bundle = new Bundle();
        // Uses the same "UserOrder" key that CancelOrderHintActivity uses when returning to
        // OrderTrackingActivity.
        bundle.putString("UserOrder", orderId);
        bundle.putString("from_tag", fromTag);
        bundle.putString("city_code", cityCode);
        Intent intent = new Intent(CancelReasonActivity.this,OrderTrackingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
        // GlobalConstants.recLen is reset to 0 before this screen finishes.
        GlobalConstants.recLen = 0;
        finish();
    }

}
