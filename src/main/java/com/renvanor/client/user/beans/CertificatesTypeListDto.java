/*
 * Serializable holder for an ArrayList of certificate type strings; with no serialVersionUID
 * declared, Java derives one from the class structure, so edits to the class change it.
 */
package com.renvanor.client.user.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class CertificatesTypeListDto implements Serializable {

    private ArrayList<String> certificate_type_list;

    public ArrayList<String> getCertificate_type_list() {
        return certificate_type_list;
    }

    public void setCertificate_type_list(ArrayList<String> arrayList) {
        this.certificate_type_list = arrayList;
    }


}
