/*
 * Maps an event id or a style type to a theme resource id.
 */
package com.zalvinia.eventapp.library.modules;

public interface Style 
{
	public int getMenuActivityTheme(String eventId);
	public int getAuxActivityTheme(String styleType);
}
