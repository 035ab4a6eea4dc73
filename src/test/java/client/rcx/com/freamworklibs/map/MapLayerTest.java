/*
 * Drives the map layer against the server ServerTest starts, once per engine in ENGINES, with the
 * engine name as every assertion's message. Before each test an activity is built and the city
 * mappings are fetched through getMapMappingTask; await runs the main looper until the answer
 * arrives. The location test steers the fix through the rcx.location system property, which
 * restorePosition puts back afterwards.
 */
package client.rcx.com.freamworklibs.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.androidquery.AQuery;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.beans.MapEngineDto;
import com.renvanor.client.common.beans.MapMappingDto;
import com.renvanor.client.network.protocol.HttpCallBackImplement;
import com.renvanor.client.network.protocol.RcxClientProtocol;
import com.renvanor.client.utils.LBSCallback;
import com.renvanor.client.utils.LBSManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The map layer as the screens call it, on both engines, with the city mappings the server serves. */
public class MapLayerTest extends ServerTest {
	/**
	 * AMAP comes first, so routeGivesLengthAndTime takes its route as the value the second engine
	 * is compared with.
	 */
	static final String[] ENGINES = {"AMAP", "TENCENT"};

	private Activity activity;
	private List<MapMappingDto> mappings;
	/**
	 * Read when the test instance is built, before any test sets the property, so restorePosition
	 * can put it back or clear it.
	 */
	private final String position = System.getProperty("rcx.location");

	@Before
	public void fetchMappings() throws Exception {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// One-element arrays let the anonymous callbacks write results that await polls for.
		final MapEngineDto[] dto = new MapEngineDto[1];
		RcxClientProtocol.getMapMappingTask(new AQuery(activity), MapEngineDto.class, new HttpCallBackImplement<MapEngineDto>() {
			@Override
			public void onSuccess(MapEngineDto result) { dto[0] = result; }
		});
		await(() -> dto[0] != null);
		mappings = dto[0].getMap_mapping();
	}

	@After
	public void restorePosition() {
		if (position == null) System.clearProperty("rcx.location");
		else System.setProperty("rcx.location", position);
	}

	/** One-shot location as WelcomeActivity starts it: the fix, or the failure code when no position is set. */
	@Test
	public void locationReportsTheConfiguredPositionOrFails() throws Exception {
		for (String engine : ENGINES) {
			// Fields in order: latitude, longitude, city, city code, address, matching the
			// assertions below.
			System.setProperty("rcx.location", "31.2304,121.4737,上海市,021,上海市黄浦区人民大道");
			final ILocationTarget[] fix = new ILocationTarget[1];
			// Stays 0 until a callback reports; onError writes -1, so the later "> 0" check passes
			// only on onFailed.
			final int[] failed = new int[1];
			LBSCallback callback = new LBSCallback() {
				public void onSucceed(ILocationTarget location) { fix[0] = location; }
				public void onFailed(int code, String info) { failed[0] = code; }
				public void onError(int code, String info) { failed[0] = -1; }
			};
			LBSManager.getInstance().init(activity, engine, mappings, callback);
			LBSManager.getInstance().startService(true);
			await(() -> fix[0] != null || failed[0] != 0);
			assertEquals(engine, 0, failed[0]);
			assertEquals(engine, 31.2304, fix[0].getLatitude(), 1e-6);
			assertEquals(engine, 121.4737, fix[0].getLongitude(), 1e-6);
			assertEquals(engine, "021", fix[0].getCityCode());
			assertEquals(engine, "上海市", fix[0].getCity());
			assertEquals(engine, "上海市黄浦区人民大道", fix[0].getAddress());

			// Second run with no position set; failed is still 0 from the first run, so only the
			// new outcome changes it.
			System.clearProperty("rcx.location");
			fix[0] = null;
			LBSManager.getInstance().init(activity, engine, mappings, callback);
			LBSManager.getInstance().startService(true);
			await(() -> fix[0] != null || failed[0] != 0);
			assertTrue(engine, failed[0] > 0);
		}
	}

	/** Keyword search as PoiKeywordSearchActivity runs it (keyword, city name), then its next page. */
	@Test
	public void keywordSearchFindsTheCitysPlacesPageByPage() throws Exception {
		for (String engine : ENGINES) {
			// Pages count from 0; with 2 per page the first page must hold two places and the
			// second only one, so the city must have exactly three matches.
			IPoiSearchQueryTarget query = MapFactory.GeneratePoiSearchQuery(engine).get("站", "", "北京市");
			query.setPageSize(2);
			query.setPageNum(0);
			assertEquals(engine, Arrays.asList("北京站", "北京西站"), titles(search(engine, query)));
			query.setPageNum(1);
			assertEquals(engine, Arrays.asList("北京南站"), titles(search(engine, query)));
		}
	}

	/** Reverse geocoding as PoiKeywordSearchActivity and GetCurrentAddress run it. */
	@Test
	public void reverseGeocodingGivesTheNearestPlace() throws Exception {
		for (String engine : ENGINES) {
			final IRegeocodeResultTarget[] answer = new IRegeocodeResultTarget[1];
			// -2 means no answer yet, since 0 is the success code.
			final int[] code = {-2};
			IGeocodeSearchTarget geocodeSearch = MapFactory.GenerateGeocodeSearch(activity, engine);
			geocodeSearch.get(mappings);
			geocodeSearch.setOnGeocodeSearchListener(new IOnGeocodeSearchListenerTarget() {
				public void onRegeocodeSearched(IRegeocodeResultTarget result, int rCode) { answer[0] = result; code[0] = rCode; }
				public void onGeocodeSearched(IGeocodeResultTarget result, int rCode) { }
			});
			// Latitude 23.1065, longitude 113.3244; the nearest place must be the first POI of the
			// answer.
			geocodeSearch.getFromLocationAsyn(MapFactory.GenerateRegeocodeQuery(engine).get(23.1065, 113.3244));
			await(() -> code[0] != -2);
			assertEquals(engine, 0, code[0]);
			IRegeocodeAddressTarget address = answer[0].getRegeocodeAddress();
			assertEquals(engine, "广州塔", address.getPois().get(0).getTitle());
			assertEquals(engine, "广东省广州市海珠区阅江西路222号", address.getFormatAddress());
			assertEquals(engine, "020", address.getCityCode());
			assertEquals(engine, "广东省", address.getProvince());
		}
	}

	/** A driving route as OrderTrackingActivity asks for it: both engines give the same length and time. */
	@Test
	public void routeGivesLengthAndTime() throws Exception {
		int[] amap = null;
		for (String engine : ENGINES) {
			final INavigateTarget navigate = MapFactory.GenerateNavigate(activity, engine);
			final INaviPathTarget[] path = new INaviPathTarget[1];
			// The listener fires once the route is ready and grabs the path await waits for.
			navigate.addAMapNaviListener(() -> path[0] = navigate.getNaviPath());
			assertTrue(navigate.calculateDriveRoute(
					Arrays.asList(MapFactory.GenerateNaviLatLng(engine).get(39.902780, 116.427170)),
					Arrays.asList(MapFactory.GenerateNaviLatLng(engine).get(40.079850, 116.603110)), null, 2));
			await(() -> path[0] != null);
			int[] route = {path[0].getAllLength(), path[0].getAllTime()};
			// Length must lie strictly between 20000 and 30000 for each engine.
			assertTrue(engine, route[0] > 20000 && route[0] < 30000);
			if (amap == null) {
				amap = route;
			} else {
				// The second engine's length and time must each be within 2 of the first engine's.
				assertEquals(amap[0], route[0], 2);
				assertEquals(amap[1], route[1], 2);
			}
			// Freed before the next engine builds its own navigator.
			navigate.destroy();
		}
	}

	/**
	 * Runs one query page and returns its places; items are kept only when the code is 0, which is
	 * then asserted.
	 */
	private List<IPoiItemTarget> search(String engine, IPoiSearchQueryTarget query) throws Exception {
		final List<IPoiItemTarget> found = new ArrayList<>();
		final int[] code = {-2};
		IPoiSearchTarget poiSearch = MapFactory.GeneratePoiSearch(engine).get(activity, query);
		poiSearch.setOnPoiSearchListener(new IOnPoiSearchListenerTarget() {
			public void onPoiSearched(IPoiResultTarget result, int rCode) {
				code[0] = rCode;
				if (rCode == 0) found.addAll(result.getPois());
			}
		});
		poiSearch.searchPOIAsyn();
		await(() -> code[0] != -2);
		assertEquals(engine, 0, code[0]);
		return found;
	}

	private static List<String> titles(List<IPoiItemTarget> items) {
		List<String> titles = new ArrayList<>();
		for (IPoiItemTarget item : items) titles.add(item.getTitle());
		return titles;
	}
}
