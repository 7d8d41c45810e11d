package com.ti.uniflash.session;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

/**
 * This class is responsible for loading session information from file
 * in XML format into the XMLSessionData structure for use in the working state.
 */
public class XMLSessionLoader
{
	private String saveFilePath;
	private XMLSessionData data; 

	/**
	 * Loads data from specified save file into a
	 * XMLSessionData structure and returns it.
	 * 
	 * @param saveFilePath Path to saved session file
	 */
	public static XMLSessionData loadData( String saveFilePath ) throws Exception
	{
		// The constructor parses the file into data, so the loader object can be dropped.
		XMLSessionData data = new XMLSessionData();
		
		// the constructor fills data
		new XMLSessionLoader( saveFilePath, data );
		
		return data;
	}
	
	/**
	 * Loads data from specified save file into a
	 * XMLSessionData structure
	 * 
	 * @param saveFilePath Path to saved session file
	 * @param data Structure to fill
	 * @throws Exception
	 */
	public XMLSessionLoader( String saveFilePath, XMLSessionData data ) throws Exception
	{
		this.saveFilePath = saveFilePath;
		this.data = data;
		
		loadFromFile();
	}
	
	private void loadFromFile() throws Exception
	{
	   File xmlFile = new File(saveFilePath);
	   
	   // A missing file also reports length 0, so an absent or empty file leaves data untouched
	   // and throws nothing.
	   if( xmlFile.length() == 0 )
		  return;
	   	   
	   DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
	   // Session files need no DTD; refuse them to keep external entities out
	   dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
	   DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
	   Document doc = dBuilder.parse(xmlFile);
	   
	   // Parse and format errors propagate to the caller.
	   data.fromXML(doc);
	}
}
