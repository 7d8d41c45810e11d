package com.ti.uniflash.session.support;

import com.ti.common.core.CoreUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.util.Properties;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Platform;
import org.osgi.framework.Bundle;

public class CC3xxxDeviceHandler implements IDeviceSpecificHandler 
{
	final String defaultTemplateFilename = "CC3xxx_template.xml";
	final String defaultTokenFilename = "CC3xxx_token.xml";
	
	/**
	 * Shared state: sessionDir, userSessionDir and the device settings written by saveSession.
	 */
	IPropertyStore mPropertyStore = new SessionPropertyStore();
	
	CC3xxxDeviceHandler()
	{

	}

	@Override
	public void newSession() 
	{
		mPropertyStore.clearStore();
		// Copies into the temporary directory's workspace folder, which also becomes sessionDir.
		String tempDir = getWorkspaceDir();
		String pluginDir = getWirelessPluginDir();
		setUpSessionDirectory( pluginDir, tempDir );
	}
		
	public static String getEclipseInstallDir()
	{
		// Returns the URL form of the install location, not a plain file path.
		String eclipsePath = Platform.getInstallLocation().getURL().toExternalForm();		
		return eclipsePath;
	}
	
	public static String getRuntimeAppDir()
	{
		IPath path = CoreUtils.instance().getTemporaryFileDir();
		String ret = path.toOSString();

		return ret;
	}
	
	public static String getWorkspaceDir()
	{
		return getRuntimeAppDir() + "/workspace";
	}
	
	/**
	 * Properties.setProperty throws NullPointerException for a null value, so a key absent from
	 * the store is logged and left out of the file.
	 */
	private void setProp( Properties prop, String id )
	{
		try
		{
			prop.setProperty( id, mPropertyStore.getProperty(id) );
		}
		catch( Exception e )
		{
			System.out.println( "prop =" + id + ", " + e );
		}
	}	
	
	@Override
	public void saveSession(String path) 
	{
		Properties prop = new Properties();
		OutputStream output = null;
        
		File saveFile = new File(path);
		String saveFileName = saveFile.getName();
		// Strips the last extension: "board.cfg" gives "board_session", and "a.b.cfg" gives
		// "a.b_session".
		String sessionName = saveFileName.replaceFirst("[.][^.]+$", "")+"_session";
        // sessionDir must already be set by newSession or loadSession; new File(null) throws
        // NullPointerException.
        File fromDir = new File(mPropertyStore.getProperty( "sessionDir" ));
        File toDir = new File(saveFile.getParent() + File.separator + sessionName + File.separator);
		
		// Copying a folder onto itself would delete its template and token before reading them, so
		// recreation happens only when the target differs.
		if(!fromDir.getAbsolutePath().equals(toDir.getAbsolutePath()))
		{
			//Session was saved to a different location. Recreate the session in the new location.
			setUpSessionDirectory(mPropertyStore.getProperty( "sessionDir" ), saveFile.getParent() + File.separator + sessionName + File.separator);
		}
		else if(mPropertyStore.getProperty("userSessionDir") != null)
		{
			// userSessionDir is written only when saving in place.
			setProp( prop, "userSessionDir" );
		}

		// An I/O error is thrown as UncheckedIOException, so the caller knows the save failed.
		try
		{
			output = new FileOutputStream(path);
			
			setProp( prop, "device" );
			setProp( prop, "interface" );
			setProp( prop, "com" );
			setProp( prop, "secure" );
			setProp( prop, "alert" );
			setProp( prop, "capacity" );
			
			// Only keys set in prop are written; sessionDir is never saved.
			prop.store( output, null );
	    } 
		catch (IOException io) 
		{
			throw new UncheckedIOException( io );
		} 
		finally 
		{
			if( output != null ) 
			{
				try 
				{
					output.close();
				} 
				catch( IOException e ) 
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public void loadSession(String path) 
	{
		// A userSessionDir already in the store wins over the folder derived from the file name.
		if(mPropertyStore.getProperty("userSessionDir") == null )
		{		
			File loadFile = new File(path);
			String loadFileName = loadFile.getName();
			String sessionName = loadFileName.replaceFirst("[.][^.]+$", "")+"_session";
			File templateLoadFile = new File(loadFile.getParent() + File.separator + sessionName + File.separator + "templates" + File.separator + defaultTemplateFilename);			
			// The derived "<name>_session" folder is used only if it holds the template; otherwise
			// sessionDir is left unchanged.
			if( templateLoadFile.exists() )
			{
				try
				{
					// Uses the canonical path when it can be resolved, with the absolute path as
					// fallback.
					mPropertyStore.setProperty( "sessionDir" , loadFile.getCanonicalFile().getParent()+File.separator+sessionName );
				}
				catch (IOException e)
				{
					mPropertyStore.setProperty( "sessionDir" , loadFile.getAbsoluteFile().getParent()+File.separator+sessionName );
				}
			}
		}
		else
		{
			mPropertyStore.setProperty( "sessionDir" , mPropertyStore.getProperty("userSessionDir") );
		}
	}
	

	@Override
	public IPropertyStore getPropertyStore() 
	{
		return mPropertyStore;
	}

	/**
	 * Returns the absolute path of the bundle's cc3xxx entry, resolved by FileLocator to a file
	 * location.
	 */
	private String getWirelessPluginDir()
	{
        // This returns null when the bundle or its cc3xxx entry is absent or cannot be resolved.
        Bundle files = Platform.getBundle("com.ti.uniflash.wireless.files");
        String entryName = "cc3xxx";
        String path = null;
        File file = null;
        
        if (files != null)
        {
            URL entry = files.getEntry(entryName);
            if (entry != null)
            {
                try 
                {
                    file = new File(FileLocator.resolve(entry).getFile());
					System.out.println(file);
					path = file.getAbsolutePath();
                } 
                catch (IOException e) 
                {
                    e.printStackTrace();
                }   
            }                
        }
        return path;		
	}
	
	private void setUpSessionDirectory( String fromDir, String toDir )
	{
		String templatePath = fromDir + File.separator + "templates";
		String fileSystemPath = fromDir + File.separator + "fileSystem";
		File templateDir = new File(toDir + File.separator + "templates");
		File fsDir = new File(toDir + File.separator + "fileSystem");
		templateDir.mkdirs();
		fsDir.mkdirs();
		
        File oldTemplateFile = new File( toDir + File.separator + "templates" + File.separator + defaultTemplateFilename );
        File oldTokenFile = new File( toDir + File.separator + "templates" + File.separator + defaultTokenFilename );

        // Deleting first means a copy whose source cannot be opened leaves no stale template or
        // token behind, which loadSession checks for.
        if( oldTemplateFile.exists() )
        	oldTemplateFile.delete();
        
        if( oldTokenFile.exists() )
        	oldTokenFile.delete();
		
		copyFile( templatePath + File.separator + defaultTemplateFilename, toDir + File.separator + "templates" + File.separator + defaultTemplateFilename );
		copyFile( templatePath + File.separator + defaultTokenFilename, toDir + File.separator + "templates" + File.separator + defaultTokenFilename );
		copyFile( fileSystemPath + File.separator + "macadd.bin", toDir + File.separator + "fileSystem" + File.separator + "macadd.bin" );

		try
		{
			// sessionDir becomes toDir, taken as the parent of its templates folder.
			mPropertyStore.setProperty( "sessionDir" , templateDir.getCanonicalFile().getParent() );
		}
		catch (IOException e)
		{
			mPropertyStore.setProperty( "sessionDir" , templateDir.getAbsoluteFile().getParent() );
		}
	}
	
	private void copyFile( String fromPath, String toPath )
	{
		// Errors are only printed, so callers continue with a missing or partial copy;
		// try-with-resources closes both streams.
		try( InputStream in = new FileInputStream(fromPath); OutputStream out = new FileOutputStream(toPath) )
		{
			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0)
				out.write(buf, 0, len);
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		
	}
}
