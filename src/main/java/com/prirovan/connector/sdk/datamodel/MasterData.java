/*
 * Holds a person's profile as plain strings: names, title and honorific, birth date, gender,
 * language, contact details, a street address, a separate post-box address and company details.
 * Every field is a String with a getter and no setter, so any unset value is null, and nothing
 * here parses or checks a field.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

public class MasterData {
	private String additional_name_1;
	private String additional_name_2;
	private String address1;
	private String address2;
	/**
	 * Kept as text, so its format is whatever the source supplied, and callers must parse it
	 * themselves.
	 */
	private String birth_date;
	private String city;
	private String company;
	private String company_postcode;
	private String country;
	private String email;
	private String first_name;
	private String gender;
	private String honorific;
	private String language;
	private String last_name;
	private String nickname;
	private String phone1;
	/**
	 * The three pobox fields form a second address, independent of address1, address2, postcode
	 * and city.
	 */
	private String pobox;
	private String pobox_city;
	private String pobox_postcode;
	private String postcode;
	private String state;
	private String title;

	public String getAdditional_name_1() {
		return additional_name_1;
	}
	public String getAdditional_name_2() {
		return additional_name_2;
	}
	public String getAddress1() {
		return address1;
	}
	public String getAddress2() {
		return address2;
	}
	public String getBirth_date() {
		return birth_date;
	}
	public String getCity() {
		return city;
	}
	public String getCompany() {
		return company;
	}
	public String getCompany_postcode() {
		return company_postcode;
	}
	public String getCountry() {
		return country;
	}
	public String getEmail() {
		return email;
	}
	public String getFirst_name() {
		return first_name;
	}
	public String getGender() {
		return gender;
	}
	public String getHonorific() {
		return honorific;
	}
	public String getLanguage() {
		return language;
	}
	public String getLast_name() {
		return last_name;
	}
	public String getNickname() {
		return nickname;
	}
	public String getPhone1() {
		return phone1;
	}
	public String getPobox() {
		return pobox;
	}
	public String getPobox_city() {
		return pobox_city;
	}
	public String getPobox_postcode() {
		return pobox_postcode;
	}
	public String getPostcode() {
		return postcode;
	}
	public String getState() {
		return state;
	}
	public String getTitle() {
		return title;
	}

	/**
	 * printCompleteObject receives the whole object, including email, phone1 and birth_date, so
	 * printed output carries personal contact data.
	 */
	@Override
	public String toString() {
		return ModelPrinter.printCompleteObject(this);
	}
}
