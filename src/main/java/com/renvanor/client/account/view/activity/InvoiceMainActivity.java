/*
 * Screen that shows the user's remaining invoice quota and leads on to filling in an invoice or to
 * the invoice history. initData creates an InvoicePresenter with this activity as listener and
 * asks it for the quota. The presenter answers through the IInvoiceView callbacks, which either
 * put the quota into tvValue or show a toast. onResume asks again so the figure refreshes on
 * return to the screen. check moves on only once the presenter reports it has a value, and
 * otherwise requests the quota again.
 */
package com.renvanor.client.account.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.GlobalConstants;
import com.renvanor.client.R;
import com.renvanor.client.account.activities.InvoiceHistoryActivity;
import com.renvanor.client.account.presenter.InvoicePresenter;
import com.renvanor.client.account.view.iactivityview.IInvoiceView;

public class InvoiceMainActivity extends BaseActivity implements IInvoiceView {

    @Bind(R.id.common_btn_exit)
    ImageButton commonBtnExit;
    @Bind(R.id.common_title_line)
    View commonTitleLine;
    @Bind(R.id.common_text_title)
    TextView commonTextTitle;
    @Bind(R.id.common_text_right)
    TextView commonTextRight;
    @Bind(R.id.common_title_bottom_line)
    View commonTitleBottomLine;
    @Bind(R.id.common_layout_title)
    RelativeLayout commonLayoutTitle;
    @Bind(R.id.tv_value)
    TextView tvValue;
    /**
     * Created in initData; onResume and check both call it, so both rely on initData having
     * already run.
     */
    InvoicePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.account_act_invoice);
    }

    @Override
    public void showInvoicesQuota(String invoicesQuota) {
        tvValue.setText(invoicesQuota);
    }

    @Override
    public void businessError(int stutas, String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * The error text is not shown; the user always sees the generic except_notice string.
     */
    @Override
    public void netError(int method, String error) {
        Toast.makeText(this, getResources().getString(R.string.except_notice), Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void initView() {
        // Binding has to come first, because every line below uses fields that stay null until
        // ButterKnife assigns them.
        ButterKnife.bind(this);
        commonTitleBottomLine.setVisibility(View.GONE);
        commonTextTitle.setTextColor(Color.WHITE);
        commonTextTitle.setText(R.string.myinvoice);
        commonTextRight.setTextColor(Color.WHITE);
        commonTextRight.setText(R.string.invoice_history);//发票历史
        commonLayoutTitle.setBackgroundResource(R.color.green_c682);
        commonTitleLine.setBackgroundColor(Color.WHITE);
        commonBtnExit.setImageResource(R.mipmap.common_icon_back_w);

    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.getInvoiceQuota();
    }

    @Override
    protected void initData() {
        presenter = new InvoicePresenter().addTaskListener(this);
        presenter.getInvoiceQuota();
    }

    @OnClick(R.id.btn_check)
    public void check() {
        // With no quota loaded yet, tapping check triggers another quota request instead of
        // opening the form.
        if (presenter.isHaveValue()) {
            Intent intent = new Intent(this, InvoiceInfoFillInActivity.class);
            // Passes the quota text as currently displayed to the fill-in screen, along with the
            // presenter's InvoiceDto under the key InvoiceDto.
            intent.putExtra(GlobalConstants.INVOICE_NOTICE, tvValue.getText());
            Bundle bundle = new Bundle();
            bundle.putSerializable("InvoiceDto", presenter.getInvoiceDto());
            intent.putExtras(bundle);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        } else {
            presenter.getInvoiceQuota();
        }
    }

    @OnClick(R.id.common_btn_exit)
    public void exit() {
        finish();
        // The back transition mirrors the slide used when screens are opened from here.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @OnClick(R.id.common_text_right)
    public void invoiceHistory() {
        /**
         * 跳转到发票历史
         */
        Intent intent = new Intent(this, InvoiceHistoryActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
