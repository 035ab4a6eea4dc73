/*
 * Lets the user set a passenger's name, area code and phone by typing them, by tapping a history
 * list loaded from the server, or by picking a device contact. initData prefills the inputs from
 * intent extras and starts the history request. Tapping a history row or picking a contact writes
 * into the same inputs and marks the phone as current in historyAdapter. The confirm button checks
 * that all three inputs hold text and asks the server to validate the phone through
 * RcxClientProtocol.checkPhone. Only on success does it post a PassengerEvent on the default
 * EventBus and finish.
 */
package com.renvanor.client.order.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import client.rcx.com.freamworklibs.util.CommonUtil;

import com.bangcle.uihijacksdk.BangcleViewHelper;
import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.order.adapter.HistoryListAdapter;
import com.renvanor.client.order.beans.CommonlyContactsDto;
import com.renvanor.client.order.beans.ContactsDto;
import com.renvanor.client.order.event.PassengerEvent;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择乘客
 *
 */
public class PassengerChooseActivity extends BaseActivity {
	/**
	 * Holds the history rows. Each change of the phone field is followed by setCurrent and
	 * notifyDataSetChanged, so the list marks the number now entered.
	 */
	private HistoryListAdapter historyAdapter;
	/**
	 * Set to the preselected item when the phone choice dialog opens, and changed when an item is
	 * tapped. The dialog's confirm button reads it to pick the number.
	 */
	private int selectedPhoneIndex = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		historyAdapter = new HistoryListAdapter(this);
		setContentView(R.layout.order_act_passenger);
		setExitAnim(0, R.anim.slide_out_to_bottom);
	}


	@Override
	protected void initView() {
		aQuery.id(R.id.common_text_title).text(R.string.passenger_choose);
		aQuery.id(R.id.common_text_right).text(R.string.ok).visible();
		aQuery.id(R.id.common_btn_exit).image(R.mipmap.common_icon_exit).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(0, R.anim.slide_out_to_bottom);
			}
		});
		aQuery.id(R.id.listViewHistory).adapter(historyAdapter);
		aQuery.id(R.id.listViewHistory).itemClicked(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
				// Tapping a history row copies its name and phone into the inputs and marks that
				// phone as current; the area input is left as it was.
				ContactsDto contactsDto = (ContactsDto) historyAdapter.getItem(position);
				aQuery.id(R.id.editTextName).text(contactsDto.getName());
				aQuery.id(R.id.editTextPhone).text(contactsDto.getPhone());
				historyAdapter.setCurrent(contactsDto.getPhone());
				historyAdapter.notifyDataSetChanged();
			}
		});
		aQuery.id(R.id.buttonContact).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 判断是否有联系人权限
				PackageManager pm = getPackageManager();
				// Read contacts permission must already be granted. Nothing requests it here;
				// if it is missing, the user only sees a toast.
				boolean isHasContactsPremission = (pm.checkPermission(
						Manifest.permission.READ_CONTACTS, PassengerChooseActivity.this.getPackageName()) == PackageManager.PERMISSION_GRANTED);
				if (isHasContactsPremission) {
					Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
					startActivityForResult(intent, 0);
				} else {
					Toast.makeText(PassengerChooseActivity.this, R.string.no_contacts_permission, Toast.LENGTH_SHORT).show();
				}
			}
		});
		aQuery.id(R.id.common_text_right).clicked(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inputs are checked in the order name, area, phone, and only the first empty one
				// is reported; the server check runs only when all three hold text.
				String name = aQuery.id(R.id.editTextName).getEditText().getText().toString().trim();
				String area = aQuery.id(R.id.spinnerArea).getText().toString().trim();
				String phone = aQuery.id(R.id.editTextPhone).getEditText().getText().toString().trim();
				if (TextUtils.isEmpty(name)) {
					CommonUtil.toast(1, getResources().getString(R.string.passenger_null));
				} else if (TextUtils.isEmpty(area)) {
					CommonUtil.toast(1, getResources().getString(R.string.passenger_area_null));
				} else if (TextUtils.isEmpty(phone)) {
					CommonUtil.toast(1, getResources().getString(R.string.passenger_no_null));
				} else {
					// The server checks the trimmed phone against the area text; the reply body is
					// typed as Object and ignored, so any success counts as a valid number.
					RcxClientProtocol.checkPhone(aQuery, Object.class, aQuery.id(R.id.editTextPhone).getEditText().getText().toString().trim(), aQuery.id(R.id.spinnerArea).getText().toString().trim(), new HttpCallBack<Object>() {
						@Override
						public void onSuccess(Object obj) {
							// The inputs are read again when the reply arrives and without
							// trimming, so the event carries whatever the inputs hold at that
							// moment.
							EventBus.getDefault().post(new PassengerEvent(aQuery.id(R.id.editTextName).getEditText().getText()
									.toString(), aQuery.id(R.id.spinnerArea).getText().toString(), aQuery
									.id(R.id.editTextPhone).getEditText().getText().toString()));
							finish();
						}

						// Network and task errors give the same invalid-number toast and keep the
						// screen open for another try.
						@Override
						public void netExcept(String err, int result) {
							CommonUtil.toast(1, getResources().getString(R.string.passenger_no_validate));
						}

						@Override
						public void taskExcept(String msg, int code) {
							CommonUtil.toast(1, getResources().getString(R.string.passenger_no_validate));
						}

						@Override
						public void netStatus(boolean isNetOk, boolean hasNetwork) {
						}
					});

				}
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful pick is handled; a cancelled picker leaves the inputs as they were.
		if (resultCode == RESULT_OK) {
			List<String> phoneList = new ArrayList<>();

			ContentResolver contentResolver = getContentResolver();
			Cursor cursor = managedQuery(data.getData(), null, null, null, null);
			cursor.moveToFirst();

			String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

			aQuery.id(R.id.editTextName).getEditText().setText(name);

			// The phone entered before the pick is kept so the chooser dialog can preselect it,
			// then the field is cleared; if the contact has no numbers it stays empty.
			String orderPhone = aQuery.id(R.id.editTextPhone).getText().toString();
			aQuery.id(R.id.editTextPhone).getEditText().setText("");

			String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

			// Every phone row of the picked contact is matched by its CONTACT_ID and collected in
			// query order.
			Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{contactId}, null);
			while (phoneCursor.moveToNext()) {
				// data1 is the number column of phone rows. Cleaning removes dashes and spaces,
				// then the +86 and +852 prefixes with or without brackets, then any leftover plus
				// signs. For example, "+86 123-4567" becomes "+86 1234567", then "+861234567",
				// then "1234567".
				String phone = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
				// 去掉分隔符和国家/地区区号
				phone = phone.replace("-", "").replace(" ", "").replace("(+86)", "").replace("+86", "").replace("(+852)", "").replace("+852", "").replace("+", "");
				phoneList.add(phone);
			}
			phoneCursor.close();

			if (phoneList.size() > 1) {
				// indexOf gives -1 when the earlier number is not among the contact's numbers. The
				// dialog then shows no item checked, while selectedPhoneIndex falls back to 0, so
				// confirming without a tap picks the first number.
				int selectedIdx = phoneList.indexOf(orderPhone);
				selectedPhoneIndex = Math.max(selectedIdx, 0);
				AlertDialog chooseDialog = new AlertDialog.Builder(this).setTitle(getResources().getString(R.string.choose_one_phone))
						.setSingleChoiceItems(phoneList.toArray(new String[]{}), selectedIdx, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								selectedPhoneIndex = which;
							}
						})
						.setPositiveButton(getResources().getString(R.string.confirm_r), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 确定
								aQuery.id(R.id.editTextPhone).getEditText().setText(phoneList.get(selectedPhoneIndex));
								// The adapter is marked with the number just written, so the list
								// highlight follows the dialog choice.
								historyAdapter.setCurrent(aQuery.id(R.id.editTextPhone).getText().toString());
								historyAdapter.notifyDataSetChanged();
							}
						})
						.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
							// Cancel leaves the phone field empty, since it was cleared before the
							// query.
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// 取消
							}
						})
						.create();
				BangcleViewHelper.show(chooseDialog);
			} else {
				// With one number it is filled in directly; with none the field stays empty.
				// Either way the adapter is given the current field text.
				if (phoneList.size() > 0)
					aQuery.id(R.id.editTextPhone).getEditText().setText(phoneList.get(0));
				historyAdapter.setCurrent(aQuery.id(R.id.editTextPhone).getText().toString());
				historyAdapter.notifyDataSetChanged();
			}
		}
	}


	@Override
	protected void initData() {
		String area;
		// The area defaults to +86 only when the extra is absent; an extra that is present but
		// empty leaves the area input untouched.
		if (getIntent().hasExtra("passenger_area")) {
			area = getIntent().getStringExtra("passenger_area");
		} else {
			area = "+86";
		}
		if (!TextUtils.isEmpty(area))
			aQuery.id(R.id.spinnerArea).text(area);
		aQuery.id(R.id.editTextName).text(getIntent().getStringExtra("passenger_name"));
		aQuery.id(R.id.editTextPhone).text(getIntent().getStringExtra("passenger_phone"));

		historyAdapter.setCurrent(aQuery.id(R.id.editTextPhone).getText().toString());
		historyAdapter.notifyDataSetChanged();
		historyAdapter.setMe(getIntent().getStringExtra("passenger_name"), getIntent().getStringExtra("passenger_phone"));

		// On success a non-empty contact list is added to the adapter and shown; a null or empty
		// result shows the empty view instead. Task errors toast the server message, and network
		// errors are silent.
		RcxClientProtocol.getPassengerContactsTask(aQuery, CommonlyContactsDto.class, new HttpCallBack() {
			public void onSuccess(Object object) {
				CommonlyContactsDto dto = (CommonlyContactsDto) object;
				if (dto != null && dto.getContact_list() != null && dto.getContact_list().size() != 0) {
					aQuery.id(R.id.ll_empty).invisible();
					aQuery.id(R.id.listViewHistory).visible();
					historyAdapter.addList(dto.getContact_list());
					historyAdapter.notifyDataSetChanged();
				} else {
					aQuery.id(R.id.listViewHistory).invisible();
					aQuery.id(R.id.ll_empty).visible();
				}
			}

			public void taskExcept(String errorMessage, int taskId) {
				CommonUtil.toast(1, errorMessage);
			}

			public void netExcept(String errorMessage, int requestId) {
			}

			public void netStatus(boolean arg0, boolean arg1) {
			}
		});
	}

}
