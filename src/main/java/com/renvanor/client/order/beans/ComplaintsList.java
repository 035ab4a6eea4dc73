/*
 * Holds a list of complaints that starts as an empty ArrayList, so the getter returns an empty
 * list rather than null until the list is replaced.
 */
package com.renvanor.client.order.beans;

import java.util.ArrayList;
import java.util.List;

public class ComplaintsList {
	List<ComplaintsDto> complaint_list=new ArrayList<ComplaintsDto>();

	public List<ComplaintsDto> getComplaint_list() {
		return complaint_list;
	}

	public void setComplaint_list(List<ComplaintsDto> complaint_list) {
		this.complaint_list = complaint_list;
	}
	
}
