package vendorstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Stand-in for the vendor's contact backup web service (SOAP 1.1, .NET style, at
 * http://www.vendor-systems.example/Service1.asmx, namespace http://vendor.example/), which can't
 * be had. It keeps accounts and uploaded contacts in memory and answers the three methods the app
 * calls, with the reply texts the app checks for:
 * SignUp(UserName, Password, ProductKey, device_imei, mobile_no): "Success", or
 * "Account alrady exist";
 * Login(UserName, Password, ProductKey, flag): "Success" (flag "1": "Success#user%password%mobile%
 * imei%productkey%"), or "Invalid UserName or Password";
 * AsaveConntects(contact_id, product_key, device_imei, device_name, contact_vcf, vcf_md5, UserName,
 * Password): "Success" once the vCard is stored, an error text when the account or the MD5 is wrong.
 * User names are compared in lower case. Runs standalone with
 * {@code java stubs/java/vendorstub/VendorSoapServer.java [port]} (port 80 by default; the test
 * JVM reaches it through stubs/hosts); tests start it in-process.
 */
public final class VendorSoapServer {

	static final String NS = "http://vendor.example/";
	static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final HttpServer server;
	/** user name -> {password, product key, imei, mobile number} */
	private final Map<String, String[]> accounts = new LinkedHashMap<String, String[]>();
	/** user name -> contact id -> vCard */
	private final Map<String, Map<String, String>> contacts = new HashMap<String, Map<String, String>>();

	private VendorSoapServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(port), 0);
		server.createContext("/Service1.asmx", this::handle);
	}

	public static VendorSoapServer start(int port) throws IOException {
		VendorSoapServer soap = new VendorSoapServer(port);
		soap.server.start();
		return soap;
	}

	public void stop() {
		server.stop(0);
	}

	/** {password, product key, imei, mobile number}, or null */
	public synchronized String[] account(String user) {
		return accounts.get(user.toLowerCase());
	}

	/** contact id -> vCard, as uploaded for this user */
	public synchronized Map<String, String> contacts(String user) {
		Map<String, String> stored = contacts.get(user.toLowerCase());
		return stored == null ? new HashMap<String, String>() : new HashMap<String, String>(stored);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String reply;
		try {
			if (!"POST".equals(exchange.getRequestMethod()))
				throw new IllegalArgumentException("Only SOAP POST requests are served");
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			Element envelope = factory.newDocumentBuilder().parse(exchange.getRequestBody()).getDocumentElement();
			Element call = firstChild(child(envelope, "Body"));
			String action = exchange.getRequestHeaders().getFirst("SOAPAction");
			if (call == null || !NS.equals(call.getNamespaceURI()))
				throw new IllegalArgumentException("No request element in namespace " + NS);
			if (action == null || !action.replace("\"", "").equals(NS + call.getLocalName()))
				throw new IllegalArgumentException("SOAPAction does not name " + call.getLocalName());
			Map<String, String> in = new HashMap<String, String>();
			for (Node n = call.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element)
					in.put(n.getLocalName(), n.getTextContent());
			}
			reply = result(call.getLocalName(), answer(call.getLocalName(), in));
		} catch (Exception e) {
			status = 500;
			reply = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] out = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
				+ reply + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
		exchange.sendResponseHeaders(status, out.length);
		OutputStream body = exchange.getResponseBody();
		body.write(out);
		body.close();
	}

	private synchronized String answer(String method, Map<String, String> in) throws Exception {
		String user = value(in, "UserName").toLowerCase();
		String password = value(in, "Password");
		String[] account = accounts.get(user);
		boolean signedIn = account != null && account[0].equals(password);
		if (method.equals("SignUp")) {
			if (user.isEmpty() || password.isEmpty())
				return "Error: UserName and Password are required";
			if (account != null)
				return "Account alrady exist";
			accounts.put(user, new String[] { password, value(in, "ProductKey"), value(in, "device_imei"),
					value(in, "mobile_no") });
			return "Success";
		} else if (method.equals("Login")) {
			if (!signedIn)
				return "Invalid UserName or Password";
			if (!"1".equals(in.get("flag")))
				return "Success";
			// the account record, each field closed by '%'
			return "Success#" + user + "%" + account[0] + "%" + account[3] + "%" + account[2] + "%" + account[1] + "%";
		} else if (method.equals("AsaveConntects")) {
			if (!signedIn)
				return "Invalid UserName or Password";
			String vcard = value(in, "contact_vcf");
			if (!md5Hex(vcard).equals(value(in, "vcf_md5").toLowerCase()))
				return "Error: vcf_md5 does not match contact_vcf";
			Map<String, String> stored = contacts.get(user);
			if (stored == null)
				contacts.put(user, stored = new LinkedHashMap<String, String>());
			stored.put(value(in, "contact_id"), vcard);
			return "Success";
		}
		throw new IllegalArgumentException("Server did not recognize the method " + method);
	}

	private static String result(String method, String text) {
		return "<" + method + "Response xmlns=\"" + NS + "\"><" + method + "Result>" + escape(text) + "</" + method
				+ "Result></" + method + "Response>";
	}

	private static String value(Map<String, String> in, String name) {
		String value = in.get(name);
		return value == null ? "" : value;
	}

	private static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && ENV.equals(n.getNamespaceURI()) && name.equals(n.getLocalName()))
				return (Element) n;
		}
		return null;
	}

	private static Element firstChild(Element parent) {
		for (Node n = parent == null ? null : parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element)
				return (Element) n;
		}
		return null;
	}

	static String md5Hex(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\r", "&#13;");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 80;
		start(port);
		System.out.println("Vendor SOAP stand-in listening on port " + port + ", path /Service1.asmx");
	}
}
