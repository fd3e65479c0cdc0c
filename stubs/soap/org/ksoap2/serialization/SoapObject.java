package org.ksoap2.serialization;

import java.util.ArrayList;

/**
 * Stand-in (stubs/soap) for ksoap2's SoapObject: the contact backup was built with ksoap2, which
 * is not served by Maven Central. This class is one SOAP element: a request (method name and its
 * parameters in order) or a parsed response (the reply element and its child values). toString()
 * gives "Name{prop=value; prop=value; }", the text that AccessWebServices reads.
 */
public class SoapObject {

	final String namespace;
	final String name;
	final ArrayList<String> names = new ArrayList<String>();
	final ArrayList<Object> values = new ArrayList<Object>();

	public SoapObject(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	/** Adds a property; its value is sent as text. */
	public void addProperty(String name, Object value) {
		names.add(name);
		values.add(value);
	}

	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name).append('{');
		for (int i = 0; i < names.size(); i++) {
			text.append(names.get(i)).append('=').append(values.get(i)).append("; ");
		}
		return text.append('}').toString();
	}
}
