/*
 * Runs the order complaint screen. It reads the order id and any earlier complaint from the
 * intent, then fetches the complaint reasons from the server and turns them into Tag objects in
 * the shared tags list. If a complaint already exists, only the reasons it named are shown,
 * read-only, with its comment. Otherwise the user toggles reasons and types text, and setBtn
 * enables submit once either is present. Submitting sends the selected ids and text, then posts a
 * ComplaintEvent on EventBus and closes. A title-bar action offers a call to customer service,
 * with a path to the app settings if the phone permission is missing.
 */
package com.renvanor.client.order.activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.view.MainAlertDialog;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.beans.ComplaintsDto;
import com.renvanor.client.order.beans.ComplaintsList;
import com.renvanor.client.order.event.ComplaintEvent;
import com.renvanor.client.order.view.RejectEmojiEditText;
import com.renvanor.client.order.view.Tag;
import com.renvanor.client.order.view.TagListView;
import com.renvanor.client.order.view.TagView;
import com.umeng.analytics.MobclickAgent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ComplaintActivity extends BaseActivity implements
		TagListView.OnTagCheckedChangedListener, TagListView.OnTagClickListener {

	/**
	 * 客服Dialog
	 */
	private MainAlertDialog callDialog;

	private String orderId;

	private TagListView complaintTagList;

	private TagListView complainedTagList;

	private RejectEmojiEditText editContent;

	/**
	 * One list serves both modes; a Tag's type doubles as its selection flag (0 unselected, 1
	 * selected), and handleTags fills it exactly once per fetch.
	 */
	private final List<Tag> tags = new ArrayList<Tag>();

	private String complaintText = "";

	private boolean hasTagSelected = false;

	/**
	 * Kept current by the TextWatcher in initView; setBtn combines it with the tag state.
	 */
	private boolean hasTextEntered = false;

	private String complaintId = "";
	
	private String complaintComment="";
	
	private List<Tag> complainedTags = new ArrayList<Tag>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_act_complaint);
	}

	/**
	 * True when either extra from the intent was non-empty. It calls equals on both fields, so
	 * getIntentDate must have turned missing extras into "" first.
	 */
	public boolean isComplainted() {
		if (!complaintComment.equals("")||!complaintId.equals("")) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Appends every reason as a Tag with the given type. Ids go through Integer.valueOf, so a
	 * non-numeric id throws NumberFormatException.
	 */
	private void addTags(ComplaintsList complaintsList,int type) {
		int count = complaintsList.getComplaint_list().size();
		for (int i = 0; i < count; i++) {
			Tag tag = new Tag();
			tag.setId(Integer.valueOf(((ComplaintsDto) complaintsList.getComplaint_list().get(i)).getId()));
			tag.setTitle(((ComplaintsDto) complaintsList.getComplaint_list().get(i)).getName());
			tag.setType(type);
			tags.add(tag);
		}
	}
	
	public void getIntentDate(){
		orderId=getIntent().getStringExtra("order_id");
		complaintComment=getIntent().getStringExtra("complaint_comment");
		complaintId=getIntent().getStringExtra("complaint_id");
		// Missing extras come back null; replacing them with "" keeps the equals calls in
		// isComplainted and handleTags from throwing.
		if (complaintComment == null) {
			complaintComment = "";
		}
		if (complaintId == null) {
			complaintId = "";
		}
	}
	
	@Override
	public void onTagCheckedChanged(TagView tagView, Tag tag) {
	}
	
	String selectedIds="";
	/**
	 * Joins the ids of all type-1 tags, each preceded by a comma. For example, selected ids 3 and
	 * 7 give ",3,7", and no selection gives "". It is called both for the request and again in
	 * onSuccess.
	 */
	private String releaseLoadingDialog(){
		selectedIds = "";
		for (int i = 0; i < tags.size(); ++i) {
			if (tags.get(i).getType()==1) {
				selectedIds = selectedIds + "," + tags.get(i).getId();
			}
		}
		return selectedIds;
	}

	@Override
	public void onTagClick(TagView tagView, Tag tag) {
		// Flips the tag between unselected and selected, re-evaluates the submit button, then
		// hands the list back to the view so it redraws the new state.
		if (tag.getType() == 0) {
			tag.setType(1);
		} else {
			tag.setType(0);
		}
		setBtn();
		complaintTagList.setTags(tags);
	}

	@Override
	protected void initView() {
		getIntentDate();
		// Must run after getIntentDate, since the check depends on the normalized extras.
		if (isComplainted()) {//判断是否已经投诉过
			aQuery.id(R.id.layout_complainted).visible();
		}
		aQuery.id(R.id.common_text_right).text(R.string.kfdh_num)
		.textColorId(R.color.text_dark_gray).clicked(this, "onClick");
		aQuery.find(R.id.common_btn_exit).clicked(this, "onClick").image(R.mipmap.common_title_back);
		aQuery.id(R.id.common_text_title).text(R.string.order_complain).textColorId(R.color.text_black);
		aQuery.id(R.id.btn_commit).clicked(this, "onClick");
		editContent =((RejectEmojiEditText) findViewById(R.id.edit_content));
		complaintTagList = (TagListView) findViewById(R.id.tagview);
		complaintTagList.setOnTagCheckedChangedListener(this);
		complaintTagList.setOnTagClickListener(this);
		complainedTagList = (TagListView) findViewById(R.id.tagview_complainted);
		editContent.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1,
					int arg2, int arg3) {
			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Text counts only after trimming, so whitespace alone does not enable submit.
				if (editContent.getText().toString().trim().length() >= 1) {
					hasTextEntered=true;
				} else {
					hasTextEntered=false;
				}
				setBtn();
			}
		});
	}

	@Override
	protected void initData() {
		getTags();
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.common_btn_exit:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		case R.id.common_text_right:
			MobclickAgent.onEvent(this, "0123");
			showCallDialog("",
					getResources().getString(R.string.sure_call_customer_service));
			break;
		case R.id.btn_commit:
			MobclickAgent.onEvent(this, "0122");
			// 评价文字
			final String content = aQuery.id(R.id.edit_content).getText().toString().trim();
			// Empty text is allowed, since tags alone can justify a complaint; 1 to 4 characters
			// are rejected with a hint instead of being sent.
			if (content != null && content.length() > 0 && content.length() < 5) {
				Toast.makeText(ComplaintActivity.this, getString(R.string.get_appraise_edit_msg),Toast.LENGTH_SHORT).show();
			}else{
				RcxClientProtocol.compplaints(aQuery, Object.class, orderId, releaseLoadingDialog(), content, new HttpCallBack<Object>() {
					
					@Override
					public void onSuccess(Object object) {
						ComplaintEvent ce = new ComplaintEvent();
						ce.setComplaint_comment(content);
						ce.setComplaint_id(releaseLoadingDialog());
						// Carries the submitted comment and the same comma-joined id string to
						// EventBus subscribers before the screen closes.
						EventBus.getDefault().post(ce);
						Toast.makeText(ComplaintActivity.this, getResources().getString(R.string.submited), Toast.LENGTH_SHORT).show();
						finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
					}
					
					@Override
					public void netStatus(boolean isNetAvailable, boolean isServiceAvailable) {
						
					}
					
					@Override
					public void netExcept(String errorMsg, int errorCode) {
						
					}
					
					@Override
					public void taskExcept(String errorMsg, int errorCode) {
						Toast.makeText(ComplaintActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					}
				});
			}
			break;
		}
	}
	
	public void setBtn(){
		// Recomputed from scratch on every call, so deselecting the last tag clears it.
		hasTagSelected = false;
		for (int i = 0; i < tags.size(); ++i) {
			if (tags.get(i).getType()==1) {
				hasTagSelected = true;
			}
		}
		if (hasTagSelected||hasTextEntered) {
			aQuery.id(R.id.btn_commit).enabled(true);
		}else{
			aQuery.id(R.id.btn_commit).enabled(false);
		}
	}

	private void showCallDialog(String title, String message) {
		MainAlertDialog.Builder
		builder = new MainAlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm_call,
						new DialogInterface.OnClickListener(){
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								//友盟统计---联系客服
								MobclickAgent
										.onEvent(ComplaintActivity.this, "0010");
								if (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(
										Manifest.permission.CALL_PHONE, getPackageName())) {
								}
								if (ActivityCompat.checkSelfPermission(ComplaintActivity.this,
										Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
									Intent phoneIntent = new Intent(
											"android.intent.action.CALL",
											Uri.parse("tel:01000000000"));
									startActivity(phoneIntent);
								} else {
									// 没有权限
									showPermissionDialog(getString(R.string.no_call_permission),
											getString(R.string.open_miss));
								}
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						});
		// Dismisses any earlier dialog before the field is replaced, so the old one does not stay
		// on screen unreferenced.
		if (callDialog != null) {
			callDialog.dismiss();
		}
		callDialog = builder.create(R.layout.call_customer_dialog);// 采用自定义Dialog的样式
		BangcleViewHelper.show(callDialog);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 提示用户获取开户android获取电话权限
	 */
	private void showPermissionDialog(String title, String message) {
		BangcleViewHelper.show((new MainAlertDialog.Builder(this)
				.setMessage(message)
				.setTitle(title)
				.setCancelable(false)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Uri packageURI = Uri
										.parse("package:"
												+ getPackageName());
								// Opens this app's details page in system settings so the user can
								// grant the call permission there.
								Intent intent = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										packageURI);
								intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);

							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})).create());
	}
	
	public void getTags(){
		RcxClientProtocol.getCompplaintsTag(aQuery, ComplaintsList.class, new HttpCallBack<ComplaintsList>() {

			@Override
			public void onSuccess(ComplaintsList complaintsList) {
				handleTags(complaintsList);
			}

			@Override
			public void netStatus(boolean isNetAvailable, boolean isServiceAvailable) {
			}

			@Override
			public void netExcept(String errorMsg, int errorCode) {
			}

			@Override
			public void taskExcept(String errorMsg, int errorCode) {
				Toast.makeText(ComplaintActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
			}
		});
	}
	public void handleTags(ComplaintsList complaintsList){
		// In the complained state only the reasons named in complaintId are added, as type 1, to
		// the read-only list; complaintTagList stays empty. A stored id such as ",3,7" splits into
		// "", "3" and "7".
		if (isComplainted()) {
			if(!complaintId.equals("")){
			String [] str=complaintId.split(",");
			addTags(filterComplaints(str,complaintsList), 1);
			complainedTagList.setTags(tags);
			}
			aQuery.id(R.id.tv_complaint_content).text(complaintComment);
			
		} else {
			addTags(complaintsList, 0);
			complaintTagList.setTags(tags);
		}
	}
	
	/**
	 * 根据已经投诉的列表和所有的列表进行比对，取出已经选中的数据
	 */
	private ComplaintsList filterComplaints(String[] str,ComplaintsList complaintsList){
		ComplaintsList filtedList=new ComplaintsList();
		// The result follows the server's order, not the order in str; an id repeated in str adds
		// its reason once per repeat.
		for(int i=0;i<complaintsList.getComplaint_list().size();i++){
			for(int j=0;j<str.length;j++){
				if(str[j].equals(((ComplaintsDto) complaintsList.getComplaint_list().get(i)).getId()))
					filtedList.getComplaint_list().add(complaintsList.getComplaint_list().get(i));
			}
		}
		return filtedList;
	}
}
