package com.soldevik.callscreen.pro;

/**
 * One row of Myadapter: a contact's name and mobile number.
 */
public class ContactInfo {
	private String name;
	private String mobileno;

	public ContactInfo(String name, String mobileno) {
		this.name = name;
		this.mobileno = mobileno;
	}

	public String getName() {
		return name;
	}

	public String getMobileno() {
		return mobileno;
	}
}
