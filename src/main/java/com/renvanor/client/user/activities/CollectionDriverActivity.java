/*
 * Shows one of two driver lists, chosen by the intent extra "tag". The value "one" loads the
 * collected drivers and "two" the blacklisted drivers, and every branch below switches on that
 * value. Fetched drivers are wrapped as checkable items in driverList, and one DriverAdapter over
 * that list feeds two views: a swipe list for removing a single row, and a plain list with
 * checkboxes used in edit mode. The title-bar button toggles between the two views, while the
 * bottom button and the swipe menu open a confirm dialog. The dialog listeners send driver ids to
 * the server, and the success callbacks then remove the same rows locally.
 */
package com.renvanor.client.user.activities;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.androidquery.AQuery;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.user.adapter.DriverAdapter;
import com.renvanor.client.user.beans.CollectionDriverDto;
import com.renvanor.client.user.beans.DriverCheckState;
import com.renvanor.client.user.beans.DriverInfoCustomDto;
import com.renvanor.client.user.beans.DriverInfoListDto;
import com.renvanor.client.user.widget.listview.SwipeMenu;
import com.renvanor.client.user.widget.listview.SwipeMenuCreator;
import com.renvanor.client.user.widget.listview.SwipeMenuItem;
import com.renvanor.client.user.widget.listview.SwipeMenuListView;
import com.renvanor.client.utils.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class CollectionDriverActivity extends BaseActivity {

	private SwipeMenuListView swipeListView;
	private RelativeLayout listContainer;
	private ListView plainListView;
	private RelativeLayout bottomContainer;
	/**
	 * Either "one" or "two", read from the intent in initView; it must be non-null because the
	 * code compares it with pageType.equals throughout.
	 */
	private String pageType;
	private CheckBox allCheckBox;
	/**
	 * Backing list of the shared adapter; loads append to it and deletions remove from it, each
	 * followed by notifyDataSetChanged.
	 */
	private ArrayList<DriverInfoCustomDto> driverList = new ArrayList<DriverInfoCustomDto>();
	private DriverAdapter driverAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_driver);
	}

	@Override
	protected void initView() {
		
		// A missing "tag" extra leaves pageType null and the equals calls throw; any other value
		// leaves the title unset and makes initData load nothing.
		pageType = getIntent().getStringExtra("tag");
		aQuery.id(R.id.common_btn_exit).clicked(this, "onClicked");
		if(pageType.equals("two")){
			aQuery.id(R.id.common_text_title).text(getString(R.string.driver_backlist)).textColorId(R.color.black_51);
			aQuery.id(R.id.tv_hint_driver).visibility(View.GONE);
			aQuery.id(R.id.container_top_hint).visibility(View.GONE);//第二个页面（已拉黑司机）隐藏上方提示文字
		}else if(pageType.equals("one")){
			aQuery.id(R.id.common_text_title).text(getString(R.string.driver_collection)).textColorId(R.color.black_51);
		}

		aQuery.id(R.id.btn_delete_dirver).clicked(this, "onClicked");
		// The edit button starts hidden and is shown only once a load returns at least one driver.
		aQuery.id(R.id.common_text_right).text(getString(R.string.editor)).visibility(View.GONE).clicked(this, "onClicked");
		aQuery.id(R.id.ll_error).visibility(View.GONE);

		swipeListView = (SwipeMenuListView) aQuery.id(R.id.listView_driver).getView();//侧滑菜单Listview
		plainListView = (ListView)aQuery.id(R.id.driver_listView).getView();//多选Listview
		listContainer = (RelativeLayout)aQuery.id(R.id.container_listview).getView();
		allCheckBox = (CheckBox) aQuery.id(R.id.checkbox_all).getView();
		aQuery.id(R.id.btn_delete_dirver).clicked(this, "onClicked");

		allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				// When an event has set checkState to "false" with the select-all tag, unchecking
				// the box only clears the tag, so the other items keep their checks; in every
				// other case checking or unchecking the box sets every item to match.
				if("false".equals(checkState) && TAG_CHECK_ALL.equals(checkAllTag)){
					allCheckBox.setChecked(false);
					checkAllTag = "";
				}else{
					if(b){
						for (int i=0; i<driverList.size(); i++){
							driverList.get(i).setIsChecked(true);
						}
						refreshList();
					}else {
						for (int i=0; i<driverList.size(); i++){
							driverList.get(i).setIsChecked(false);
						}
						refreshList();
					}
				}
			}
		});
		bottomContainer = (RelativeLayout)findViewById(R.id.container_bottom_driver);
		// The menu creator adds exactly one delete item per row, so index 0 below is the only case
		// handled.
		swipeListView.setMenuCreator(swipeMenuCreator);
		//给删除按钮设置事件监听
		swipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index){
					case 0:
						// Kept for singleDeleteListener, which runs later when the dialog is
						// confirmed.
						selectedPosition = position;
						if(pageType.equals("one")){
							UiUtil.showAlertDialog(CollectionDriverActivity.this, getString(R.string.cancel),getString(R.string.confirm),false, "", getString(R.string.driver_delete_dialog_content), singleDeleteListener);
						}else if(pageType.equals("two")){
							UiUtil.showAlertDialog(CollectionDriverActivity.this, getString(R.string.cancel),getString(R.string.confirm),false, "", getString(R.string.driver_out_black_dialog_content), singleDeleteListener);
						}
						break;
				}
			}
		});

		//加载失败提示语中的可点击部分变色并响应重新请求数据操作
		SpannableStringBuilder builder = new SpannableStringBuilder(getString(R.string.net_error_click_again));
		ClickableSpan Span = new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.green_c682));
				ds.bgColor = getResources().getColor(R.color.white);
				ds.setUnderlineText(false);    //消除掉当前的下划线
			}
			@Override
			public void onClick(View widget) {
				if(pageType.equals("two")){
					loadBlackList();
				}else if(pageType.equals("one")) {
					loadCollectionList();
				}
			}
		};
		// Only characters 6 to 9 of the net error text are clickable; the string must be at least
		// 10 characters long or setSpan throws IndexOutOfBoundsException.
		builder.setSpan(Span, 6, 10, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		aQuery.id(R.id.tv_error_content).getTextView().setText(builder);
		// LinkMovementMethod is needed for the ClickableSpan to receive taps.
		aQuery.id(R.id.tv_error_content).getTextView().setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * Fetches the blacklisted drivers; the loading dialog stays up until one of the callbacks
	 * dismisses it.
	 */
	private void loadBlackList(){
		loadingDialogShow(true);
		RcxClientProtocol.driverBlackList(aQuery, DriverInfoListDto.class, new HttpCallBack() {
			@Override
			public void onSuccess(Object data) {
				handleBlackList((DriverInfoListDto) data);
			}

			public void handleBlackList(DriverInfoListDto dto) {
				loadingDialogDismiss();
				List<CollectionDriverDto> drivers = dto.getDrivers();
				aQuery.id(R.id.ll_error).visibility(View.GONE);
				// Each returned driver is wrapped unchecked and appended to driverList; a null or
				// empty list switches to the empty view instead.
				if(drivers!=null && drivers.size()>0){
					aQuery.id(R.id.common_text_right).visibility(View.VISIBLE);
					updateLineVisibility();
					for(CollectionDriverDto driver:drivers){
						DriverInfoCustomDto driverCustom = new DriverInfoCustomDto();
						driverCustom.setCollectionDriverDto(driver);
						driverCustom.setIsChecked(false);
						driverList.add(driverCustom);
					}
					driverAdapter.notifyDataSetChanged();
				}else {
					//暂无司机
					aQuery.id(R.id.fr_empty_driverlist).visibility(View.VISIBLE);
					aQuery.id(R.id.container_content_driverlist).visibility(View.GONE);
					showEmptyView("two");
				}
			}

			@Override
			public void taskExcept(String errorMsg, int statusCode) {
				loadingDialogDismiss();
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_data);
			}

			@Override
			public void netExcept(String errorMsg, int statusCode) {
				loadingDialogDismiss();
				// Unlike taskExcept, a network failure also shows the error panel whose clickable
				// text retries the load.
				aQuery.id(R.id.ll_error).visibility(View.VISIBLE);//加载失败提示页面
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_notice);
			}

			@Override
			public void netStatus(boolean hasNetWork, boolean hasGPRS) {
			}
		});
	}

	/**
	 * Same flow as loadBlackList but against the collection request, falling back to the "one"
	 * empty view.
	 */
	private void loadCollectionList(){
		loadingDialogShow(true);
		RcxClientProtocol.driverCollectionList(aQuery, DriverInfoListDto.class, new HttpCallBack() {
			@Override
			public void onSuccess(Object data) {
				handleCollectionList((DriverInfoListDto) data);
			}

			public void handleCollectionList(DriverInfoListDto dto) {
				loadingDialogDismiss();
				aQuery.id(R.id.ll_error).visibility(View.GONE);
				List<CollectionDriverDto> drivers = dto.getDrivers();
				if(drivers!=null && drivers.size()>0){
					aQuery.id(R.id.common_text_right).visibility(View.VISIBLE);
					updateLineVisibility();
					for(CollectionDriverDto driver:drivers){
						DriverInfoCustomDto driverCustom = new DriverInfoCustomDto();
						driverCustom.setCollectionDriverDto(driver);
						driverCustom.setIsChecked(false);
						driverList.add(driverCustom);
					}
					driverAdapter.notifyDataSetChanged();
				}else {
					//暂无收藏司机
					aQuery.id(R.id.fr_empty_driverlist).visibility(View.VISIBLE);
					aQuery.id(R.id.container_content_driverlist).visibility(View.GONE);
					showEmptyView("one");
				}
			}

			@Override
			public void taskExcept(String errorMsg, int statusCode) {
				loadingDialogDismiss();
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_data);
			}

			@Override
			public void netExcept(String errorMsg, int statusCode) {
				loadingDialogDismiss();
				aQuery.id(R.id.ll_error).visibility(View.VISIBLE);//加载失败提示页面
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_notice);
			}

			@Override
			public void netStatus(boolean hasNetWork, boolean hasGPRS) {
			}
		});
	}

	/**
	 * 取消司机收藏
	 */
	private void cancelCollectionDrivers(String delOrAdd,String driversId,final int selPostion){
		// selPostion is a row index for a swipe removal or -1 for removing every checked row; the
		// local list changes only after the server call succeeds.
		loadingDialogShow(true);
		RcxClientProtocol.CollectionOrCancel(aQuery, Object.class, delOrAdd, driversId, new HttpCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				loadingDialogDismiss();
				if(driverList!=null && driverList.size()>0){
					aQuery.id(R.id.common_text_right).visibility(View.VISIBLE);
					if(selPostion!=-1){
						//滑动删除
						driverList.remove(selPostion);
					}else if(selPostion==-1){
						//全选删除
						for(int i=0; i<driverList.size(); i++){
							// After a removal, i-- makes the next pass recheck the same index,
							// which now holds the following item: with [A checked, B checked, C]
							// the loop removes A, then B, and keeps C.
							if(driverList.get(i).getIsChecked()){
								driverList.remove(driverList.get(i));
								i--;
							}
						}
					}
					//判断是否删除完了,删除完了显示暂无收藏司机
					if(driverList.size()<=0){
						// Removing the last row switches to the empty view and hides the edit
						// button.
						aQuery.id(R.id.fr_empty_driverlist).visibility(View.VISIBLE);
						aQuery.id(R.id.container_content_driverlist).visibility(View.GONE);
						aQuery.id(R.id.common_text_right).visibility(View.GONE);
						showEmptyView("one");
					}

				}
				// Runs even when driverList was already empty, so the views always redraw after a
				// success.
				driverAdapter.notifyDataSetChanged();
			}

			@Override
			public void taskExcept(String s, int i) {
				loadingDialogDismiss();
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_data);
			}

			@Override
			public void netExcept(String s, int i) {
				loadingDialogDismiss();
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_notice);
			}

			@Override
			public void netStatus(boolean b, boolean b1) {

			}
		});
	}

	/**
	 * 移入黑名单
	 */
	private void moveDriversToBlack(String delOrAdd,String driversId,final int selPostion){
		// Same steps as cancelCollectionDrivers but for page "two", calling driverToBlack and
		// falling back to the "two" empty view.
		loadingDialogShow(true);
		RcxClientProtocol.driverToBlack(aQuery, Object.class, delOrAdd, driversId, new HttpCallBack<Object>() {
			@Override
			public void onSuccess(Object o) {
				loadingDialogDismiss();
				if(driverList!=null && driverList.size()>0){
					aQuery.id(R.id.common_text_right).visibility(View.VISIBLE);
					if(selPostion!=-1){
						//滑动删除
						driverList.remove(selPostion);
					}else if(selPostion==-1){
						//全选删除
						for(int i=0; i<driverList.size(); i++){
							if(driverList.get(i).getIsChecked()){
								driverList.remove(driverList.get(i));
								i--;
							}
						}
					}
					//判断是否删除完了,删除完了显示暂无黑名单司机
					if(driverList.size()<=0){
						aQuery.id(R.id.fr_empty_driverlist).visibility(View.VISIBLE);
						aQuery.id(R.id.container_content_driverlist).visibility(View.GONE);
						aQuery.id(R.id.common_text_right).visibility(View.GONE);
						showEmptyView("two");
					}

				}
				driverAdapter.notifyDataSetChanged();
			}

			@Override
			public void taskExcept(String s, int i) {
				loadingDialogDismiss();
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_data);
			}

			@Override
			public void netExcept(String s, int i) {
				loadingDialogDismiss();
				CommonUtil.toast(Toast.LENGTH_LONG, R.string.except_notice);
			}

			@Override
			public void netStatus(boolean b, boolean b1) {

			}
		});
	}

	//收藏或取消收藏司机的ID，可批量
	private String selectedIds;
	/**
	 * Reused for every batch and cleared with setLength(0) before each build.
	 */
	private StringBuilder idBuilder = new StringBuilder();
	@Override
	protected void initData() {
		// Reads pageType and the list views, so it must run after initView; driverAdapter is
		// assigned just after the request starts, and the success callbacks call
		// notifyDataSetChanged on it.
		if(pageType.equals("two")){
			loadBlackList();
		}else if(pageType.equals("one")) {
			loadCollectionList();
		}
		driverAdapter = new DriverAdapter(CollectionDriverActivity.this,driverList);
		//设置适配器
		swipeListView.setAdapter(driverAdapter);
		// Both views share one adapter over driverList, so a change made in either mode shows in
		// the other.
		plainListView.setAdapter(driverAdapter);
	}

	/**
	 * 侧滑菜单
	 */
	SwipeMenuCreator swipeMenuCreator = new SwipeMenuCreator() {
		@Override
		public void create(SwipeMenu menu) {
			SwipeMenuItem openItem = new SwipeMenuItem(
					getApplicationContext());
			// set item background
			openItem.setBackground(new ColorDrawable(Color.rgb(0xFF, 0x62, 0x43)));
			// set item width
			openItem.setWidth(toPixels(63));
			// set item title
			openItem.setTitle(R.string.delete);
			// set item title fontsize
			openItem.setTitleSize(19);
			// set item title font color
			openItem.setTitleColor(Color.WHITE);
			// add to menu
			menu.addMenuItem(openItem);
		}
	};

	/**
	 * 把dp转换像素
	 */
	private int toPixels(int dp){
		 // applyDimension multiplies dp by the display density and the cast truncates: 63 dp gives
		 // 126 pixels at density 2.0 and 94 at density 1.5 (94.5 truncated).
		 int pixel = (int)TypedValue.applyDimension(
				 TypedValue.COMPLEX_UNIT_DIP,
				 dp,
				 getResources().getDisplayMetrics());
		return pixel;
	}
	private static final String TAG_CHECK_ALL = "adapter_tag";
	private String checkState;
	/**
	 * Set from DriverCheckState and reset to "" once the select-all box has been unchecked for it.
	 */
	private String checkAllTag;
	private int editMode = 0; //0代表非编辑状态，1代表编辑状态

	/**
	 * Copies a DriverCheckState into the select-all box: "false" unchecks it and "true" checks it.
	 * Each setChecked that changes the box fires its listener, which reads the checkState and
	 * checkAllTag just stored, so with the select-all tag the items keep their checks; the last
	 * branch then clears the tag.
	 */
	public void onEventMainThread(DriverCheckState driverCheckState){
		checkState = driverCheckState.getTag();
		checkAllTag = driverCheckState.getTag_check_all();
		if("false".equals(checkState))allCheckBox.setChecked(false);
		if("true".equals(checkState))allCheckBox.setChecked(true);
		if("false".equals(checkState) && TAG_CHECK_ALL.equals(checkAllTag)){
			allCheckBox.setChecked(false);
			checkAllTag = "";
		}
	}
	private void refreshList() {
		driverAdapter.notifyDataSetChanged();
	}

	/**
	 * Only fills in the image and texts; callers make the empty container visible themselves.
	 */
	private void showEmptyView(String tag){
		//tag为one表示收藏过的司机为空，为two表示黑名单司机为空
		if(tag.equals("two")){
			aQuery.id(R.id.img_null_driverlist).image(R.mipmap.no_driver_black);
			aQuery.id(R.id.tv_zanwu_driverlist).text(R.string.no_back_driver);
			aQuery.id(R.id.tv_hint_driverlist).text(R.string.hint_back_driver);
		}else if(tag.equals("one")){
			aQuery.id(R.id.img_null_driverlist).image(R.mipmap.no_driver_collection);
			aQuery.id(R.id.tv_zanwu_driverlist).text(R.string.no_collection_driver);
			aQuery.id(R.id.tv_hint_driverlist).text(R.string.hint_collection_driver);
		}
	}

	/**
	 * Wired by name through aQuery.clicked(this, "onClicked"), so renaming this method breaks the
	 * exit, edit and delete buttons.
	 */
	public void onClicked(View view) {
		switch (view.getId()) {
			case R.id.common_btn_exit:
				this.finish();
				// Called right after finish so the closing screen slides out to the right.
				overridePendingTransition(0, R.anim.slide_right_out);
				break;
			case R.id.common_text_right:
				// Entering edit mode also clears every item's check, so a batch always starts with
				// nothing selected.
				if(editMode ==0){//正在处于非编辑状态
					listContainer.setVisibility(View.VISIBLE);//隐藏侧滑菜单
					swipeListView.setVisibility(View.GONE);
					aQuery.id(R.id.line_bottom).visibility(View.GONE);
					aQuery.id(R.id.common_text_right).text("取消");//按钮“编辑”变成“取消”
					driverAdapter.setTAG(1); //点击编辑后,需要显示多选框
					for(int i=0; i<driverList.size(); i++){
						driverList.get(i).setIsChecked(false);
					}
					allCheckBox.setChecked(false); //全选状态需要取消
					refreshList();
					editMode = 1;
				}else if(editMode == 1){//正在处于编辑状态
					// Leaving edit mode keeps item check states as they are; the next entry resets
					// them.
					listContainer.setVisibility(View.GONE);//显示侧滑菜单
					swipeListView.setVisibility(View.VISIBLE);
					aQuery.id(R.id.common_text_right).text("编辑");
					driverAdapter.setTAG(0);
					refreshList();
					editMode = 0;
				}
				break;
			case R.id.btn_delete_dirver:
				// Collects checked rows first so that an empty selection only shows a toast and
				// opens no dialog.
				ArrayList<DriverInfoCustomDto> checkedList_ = new ArrayList<DriverInfoCustomDto>();
				for (int j=0; j<driverList.size();j++){
					if(driverList.get(j).getIsChecked()){
						checkedList_.add(driverList.get(j));
					}
				}
				if(checkedList_.size()<=0){//未选中任何司机
					if(pageType.equals("one")){
						Toast.makeText(this, getString(R.string.driver_out_collection), Toast.LENGTH_SHORT).show();
						return;
					}else if(pageType.equals("two")){
						Toast.makeText(this, getString(R.string.driver_out_black), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				// The confirm button of this dialog runs confirmDeleteListener.
				if(pageType.equals("one")){

					UiUtil.showAlertDialog(this, getString(R.string.cancel), getString(R.string.confirm), false, "",
							getString(R.string.driver_delete_dialog_content), confirmDeleteListener);
				}else if(pageType.equals("two")){
					UiUtil.showAlertDialog(this, getString(R.string.cancel), getString(R.string.confirm), false, "",
							getString(R.string.driver_out_black_dialog_content), confirmDeleteListener);
				}
				break;
			default:
				break;

		}
	}

	private int selectedPosition;
	/**
	 * Builds a comma-joined id string with a trailing comma from the checked rows (ids 12 and 34
	 * give "12,34,") and passes -1, so the success callback removes every checked row.
	 */
	private View.OnClickListener confirmDeleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UiUtil.hideAlertDialog();
			if(driverList==null || driverList.size()==0)return;
			idBuilder.setLength(0);
			for (int i=0; i<driverList.size(); i++){
				if(driverList.get(i).getIsChecked()){
					idBuilder.append(driverList.get(i).getCollectionDriverDto().getDriver_id()+",");
					// selectedIds is only reassigned when a row is checked; this path is reached
					// only after the delete button found at least one checked row.
					selectedIds = new String(idBuilder);
				}
			}
			if(pageType.equals("one")){
				cancelCollectionDrivers("2",selectedIds,-1);
			}else if(pageType.equals("two")){
				moveDriversToBlack("2",selectedIds,-1);
			}
		}
	};

	/**
	 * Sends the id of the row stored in selectedPosition when the swipe menu was tapped, and
	 * passes that index so only that row is removed on success.
	 */
	private View.OnClickListener singleDeleteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			UiUtil.hideAlertDialog();
			if(driverList==null || driverList.size()==0)return;
			if(pageType.equals("one")){
				cancelCollectionDrivers("2",driverList.get(selectedPosition).getCollectionDriverDto().getDriver_id().toString(),selectedPosition);
			}else if(pageType.equals("two")){
				moveDriversToBlack("2",driverList.get(selectedPosition).getCollectionDriverDto().getDriver_id().toString(),selectedPosition);
			}
		}
	};

	//更新底部和顶部横线的可见性
	private void updateLineVisibility(){
		// Called only when a load returns drivers: page "one" shows the top line and hint, and
		// page "two" hides them.
		aQuery.id(R.id.line_bottom).visibility(View.VISIBLE);
		if(pageType.equals("one")){//已收藏司机页面
			aQuery.id(R.id.line_top).visibility(View.VISIBLE);
			aQuery.id(R.id.container_top_hint).visibility(View.VISIBLE);//第一个页面（已收藏司机）显示上方提示文字
		}else if(pageType.equals("two")){
			aQuery.id(R.id.line_top).visibility(View.GONE);
			aQuery.id(R.id.container_top_hint).visibility(View.GONE);//第二个页面（已拉黑司机）隐藏上方提示文字
		}
	}
}
