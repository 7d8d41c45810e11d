package com.ti.uniflash.session.support;

/**
 * @brief Interface to be implemented for 
 * any supported device that has specific
 * features.
 *
 */
public interface IDeviceSpecificHandler 
{
	/**
	 * @brief Creates a new data session
	 * This function should initialize the property store
	 * as well as any other device-specific setup items
	 */
	public void newSession();
	
	/**
	 * @brief Saves session data
	 * @param path Path to file to save
	 */
	public void saveSession( String path );
	
	/**
	 * @brief Loads session data
	 * @param path Path to file to load
	 */
	public void loadSession( String path );
	
	/**
	 * @brief Get property store for current session
	 * @return The property store
	 */
	public IPropertyStore getPropertyStore();
	
}
