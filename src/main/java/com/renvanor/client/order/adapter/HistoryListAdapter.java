/*
 * Shows past contacts as name and phone rows in order_item_history and marks the row whose phone
 * equals the number given to setCurrent. addList replaces the contents, and setMe appends one more
 * contact built from a name and a phone. While the current phone is null, no row is marked.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.order.beans.ContactsDto;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史联系人列表
 */

public class HistoryListAdapter extends BaseAdapter {

	private AQuery aq;
	private List<ContactsDto> contacts;
	private String currentPhone;

	public HistoryListAdapter(Activity activity) {
		aq = new AQuery(activity);
		contacts = new ArrayList<ContactsDto>();
	}

	@Override
	public int getCount() {
		return contacts == null ? 0 : contacts.size();
	}

	@Override
	public Object getItem(int arg0) {
		return contacts.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 刷新界面数据
	 * 
	 * @param contacts
	 */
	public void addList(List<ContactsDto> contacts) {
		// Clearing before copying means a later addList drops any entry setMe added earlier, so
		// setMe belongs after addList.
		this.contacts.clear();
		this.contacts.addAll(contacts);
	}
	

	public void setMe(String name, String phone) {
		ContactsDto contactsDto = new ContactsDto();
		contactsDto.setName(name);
		contactsDto.setPhone(phone);
		// Appended at the end with no duplicate check; if the number is already listed it appears
		// twice, and both rows get the icon when that number is current.
		contacts.add(contactsDto);
	}
	
	public void setCurrent(String phone) {
		this.currentPhone = phone;
	}
	
	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View layoutView = aq.inflate(arg1, R.layout.order_item_history, arg2);
		aq.recycle(layoutView);
		ContactsDto contactsDto = contacts.get(arg0);
		aq.id(R.id.history_name).text(contactsDto.getName());
		aq.id(R.id.history_phone).text(contactsDto.getPhone());
		
		if(currentPhone != null && currentPhone.equals(contactsDto.getPhone())){
			aq.id(R.id.current_icon).visible();
		}else{
			// gone removes the icon's space as well as hiding it.
			aq.id(R.id.current_icon).gone();
		}
		return layoutView;
	}

}
