/*
 * Drives the user-centre screens end to end against the test server inherited from ServerTest.
 * Each test seeds the server-side profile, logs in, opens UserMainActivity through centre(), then
 * follows clicks with tap(), which checks the class of the next started intent before building it.
 * Results are read from three places: the views, the latest toast or dialog, and the ShareFavors
 * store where the app caches server answers. Because centre() waits for a fresh profile fetch, a
 * test can call it again at the end to read back what the server kept.
 */
package com.renvanor.client.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renvanor.client.R;
import com.renvanor.client.ServerTest;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.order.beans.OrderShareDto;
import com.renvanor.client.share.WeiXinShareActivity;
import com.renvanor.client.user.activities.CollectionDriverActivity;
import com.renvanor.client.user.activities.MyPreferenceActivity;
import com.renvanor.client.user.activities.ShareActivity;
import com.renvanor.client.user.activities.UserInfoActivity;
import com.renvanor.client.user.activities.UserMainActivity;
import com.renvanor.client.user.beans.DCompany;
import com.renvanor.client.user.view.activity.CertificationSuccessActivity;
import com.renvanor.client.user.view.activity.RealnameActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The user-centre jobs, each from the user centre as the home page opens it. */
public class UserCentreTest extends ServerTest {

	/**
	 * Application context shared by the intents, the protocol calls and the string lookups below.
	 */
	final Application app = RuntimeEnvironment.getApplication();

	/** The passenger's profile on the server before logging in. */
	JsonObject profile() {
		// Tests add fields to this object before logIn(), so the profile the centre later fetches
		// carries them.
		return server.data().getAsJsonObject("profile");
	}

	/** The user centre, once its profile fetch has been cached. */
	Activity centre() throws Exception {
		// Blanking CERT_STATUS marks the cached value stale. The wait below can then only end
		// after the centre's own profile request writes a non-empty value, so a repeated call
		// reflects the server's current state rather than an earlier fetch.
		ShareFavors.getInstance().put("CERT_STATUS", "");
		Activity centre = open(new Intent(app, UserMainActivity.class));
		await(() -> !ShareFavors.getInstance().get("CERT_STATUS").isEmpty());
		return centre;
	}

	/** Taps a view and builds the screen it starts. */
	static Activity tap(Activity from, int id, Class<?> screen) throws Exception {
		from.findViewById(id).performClick();
		// The started intent is taken with a timeout, so a screen that starts only after a server
		// answer still counts.
		Intent started = nextStarted(3000);
		// Checking the class before building stops a click that started the wrong screen from
		// going on as if it were right.
		assertEquals(screen.getName(), started.getComponent().getClassName());
		return open(started);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void awaitToast(String text) throws Exception {
		// Only the newest toast is compared, so an older toast with the same text that has since
		// been replaced does not satisfy the wait.
		await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void userCentreShowsProfileBadgesAndCompanyGroup() throws Exception {
		profile().addProperty("real_name", "张三");
		profile().addProperty("count_bonus", "2");
		// Two groups are seeded. The assertions below show that the first group's name is stored
		// as pay_groupe_name, while the whole company object is cached under "compony" with both
		// groups.
		profile().add("company", JsonParser.parseString("{\"group_list\":[{\"id\":\"g7\",\"name\":\"研发部\"},{\"id\":\"g8\",\"name\":\"市场部\"}]}"));
		logIn();
		Activity centre = centre();
		assertEquals("张三", ((TextView) centre.findViewById(R.id.tv_username)).getText().toString());
		assertEquals("2", ((TextView) centre.findViewById(R.id.tv_coupon)).getText().toString());
		// A bonus count of "2" both fills the coupon text and makes its container visible.
		assertEquals(View.VISIBLE, centre.findViewById(R.id.layout_coupon_count).getVisibility());
		// No balance is seeded, yet the balance shows zero with a currency sign and two decimals.
		assertEquals("¥0.00", ((TextView) centre.findViewById(R.id.tv_balance)).getText().toString());
		assertEquals("研发部", ShareFavors.getInstance().get("pay_groupe_name"));
		assertEquals(2, ((DCompany) ShareFavors.getInstance().getObjBySharedPreferences("compony")).getGroup_list().size());
	}

	@Test
	public void profileIsEditedAndSaved() throws Exception {
		profile().addProperty("real_name", "张三");
		profile().addProperty("email", "old@example.com");
		logIn();
		Activity info = tap(centre(), R.id.layout_userinfo, UserInfoActivity.class);
		type(info, R.id.ed_username, "李四");
		type(info, R.id.ed_mail, "li.si@example.com");
		info.findViewById(R.id.tv_sex).performClick();
		// The bottom entry of the sex dialog is chosen, and it is saved as "2", as asserted later.
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_bottom).performClick();
		info.findViewById(R.id.layout_birthday).performClick();
		// Confirming the date dialog without moving it keeps today, hence the comparison with
		// today formatted as yyyy-MM-dd.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select).performClick();
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		assertEquals(today, ((TextView) info.findViewById(R.id.tv_birthday)).getText().toString());
		// avatar: gallery pick, then the system crop returns the picture
		info.findViewById(R.id.layout_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.layout_bottom).performClick();
		// The first started intent is the gallery pick. Answering it with a media URI makes the
		// screen start the system crop next.
		shadowOf(info).receiveResult(nextStarted(1000), Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = nextStarted(1000);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// The crop answer carries the picture as a 320 by 320 bitmap in the "data" extra.
		shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));

		// The right-hand title button submits. The screen only finishes once the server accepts,
		// which is why the test waits on isFinishing.
		info.findViewById(R.id.common_text_right).performClick();
		await(info::isFinishing);
		assertEquals(app.getString(R.string.commit_success), ShadowToast.getTextOfLatestToast());
		ShareFavors favors = ShareFavors.getInstance();
		// Name, email, sex and birthday are read with getDecrypt, while the avatar address is read
		// with plain get.
		assertEquals("李四", favors.getDecrypt("real_name"));
		assertEquals("li.si@example.com", favors.getDecrypt("email"));
		assertEquals("2", favors.getDecrypt("sex"));
		assertEquals(today, favors.getDecrypt("birthday"));
		// The avatar address stored after saving points under the test server's own URL.
		assertTrue(favors.get("avatar").startsWith(server.url() + "/avatar/"));
	}

	@Test
	public void profileWithoutNameIsNotSent() throws Exception {
		logIn();
		Activity info = tap(centre(), R.id.layout_userinfo, UserInfoActivity.class);
		// A name of only spaces counts as too short. The toast is checked without any wait and the
		// screen stays open.
		type(info, R.id.ed_username, "  ");
		info.findViewById(R.id.common_text_right).performClick();
		assertEquals(app.getString(R.string.name_length_short), ShadowToast.getTextOfLatestToast());
		assertFalse(info.isFinishing());
	}

	@Test
	public void realNameIsVerifiedAndCertificateShown() throws Exception {
		logIn();
		// The phone and area code are stored the way the login screens would leave them, before
		// the real-name screen opens.
		ShareFavors.getInstance().putEncrypt("phone", "13800138000");
		ShareFavors.getInstance().put("user_eare_code", "86");
		Activity info = tap(centre(), R.id.layout_userinfo, UserInfoActivity.class);
		Activity realName = tap(info, R.id.layout_realname, RealnameActivity.class);
		type(realName, R.id.ed_realname, "张三");
		type(realName, R.id.ed_number, "11010519491231002X");
		type(realName, R.id.id_edt_pwd_loginpwd, "abc123");
		realName.findViewById(R.id.btn_confirm).performClick();
		// Only a successful answer to the confirm request starts the certificate screen, so the
		// wait here is longer than for a plain click.
		Intent started = nextStarted(5000);
		assertEquals(CertificationSuccessActivity.class.getName(), started.getComponent().getClassName());
		Activity certificate = open(started);
		// The certificate line joins name and ID number with two spaces.
		assertEquals("张三  11010519491231002X", ((TextView) certificate.findViewById(R.id.tv_cert_info)).getText().toString());
		// the server keeps it: the user centre now caches the certified state
		centre();
		assertEquals("1", ShareFavors.getInstance().get("CERT_STATUS"));
	}

	@Test
	public void ridePreferencesAreSaved() throws Exception {
		profile().addProperty("preference", "2");
		logIn();
		Activity preferences = tap(centre(), R.id.layout_userperset, MyPreferenceActivity.class);
		ViewGroup tags = (ViewGroup) preferences.findViewById(R.id.flow_view_pre);
		View save = preferences.findViewById(R.id.id_btn_save);
		// The first tap on tag 0 enables save, and a second tap on it disables save again. Save is
		// therefore only enabled while the selection differs from the seeded one.
		tags.getChildAt(0).performClick();
		assertTrue(save.isEnabled());
		tags.getChildAt(0).performClick();
		assertFalse(save.isEnabled());
		tags.getChildAt(2).performClick();
		// After choosing tags 2 and 1, the value the server keeps is read back as "3".
		tags.getChildAt(1).performClick();
		save.performClick();
		await(preferences::isFinishing);
		assertEquals(app.getString(R.string.preference_set_success), ShadowToast.getTextOfLatestToast());
		// Reopening the centre fetches the profile again, which is how the saved preference
		// reaches ShareFavors.
		centre();
		assertEquals("3", ShareFavors.getInstance().get("preference"));
	}

	/** Collects (type 1) or blacklists drivers as the order screen does. */
	void mark(boolean collect, String driverId) throws Exception {
		// A one-element array lets the anonymous callback set a flag that the await lambda can
		// read.
		final boolean[] done = {false};
		HttpCallBackImplement<Object> answer = new HttpCallBackImplement<Object>() {
			@Override
			public void onSuccess(Object o) { done[0] = true; }
		};
		AQuery aq = new AQuery(app);
		if (collect) {
			RcxClientProtocol.CollectionOrCancel(aq, Object.class, "1", driverId, answer);
		} else {
			RcxClientProtocol.driverToBlack(aq, Object.class, "1", driverId, answer);
		}
		// Waits for the server's answer, so the screens opened afterwards see the mark.
		await(() -> done[0]);
	}

	/**
	 * Row count of the adapter behind a list. The adapter fills after its request returns, so
	 * callers wait on this count.
	 */
	static int rows(Activity drivers, int list) {
		return ((ListView) drivers.findViewById(list)).getAdapter().getCount();
	}

	@Test
	public void favouriteAndBlacklistedDriversAreRemoved() throws Exception {
		logIn();
		mark(true, "501");
		mark(true, "502");
		mark(false, "503");
		Activity centre = centre();
		// Only the two collected drivers are counted here; the blacklisted driver is left out.
		assertEquals("2", ((TextView) centre.findViewById(R.id.collectdriver_number)).getText().toString());
		Activity favourites = tap(centre, R.id.layout_drivercollection, CollectionDriverActivity.class);
		await(() -> rows(favourites, R.id.driver_listView) == 2);
		// edit mode: check all, delete, confirm
		favourites.findViewById(R.id.common_text_right).performClick();
		favourites.findViewById(R.id.checkbox_all).performClick();
		favourites.findViewById(R.id.btn_delete_dirver).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		// Deleting every favourite swaps the list for the empty frame with the
		// no_collection_driver text.
		await(() -> favourites.findViewById(R.id.fr_empty_driverlist).getVisibility() == View.VISIBLE);
		assertEquals(app.getString(R.string.no_collection_driver),
				((TextView) favourites.findViewById(R.id.tv_zanwu_driverlist)).getText().toString());

		// With the "tag" extra set to "two", the same activity shows the blacklist, whose list
		// uses a different view id.
		Activity blacklist = open(new Intent(app, CollectionDriverActivity.class).putExtra("tag", "two"));
		await(() -> rows(blacklist, R.id.listView_driver) == 1);
		// swipe menu: its delete item on the first row, then confirm
		ListView list = (ListView) blacklist.findViewById(R.id.listView_driver);
		// Builds the first row directly from the adapter. Its second child holds the swipe menu,
		// and the first item in that menu deletes.
		ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_confirm).performClick();
		await(() -> rows(blacklist, R.id.listView_driver) == 0);
		// A freshly opened screen showing the empty frame proves the removal reached the server,
		// not just the local adapter.
		Activity again = open(new Intent(app, CollectionDriverActivity.class).putExtra("tag", "two"));
		await(() -> again.findViewById(R.id.fr_empty_driverlist).getVisibility() == View.VISIBLE);
	}

	@Test
	public void inviteSharesTheLinkWithReferralCodeAndCopiesTheEnterpriseCode() throws Exception {
		logIn();
		Activity share = tap(centre(), R.id.layout_friends, ShareActivity.class);
		// Waits for the tips text to load before starting the share.
		await(() -> ((TextView) share.findViewById(R.id.tv_share_tips)).getText().toString().startsWith("好友"));
		share.findViewById(R.id.btn_invite_friend).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_wei_xin_friend_circle).performClick();
		Intent weixin = nextStarted(3000);
		assertEquals(WeiXinShareActivity.class.getName(), weixin.getComponent().getClassName());
		// The share link carries source=2 and a ref_code, which is the same number used as the
		// enterprise code below.
		assertEquals(server.url() + "/invite?source=2&ref_code=13800138000",
				((OrderShareDto) weixin.getSerializableExtra("order_share")).getShare_url());
		// The friend-circle entry sets the timeline flag on the intent.
		assertTrue(weixin.getBooleanExtra("timeline", false));
		open(weixin);
		// Opening the share screen here ends in the unexist_weixin toast.
		assertEquals(app.getString(R.string.unexist_weixin), ShadowToast.getTextOfLatestToast());

		share.findViewById(R.id.btn_invite_enterprise).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ll_cpopy).performClick();
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Application.CLIPBOARD_SERVICE);
		// Copying puts the invite_code prefix followed by the number on the clipboard, then shows
		// the copy_succeed toast.
		assertEquals(app.getString(R.string.invite_code) + "13800138000", clipboard.getText().toString());
		assertEquals(app.getString(R.string.copy_succeed), ShadowToast.getTextOfLatestToast());
	}
}
