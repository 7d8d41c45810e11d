/*
 * Keeps session properties as string pairs in a HashMap; setting an existing id replaces its
 * value, and clearStore empties the map.
 */
package com.ti.uniflash.session.support;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SessionPropertyStore implements IPropertyStore 
{
	Map<String,String> mPropertyMap;
	
	public SessionPropertyStore()
	{
		mPropertyMap = new HashMap<String,String>();
	}

	@Override
	public void setProperty(String id, String value) 
	{
		mPropertyMap.put(id,  value);
	}

	@Override
	public String getProperty(String id) 
	{
		try{
		return mPropertyMap.get(id);
		}
		catch(Exception e){
			return null;
		}		
	}	
	
	@Override
	public Set<String>getIDSet(){
		// The key set is a live view that changes with the map.
		return mPropertyMap.keySet();
	}
	
	
	@Override
	public void clearStore()
	{
		mPropertyMap.clear();
	}
	
	
}
