package com.ti.uniflash.session.support;

import java.util.Set;

/**
 * @brief This interface will be used by various parts
 * of the system to persist any data specific to the
 * device support.
 */
public interface IPropertyStore 
{

	/**
	 * @brief Sets a Property in the store
	 * @param id Id of the property to set
	 * @param value Value of the property to set
	 */
	public void setProperty( String id, String value );
	
	/**
	 * @brief Gets a property in the store
	 * @param id Id of the property to get
	 * @return Value of the property specified
	 */
	public String getProperty( String id );
	
	/**
	 * Clears the property store
	 */
	void clearStore();
	
	/**
	 * Returns the ids of all properties currently held.
	 */
	public Set<String> getIDSet();
	
}
