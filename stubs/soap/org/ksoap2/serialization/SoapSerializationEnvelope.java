package org.ksoap2.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in (stubs/soap) for ksoap2's SoapSerializationEnvelope: a SOAP 1.1 envelope with the
 * outgoing body (bodyOut) and, after the call, the incoming body (bodyIn). With dotNet set (.NET
 * style) the parameters are written in the method's namespace. The app calls the no-argument
 * constructor; the library's own takes the SOAP version, which here is always 1.1.
 */
public class SoapSerializationEnvelope {

	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** .NET style parameters */
	public boolean dotNet;
	/** the request element, a SoapObject */
	public Object bodyOut;
	/** the reply element as a SoapObject, or null when the reply body is empty */
	public Object bodyIn;

	/** The request document, UTF-8. */
	public byte[] request() {
		SoapObject body = (SoapObject) bodyOut;
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\" xmlns:xsi=\"").append(XSI).append("\">");
		xml.append("<soap:Body>");
		String tag = dotNet ? body.name : "m:" + body.name;
		xml.append('<').append(tag).append(dotNet ? " xmlns=\"" : " xmlns:m=\"").append(escape(body.namespace)).append("\">");
		for (int i = 0; i < body.names.size(); i++) {
			String name = body.names.get(i);
			Object value = body.values.get(i);
			if (value == null) {
				xml.append('<').append(name).append(" xsi:nil=\"true\"/>");
			} else {
				xml.append('<').append(name).append('>').append(escape(value.toString()))
						.append("</").append(name).append('>');
			}
		}
		xml.append("</").append(tag).append('>');
		xml.append("</soap:Body></soap:Envelope>");
		return xml.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Reads a reply document into bodyIn; a SOAP fault is thrown as an IOException. */
	public void response(InputStream in) throws IOException {
		Element envelope;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			envelope = factory.newDocumentBuilder().parse(in).getDocumentElement();
		} catch (Exception e) {
			throw new IOException("Unreadable SOAP reply: " + e.getMessage(), e);
		}
		Element body = child(envelope, ENV, "Body");
		if (!"Envelope".equals(envelope.getLocalName()) || !ENV.equals(envelope.getNamespaceURI()) || body == null)
			throw new IOException("Not a SOAP 1.1 envelope");
		Element reply = child(body, null, null);
		if (reply != null && ENV.equals(reply.getNamespaceURI()) && "Fault".equals(reply.getLocalName())) {
			Element reason = child(reply, null, "faultstring");
			throw new IOException("SOAP fault: " + (reason == null ? "" : reason.getTextContent()));
		}
		bodyIn = reply == null ? null : read(reply);
	}

	/** An element with its child elements as properties: text, null (nil) or a nested SoapObject. */
	private static SoapObject read(Element element) {
		SoapObject object = new SoapObject(element.getNamespaceURI(), element.getLocalName());
		for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element))
				continue;
			Element property = (Element) n;
			if (child(property, null, null) != null)
				object.addProperty(property.getLocalName(), read(property));
			else if ("true".equals(property.getAttributeNS(XSI, "nil")))
				object.addProperty(property.getLocalName(), null);
			else
				object.addProperty(property.getLocalName(), property.getTextContent());
		}
		return object;
	}

	/** The first child element, of the given namespace and name where those are not null. */
	private static Element child(Element parent, String namespace, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (namespace == null || namespace.equals(n.getNamespaceURI()))
					&& (name == null || name.equals(n.getLocalName())))
				return (Element) n;
		}
		return null;
	}

	private static String escape(String text) {
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				// a raw CR would be read back as LF, which changes the text (and its MD5)
				case '\r': out.append("&#13;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}
}
