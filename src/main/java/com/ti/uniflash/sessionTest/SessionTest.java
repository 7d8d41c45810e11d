/*
 * Runs a save-and-load round trip for a device session. A factory-made handler starts a new
 * session and its property store is filled with fixed values. The session is saved to a .ucf file,
 * and that file is loaded into a second handler whose properties are all printed. The template and
 * token paths come from the "sessionDir" property, and they are built and printed both before and
 * after the load.
 */
package com.ti.uniflash.sessionTest;

import com.ti.uniflash.session.support.IDeviceSpecificHandler;
import com.ti.uniflash.session.support.IPropertyStore;
import com.ti.uniflash.session.support.SessionHandlerFactory;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

public class SessionTest {

	public static void main(String[] args)
	{
		//User selection in drop down menu
		System.out.println("<Session Testing>");
		System.out.println(" -- Creating a new configuration -- ");
		String curInterface = "CC3x Serial(UART) Interface";
		String curDevice = "SimpleLink Wifi CC3100/CC3200"; //in from drop down menu
		System.out.println("User selected interface: " + curInterface);
		System.out.println("User selected device: " + curDevice);
		
		//Factory to generate device handlers
		SessionHandlerFactory CHF = new SessionHandlerFactory();
		
		// The factory picks the handler from both the interface and the device strings, and
		// newSession is called before the store is read.
		IDeviceSpecificHandler DH0 = CHF.createDeviceHandler(curInterface,curDevice);
		DH0.newSession();
		
		IPropertyStore PS0 = DH0.getPropertyStore();
		String sessionPath = PS0.getProperty("sessionDir");

		String templateFile = sessionPath + File.separator + "templates" + File.separator + "CC3xxx_template.xml";
		String tokenFile = sessionPath + File.separator + "templates" + File.separator + "CC3xxx_token.xml";
		System.out.println("Template path: " + templateFile);
		System.out.println("Token path: " + tokenFile);
		
		PS0.setProperty("device", curDevice);
		PS0.setProperty("interface", curInterface);
		PS0.setProperty("com", "111");
		PS0.setProperty("secure", "false");
		PS0.setProperty("alert", "false");
		PS0.setProperty("capacity", "256");
		
		// The ".." segment places the file beside the session directory, so a sessionDir of S
		// gives S/../cc3xxx.ucf, which resolves to cc3xxx.ucf in S's parent.
		String newSessionPath = sessionPath + File.separator + ".." + File.separator + "cc3xxx.ucf";
		System.out.println("Saving session to the following file: " + newSessionPath);
		DH0.saveSession(newSessionPath);  //write session file
		
		//Load from existing config file
		System.out.println(" -- Loading an existing configuration -- ");
		// The second handler is built by the factory from the saved file alone, not from DH0.
		IDeviceSpecificHandler DH1 = CHF.load(newSessionPath);
		IPropertyStore PS1 = DH1.getPropertyStore();
		
		Set<String> IDs = PS1.getIDSet();
		Iterator<String> iter = IDs.iterator();
		// Prints each ID with its value, in whatever order the set's iterator yields.
		while(iter.hasNext()){
			String curID = iter.next();
			System.out.println(curID + ": " + PS1.getProperty(curID));
		}
		
		// Built from the loaded store PS1 rather than PS0.
		templateFile = PS1.getProperty("sessionDir") + File.separator + "templates" + File.separator + "CC3xxx_template.xml";
		tokenFile = PS1.getProperty("sessionDir") + File.separator + "templates" + File.separator + "CC3xxx_token.xml";
		System.out.println("Template path: " + templateFile);
		System.out.println("Token path: " + tokenFile);
		
		String oldSessionPath = "C:/ti/uniflash_3.2/sessions/device1.ucf";
		System.out.println("Saving session to the following file: " + oldSessionPath);
		// Saves the first handler DH0 to a fixed absolute path.
		DH0.saveSession(oldSessionPath);
		
	}
}
