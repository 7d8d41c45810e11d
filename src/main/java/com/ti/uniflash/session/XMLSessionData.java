/*
 * Maps one session (a part number with a list of per-core entries) to and from a DOM tree. toXML
 * builds a PartNumber root with one Core element per entry, each holding DebugProperties text and
 * a FilePaths list of File elements with optional Check attributes. fromXML checks the root name
 * and reads the id attribute. It then rebuilds one IndividualCoreData per Core element through the
 * private helpers and appends each to the existing list.
 */
package com.ti.uniflash.session;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class contain data for a single Session.
 * It represents one individual Session in the XML Session Database
 */
public class XMLSessionData extends XMLSerializedObject
{
	private String partNum;
	
	/**
	 * One entry per Core element, in document order; fromXML appends to it.
	 */
	private ArrayList<IndividualCoreData> coreDataList;

	// XML tags
	private final static String PARTNUM = "PartNumber";
	private final static String PARTNUM_ATTR = "id";
	
	private final static String DEBUGPROPERTIES = "DebugProperties";

	private final static String CORE = "Core";
	private final static String CORE_ATTR = "name";
	
	private final static String FILE = "File";
	private final static String FILE_ATTR = "Check";
	
	private final static String FILEPATHS = "FilePaths";

	public XMLSessionData()
	{
		this.partNum = null;
		this.coreDataList = new ArrayList<IndividualCoreData>();
	}
	
	public XMLSessionData( String partNum )
	{
		this.partNum = new String( partNum );
		this.coreDataList = new ArrayList<IndividualCoreData>();
	}
	
	public ArrayList<IndividualCoreData> getDataList()
	{
		return coreDataList;
	}
	
	public String getPartNum()
	{
		return partNum;
	}
	public void setPartNum( String part )
	{
		partNum = part;
	}
	
	// DOM XML functions start
	
	/**
	 * @brief Convert data stored in this class into Document
	 */
	@Override
	public void toXML(Document doc)
	{
		Element rootElement = doc.createElement( PARTNUM );
		// The document must have no root element yet, because DOM allows only one.
		doc.appendChild( rootElement );
		rootElement.setAttribute( PARTNUM_ATTR, getPartNum() );
		
		ArrayList<IndividualCoreData> coreDataList = getDataList();
		for( int i = 0; i < coreDataList.size(); i++ )
		{
			IndividualCoreData coreData = coreDataList.get(i);
			
			Element core = doc.createElement( CORE );
			rootElement.appendChild(core);
			core.setAttribute(CORE_ATTR, coreData.getCoreName());
			
			Element debugProperties = doc.createElement( DEBUGPROPERTIES );
			debugProperties.appendChild( doc.createTextNode( coreData.getCoreDebugProps() ) );
			core.appendChild( debugProperties );
			
			Element filePathsCollection = doc.createElement( FILEPATHS );
			core.appendChild(filePathsCollection);
			
			// Each File element gets its Check attribute from the check state at the same index;
			// a core without check states writes none.
			String filepaths[] = coreData.getArrayOfFilepaths();
			String checkStates[] = coreData.getArrayCheckState();

			// When checkStates is non-null it has the same length as filepaths, since
			// IndividualCoreData keeps it only then.
			for( int j = 0; j < filepaths.length; j++ )
			{
				Element filepath = doc.createElement(FILE);
				filepath.appendChild( doc.createTextNode(filepaths[j]) );
				filePathsCollection.appendChild(filepath);
				if( checkStates != null )
					filepath.setAttribute( FILE_ATTR, checkStates[j] );
			}
		}
	}
	
	/**
	 * @brief Fill this class with the data stored in the Document
	 */
	@Override
	public Object fromXML(Document doc) throws Exception
	{
		// Normalize the document
		doc.getDocumentElement().normalize();

		// Get the root element name and throw if it's not compatible
		String rootElementName = doc.getDocumentElement().getNodeName();
		// Any root other than PartNumber is rejected before anything is added to the list.
		if( rootElementName.compareTo(PARTNUM) != 0)
			throw new Exception( "Not a compatible CCS UniFlash session file." );
		setPartNum( doc.getDocumentElement().getAttribute( PARTNUM_ATTR ) );
		
		// parse each core session inside this partnum
		NodeList coreList = doc.getElementsByTagName( CORE );
		// getElementsByTagName searches all descendants, so Core elements at any depth are read,
		// in document order.
		for( int i = 0; i < coreList.getLength(); i++ )
		{
			Node nNode = coreList.item(i);
			
			if( nNode.getNodeType() == Node.ELEMENT_NODE )
			{
				Element core = (Element)nNode;
				
				// Entries are appended, so calling fromXML twice on one object keeps the earlier
				// cores.
				this.getDataList().add( new IndividualCoreData
				(
					getCoreFullPath(core),
					getDebugProperties(core.getElementsByTagName(DEBUGPROPERTIES)),
					getFilePathsCollection(core.getElementsByTagName(FILEPATHS)),
					getFileCheckedState(core.getElementsByTagName(FILEPATHS))
				));
			}
		}
		
		return this;
	}
	
	private String getCoreFullPath( Element core )
	{
		return core.getAttribute( CORE_ATTR );
	}
	
	private String getDebugProperties( NodeList debugProps )
	{
		try
		{
			// Any failure, such as no DebugProperties element or one without a text child, yields
			// an empty string.
			return (debugProps.item(0).getFirstChild().getNodeValue() );
		}
		catch( Exception e )
		{
			return "";
		}
	}
	
	private String[] getFilePathsCollection( NodeList filePaths )
	{
		// Reads only the first FilePaths element; each of its child nodes must be a File element
		// with a text child, otherwise an exception escapes fromXML.
		int count = filePaths.item(0).getChildNodes().getLength();
		String ret[] = new String[count];
		
		for( int i = 0; i < count; i++ )
			ret[i] = filePaths.item(0).getChildNodes().item(i).getChildNodes().item(0).getNodeValue();
		
		return ret;
	}
	
	private String[] getFileCheckedState( NodeList filePaths )
	{
		int count = filePaths.item(0).getChildNodes().getLength();
		String ret[] = new String[count];
		
		for( int i = 0; i < count; i++ )
		{
			Element e = (Element)filePaths.item(0).getChildNodes().item(i);
			// A File without a Check attribute gives an empty string, so the result always matches
			// the path count and IndividualCoreData keeps it.
			ret[i] = e.getAttribute( FILE_ATTR );
		}
		
		return ret;
	}
}
