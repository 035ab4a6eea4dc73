/*
 * Wraps a list of strings in certificate_type_list, null until set; the setter keeps the caller's
 * list itself, not a copy.
 */
package com.renvanor.client.user.beans;

import java.util.List;

public class CertificateTypeList {

	List<String> certificate_type_list;

	public List<String> getCertificate_type_list() {
		return certificate_type_list;
	}

	public void setCertificate_type_list(List<String> certificate_type_list) {
		this.certificate_type_list = certificate_type_list;
	}


}
