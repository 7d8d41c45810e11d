/*
 * Checks that what XMLSessionData.toXML writes comes back from XMLSessionLoader.loadData
 * unchanged, and fixes how the loader treats an empty file, a wrong root element and a DOCTYPE.
 * The save helper has toXML fill a new DOM document and serializes it to a temporary file, while
 * write puts raw text into one.
 */
package com.ti.uniflash.session;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Document;
import org.xml.sax.SAXParseException;

/**
 * Session files written by toXML and read back by XMLSessionLoader.
 */
public class XMLSessionLoaderTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private String write( String text ) throws Exception
	{
		File file = folder.newFile();
		Files.writeString( file.toPath(), text );
		return file.getPath();
	}

	private String save( XMLSessionData data ) throws Exception
	{
		// The document stays empty until toXML fills it, so toXML has to run before the transform
		// below.
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		data.toXML( doc );
		File file = folder.newFile();
		TransformerFactory.newInstance().newTransformer().transform( new DOMSource( doc ), new StreamResult( file ) );
		return file.getPath();
	}

	@Test
	public void fileWrittenByToXMLLoadsBackEveryValue() throws Exception
	{
		XMLSessionData data = new XMLSessionData( "CC3200" );
		// The two cores differ in path count (two and three) and between them use all three
		// check-state constants, so the loader must keep array lengths and the order of entries.
		data.getDataList().add( new IndividualCoreData( "Cortex_M4_0", "speed=fast", new String[] { "/a/app.bin", "/a/boot.bin" }, new String[] { IndividualCoreData.CHECKED, IndividualCoreData.UNCHECKED } ) );
		data.getDataList().add( new IndividualCoreData( "NWP", "mode=1", new String[] { "/b/sp.bin", "/b/cert.pem", "/b/conf.ini" }, new String[] { IndividualCoreData.GRAYED, IndividualCoreData.CHECKED, IndividualCoreData.UNCHECKED } ) );

		XMLSessionData loaded = XMLSessionLoader.loadData( save( data ) );
		assertEquals( "CC3200", loaded.getPartNum() );
		assertEquals( 2, loaded.getDataList().size() );
		// Cores are compared by index, so the loader has to keep the order in which they were
		// written.
		for( int i = 0; i < 2; i++ )
		{
			IndividualCoreData expected = data.getDataList().get( i );
			IndividualCoreData actual = loaded.getDataList().get( i );
			assertEquals( expected.getCoreName(), actual.getCoreName() );
			assertEquals( expected.getCoreDebugProps(), actual.getCoreDebugProps() );
			assertArrayEquals( expected.getArrayOfFilepaths(), actual.getArrayOfFilepaths() );
			assertArrayEquals( expected.getArrayCheckState(), actual.getArrayCheckState() );
		}
	}

	@Test
	public void coreWithoutCheckStatesIsSavedWithItsPaths() throws Exception
	{
		XMLSessionData data = new XMLSessionData( "CC3200" );
		// One path but two check states: only the path array is asserted after reload, so the
		// loader must still give back the paths when the state array does not match them in
		// length.
		data.getDataList().add( new IndividualCoreData( "NWP", "mode=1", new String[] { "/b/sp.bin" }, new String[] { IndividualCoreData.CHECKED, IndividualCoreData.CHECKED } ) );

		XMLSessionData loaded = XMLSessionLoader.loadData( save( data ) );
		assertArrayEquals( new String[] { "/b/sp.bin" }, loaded.getDataList().get( 0 ).getArrayOfFilepaths() );
	}

	@Test
	public void emptyFileGivesASessionWithNoCores() throws Exception
	{
		// An empty file does not raise; it yields a session with a null part number and an empty
		// core list.
		XMLSessionData loaded = XMLSessionLoader.loadData( write( "" ) );
		assertNull( loaded.getPartNum() );
		assertTrue( loaded.getDataList().isEmpty() );
	}

	@Test(expected = Exception.class)
	public void otherRootThrows() throws Exception
	{
		// Well-formed XML whose root is Session rather than PartNumber must fail, and any
		// Exception type satisfies the test.
		XMLSessionLoader.loadData( write( "<Session id=\"CC3200\"/>" ) );
	}

	@Test(expected = SAXParseException.class)
	public void doctypeIsRefused() throws Exception
	{
		// The DOCTYPE declares an internal entity, and the loader's parser must reject the file
		// with a parse error.
		XMLSessionLoader.loadData( write( "<!DOCTYPE PartNumber [<!ENTITY x \"y\">]><PartNumber id=\"CC3200\"/>" ) );
	}
}
