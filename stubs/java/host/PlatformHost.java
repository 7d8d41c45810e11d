package host;

import com.ti.uniflash.sessionTest.SessionTest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Stand-in for the platform program that boots OSGi and this plug-in. It starts the real Equinox
 * framework through Atomos, which runs the class path's jars as bundles, and installs the files
 * bundle kept in stubs/.
 */
public class PlatformHost
{
	public static final String FILES_BUNDLE_DIR = "stubs/com.ti.uniflash.wireless.files";

	public static Framework start() throws Exception
	{
		Map<String, String> config = new HashMap<String, String>();
		config.put( Constants.FRAMEWORK_STORAGE, "target/osgi" );
		config.put( Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT );
		Framework framework = Atomos.newAtomos().newFramework( config );
		framework.start();
		framework.getBundleContext().installBundle( "reference:file:" + new File( FILES_BUNDLE_DIR ).getAbsolutePath() + "/" ).start();
		return framework;
	}

	public static void main( String[] args ) throws Exception
	{
		Framework framework = start();
		SessionTest.main( args );
		framework.stop();
		framework.waitForStop( 0 );
	}
}
