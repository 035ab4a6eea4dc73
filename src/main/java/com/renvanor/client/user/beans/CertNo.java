/*
 * Holds one cert_no string, which starts empty rather than null.
 */
package com.renvanor.client.user.beans;

public class CertNo {

	String cert_no = "";

	public String getCert_no() {
		return cert_no;
	}

	public void setCert_no(String cert_no) {
		this.cert_no = cert_no;
	}


}
