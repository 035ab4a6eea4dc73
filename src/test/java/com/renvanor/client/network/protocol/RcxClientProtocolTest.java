/*
 * Calls RcxClientProtocol tasks directly against the test server. Answer records which callback
 * fired and what it carried, and each test awaits until one of them has fired before checking the
 * result.
 */
package com.renvanor.client.network.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.androidquery.AQuery;
import com.renvanor.client.ServerTest;
import com.renvanor.client.common.beans.ListCityDto;
import com.renvanor.client.network.utils.ShareFavors;
import com.renvanor.client.user.beans.UserInfoDto;
import com.renvanor.client.utils.SomeLimit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class RcxClientProtocolTest extends ServerTest {

	/**
	 * Success stores the parsed result, a task error stores its message and code, and a network
	 * failure sets net and the code; came() turns true after any of the three.
	 */
	static class Answer<T> extends HttpCallBackImplement<T> {
		T result;
		String error;
		int code;
		boolean net;

		@Override
		public void onSuccess(T r) { result = r; }
		@Override
		public void taskExcept(String msg, int c) { error = msg; code = c; }
		@Override
		public void netExcept(String msg, int c) { net = true; code = c; }

		Callable<Boolean> came() {
			return new Callable<Boolean>() {
				public Boolean call() { return result != null || error != null || net; }
			};
		}
	}

	private final AQuery aq = new AQuery(RuntimeEnvironment.getApplication());

	@Test
	public void taskReachesServerAndComesBackParsed() throws Exception {
		Answer<ListCityDto> answer = new Answer<ListCityDto>();
		RcxClientProtocol.getResourceCitiesTask(aq, ListCityDto.class, answer);
		await(answer.came());
		// The first city in the parsed list is Beijing, so the answer went through the server and
		// the parser.
		assertEquals("010", answer.result.getCity_list().get(0).getCode());
	}

	@Test
	public void badTokenLogsTheUserOut() throws Exception {
		// The client treats a stored token as logged in until the server refuses it with code
		// 3002, which logs the user out.
		ShareFavors.getInstance().putEncrypt("user_token", "expired");
		assertTrue(SomeLimit.isLogin());
		Answer<UserInfoDto> answer = new Answer<UserInfoDto>();
		RcxClientProtocol.getUserInfoTask(aq, UserInfoDto.class, answer);
		await(answer.came());
		assertEquals(3002, answer.code);
		assertFalse(SomeLimit.isLogin());
	}

	@Test
	public void unreachableServerEndsInNetExcept() throws Exception {
		// Points the client at a port with nothing listening, so the task can only end in
		// netExcept.
		pointAtClosedPort();
		Answer<ListCityDto> answer = new Answer<ListCityDto>();
		RcxClientProtocol.getResourceCitiesTask(aq, ListCityDto.class, answer);
		await(answer.came());
		assertTrue(answer.net);
	}
}
