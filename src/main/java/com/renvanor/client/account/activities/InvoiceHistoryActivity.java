/*
 * Shows the user's invoice history as a paged, pull-to-refresh list and opens a detail screen for
 * a tapped row. initView wires up the title bar, a clickable retry link in the error view, the row
 * adapter and the refresh listener. initData and every refresh path go through loadInvoices, which
 * requests ten records starting at pageIndex * 10. The network callback hands the result to
 * handleInvoiceList or to one of two failure handlers, and all of them share pageIndex and
 * invoiceList with the adapter. pageIndex must already hold the requested page when the response
 * arrives, because the handlers use it to decide between replacing rows and appending them.
 */
package com.renvanor.client.account.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.account.beans.InvoiceHistoryDto;
import com.renvanor.client.account.beans.InvoiceHistoryListDto;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 发票历史
 */
public class InvoiceHistoryActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {


	/**
	 * Created in initView and backed directly by invoiceList, so every change to that list must be
	 * followed by notifyDataSetChanged for the rows to update.
	 */
	private CommonAdapter invoiceAdapter = null;
	private List<InvoiceHistoryDto> invoiceList = new ArrayList<InvoiceHistoryDto>();
	/**
	 * Zero-based page number; the request offset is pageIndex * 10, so page 2 asks for records
	 * from offset 20. Pull-up increments it before loading, and a failed later page decrements it
	 * again.
	 */
	int pageIndex = 0;
 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.account_act_invoice_history);
	}
 

	@Override
	protected void initView() {
		// clicked names the handler by its method name, so onClick below must keep that name for
		// the back button to work.
		aQuery.find(R.id.common_btn_exit).clicked(this, "onClick")
				.image(R.mipmap.common_title_back);
		aQuery.id(R.id.common_text_title).text(getResources().getString(R.string.invoice_history))
				.textColorId(R.color.text_black);

		// The error text becomes a link: characters 6 to 10 of the string resource get a
		// ClickableSpan that restarts loading from the first page.
		SpannableStringBuilder style = new SpannableStringBuilder(
				getString(R.string.net_error_click_again));
		style.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				// Paints the link green on white with no underline, overriding the default link
				// look.
				ds.setColor(getResources().getColor(R.color.green_c682));
				ds.bgColor = getResources().getColor(R.color.white);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View v) {
				pageIndex = 0;
				loadInvoices(pageIndex * 10);
			}
		}, 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		aQuery.id(R.id.tv_error_content).getTextView().setText(style);
		// LinkMovementMethod is what makes the ClickableSpan respond to touches; without it the
		// span would only change the color.
		aQuery.id(R.id.tv_error_content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
		aQuery.id(R.id.tv_empty_content).getTextView().setText(getString(R.string.no_invoice_msg));
		aQuery.id(R.id.tv_empty_content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());
		((PullToRefreshListView) aQuery.id(R.id.lv_invoice_history)
				.getView()).setOnItemClickListener(this);
		((PullToRefreshListView) aQuery.id(R.id.lv_invoice_history)
				.getView()).setMode(PullToRefreshBase.Mode.BOTH);
		invoiceAdapter = new CommonAdapter(this,
				R.layout.list_item_invoice_hty, invoiceList) {
			@Override
			public void convert(CommonViewHolder holder, Object o, int position) {
				// Rows arrive as Object, so the cast relies on the adapter holding only the
				// InvoiceHistoryDto items of invoiceList.
				this.bindItem(holder, (InvoiceHistoryDto) o, position);
			}

			public void bindItem(CommonViewHolder holder, InvoiceHistoryDto o, int position) {
				// Always prints two decimals with a leading zero: 12 becomes "12.00" and
				// 0.5 becomes "0.50".
				DecimalFormat df = new DecimalFormat("##0.00");
				((TextView) holder.getView(R.id.tv_pay_type)).setText(o
						.getTitle());
				((TextView) holder.getView(R.id.tv_created_at)).setText(o
						.getCreated_at());
				((TextView) holder.getView(R.id.tv_amount))
						.setText(df.format(Double.valueOf(o.getAmount())) + "元");

				// The status string is parsed to a number: 0, 1 and 2 each pick a label and a
				// color, and any other value leaves the status view unchanged.
				switch (Integer.parseInt(invoiceList.get(position).getStatus())) {
					case 0:
						((TextView) holder.getView(R.id.tv_status)).setText(getResources().getString(R.string.invoice_status_1));
						((TextView) holder.getView(R.id.tv_status)).setTextColor(getResources().getColor(R.color.incoice_type_3));
						break;
					case 1:
						((TextView) holder.getView(R.id.tv_status)).setText(getResources().getString(R.string.invoice_status_2));
						((TextView) holder.getView(R.id.tv_status)).setTextColor(getResources().getColor(R.color.incoice_type_1));
						break;
					case 2:
						((TextView) holder.getView(R.id.tv_status)).setText(getResources().getString(R.string.invoice_status_3));
						((TextView) holder.getView(R.id.tv_status)).setTextColor(getResources().getColor(R.color.incoice_type_2));
						break;
				}

			}
		};
		((PullToRefreshListView) aQuery.id(R.id.lv_invoice_history)
				.getView()).setAdapter(invoiceAdapter);
		((PullToRefreshListView) aQuery.id(R.id.lv_invoice_history)
				.getView())
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					// Mode.BOTH, set above, enables both gestures: pulling down reloads page 0,
					// which makes handleInvoiceList replace the list, and pulling up requests the
					// next ten records to append.
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageIndex = 0;
						loadInvoices(pageIndex * 10);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageIndex++;
						loadInvoices(pageIndex * 10);
					}
				});
	}

	@Override
	protected void initData() {
		pageIndex = 0;
		loadInvoices(pageIndex * 10);
	}

	/**
	 * 请求 发票历史信息
	 * @param index  开始位置
	 */
	private void loadInvoices(int index) {
		// The loading dialog shown here is dismissed by handleInvoiceList, taskExcept and
		// netExcept, but not by netStatus.
		loadingDialogShow(false);
		// Page size and offset are both sent as strings, e.g. "10" and "20" for page 2.
		RcxClientProtocol.getInvoiceHis_(aQuery, InvoiceHistoryListDto.class,
				10 + "", index + "", new HttpCallBack() {

					@Override
					public void onSuccess(Object o) {
						InvoiceHistoryListDto dto = (InvoiceHistoryListDto) o;
						handleInvoiceList(dto);
					}

					@Override
					public void taskExcept(String err, int code) {
						loadingDialogDismiss();
						((PullToRefreshListView) aQuery
								.id(R.id.lv_invoice_history).getView())
								.onRefreshComplete();
						// Only a failed first page replaces the list with the error view. A failed
						// later page keeps the rows already shown, steps pageIndex back and shows a toast.
						if (pageIndex == 0) {
							invoiceList.clear();
							invoiceAdapter.notifyDataSetChanged();
							aQuery.id(R.id.lv_invoice_history).visibility(View.INVISIBLE);
							aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
							aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
						} else {
							pageIndex--;
						}
						Toast.makeText(InvoiceHistoryActivity.this, err, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netStatus(boolean status, boolean showLoading) {

					}

					@Override
					public void netExcept(String err, int code) {
						// Same recovery as taskExcept, but the toast shows the generic network
						// error string instead of the server's message.
						loadingDialogDismiss();
						((PullToRefreshListView) aQuery
								.id(R.id.lv_invoice_history).getView())
								.onRefreshComplete();
						if (pageIndex == 0) {
							invoiceList.clear();
							invoiceAdapter.notifyDataSetChanged();
							aQuery.id(R.id.lv_invoice_history).visibility(
									View.INVISIBLE);
							aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
							aQuery.id(R.id.ll_error).visibility(View.VISIBLE);
						} else {
							pageIndex--;
						}
						Toast.makeText(InvoiceHistoryActivity.this,
								R.string.net_error, Toast.LENGTH_SHORT).show();
					}

				});
	}

	/**
	 * Back button handler; it closes the screen with the slide animation used for going back.
	 */
	public void onClick(View clickView) {
		switch (clickView.getId()) {
			case R.id.common_btn_exit:
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
				break;
		}
	}

	/**
	 * 发票历史信息，显示 和 刷新
	 * @param dto 发票历史列表
	 */
	private void handleInvoiceList(InvoiceHistoryListDto dto) {
		// The dialog and the pull animation are stopped before parsing, so they end even when the
		// list is empty or an exception is thrown.
		loadingDialogDismiss();
		((PullToRefreshListView) aQuery.id(R.id.lv_invoice_history)
				.getView()).onRefreshComplete();
		// Any exception, such as a null dto, is only printed, and the list and views stay as they
		// were.
		try {
			List<InvoiceHistoryDto> list = dto.getInvoice_list();
			if (list != null) {
				if (list.size() > 0) {// 信息
					// Page 0 replaces the rows and later pages append to them; e.g. after page 1
					// returns 10 more rows, invoiceList holds 20.
					if (pageIndex == 0) {
						invoiceList.clear();
					}
					invoiceList.addAll(list);
					invoiceAdapter.notifyDataSetChanged();
					aQuery.id(R.id.lv_invoice_history).visibility(View.VISIBLE);
					aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
					aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
				} else if (pageIndex == 0) {// 无信息显示
					aQuery.id(R.id.lv_invoice_history).visibility(View.INVISIBLE);
					aQuery.id(R.id.ll_empty).visibility(View.VISIBLE);
					aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 页面跳转到发票信息 详情页面
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		Intent invoiceInfoIntent = new Intent(this, com.renvanor.client.account.activities.InvoiceInfoActivity.class);
		Bundle bundle = new Bundle();
		// The row's DTO goes to the detail screen as a Serializable extra under the key
		// InvoiceHistoryDto, and InvoiceInfoActivity.getData reads it back with the same key.
		bundle.putSerializable("InvoiceHistoryDto",invoiceList.get(position));
		invoiceInfoIntent.putExtras(bundle);
		startActivity(invoiceInfoIntent);
		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
	}
	

}
