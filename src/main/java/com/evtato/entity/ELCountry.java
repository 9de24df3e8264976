/*
 * Holds a country's identifier, code and name in private fields reached only through plain getters
 * and setters, each null until set.
 */
package com.evtato.entity;

public class ELCountry {

	private String CountryID;
	private String CountryCode;
	private String CountryName;

	public String getCountryID() {
		return CountryID;
	}

	public void setCountryID(String countryID) {
		CountryID = countryID;
	}

	public String getCountryCode() {
		return CountryCode;
	}

	public void setCountryCode(String countryCode) {
		CountryCode = countryCode;
	}

	public String getCountryName() {
		return CountryName;
	}

	public void setCountryName(String countryName) {
		CountryName = countryName;
	}

}
