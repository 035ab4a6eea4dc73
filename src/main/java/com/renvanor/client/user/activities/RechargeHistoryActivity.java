/*
 * Shows the user's recharge history in a pull-to-refresh list, fetched from the server 10 records
 * at a time. initView wires up the back button, the title, an adapter over the shared dataList and
 * the pull listeners. initData builds tappable retry texts for the error and empty panels, then
 * fetches the first page. Every fetch goes through loadData, whose callback reads the shared
 * pageIndex field to decide whether to replace or append rows and which of the list, error or
 * empty panels to show. Callers must set pageIndex before calling loadData, because the callback
 * checks its value when the response arrives.
 */
package com.renvanor.client.user.activities;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.adapter.CommonAdapter;
import com.renvanor.client.common.adapter.CommonViewHolder;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase.Mode;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshBase.OnRefreshListener2;
import com.renvanor.client.common.view.PullToRefreshListView.PullToRefreshListView;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.user.beans.RechargeHistoryDto;
import com.renvanor.client.user.beans.RechargeHistoryListDto;
import com.renvanor.client.utils.UiUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 充值历史页面
 */
public class RechargeHistoryActivity extends BaseActivity {

	/**
	 * Created in initView and used by every loadData callback to redraw after dataList changes.
	 */
	CommonAdapter<RechargeHistoryDto> adapter;

	/**
	 * Zero-based page number: the server offset is pageIndex * 10. A pull-up increments it, and a
	 * failed load-more decrements it again.
	 */
	int pageIndex = 0;

	/**
	 * The adapter is built on this same list instance, so clearing or appending here followed by
	 * notifyDataSetChanged updates what the list shows.
	 */
	List<RechargeHistoryDto> dataList = new ArrayList<RechargeHistoryDto>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_act_recharge_history);
	}

	@Override
	protected void initView() {

		// Keeps exactly two decimals with at least one integer digit, e.g. 12.5 becomes "12.50"
		// and 0.456 becomes "0.46".
		final DecimalFormat DF = new DecimalFormat("######0.00");

		// The click handler is given by the string "onClick", so renaming the onClick method below
		// would unlink the back button.
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClick").getImageView()
				.setImageResource(R.mipmap.back_icon);
		aQuery.id(R.id.common_text_title)
				.text(getString(R.string.recharge_history))
				.textColorId(R.color.black_51);

		((PullToRefreshListView) aQuery.id(R.id.lv_recharge_history).getView())
				.setMode(Mode.PULL_FROM_START);

		// Starts with pull-down only; handleResult switches to BOTH once a first page returns
		// rows, which enables pull-up paging.
		adapter = new CommonAdapter<RechargeHistoryDto>(this,
				R.layout.user_recharge_history_list_item, dataList) {
			@Override
			public void convert(CommonViewHolder viewHolder, RechargeHistoryDto item,
					int position) {
				bindView(viewHolder, (RechargeHistoryDto) item, position);
			}

			public void bindView(CommonViewHolder view,
					RechargeHistoryDto rechargeHistoryDto, int position) {
				((TextView) view.getView(R.id.recharge_type))
						.setText(rechargeHistoryDto.getPay_type());
				((TextView) view.getView(R.id.recharge_date))
						.setText(rechargeHistoryDto.getCreated_at());
				// A zero amount is written as the literal "0.00" instead of going through the
				// formatter.
				if (rechargeHistoryDto.getAmount() == 0.00)
					((TextView) view.getView(R.id.recharge_amount))
							.setText("0.00");
				else
					((TextView) view.getView(R.id.recharge_amount))
							.setText(DF.format(rechargeHistoryDto.getAmount()));
			}

		};
		((PullToRefreshListView) aQuery.id(R.id.lv_recharge_history).getView())
				.setAdapter(adapter);
		((PullToRefreshListView) aQuery.id(R.id.lv_recharge_history).getView())
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down restarts at offset 0, and because pageIndex is 0 the callback
						// replaces the rows instead of appending.
						pageIndex = 0;
						loadData(pageIndex * 10);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advances before loading, so the first pull-up asks for offset 10 and the
						// second for offset 20.
						pageIndex++;
						loadData(pageIndex * 10);
					}
				});

	}

	@Override
	protected void initData() {
		SpannableStringBuilder style = new SpannableStringBuilder(
				getString(R.string.net_error_click_again));
		// Characters 6 up to, but not including, 10 of the error text become a green,
		// non-underlined link on white; tapping it reloads the first page.
		style.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.green_c682));
				ds.bgColor = getResources().getColor(R.color.white);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				pageIndex = 0;
				loadData(pageIndex * 10);
			}
		}, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		aQuery.id(R.id.tv_error_content).getTextView().setText(style);
		// Without LinkMovementMethod the ClickableSpan would not receive taps.
		aQuery.id(R.id.tv_error_content).getTextView()
				.setMovementMethod(LinkMovementMethod.getInstance());

		SpannableStringBuilder style2 = new SpannableStringBuilder(
				getString(R.string.no_recharge_msg));
		// Same retry link for the empty panel, covering characters 8 up to 12 of its text.
		style2.setSpan(new ClickableSpan() {

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.green_c682));
				ds.bgColor = getResources().getColor(R.color.white);
				ds.setUnderlineText(false);
			}

			@Override
			public void onClick(View widget) {
				pageIndex = 0;
				loadData(pageIndex * 10);
			}
		}, 8, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		aQuery.id(R.id.tv_empty_content).getTextView().setText(style2);
		aQuery.id(R.id.tv_empty_content).getTextView()
				.setMovementMethod(LinkMovementMethod.getInstance());

		// The first fetch runs with pageIndex still 0, so its result fills the list from scratch.
		loadData(0);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn_exit:
			finish();
			// Plays a slide transition for the closing screen.
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	/** Shows the list and hides the error and empty views. */
	private void showList() {
		aQuery.id(R.id.lv_recharge_history).visibility(View.VISIBLE);
		aQuery.id(R.id.ll_error).visibility(View.INVISIBLE);
		aQuery.id(R.id.ll_empty).visibility(View.INVISIBLE);
	}

	/**
	 * Shows the loading dialog and asks for 10 records starting at offset. Both values are sent as
	 * strings.
	 */
	private void loadData(final int offset) {
		loadingDialogShow(false);

		RcxClientProtocol.getRechargeHistoryTask(aQuery,
				RechargeHistoryListDto.class, "10", offset + "",
				new HttpCallBack() {

					@Override
					public void onSuccess(Object result) {
						handleResult((RechargeHistoryListDto) result);
					}

					private void handleResult(RechargeHistoryListDto result) {
						loadingDialogDismiss();

						// The three branches below handle a non-empty list, an empty list and a
						// null list.
						List<RechargeHistoryDto> list = result.getPay_invoke();

						if (list != null && list.size() > 0) {

							showList();
							// A first-page result drops old rows and turns on pull-up so later
							// pages can be loaded.
							if (pageIndex == 0) {
								dataList.clear();
								((PullToRefreshListView) aQuery
										.id(R.id.lv_recharge_history).getView())
										.setMode(Mode.BOTH);
							}

							dataList.addAll(result.getPay_invoke());

							adapter.notifyDataSetChanged();

							((PullToRefreshListView) aQuery
									.id(R.id.lv_recharge_history).getView())
									.setFootViewTextState(0);
						} else {
							// An empty list on the first page leaves the list visible but empty;
							// on a later page it appends nothing. Both set footer state 3.
							if (list != null && list.size() == 0) {
								if (pageIndex == 0) {
									dataList.clear();
									showList();
								}
								dataList.addAll(result.getPay_invoke());
								adapter.notifyDataSetChanged();

								((PullToRefreshListView) aQuery
										.id(R.id.lv_recharge_history).getView())
										.setFootViewTextState(3);
							} else {
								// With no list in the response, a first-page load shows the empty
								// panel with its retry link.
								if (pageIndex == 0) {
									aQuery.id(R.id.lv_recharge_history)
											.visibility(View.INVISIBLE);
									aQuery.id(R.id.ll_error).visibility(
											View.INVISIBLE);
									aQuery.id(R.id.ll_empty).visibility(
											View.VISIBLE);
								}
								((PullToRefreshListView) aQuery
										.id(R.id.lv_recharge_history).getView())
										.onRefreshComplete();
							}
						}
					}

					// Ignored; failures are handled in taskExcept and netExcept.
					@Override
					public void netStatus(boolean isNetError,
							boolean isNetTimeout) {
					}

					// A first-page failure shows the error panel, clears the rows and returns to
					// pull-down only. A load-more failure rolls pageIndex back, e.g. a failed page
					// 2 sets it to 1, so the next pull-up retries offset 20.
					@Override
					public void taskExcept(String err, int code) {
						loadingDialogDismiss();
						if (pageIndex == 0) {
							aQuery.id(R.id.lv_recharge_history).visibility(
									View.INVISIBLE);
							aQuery.id(R.id.ll_error)
									.visibility(View.VISIBLE);
							aQuery.id(R.id.ll_empty)
									.visibility(View.INVISIBLE);
							((PullToRefreshListView) aQuery
									.id(R.id.lv_recharge_history).getView())
									.onRefreshComplete();
							UiUtil.showCenterToast(
									RechargeHistoryActivity.this,
									getString(R.string.fail), Toast.LENGTH_SHORT)
									.show();
							((PullToRefreshListView) aQuery
									.id(R.id.lv_recharge_history).getView())
									.setMode(Mode.PULL_FROM_START);
							dataList.clear();
							adapter.notifyDataSetChanged();
						} else {
							pageIndex--;
							((PullToRefreshListView) aQuery
									.id(R.id.lv_recharge_history).getView())
									.onRefreshComplete();
							UiUtil.showCenterToast(
									RechargeHistoryActivity.this,
									getString(R.string.fail_more),
									Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void netExcept(String err, int code) {
						// Handles network failures exactly as taskExcept handles task failures.
						loadingDialogDismiss();
						if (pageIndex == 0) {
							aQuery.id(R.id.lv_recharge_history).visibility(
									View.INVISIBLE);
							aQuery.id(R.id.ll_error)
									.visibility(View.VISIBLE);
							aQuery.id(R.id.ll_empty)
									.visibility(View.INVISIBLE);
							((PullToRefreshListView) aQuery
									.id(R.id.lv_recharge_history).getView())
									.onRefreshComplete();
							UiUtil.showCenterToast(
									RechargeHistoryActivity.this,
									getString(R.string.fail), Toast.LENGTH_SHORT)
									.show();
							((PullToRefreshListView) aQuery
									.id(R.id.lv_recharge_history).getView())
									.setMode(Mode.PULL_FROM_START);
							dataList.clear();
							adapter.notifyDataSetChanged();
						} else {
							pageIndex--;
							((PullToRefreshListView) aQuery
									.id(R.id.lv_recharge_history).getView())
									.onRefreshComplete();
							UiUtil.showCenterToast(
									RechargeHistoryActivity.this,
									getString(R.string.fail_more),
									Toast.LENGTH_SHORT).show();
						}
					}
				});

	}

}
