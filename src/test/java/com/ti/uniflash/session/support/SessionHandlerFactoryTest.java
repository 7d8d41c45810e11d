/*
 * Runs the session handlers inside a real OSGi framework, started once for the class and stopped
 * after it, because sessions copy their files out of the installed files bundle. Handlers come
 * from SessionHandlerFactory by interface and device name; newSession or saveSession sets
 * sessionDir and fills that folder, and load reads a saved file back into a property store. One
 * test runs SessionTest with System.out captured.
 */
package com.ti.uniflash.session.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ti.uniflash.sessionTest.SessionTest;

import host.PlatformHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.osgi.framework.launch.Framework;

/**
 * The session jobs as the program joins them, inside the started platform host.
 */
public class SessionHandlerFactoryTest
{
	/**
	 * Paths relative both to a session folder and to the cc3xxx folder of the files bundle; the
	 * tests expect each session folder to hold all three.
	 */
	private static final String[] SESSION_FILES = { "templates/CC3xxx_template.xml", "templates/CC3xxx_token.xml", "fileSystem/macadd.bin" };

	private static Framework framework;

	private final SessionHandlerFactory factory = new SessionHandlerFactory();

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startHost() throws Exception
	{
		framework = PlatformHost.start();
	}

	@AfterClass
	public static void stopHost() throws Exception
	{
		framework.stop();
		framework.waitForStop( 0 );
	}

	@Test
	public void programPrintsTheLoadedSession() throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// Auto-flush is on so each println reaches the buffer, and the finally block restores the
		// console even when main throws.
		System.setOut( new PrintStream( out, true ) );
		try
		{
			SessionTest.main( new String[0] );
		}
		finally
		{
			System.setOut( console );
		}
		String sessionDir = new File( CC3xxxDeviceHandler.getRuntimeAppDir(), "cc3xxx_session" ).getCanonicalPath();
		String printed = out.toString();
		// Requiring the line separator right after the path stops a longer path that merely starts
		// with it from passing.
		assertTrue( printed, printed.contains( "sessionDir: " + sessionDir + System.lineSeparator() ) );
		assertTrue( printed, printed.contains( "capacity: 256" ) );
		assertTrue( printed, printed.contains( "Token path: " + sessionDir + "/templates/CC3xxx_token.xml" ) );
		assertTrue( new File( sessionDir, "templates/CC3xxx_template.xml" ).exists() );
		// The program is expected to leave the token file at this fixed absolute path, so this
		// check depends on that folder on the machine running it.
		assertTrue( new File( "C:/ti/uniflash_3.2/sessions/device1_session/templates/CC3xxx_token.xml" ).exists() );
	}

	@Test
	public void newSessionCopiesTheBundleFilesIntoTheWorkspace() throws Exception
	{
		IDeviceSpecificHandler handler = factory.createDeviceHandler( "CC3x Serial(UART) Interface", "SimpleLink Wifi CC3100/CC3200" );
		handler.getPropertyStore().setProperty( "com", "5" );
		// newSession resets the store: the com value set just before is gone and only sessionDir
		// remains, as the size check below requires.
		handler.newSession();

		File workspace = new File( CC3xxxDeviceHandler.getWorkspaceDir() ).getCanonicalFile();
		assertEquals( workspace.getPath(), handler.getPropertyStore().getProperty( "sessionDir" ) );
		assertEquals( 1, handler.getPropertyStore().getIDSet().size() );
		for( String name : SESSION_FILES )
		{
			byte[] original = Files.readAllBytes( new File( PlatformHost.FILES_BUNDLE_DIR + "/cc3xxx", name ).toPath() );
			assertArrayEquals( name, original, Files.readAllBytes( new File( workspace, name ).toPath() ) );
		}
	}

	@Test
	public void foldersAnswerFromThePlatform()
	{
		assertTrue( CC3xxxDeviceHandler.getEclipseInstallDir().startsWith( "file:" ) );
		assertTrue( new File( CC3xxxDeviceHandler.getRuntimeAppDir() ).isDirectory() );
	}

	@Test
	public void saveThenLoadGivesBackTheSession() throws Exception
	{
		IDeviceSpecificHandler handler = factory.createDeviceHandler( "CC3x Serial(UART) Interface", "SimpleLink Wifi CC3100/CC3200" );
		handler.newSession();
		IPropertyStore store = handler.getPropertyStore();
		String[][] values = { { "device", "SimpleLink Wifi CC3100/CC3200" }, { "interface", "CC3x Serial(UART) Interface" }, { "com", "7" }, { "secure", "true" }, { "alert", "false" }, { "capacity", "1024" } };
		for( String[] value : values )
			store.setProperty( value[0], value[1] );
		File saveFile = new File( folder.getRoot(), "board.ucf" );
		handler.saveSession( saveFile.getPath() );

		// The session folder is named after the save file and sits beside it: board.ucf gives
		// board_session in the same folder.
		File sessionDir = new File( folder.getRoot(), "board_session" ).getCanonicalFile();
		assertEquals( sessionDir.getPath(), store.getProperty( "sessionDir" ) );
		for( String name : SESSION_FILES )
			assertTrue( name, new File( sessionDir, name ).exists() );

		// Loading the saved file must give back all six values and the same sessionDir.
		IPropertyStore loaded = factory.load( saveFile.getPath() ).getPropertyStore();
		for( String[] value : values )
			assertEquals( value[1], loaded.getProperty( value[0] ) );
		assertEquals( sessionDir.getPath(), loaded.getProperty( "sessionDir" ) );
	}

	@Test(expected = UncheckedIOException.class)
	public void saveThatCannotWriteTheFileThrows() throws Exception
	{
		IDeviceSpecificHandler handler = factory.createDeviceHandler( "CC3x Serial(UART) Interface", "SimpleLink Wifi CC3100/CC3200" );
		handler.newSession();
		// A folder already exists at the save path, so writing the file fails, and the failure
		// must come out unchecked as UncheckedIOException.
		handler.saveSession( folder.newFolder( "board.ucf" ).getPath() );
	}

	@Test
	public void loadTakesUserSessionDirKeptLiteral() throws Exception
	{
		File file = folder.newFile( "hand.ucf" );
		// Under java.util.Properties escaping, the backslash-t in C:\temp would read as a tab, so
		// the loader must keep the value as written.
		Files.writeString( file.toPath(), "device=CC3200\nuserSessionDir=C:\\temp\n" );

		IPropertyStore store = factory.load( file.getPath() ).getPropertyStore();
		assertEquals( "C:\\temp", store.getProperty( "userSessionDir" ) );
		// sessionDir takes the userSessionDir value when the file gives one.
		assertEquals( "C:\\temp", store.getProperty( "sessionDir" ) );
	}

	@Test
	public void loadOfAMissingFileGivesNull()
	{
		// A missing file gives null rather than an exception.
		assertNull( factory.load( new File( folder.getRoot(), "missing.ucf" ).getPath() ) );
	}
}
