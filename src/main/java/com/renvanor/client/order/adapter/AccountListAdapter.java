/*
 * Binds a list of DGroupList entries to rows of order_item_account. Each row shows the entry's
 * name and marks the row whose id equals the string given to setPay_group. Data enters through
 * setDGroupList, which replaces the contents of the held list. setPay_group has to be called
 * before rows are drawn, because getView compares against that field.
 */
package com.renvanor.client.order.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.androidquery.AQuery;
import com.renvanor.client.R;
import com.renvanor.client.user.beans.DGroupList;

import java.util.ArrayList;
import java.util.List;

public class AccountListAdapter extends BaseAdapter {

	private AQuery aq;
	private List<DGroupList> groups = null;
	private String payGroup;

	public AccountListAdapter(Activity activity) {
		aq = new AQuery(activity);
		groups = new ArrayList<DGroupList>();
	}

	@Override
	public int getCount() {
		return groups == null ? 0 : groups.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Out-of-range positions return null instead of throwing; for example, with 3 groups,
		// position 3 gives null.
		if(arg0 >=0 && arg0<= groups.size()-1){
			return groups.get(arg0);
		}
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * 刷新界面数据
	 * 
	 * @param groups
	 */
	public void setDGroupList(List<DGroupList> groups) {
		// The list created in the constructor is reused: it is emptied and refilled rather than
		// swapped for the caller's list, so later changes to the argument do not reach the
		// adapter.
		this.groups.clear();
		this.groups.addAll(groups);
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View layoutView = aq.inflate(arg1, R.layout.order_item_account, arg2);
		aq.recycle(layoutView);
		DGroupList group = groups.get(arg0);
		aq.id(R.id.account_balance).text(group.getName());
		// payGroup is the receiver of equals, so it must be non-null here; the matching group
		// shows the icon, and every other row hides it with gone, which also removes its space.
		if(payGroup.equals(group.getId())){
			aq.id(R.id.current_icon).visible();
		}else {
			aq.id(R.id.current_icon).gone();
		}
		return layoutView;
	}

	public void setPay_group(String payGroup) {
		this.payGroup = payGroup;
	}
}
