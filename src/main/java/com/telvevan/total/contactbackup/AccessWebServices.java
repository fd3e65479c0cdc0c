package com.telvevan.total.contactbackup;

import android.content.Context;
import android.util.Log;

import a.b.a.f;
import a.b.a.h;
import a.b.b.a_2;

final public class AccessWebServices {

	Context context;

	ContactDataHelper configStore;

	FileLogger logger;

	public AccessWebServices(Context context)
	{
	 this.context = context;
	 this.configStore = new ContactDataHelper(context);
	 this.logger = new FileLogger(this.context);
	}

	public final String login(String email, String password, String productKey, String flag) 
	{
		String result = null;
		try
		{
			String NAMESPACE = "http://vendor.example/";
			String METHOD_NAME = "Login";
			String SOAP_ACTION = "http://vendor.example/Login";

			f requestObject = new f(NAMESPACE, METHOD_NAME);
			requestObject.a("UserName", email);
			requestObject.a("Password", password);
			requestObject.a("ProductKey", productKey);
			requestObject.a("flag", flag);
			h envelope = new h();
			envelope.p  = true;
			envelope.b = requestObject;
			String url = "http://www.vendor-systems.example/Service1.asmx?WSDL";
			a_2 httpTransport = new a_2(url);
			httpTransport.a(SOAP_ACTION, envelope);
			f results = (f) envelope.a_3;
			if (results == null)
			{
				result = "102";
			} 
			else 
			{
				// the response may carry the user's credentials, so only its arrival is logged
				Log.v("AccessWebServices-Login", "result received");
				if (results.toString().toLowerCase().contains("succes")) 
				{
					Log.v("AccessWebServices-Login", "SUCCESS");
					if (flag.equals("1"))
					{
						String[] userResponce = results.toString().split("#");

						String emailId = userResponce[1].split("%")[0];
						String pass = userResponce[1].split("%")[1];
						String mobile_no = userResponce[1].split("%")[2];
						String device_imei = userResponce[1].split("%")[3];
						String flagValue = userResponce[1].split("%")[4];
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

	public final String signUp(String email, String password, String productKey,String device_imei,String mobileString) 
	{
		String result = null;
		try 
		{
			String NAMESPACE = "http://vendor.example/";
			String METHOD_NAME = "SignUp";
			String SOAP_ACTION = "http://vendor.example/SignUp";

			f requestObject = new f(NAMESPACE, METHOD_NAME);

			requestObject.a("UserName", email);
			requestObject.a("Password", password);
			requestObject.a("ProductKey", productKey);
			requestObject.a("device_imei", device_imei);
			requestObject.a("mobile_no",mobileString);

			h envelope = new h();
			envelope.p  = true;
			envelope.b = requestObject;
			String url = "http://www.vendor-systems.example/Service1.asmx?WSDL";
			a_2 httpTransport = new a_2(url);
			httpTransport.a(SOAP_ACTION, envelope);
			f results = (f) envelope.a_3;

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

	public final boolean uploadContact(String contact_id, String product_key,String device_imei,String device_name,
					String contact_vcf, String vcf_md5,String username, String password) 
	{
		try
		{
			String NAMESPACE = "http://vendor.example/";
			String METHOD_NAME = "AsaveConntects";
			String SOAP_ACTION = "http://vendor.example/AsaveConntects";

			f requestObject = new f(NAMESPACE, METHOD_NAME);
			requestObject.a("contact_id", contact_id);
			requestObject.a("product_key", product_key);
			requestObject.a("device_imei", device_imei);
			requestObject.a("device_name", device_name);
			requestObject.a("contact_vcf", contact_vcf);
			requestObject.a("vcf_md5", vcf_md5);
			requestObject.a("UserName", username);
			requestObject.a("Password", password);
			h envelope = new h();
			envelope.p  = true;
			envelope.b = requestObject;
			String url = "http://www.vendor-systems.example/Service1.asmx?WSDL";
			a_2 httpTransport = new a_2(url);
			httpTransport.a(SOAP_ACTION, envelope);
			f results = (f) envelope.a_3;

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
