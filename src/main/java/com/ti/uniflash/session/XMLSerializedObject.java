/*
 * Contract for objects that write themselves to, and rebuild themselves from, a DOM Document.
 */
package com.ti.uniflash.session;

import org.w3c.dom.Document;

public abstract class XMLSerializedObject
{
	public abstract void toXML( Document doc );
	public abstract Object fromXML( Document doc ) throws Exception;
}
