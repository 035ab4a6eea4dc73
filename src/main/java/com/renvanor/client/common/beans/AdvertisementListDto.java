package com.renvanor.client.common.beans;

import java.io.Serializable;

/**
 * Splash-screen advert; img_url is empty when there is none.
 */
public class AdvertisementListDto implements Serializable {
	private static final long serialVersionUID = 11L;

	private String img_url;

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}
}
