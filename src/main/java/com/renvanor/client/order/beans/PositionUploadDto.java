/*
 * Keeps the upload time as a raw string, not parsed into a time value. It stays null until it is
 * set.
 */
package com.renvanor.client.order.beans;

public class PositionUploadDto  {
	/**
	 * 成功返回上传时间
	 */
	private String upload_time;

	public String getUpload_time() {
		return upload_time;
	}

	public void setUpload_time(String upload_time) {
		this.upload_time = upload_time;
	}
	

}
