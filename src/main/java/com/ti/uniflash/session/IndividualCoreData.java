/*
 * Holds one core's session entry (its name, debug properties text, file paths and an optional
 * check state per path), copied in at construction and read back through getters.
 */
package com.ti.uniflash.session;

import java.util.Arrays;

public class IndividualCoreData
{
	private String coreName;
	private String coreDebugProps;
	private String arrayOfFilepaths[];
	private String arrayOfCheckState[];
	
	public static final String CHECKED = "Checked";
	public static final String UNCHECKED = "Unchecked";
	public static final String GRAYED = "Grayed";

	/**
	 * coreName, coreDebugProps and arrayOfFilepaths must be non-null, or a NullPointerException is
	 * thrown.
	 */
	public IndividualCoreData( String coreName, String coreDebugProps, String[] arrayOfFilepaths, String[] arrayOfCheckState )
	{
		this.coreName = new String(coreName);
		this.coreDebugProps = new String(coreDebugProps);
		this.arrayOfFilepaths = Arrays.copyOf( arrayOfFilepaths, arrayOfFilepaths.length );

		// Check states are kept only when present and one per file path; otherwise the field stays
		// null, which XMLSessionData.toXML reads as "write no Check attributes".
		if( (arrayOfCheckState == null) || (arrayOfCheckState.length != arrayOfFilepaths.length) )
			arrayOfCheckState =  null;
		else
			this.arrayOfCheckState = Arrays.copyOf( arrayOfCheckState, arrayOfCheckState.length );
	}
	
	public String getCoreName()
	{
		return coreName;
	}
	
	public String getCoreDebugProps()
	{
		return coreDebugProps;
	}
	
	public String[] getArrayOfFilepaths()
	{
		return arrayOfFilepaths;
	}

	public String[] getArrayCheckState()
	{
		return arrayOfCheckState;
	}

}
