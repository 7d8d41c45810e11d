package com.ti.uniflash.session.support;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.Scanner;

/**
 * @brief Handles creation / de-serialization of session handlers
 * Used to get an implementation of IDeviceSpecificHandler that
 * supports the current selected device / Interface
 *
 */
public class SessionHandlerFactory 
{
	IDeviceSpecificHandler mDeviceHandler;
	
	/**
	 * @brief Gets a handler prepared for the currently selected configuration
	 * @return The handler
	 */
	public IDeviceSpecificHandler createDeviceHandler( String connection, String device )
	{
				
		// Every device, including null, gets a CC3xxxDeviceHandler, and connection is not used.
		if( (device != null) && ( device.equals("CC31x Flash Devices") || device.equals("SimpleLink Wifi CC3100/CC3200")) )
		{
			return new CC3xxxDeviceHandler();
		}
		else
		{
			return new CC3xxxDeviceHandler();
		}
	}
	
	/**
	 * @brief Loads the specified file into a handler and returns the
	 * DeviceHandler, or null if unable to load a handler
	 * @param filePath Path to the session file
	 * @return DeviceHandler
	 */
	public IDeviceSpecificHandler load( String filePath )
	{
		Properties prop = new Properties();
		
		try( Scanner scanner = new Scanner( new File(filePath) ) )
		{
	        // The \A delimiter makes Scanner return the whole file as a single token.
	        String text = scanner.useDelimiter("\\A").next();
	        // Properties.load treats a backslash as an escape. Doubling each one keeps a path like
	        // C:\temp literal instead of turning \t into a tab.
	        prop.load( new StringReader(text.replace("\\", "\\\\")) );
			IDeviceSpecificHandler deviceHandler = createDeviceHandler( prop.getProperty("interface"), prop.getProperty("device"));
			
			// Copy all properties into the device handler
			IPropertyStore propStore = deviceHandler.getPropertyStore();
			// The properties must be in the store before loadSession, which reads userSessionDir.
			for( String key : prop.stringPropertyNames() )
				propStore.setProperty(key, prop.getProperty(key));
				
			// Initialize handler with content from filePath
			deviceHandler.loadSession( filePath );
				
			return deviceHandler;
		}
		catch( IOException | NoSuchElementException ex )
		{
			// Something wrong with the file; return null
			ex.printStackTrace();
			// An unreadable, missing or empty file gives null instead of a handler.
			return null;
		}
		
		
	}
		
}
