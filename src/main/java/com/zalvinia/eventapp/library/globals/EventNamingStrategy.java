/*
 * A Jackson naming strategy that keeps every property name as it is, except "itunesUrl", which
 * becomes "iTunesUrl" in the serialized form.
 */
package com.zalvinia.eventapp.library.globals;

import com.fasterxml.jackson.databind.PropertyNamingStrategy;

public class EventNamingStrategy extends PropertyNamingStrategy.PropertyNamingStrategyBase {

	@Override
	public String translate(String propertyName) {
        String cleanName   = propertyName;
        
        // map property names whose serialized spelling differs
        if (propertyName.equals("itunesUrl")) {
           cleanName = "iTunesUrl";
        }
        
        return cleanName;
	}
	
}
