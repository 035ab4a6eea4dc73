/*
 * Holds a complaint id and a comment set through setters; the fields are package-private, so
 * classes in the same package can also read them directly.
 */
package com.renvanor.client.order.event;

public class ComplaintEvent {
	String complaintId;
	String complaintComment;

	public String getComplaint_id() {
		return complaintId;
	}

	public void setComplaint_id(String complaintId) {
		this.complaintId = complaintId;
	}

	public String getComplaint_comment() {
		return complaintComment;
	}

	public void setComplaint_comment(String complaintComment) {
		this.complaintComment = complaintComment;
	}
}
