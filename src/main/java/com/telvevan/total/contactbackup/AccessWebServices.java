/*
 * Wraps three calls to a SOAP web service built with ksoap2: login, account creation and upload of
 * one contact. Each method builds a request object with named properties, sends it in a .NET-style
 * envelope over HTTP, and judges the reply only by searching its lowercased text form for key
 * words. Login and sign-up turn the outcome into short status-code strings, while upload returns a
 * boolean. Network and parsing failures are caught, written to the FileLogger and mapped to their
 * own code. Login with flag "1" also saves the user record returned by the server through
 * ContactDataHelper.
 */
package com.telvevan.total.contactbackup;

import android.content.Context;
import android.util.Log;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

final public class AccessWebServices {

	Context context;

	ContactDataHelper configStore;

	FileLogger logger;

	public AccessWebServices(Context context)
	{
	 this.context = context;
	 // Both helpers are built from the caller's Context here, so one instance serves every call
	 // below.
	 this.configStore = new ContactDataHelper(context);
	 this.logger = new FileLogger(this.context);
	}

	/**
	 * Returns "1" on success, "100" when the reply mentions a password, "101" when the server
	 * answered success but the local insert failed, and "102" for an empty or unrecognised reply.
	 * It returns "103" when anything throws, including network errors and a malformed success
	 * reply.
	 */
	public final String login(String email, String password, String productKey, String flag) 
	{
		String result = null;
		try
		{
			String NAMESPACE = "http://vendor.example/";
			String METHOD_NAME = "Login";
			String SOAP_ACTION = "http://vendor.example/Login";

			SoapObject requestObject = new SoapObject(NAMESPACE, METHOD_NAME);
			requestObject.addProperty("UserName", email);
			requestObject.addProperty("Password", password);
			requestObject.addProperty("ProductKey", productKey);
			requestObject.addProperty("flag", flag);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
			// The dotNet flag makes ksoap2 encode the body in the style an ASP.NET .asmx service
			// expects for named parameters.
			envelope.dotNet  = true;
			envelope.bodyOut = requestObject;
			String url = "http://www.vendor-systems.example/Service1.asmx?WSDL";
			HttpTransportSE httpTransport = new HttpTransportSE(url);
			// Blocking network call; Android's default policy rejects network I/O on the main
			// thread, and that exception would land in the catch below as "103".
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject results = (SoapObject) envelope.bodyIn;
			if (results == null)
			{
				result = "102";
			} 
			else 
			{
				// the response may carry the user's credentials, so only its arrival is logged
				Log.v("AccessWebServices-Login", "result received");
				// The substring "succes" matches "success", "successful" and similar in any case,
				// because the text is lowercased first. This test comes before the password test,
				// so a reply containing both words counts as success.
				if (results.toString().toLowerCase().contains("succes")) 
				{
					Log.v("AccessWebServices-Login", "SUCCESS");
					// Only flag "1" parses and stores the reply; any other value just returns "1".
					// A null flag throws here and yields "103".
					if (flag.equals("1"))
					{
						// Expects the account as the second "#"-separated piece, holding five
						// "%"-separated fields. For example, the piece "u%p%m%i%f" gives email u,
						// password p, mobile m, IMEI i and flag f. Fewer pieces or fields raise
						// ArrayIndexOutOfBoundsException, which the outer catch turns into "103".
						String[] userResponce = results.toString().split("#");

						String emailId = userResponce[1].split("%")[0];
						String pass = userResponce[1].split("%")[1];
						String mobile_no = userResponce[1].split("%")[2];
						String device_imei = userResponce[1].split("%")[3];
						String flagValue = userResponce[1].split("%")[4];
						// The argument order differs from the field order: the flag goes third,
						// the IMEI fourth and the mobile number last.
						boolean isInsertSucess = configStore.insertUser(emailId, pass, flagValue, device_imei, mobile_no);

						if (isInsertSucess) 
						{
							result = "1";
						} 
						else 
						{
							result = "101";
						}
					}
					else
					{
						result = "1";
					}
					
				}
				else if (results.toString().toLowerCase().contains("password")) 
				{
					result = "100"; 
				}
				else {

					try 
					{
					    // The full unrecognised reply goes to the file log for diagnosis; a
					    // logging failure is swallowed, so the result is still "102".
					    this.logger.writeLog("\n Class : AccessWebServices  \n  Line 187 \n" + results.toString());
						Log.v("AccessWebServices-Login", "[Result]-- "+ results.toString());
					} 
					catch (Exception e) 
					{
						e.printStackTrace();
					}

					result = "102"; 
				}
			}
		}
		catch (Exception e)
		{
		    this.logger.writeLog("\n Class : AccessWebServices  \n  Line 187" + e.toString());
			Log.v("AccessWebServices-Login", String.valueOf(e.getMessage()));
			e.printStackTrace();
			result = "103"; 
		}
		return(result);
	}

	/**
	 * Returns "1" on success and "2" when the reply contains the text "alrady exist" exactly as
	 * spelled. It returns "00" for an empty or unrecognised reply and "0" when an exception is
	 * thrown, so callers can tell a transport failure ("0") from a server refusal ("00").
	 */
	public final String signUp(String email, String password, String productKey,String device_imei,String mobileString) 
	{
		String result = null;
		try 
		{
			String NAMESPACE = "http://vendor.example/";
			String METHOD_NAME = "SignUp";
			String SOAP_ACTION = "http://vendor.example/SignUp";

			SoapObject requestObject = new SoapObject(NAMESPACE, METHOD_NAME);

			requestObject.addProperty("UserName", email);
			requestObject.addProperty("Password", password);
			requestObject.addProperty("ProductKey", productKey);
			requestObject.addProperty("device_imei", device_imei);
			requestObject.addProperty("mobile_no",mobileString);

			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
			envelope.dotNet  = true;
			envelope.bodyOut = requestObject;
			String url = "http://www.vendor-systems.example/Service1.asmx?WSDL";
			HttpTransportSE httpTransport = new HttpTransportSE(url);
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject results = (SoapObject) envelope.bodyIn;

			if (results == null)
			{
				result = "00";
			}
			else if (results.toString().toLowerCase().contains("succes")) 
			{
				Log.v("AccessWebServices-SignUp", "[Result]---" + results.toString());
				result = "1"; 
			}
			else if (results.toString().toLowerCase().contains("alrady exist")) 
			{
				Log.v("AccessWebServices-SignUp", "[Result]---" + results.toString());
				result = "2"; 
			}
			else 
			{
				try 
				{
				    this.logger.writeLog("\n Class : AccessWebServices  \n  Line 187 \n" + results.toString());
					Log.v("AccessWebServices-Login", "[Result]-- "+ results.toString());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}

				result = "00";
			}
		}
		catch (Exception e)
		{
		    this.logger.writeLog("\n Class : AccessWebServices  \n  Line 149" + e.toString());
			Log.v("ExceptionUPLOADCONTACT", String.valueOf(e.getMessage()));
			e.printStackTrace();
			result = "0";
		}
		return(result);
	}

	/**
	 * Sends one contact's vCard with its MD5 and the account credentials, and returns true only
	 * when the reply text contains "succes". A null reply or any exception returns false, so
	 * ServiceUploadTask leaves the contact pending and retries it on a later run.
	 */
	public final boolean uploadContact(String contact_id, String product_key,String device_imei,String device_name,
					String contact_vcf, String vcf_md5,String username, String password) 
	{
		try
		{
			String NAMESPACE = "http://vendor.example/";
			String METHOD_NAME = "AsaveConntects";
			String SOAP_ACTION = "http://vendor.example/AsaveConntects";

			SoapObject requestObject = new SoapObject(NAMESPACE, METHOD_NAME);
			requestObject.addProperty("contact_id", contact_id);
			requestObject.addProperty("product_key", product_key);
			requestObject.addProperty("device_imei", device_imei);
			requestObject.addProperty("device_name", device_name);
			requestObject.addProperty("contact_vcf", contact_vcf);
			requestObject.addProperty("vcf_md5", vcf_md5);
			requestObject.addProperty("UserName", username);
			requestObject.addProperty("Password", password);
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope();
			envelope.dotNet  = true;
			envelope.bodyOut = requestObject;
			String url = "http://www.vendor-systems.example/Service1.asmx?WSDL";
			HttpTransportSE httpTransport = new HttpTransportSE(url);
			httpTransport.call(SOAP_ACTION, envelope);
			SoapObject results = (SoapObject) envelope.bodyIn;

			if (results == null) 
			{
				return false;
			}

			if (results.toString().toLowerCase().contains("succes")) 
			{
				Log.v("AccessWebServices[UplodeSuccess]", "[result]--"	+ results.toString());

				return true;

			} 
			else
			{

				Log.v("AccessWebServices[UplodeFailed]", "[result]--" + results.toString());
				return false;
			}
		}
		catch (Exception e)
		{
			Log.v("ExceptionUPLOADCONTACT", String.valueOf(e.getMessage()));
			e.printStackTrace();
			this.logger.writeLog("\n Class : AccessWebServices  \n  Line 67" + e.toString());
			return (false); 
		}
	}
}
