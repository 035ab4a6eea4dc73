/*
 * Callbacks a view implements to receive ID-type data, certification-type lists, certification
 * success, and separate business and network errors.
 */
package com.renvanor.client.user.view.iactivityview;

import java.util.List;

public interface IRealnameView {
	public void businessError(int code, String msg);
	public void netError(int code, String msg);
	public void showIdType(String idTypes);
	public void certificationTypeSuccess(List<String> types);
	public void certificationSuccess();
}
