package com.ti.common.core;

import java.io.File;

import org.eclipse.core.runtime.IPath;

/**
 * Stand-in for the maker's CoreUtils, which no registry serves. It holds only the members this
 * plug-in calls.
 */
public class CoreUtils
{
	private static final CoreUtils instance = new CoreUtils();

	public static CoreUtils instance()
	{
		return instance;
	}

	/**
	 * The application's folder for temporary files, under java.io.tmpdir. It is made when missing.
	 */
	public IPath getTemporaryFileDir()
	{
		File dir = new File( System.getProperty( "java.io.tmpdir" ), "flash-tool" );
		dir.mkdirs();
		return IPath.fromOSString( dir.getAbsolutePath() );
	}
}
