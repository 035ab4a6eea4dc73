/*
 * Carries one boolean, fixed by the constructor and changeable later through setGetPhoneArea.
 */
package com.renvanor.client.common.beans;

public class PhoneAreaEvent {
	
	boolean getPhoneArea = false;

	public PhoneAreaEvent(boolean isGetPhoneArea){
		this.getPhoneArea = isGetPhoneArea;
	}
	
	public boolean isGetPhoneArea() {
		return getPhoneArea;
	}

	public void setGetPhoneArea(boolean getPhoneArea) {
		this.getPhoneArea = getPhoneArea;
	}
}
