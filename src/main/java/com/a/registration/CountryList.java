/*
 * Builds a sorted, duplicate-free list of country display names from every locale the runtime
 * offers, adds one extra entry, and hands the list out as an array.
 */
package com.a.registration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class CountryList {

	 List<String> countryNames = new ArrayList<String>();

		public CountryList(){
		    List<String> countries = new ArrayList<String>();

		    Locale[] locales = Locale.getAvailableLocales();

		    for (Locale locale : locales){
				String name = locale.getDisplayCountry();
				// Skips locales with no country part, whose display country is empty, and any name
				// that has already been collected.
				if (!"".equals(name) && !countries.contains(name)) {
					countries.add(name);
				}
		    }
		    countries.add("Northern Ireland");
		    Collections.sort(countries);
		    for (String country : countries) {
				if(!countryNames.contains(country))
					countryNames.add(country);
			}

		}

		public String[] getCountries(){
			String[] allCountries = new String[countryNames.size()];
			int i=0;
			for (String s : countryNames) {
				if(!s.equals(""))
					allCountries[i] = s;
				i++;
			}
			return allCountries;
		}

}
