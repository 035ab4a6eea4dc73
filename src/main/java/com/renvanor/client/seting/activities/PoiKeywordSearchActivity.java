/*
 * An Android screen where the user picks an address, either from history and saved addresses or
 * from a keyword place search in one city. The picked address is then either saved on the server
 * as a commonly used address or posted on EventBus for other screens. initView reads the intent
 * extras and sets up the reverse geocoder and the text watcher, and initData starts the history
 * download. For act tags 1005 to 1007, history is followed by a fetch of saved addresses before
 * showHistoryAddress draws the list. Typing runs doSearchQuery, and onPoiSearched fills
 * suggestions and poiItems. A tap on a search row is reverse geocoded, and onRegeocodeSearched
 * checks the city before acting on actTag.
 */
package com.renvanor.client.seting.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;

import client.rcx.com.freamworklibs.map.IGeocodeResultTarget;
import client.rcx.com.freamworklibs.map.IGeocodeSearchTarget;
import client.rcx.com.freamworklibs.map.IOnGeocodeSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IOnPoiSearchListenerTarget;
import client.rcx.com.freamworklibs.map.IPoiItemTarget;
import client.rcx.com.freamworklibs.map.IPoiResultTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchQueryTarget;
import client.rcx.com.freamworklibs.map.IPoiSearchTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeQueryTarget;
import client.rcx.com.freamworklibs.map.IRegeocodeResultTarget;
import client.rcx.com.freamworklibs.map.MapFactory;

import com.renvanor.client.BaseActivity;
import com.renvanor.client.R;
import com.renvanor.client.common.beans.EventBusCode;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.network.protocol.HttpCallBack;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.AddressDto;
import com.renvanor.client.order.beans.CommonlyAddressesDto;
import com.renvanor.client.order.event.AddressEvent;
import com.renvanor.client.seting.adapter.KeyWordsAdapter;
import com.renvanor.client.seting.beans.KeyWordsAddDto;
import com.renvanor.client.seting.beans.NewHistoryddressListDto;
import com.ypy.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PoiKeywordSearchActivity extends BaseActivity implements
		IOnGeocodeSearchListenerTarget,IOnPoiSearchListenerTarget {
	private EditText keywordsEdit;
	/**
	 * Last accepted place search result; it is kept but only its item list is read.
	 */
	private IPoiResultTarget poiResult;
	private IPoiSearchQueryTarget poiQuery;
	/**
	 * Latest search object; each keystroke replaces it, and the listener compares against it to
	 * drop replies from older searches.
	 */
	private IPoiSearchTarget poiSearch;
	/**
	 * Passed to every MapFactory call to pick the map engine; onCreate overwrites this default
	 * with the stored engine type.
	 */
	private String mapType = "TENCENT";
	private String keyword = "";
	/**
	 * Reset to 0 for each search, so only the first page is ever requested.
	 */
	private int pageIndex = 0;
	/**
	 * Rows the list shows; the adapter holds this same list object, so clearing it in place and
	 * re-setting the adapter redraws the rows.
	 */
	List<KeyWordsAddDto> suggestions = new ArrayList<KeyWordsAddDto>();
	KeyWordsAdapter adapter;
	/**
	 * Read from the ACT_TAG extra, default 0; it picks the hint, the row layout and what a tap
	 * does. 1001, 1002 and 1003 save with categories 1, 2 and 0, while 1004 to 1007 post an
	 * AddressEvent and close.
	 */
	private int actTag = 0;
	/**
	 * Places behind the search rows, kept in the same order, so row i of suggestions is item i
	 * here while in search mode. Every text change resets it to empty.
	 */
	private List<IPoiItemTarget> poiItems = new ArrayList<IPoiItemTarget>();
	/**
	 * Id from the address_id extra, sent with every save request.
	 */
	private String addressId = "";
	/**
	 * Event posted once the server confirms a save; only the 1001 and 1002 paths assign it.
	 */
	private AddressEvent savingEvent;
	/**
	 * Created once in initView with this activity as listener, so reverse lookups arrive in
	 * onRegeocodeSearched.
	 */
	IGeocodeSearchTarget geocodeSearch ;

	/**
	 * Compared with the reverse geocoded city code to accept or refuse a pick; it is also sent
	 * with history, saved address and save requests.
	 */
	private String cityCode = "";
	/**
	 * Used as the city for keyword searches instead of the code.
	 */
	private String cityName = ""; 
	/**
	 * Index into poiItems of the tapped search row; onRegeocodeSearched reads it back because the
	 * reply does not carry the position.
	 */
	private int selectedPosition = 0;
	/**
	 * Null until getCommonlyAddress runs. For tags 1005 to 1007 these rows come first in the list,
	 * so a history row sits at position minus this size.
	 */
	List<AddressEvent> commonlyAddressEvents;
	/**
	 * History entries are appended here from each history reply, never replaced.
	 */
	NewHistoryddressListDto historyList = new NewHistoryddressListDto();
	
	private boolean historyLoaded = false;
	/**
	 * True while the edit box has any characters; it decides whether a tap reads poiItems or the
	 * history lists.
	 */
	private boolean inSearchMode = false;
	/**
	 * Set together with inSearchMode; onPoiSearched draws results only while both are true.
	 */
	private boolean searchActive = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored engine type replaces the "TENCENT" default before any map object is built.
		mapType = ShareFavors.getInstance().get("CTREATE_TYPE");
		setContentView(R.layout.setting_act_keywords);
	}

	@Override
	protected void initView() {
		// Starts bound to the initial empty suggestions list; showHistoryAddress later swaps in a
		// new list and adapter.
		adapter = new KeyWordsAdapter(this, suggestions);
		actTag = getIntent().getIntExtra("ACT_TAG", 0);
		cityCode = getIntent().getStringExtra("CITY_CODE");
		cityName = getIntent().getStringExtra("CITY_NAME");
		addressId = getIntent().getStringExtra("address_id");
		// Handlers are bound by method name, so onClick and onItemClick must stay public with
		// these names and signatures.
		aQuery.id(R.id.text_cancel).clicked(this, "onClick");
		aQuery.id(R.id.lv_address).itemClicked(this, "onItemClick")
		.adapter(adapter).visibility(View.VISIBLE);
		
		keywordsEdit = (EditText) findViewById(R.id.keywords);
		aQuery.id(R.id.lv_address).adapter(adapter);
		// Built once. The reverse geocoder is keyed to the stored engine mapping, and a default
		// MapEngineDto stands in when nothing is stored.
		if (geocodeSearch == null) {
			geocodeSearch = MapFactory.GenerateGeocodeSearch(this,mapType);
			
			MapEngineDto MEDto = (MapEngineDto) ShareFavors.getInstance().getObjBySharedPreferences("MAP_ENGING_DTO");
			if(MEDto == null) MEDto = new MapEngineDto();
			geocodeSearch.get(this).get(MEDto.getMap_mapping());
			geocodeSearch.setOnGeocodeSearchListener(this);
		}
		
		// Tags 1004 and 1006 get one hint, 1005 and 1007 another; any other tag keeps the layout's
		// hint.
		switch (actTag) {
		case 1004:
		case 1006:
			keywordsEdit.setHint(getResources()
					.getText(R.string.edit_notice_on));
			break;
		case 1005:
		case 1007:
			keywordsEdit.setHint(getResources()
					.getText(R.string.edit_notice_off));
			break;
		}

		keywordsEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptied on every edit, so a tap on rows left from the previous keyword fails the
				// size check in onItemClick until new results arrive.
				poiItems = new ArrayList<IPoiItemTarget>();
				// The keyword is trimmed, but the branch below tests the untrimmed length, so a
				// box holding only spaces still searches with an empty keyword.
				String text = keywordsEdit.getText().toString().trim();
				
				// Clearing the box leaves search mode and redraws the history rows from data
				// already loaded.
				if (s.length() <= 0) {// 清空编辑框
					
					// 显示历史地址
					inSearchMode = false;
					searchActive = false;
					showHistoryAddress();
				} else if (s.length() > 0) {
					
					inSearchMode = true;
					searchActive = true;
					// 搜索地址
					doSearchQuery(text);
				}else{
					// 显示历史地址
					showHistoryAddress();
				}
			}
		});
	}

	@Override
	protected void initData() {
		// Relies on cityCode having been read from the intent in initView; the list is drawn only
		// when the history reply arrives.
		addressId = getIntent().getStringExtra("address_id");
		// 加载历史地址
		loadHistoryAddress(cityCode);
	}

	/**
	 * Only the cancel text is bound here; it closes the screen with the slide animation.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.text_cancel:
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			break;
		}
	}

	/**
	 * In search mode the tapped place is reverse geocoded first and handled in
	 * onRegeocodeSearched. Otherwise the tap is handled at once from the history or saved lists,
	 * according to actTag.
	 */
	public void onItemClick(AdapterView<?> listView, View view, int position,
			long id) {
		
		if(inSearchMode){
			// Rows from an older keyword can still be on screen after poiItems was reset.
			if(position >= poiItems.size()){
				return;
			}
			
			// Stored before the lookup because the asynchronous reply is matched to the row only
			// through this field.
			selectedPosition = position;
			IRegeocodeQueryTarget query = MapFactory.GenerateRegeocodeQuery(mapType).get(poiItems.get(position).getLatLonPoint().getLatitude(),poiItems.get(position).getLatLonPoint().getLongitude());
			geocodeSearch.getFromLocationAsyn(query);
			return;
		}

		// History mode. For 1001 to 1004 the list holds history rows only, so position indexes
		// historyList directly.
		switch (actTag) {
		// 设置常用地址页面
		case 1001:
			AddressEvent commonlyEvent = new AddressEvent();
			commonlyEvent.setType(1001);
			if("".equals(historyList.getAddress_list().get(position).getPoi_name())){
				commonlyEvent.setAddress(historyList.getAddress_list().get(position).getAddress_detail());
			}else{
				commonlyEvent.setAddress(historyList.getAddress_list().get(position).getPoi_name());
			}
			commonlyEvent.setStreet(historyList.getAddress_list().get(position)
					.getAddress_detail());
			commonlyEvent
					.setLat(Double.valueOf(historyList.getAddress_list().get(position).getLatitude()));
			commonlyEvent
					.setLng(Double.valueOf(historyList.getAddress_list().get(position).getLongitude()));
			commonlyEvent.setCity_code(cityCode);
			// The request takes longitude before latitude as strings; for example, lat 31.2 and
			// lng 121.4 are sent as "121.4" then "31.2".
			editCommonlyAddress(cityCode, addressId, commonlyEvent.getStreet(),
					commonlyEvent.getAddress(), commonlyEvent.getLng() + "",
					commonlyEvent.getLat() + "", 1);
			// Assigned right after the request starts; onSuccess reads it to post the saved
			// address.
			savingEvent = commonlyEvent;
			break;
		// Same steps as 1001, saved with category 2.
		case 1002:
			AddressEvent commonlyEvent_2 = new AddressEvent();
			commonlyEvent_2.setType(1002);
			if("".equals(historyList.getAddress_list().get(position).getPoi_name())){
				commonlyEvent_2.setAddress(historyList.getAddress_list().get(position).getAddress_detail());
			}else{
				commonlyEvent_2.setAddress(historyList.getAddress_list().get(position).getPoi_name());
			}
			commonlyEvent_2.setStreet(historyList.getAddress_list().get(position)
					.getAddress_detail());
			commonlyEvent_2.setLat(Double.valueOf(historyList.getAddress_list().get(position)
					.getLatitude()));
			commonlyEvent_2.setLng(Double.valueOf(historyList.getAddress_list().get(position)
					.getLongitude()));
			commonlyEvent_2.setCity_code(cityCode);
			editCommonlyAddress(cityCode, addressId, commonlyEvent_2.getStreet(),
					commonlyEvent_2.getAddress(), commonlyEvent_2.getLng() + "",
					commonlyEvent_2.getLat() + "", 2);
			savingEvent = commonlyEvent_2;
			break;
		// Same steps, saved with category 0; savingEvent is not assigned on this path.
		case 1003:
			AddressEvent commonlyEvent_3 = new AddressEvent();
			commonlyEvent_3.setType(1003);
			if("".equals(historyList.getAddress_list().get(position).getPoi_name())){
				commonlyEvent_3.setAddress(historyList.getAddress_list().get(position).getAddress_detail());
			}else{
				commonlyEvent_3.setAddress(historyList.getAddress_list().get(position).getPoi_name());
			}
			commonlyEvent_3.setStreet(historyList.getAddress_list().get(position)
					.getAddress_detail());
			commonlyEvent_3.setLat(Double.valueOf(historyList.getAddress_list().get(position)
					.getLatitude()));
			commonlyEvent_3.setLng(Double.valueOf(historyList.getAddress_list().get(position)
					.getLongitude()));
			commonlyEvent_3.setCity_code(cityCode);
			editCommonlyAddress(cityCode, addressId, commonlyEvent_3.getStreet(),
					commonlyEvent_3.getAddress(), commonlyEvent_3.getLng() + "",
					commonlyEvent_3.getLat() + "", 0);
			break;
		// Posts the history entry with choose_type 2, closes the screen, then posts
		// EventBusCode(101, 2001).
		case 1004:
			AddressEvent event = new AddressEvent();
			event.setType(1004);
			if("".equals(historyList.getAddress_list().get(position).getPoi_name())){
				event.setAddress(historyList.getAddress_list().get(position).getAddress_detail());
			}else{
				event.setAddress(historyList.getAddress_list().get(position).getPoi_name());
			}
			event.setStreet(historyList.getAddress_list().get(position)
					.getAddress_detail());
			event.setLat(Double.valueOf(historyList.getAddress_list().get(position)
					.getLatitude()));
			event.setLng(Double.valueOf(historyList.getAddress_list().get(position)
					.getLongitude()));
			event.setCity_code(cityCode);
			event.setChoose_type(2);
			EventBus.getDefault().post(event);
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			EventBus.getDefault().post(
					new EventBusCode(101, 2001));
			break;
		// The list holds saved rows followed by history rows. With 3 saved rows, position 4 maps
		// to history index 1, while position 2 picks saved row 2.
		case 1005:
			if(position > commonlyAddressEvents.size()-1){
				AddressEvent event1 = new AddressEvent();
				event1.setType(1005);
				if("".equals(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getPoi_name())){
					event1.setAddress(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getAddress_detail());
				}else{
					event1.setAddress(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getPoi_name());
				}
				event1.setStreet(historyList.getAddress_list().get(position-commonlyAddressEvents.size())
						.getAddress_detail());
				event1.setLat(Double.valueOf(historyList.getAddress_list().get(position-commonlyAddressEvents.size())
						.getLatitude()));
				event1.setLng(Double.valueOf(historyList.getAddress_list().get(position-commonlyAddressEvents.size())
						.getLongitude()));
				event1.setCity_code(cityCode);
				event1.setChoose_type(2);
				EventBus.getDefault().post(event1);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}else {
				// A saved row reuses its cached event, overwrites its type and sets choose_type 1.
				// A street of "" is replaced by the address name before posting.
				AddressEvent event1 = commonlyAddressEvents.get(position);
				event1.setType(1005);
				event1.setChoose_type(1);
				if("".equals(event1.getStreet())){
					event1.setStreet(event1.getAddress());
				}
				EventBus.getDefault().post(event1);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		// Same split as 1005, posted with type 1006.
		case 1006:
			if(position > commonlyAddressEvents.size()-1){
				AddressEvent event2 = new AddressEvent();
				event2.setType(1006);
				if("".equals(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getPoi_name())){
					event2.setAddress(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getAddress_detail());
				}else{
					event2.setAddress(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getPoi_name());
				}
				event2.setStreet(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getAddress_detail());
				event2.setLat(Double.valueOf(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getLatitude()));
				event2.setLng(Double.valueOf(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getLongitude()));
				event2.setCity_code(cityCode);
				event2.setChoose_type(2);
				EventBus.getDefault().post(event2);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}else {
				AddressEvent event2 = commonlyAddressEvents.get(position);
				event2.setType(1006);
				event2.setChoose_type(1);
				if("".equals(event2.getStreet())){
					event2.setStreet(event2.getAddress());
				}
				EventBus.getDefault().post(event2);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		// Same split as 1005, posted with type 1007.
		case 1007:
			if(position > commonlyAddressEvents.size()-1){
				AddressEvent event3 = new AddressEvent();
				event3.setType(1007);
				if("".equals(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getPoi_name())){
					event3.setAddress(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getAddress_detail());
				}else{
					event3.setAddress(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getPoi_name());
				}
				event3.setStreet(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getAddress_detail());
				event3.setLat(Double.valueOf(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getLatitude()));
				event3.setLng(Double.valueOf(historyList.getAddress_list().get(position-commonlyAddressEvents.size()).getLongitude()));
				event3.setCity_code(cityCode);
				event3.setChoose_type(2);
				EventBus.getDefault().post(event3);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}else {
				AddressEvent event3 = commonlyAddressEvents.get(position);
				event3.setType(1007);
				event3.setChoose_type(1);
				if("".equals(event3.getStreet())){
					event3.setStreet(event3.getAddress());
				}
				EventBus.getDefault().post(event3);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}
			break;
		}
	}

	/**
	 * Sends the address to the server with a fixed "0" after the category. On success it shows a
	 * toast, closes the screen, posts the saved home or company address and EventBusCode(101,
	 * 2001). On a task error it shows the code and message, on a network error a notice.
	 */
	public void editCommonlyAddress(final String city_code,
			final String address_id, String street, String address,
			String longitude, String latitude, final int address_category) {
		// The extra "0" is sent after the category; the server reply is not parsed, since the body
		// type is Object.
		RcxClientProtocol.editCommonlyAddress(aQuery, Object.class, city_code,
				address_id, street, address, longitude, latitude,
				address_category, "0", new HttpCallBack<Object>() {

					@Override
					public void onSuccess(Object data) {
						Toast.makeText(PoiKeywordSearchActivity.this, "添加成功",
								Toast.LENGTH_SHORT).show();
						// The screen closes on success before the events go out; failures leave it
						// open so the user can pick again.
						PoiKeywordSearchActivity.this.finish();
						overridePendingTransition(R.anim.slide_left_in,
								R.anim.slide_right_out);
						// Null when the save came from a 1003 path, in which case only the code
						// event is posted.
						if (savingEvent != null) {
							EventBus.getDefault().post(savingEvent);
						}
						EventBus.getDefault()
								.post(new EventBusCode(101, 2001));
					}

					@Override
					public void taskExcept(String errMsg, int errCode) {

						// Code and message are joined with no separator, so code 5 with message
						// "fail" shows "errorCode : 5fail".
						Toast.makeText(PoiKeywordSearchActivity.this,
								"errorCode : " + errCode + errMsg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String errMsg, int errCode) {
						Toast.makeText(PoiKeywordSearchActivity.this,
								R.string.except_notice, Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netStatus(boolean isNetTaskKill_, boolean isTTL) {
					}
				});
	}

	/**
	 * Fetches history for the given city code. On success the entries are merged into historyList,
	 * and the follow-up step depends on actTag.
	 */
	private void loadHistoryAddress(String cityCode) {
		RcxClientProtocol.getHistoryAddress(aQuery, NewHistoryddressListDto.class,
				cityCode, new HttpCallBack() {

					@Override
					public void onSuccess(Object data) {
						handleHistory((NewHistoryddressListDto)data);
					}
					
					
					// Tags 1005 to 1007 put saved addresses above history, so those are fetched
					// before drawing; every other tag draws history now.
					public void handleHistory(NewHistoryddressListDto dto) {
						for(int n = 0; n < dto.getAddress_list().size(); n++){
							historyList.getAddress_list().add(dto.getAddress_list().get(n));
						}
						switch (actTag) {
							case 1005:
							case 1006:
							case 1007:
								getCommonlyAddress();
								break;
							default:
								showHistoryAddress();
								break;
						}
					}

					@Override
					public void taskExcept(String errMsg, int errCode) {
						// On failure only a toast is shown, and the list is not redrawn.
						Toast.makeText(PoiKeywordSearchActivity.this, errMsg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netExcept(String errMsg, int errCode) {
						Toast.makeText(PoiKeywordSearchActivity.this, errMsg,
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void netStatus(boolean isNetTaskKill_, boolean isTTL) {

					}

				});
	}

	/**
	 * Rebuilds the rows from scratch into a new list and a new adapter, which onPoiSearched later
	 * reuses. poiItems is emptied so no stale search item can be tapped.
	 */
	public void showHistoryAddress() {
		poiItems = new ArrayList<IPoiItemTarget>();
		suggestions = new ArrayList<KeyWordsAddDto>();
		switch (actTag) {
		// Saved rows (type 1) are added first, and then the code falls through into default to
		// append history rows (type 2).
		case 1005:
		case 1006:
		case 1007:
			// 常用地址尚未加载时不显示列表
			if(commonlyAddressEvents == null){
				adapter = new KeyWordsAdapter(PoiKeywordSearchActivity.this,
						suggestions);
				aQuery.id(R.id.lv_address).adapter(adapter);
				break;
			}
			for (int n = 0; n < commonlyAddressEvents.size(); n++) {
				KeyWordsAddDto keyWordsAddDto = new KeyWordsAddDto();
				keyWordsAddDto.setAddress(commonlyAddressEvents
						.get(n).getAddress());
				keyWordsAddDto.setDistract(commonlyAddressEvents
						.get(n).getStreet());
				keyWordsAddDto.setType(1);
				suggestions.add(keyWordsAddDto);
			}
		// History row text is the place name, or the address detail when the name is "", with the
		// detail as the second line.
		default:
			for (int i = 0; i < historyList.getAddress_list().size(); i++) {
				KeyWordsAddDto keyWordsAddDto = new KeyWordsAddDto();
				if("".equals(historyList.getAddress_list().get(i).getPoi_name())){
					keyWordsAddDto.setAddress(historyList.getAddress_list()
							.get(i).getAddress_detail());
				}else{
					keyWordsAddDto.setAddress(historyList.getAddress_list()
							.get(i).getPoi_name());
				}
				keyWordsAddDto.setDistract(historyList.getAddress_list().get(i)
						.getAddress_detail());
				keyWordsAddDto.setType(2);
				suggestions.add(keyWordsAddDto);
			}
			
			// A new adapter is bound each time because suggestions is now a new list object.
			adapter = new KeyWordsAdapter(PoiKeywordSearchActivity.this,
					suggestions);
			aQuery.id(R.id.lv_address).adapter(adapter).visibility(View.VISIBLE);
			break;
		}

	}

	/**
	 * Resets the saved addresses and fetches them again. The order is home (type 9), company (type
	 * 10), then the others (type 8). On failure the error is shown and the list is drawn with
	 * history only.
	 */
	public void getCommonlyAddress() {
		// Replaced before the request, so it is empty rather than null while the reply is pending,
		// and a redraw in that window shows history only.
		commonlyAddressEvents = new ArrayList<AddressEvent>();
		RcxClientProtocol.getCommonlyAddressesTask(aQuery,
				CommonlyAddressesDto.class, cityCode, new HttpCallBack() {

					@Override
					public void onSuccess(Object data) {
						handleCommonlyAddresses((CommonlyAddressesDto) data);
					}

					public void handleCommonlyAddresses(CommonlyAddressesDto dto) {

						AddressEvent _homeEvent = null;
						AddressEvent _companyEvent = null;
						List<AddressDto> listAddresses = null;
						
						// A home entry counts only when its name is non-null and not ""; the home
						// and company objects themselves are read without a null check.
						if (dto.getHome_address().getName() != null
								&& !"".equals(dto.getHome_address().getName())) {// 存在家地址
							_homeEvent = new AddressEvent();
							_homeEvent.setAddress(dto.getHome_address().getName());
							_homeEvent.setStreet(dto.getHome_address()
									.getAddress_detail());
							_homeEvent.setLat(Double.valueOf(dto.getHome_address().getLatitude()));
							_homeEvent.setLng(Double.valueOf(dto.getHome_address().getLongitude()));
							_homeEvent.setAddress_accurate(dto.getHome_address()
									.getAddress_accurate());
							_homeEvent.setType(9);
							commonlyAddressEvents.add(_homeEvent);
						}
						if (dto.getCompany_address().getName() != null
								&& !"".equals(dto.getCompany_address().getName())) {// 存在公司地址
							_companyEvent = new AddressEvent();
							_companyEvent
									.setAddress(dto.getCompany_address().getName());
							_companyEvent.setStreet(dto.getCompany_address()
									.getAddress_detail());
							_companyEvent.setLat(Double.valueOf(dto.getCompany_address()
									.getLatitude()));
							_companyEvent.setLng(Double.valueOf(dto.getCompany_address()
									.getLongitude()));
							_companyEvent.setType(10);
							_companyEvent.setAddress_accurate(dto
									.getCompany_address().getAddress_accurate());
							commonlyAddressEvents.add(_companyEvent);
						}
						// The other saved addresses follow home and company in the order the
						// server returns them.
						if (dto.getAddress_list() != null
								&& dto.getAddress_list().size() > 0) {// 存在其他地址
							listAddresses = new ArrayList<AddressDto>();
							listAddresses = dto.getAddress_list();
							for (int i = 0; i < listAddresses.size(); i++) {
								AddressEvent l_event = new AddressEvent();
								l_event.setAddress(listAddresses.get(i).getName());
								l_event.setStreet(listAddresses.get(i)
										.getAddress_detail());
								l_event.setLat(Double.valueOf(listAddresses.get(i).getLatitude()));
								l_event.setLng(Double.valueOf(listAddresses.get(i).getLongitude()));
								l_event.setType(8);
								l_event.setAddress_accurate(listAddresses.get(i)
										.getAddress_accurate());
								commonlyAddressEvents.add(l_event);
							}
						}
						// Redraws once the saved rows are in place.
						showHistoryAddress();

					}

					@Override
					public void taskExcept(String errMsg, int errCode) {
						Toast.makeText(PoiKeywordSearchActivity.this, errMsg,
								Toast.LENGTH_SHORT).show();
						// On failure the list is still drawn, holding history rows and whatever
						// saved rows were added before.
						showHistoryAddress();
					}

					@Override
					public void netExcept(String errMsg, int errCode) {
						Toast.makeText(PoiKeywordSearchActivity.this, errMsg,
								Toast.LENGTH_SHORT).show();
						showHistoryAddress();
					}

					@Override
					public void netStatus(boolean isNetTaskKill_, boolean isTTL) {

					}
				});
	}
	/*****name search*****/
	/**
	 * 搜索POI关键字
	 */
	protected void doSearchQuery(String keyWord) {
		// One page of 20 results, starting at page 0, is requested per keystroke.
		pageIndex = 0;
		poiQuery = MapFactory.GeneratePoiSearchQuery(mapType).get(keyWord, "",
				cityName);//cityName代替cityCode
		poiQuery.setPageSize(20);
		poiQuery.setPageNum(pageIndex);
		// A new search object is made per keystroke. Replies from earlier searches are ignored,
		// so only the latest search fills the list.
		poiSearch = MapFactory.GeneratePoiSearch(mapType).get(this, poiQuery);
		final IPoiSearchTarget search = poiSearch;
		// The activity is not registered as the listener directly; this wrapper filters stale
		// replies and then forwards to onPoiSearched.
		poiSearch.setOnPoiSearchListener(new IOnPoiSearchListenerTarget() {
			@Override
			public void onPoiSearched(IPoiResultTarget result, int rCode) {
				if (search == poiSearch) {
					PoiKeywordSearchActivity.this.onPoiSearched(result, rCode);
				}
			}
		});
		// 异步搜索
		poiSearch.searchPOIAsyn();
	}

	
	/**
	 * Reply to a search row tap. Replies without a city code or province are dropped silently.
	 * Otherwise the place is accepted only when its city code equals cityCode, and any other city
	 * gets a toast asking for a new pick.
	 */
	@Override
	public void onRegeocodeSearched(IRegeocodeResultTarget result, int arg1) {
		if(result.getRegeocodeAddress().getCityCode() == null || result.getRegeocodeAddress().getProvince() == null
				){
			return ;
		}
		switch (actTag) {
		// Saves the selected place as category 1. The title is the name, or the snippet when the
		// title is "", and the snippet is the street.
		case 1001:
			if (result.getRegeocodeAddress().getCityCode().equals(cityCode)) {

			AddressEvent commonlyEvent = new AddressEvent();
			commonlyEvent.setType(1001);
			if("".equals(poiItems.get(selectedPosition).getTitle())){
				commonlyEvent.setAddress(poiItems.get(selectedPosition)
					.getSnippet());
			}else{
				commonlyEvent.setAddress(poiItems.get(selectedPosition)
						.getTitle());
			}
			commonlyEvent.setStreet(poiItems.get(selectedPosition)
					.getSnippet());
			commonlyEvent
					.setLat(poiItems.get(selectedPosition).getLatLonPoint().getLatitude());
			commonlyEvent
					.setLng(poiItems.get(selectedPosition).getLatLonPoint().getLongitude());
			commonlyEvent.setCity_code(cityCode);
			editCommonlyAddress(cityCode, addressId, commonlyEvent.getStreet(),
					commonlyEvent.getAddress(), commonlyEvent.getLng() + "",
					commonlyEvent.getLat() + "", 1);
			savingEvent = commonlyEvent;
			}else {
				Toast.makeText(this, "当前地址脱离服务城市，请重新选择地址", Toast.LENGTH_SHORT).show();
			}
			break;
		// Same as 1001, saved with category 2.
		case 1002:
			if (result.getRegeocodeAddress().getCityCode().equals(cityCode)) {
			AddressEvent commonlyEvent_1 = new AddressEvent();
			commonlyEvent_1.setType(1002);
			if("".equals(poiItems.get(selectedPosition).getTitle())){
				commonlyEvent_1.setAddress(poiItems.get(selectedPosition)
					.getSnippet());
			}else{
				commonlyEvent_1.setAddress(poiItems.get(selectedPosition)
						.getTitle());
			}
			commonlyEvent_1.setStreet(poiItems.get(selectedPosition)
					.getSnippet());
			commonlyEvent_1.setLat(poiItems.get(selectedPosition).getLatLonPoint()
					.getLatitude());
			commonlyEvent_1.setLng(poiItems.get(selectedPosition).getLatLonPoint()
					.getLongitude());
			commonlyEvent_1.setCity_code(cityCode);
			editCommonlyAddress(cityCode, addressId, commonlyEvent_1.getStreet(),
					commonlyEvent_1.getAddress(), commonlyEvent_1.getLng() + "",
					commonlyEvent_1.getLat() + "", 2);
			savingEvent = commonlyEvent_1;
			}else {
				Toast.makeText(this, "当前地址脱离服务城市，请重新选择地址", Toast.LENGTH_SHORT).show();
			}
			break;
		// Same as 1001, saved with category 0, without setting savingEvent.
		case 1003:
			if (result.getRegeocodeAddress().getCityCode().equals(cityCode)) {
			AddressEvent commonlyEvent_2 = new AddressEvent();
			commonlyEvent_2.setType(1003);
			if("".equals(poiItems.get(selectedPosition).getTitle())){
				commonlyEvent_2.setAddress(poiItems.get(selectedPosition)
					.getSnippet());
			}else{
				commonlyEvent_2.setAddress(poiItems.get(selectedPosition)
					.getTitle());
			}
			commonlyEvent_2.setStreet(poiItems.get(selectedPosition)
					.getSnippet());
			commonlyEvent_2.setLat(poiItems.get(selectedPosition).getLatLonPoint()
					.getLatitude());
			commonlyEvent_2.setLng(poiItems.get(selectedPosition).getLatLonPoint()
					.getLongitude());
			commonlyEvent_2.setCity_code(cityCode);
			editCommonlyAddress(cityCode, addressId, commonlyEvent_2.getStreet(),
					commonlyEvent_2.getAddress(), commonlyEvent_2.getLng() + "",
					commonlyEvent_2.getLat() + "", 0);
			}else {
				Toast.makeText(this, "当前地址脱离服务城市，请重新选择地址", Toast.LENGTH_SHORT).show();
			}
			break;
		// 核实是否在服务城市内
		case 1004:
			// Posts the place with choose_type 2, closes the screen, then posts EventBusCode(101,
			// 2001).
			if (result.getRegeocodeAddress().getCityCode().equals(cityCode)) {
			AddressEvent event = new AddressEvent();
			event.setType(1004);
			if("".equals(poiItems.get(selectedPosition).getTitle())){
				event.setAddress(poiItems.get(selectedPosition)
					.getSnippet());
			}else{
				event.setAddress(poiItems.get(selectedPosition)
					.getTitle());
			}
			event.setStreet(poiItems.get(selectedPosition).getSnippet());
			event.setLat(poiItems.get(selectedPosition).getLatLonPoint()
					.getLatitude());
			event.setLng(poiItems.get(selectedPosition).getLatLonPoint()
					.getLongitude());
			event.setCity_code(cityCode);
			event.setChoose_type(2);
			EventBus.getDefault().post(event);
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			EventBus.getDefault().post(
					new EventBusCode(101, 2001));
			}else {
				Toast.makeText(this, "当前地址脱离服务城市，请重新选择地址", Toast.LENGTH_SHORT).show();
			}
			break;
		// 核实是否在服务城市内
		case 1005:
			// Unlike a history tap for 1005, this path also posts EventBusCode(101, 2001) after
			// closing.
			if (result.getRegeocodeAddress().getCityCode().equals(cityCode)) {
			AddressEvent event1 = new AddressEvent();
			event1.setType(1005);
			if("".equals(poiItems.get(selectedPosition).getTitle())){
				event1.setAddress(poiItems.get(selectedPosition)
					.getSnippet());
			}else{
				event1.setAddress(poiItems.get(selectedPosition)
					.getTitle());
			}
			event1.setStreet(poiItems.get(selectedPosition).getSnippet());
			event1.setLat(poiItems.get(selectedPosition).getLatLonPoint()
					.getLatitude());
			event1.setLng(poiItems.get(selectedPosition).getLatLonPoint()
					.getLongitude());
			event1.setCity_code(cityCode);
			event1.setChoose_type(2);
			EventBus.getDefault().post(event1);
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);

			EventBus.getDefault().post(
					new EventBusCode(101, 2001));
			}else {
				Toast.makeText(this, "当前地址脱离服务城市，请重新选择地址", Toast.LENGTH_SHORT).show();
			}
			break;
		// Posts with type 1006 and closes, without the code event.
		case 1006:
			if (result.getRegeocodeAddress().getCityCode().equals(cityCode)) {
			AddressEvent event2 = new AddressEvent();
			event2.setType(1006);
			if("".equals(poiItems.get(selectedPosition).getTitle())){
				event2.setAddress(poiItems.get(selectedPosition)
					.getSnippet());
			}else{
				event2.setAddress(poiItems.get(selectedPosition)
					.getTitle());
			}
			event2.setStreet(poiItems.get(selectedPosition).getSnippet());
			event2.setLat(poiItems.get(selectedPosition).getLatLonPoint()
					.getLatitude());
			event2.setLng(poiItems.get(selectedPosition).getLatLonPoint()
					.getLongitude());
			event2.setCity_code(cityCode);
			event2.setChoose_type(2);
			EventBus.getDefault().post(event2);
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			}else {
				Toast.makeText(this, "当前地址脱离服务城市，请重新选择地址", Toast.LENGTH_SHORT).show();
			}
			break;
		// Posts with type 1007 and closes, without the code event.
		case 1007:
			if (result.getRegeocodeAddress().getCityCode().equals(cityCode)) {
			AddressEvent event3 = new AddressEvent();
			event3.setType(1007);
			if("".equals(poiItems.get(selectedPosition).getTitle())){
				event3.setAddress(poiItems.get(selectedPosition)
					.getSnippet());
			}else{
				event3.setAddress(poiItems.get(selectedPosition)
					.getTitle());
			}
			event3.setStreet(poiItems.get(selectedPosition).getSnippet());
			event3.setLat(poiItems.get(selectedPosition).getLatLonPoint()
					.getLatitude());
			event3.setLng(poiItems.get(selectedPosition).getLatLonPoint()
					.getLongitude());
			event3.setCity_code(cityCode);
			event3.setChoose_type(2);
			EventBus.getDefault().post(event3);
			finish();
			overridePendingTransition(R.anim.slide_left_in,
					R.anim.slide_right_out);
			}else {
				Toast.makeText(this, "当前地址脱离服务城市，请重新选择地址", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * This screen only requests reverse lookups, so forward geocode replies carry nothing to
	 * handle.
	 */
	@Override
	public void onGeocodeSearched(IGeocodeResultTarget arg0, int arg1) {
		
	}

	/**
	 * rCode 0 means success; any other code, or a success with no items, hides the list.
	 */
	@Override
	public void onPoiSearched(IPoiResultTarget result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				poiResult = result;
				List<IPoiItemTarget> poiItems_ = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
				poiResult.getSearchSuggestionCitys();
				if (poiItems_ != null && poiItems_.size() > 0) {
					// Rebuilt from the filtered items only, keeping it index-aligned with the rows
					// added below.
					poiItems = new ArrayList<IPoiItemTarget>();
					
					if(inSearchMode){
						// searchActive goes false when the box is cleared, so a late reply cannot
						// replace the history rows.
						if(searchActive){
							// Cleared in place so the current adapter, which holds this same list,
							// sees the new rows.
							suggestions.removeAll(suggestions);
							
							for(int i = 0; i < poiItems_.size(); i++){
								// An item is kept when its city code is empty, equals cityCode, or
								// equals "0". With cityCode "021", items coded "021", "0" and ""
								// are kept, while "010" is dropped.
								if(!TextUtils.isEmpty(poiItems_.get(i).getCityCode()) && (poiItems_.get(i).getCityCode().equals(cityCode) ||poiItems_.get(i).getCityCode().equals("0")) ||TextUtils.isEmpty(poiItems_.get(i).getCityCode()) ){// 直接取出来搜索过的item
									poiItems.add(poiItems_.get(i));
									KeyWordsAddDto keyWordsAddDto = new KeyWordsAddDto();
									keyWordsAddDto.setAddress(poiItems_.get(i).getTitle());
									keyWordsAddDto.setDistract(poiItems_.get(i).getSnippet());
									keyWordsAddDto.setType(2);
									suggestions.add(keyWordsAddDto);
								}
							}
							// Re-setting the adapter redraws the rows; if every item was filtered
							// out, the list stays visible but empty.
							aQuery.id(R.id.lv_address).adapter(adapter).visibility(View.VISIBLE);
						}
					}
					
				} else {
					// Hides the list but leaves the old rows in suggestions.
					aQuery.id(R.id.lv_address).visibility(View.GONE);
				}

			}
		}else {
			aQuery.id(R.id.lv_address).visibility(View.GONE);
		}
	}
}
