/*
 * Holds global branding strings and file paths as mutable statics. Each helper, data and settings
 * path is built by joining a file name to APPLICATION_PATH. So an Init must run before those path
 * fields are used.
 */
package com.prisavo.accelerator.client;

public class StringConstants {

	public static final int STRING_COUNT = 5;

	public static void Init( String pApplicationPath, String pISP,
			String pProvider, 	String pProduct,	String pService )
	{
		// A slash is added, so "/opt/accel" becomes "/opt/accel/" and DB_FILE becomes
		// "/opt/accel/SDIAccel.db"; a path that already ends in a slash gets two.
		APPLICATION_PATH = pApplicationPath + "/";
		ISP = pISP;
		PROVIDER = pProvider;
		PRODUCT = pProduct;
		SERVICE = pService;
		HELPER_APP = APPLICATION_PATH + "schelper";
		WORKER_APP = APPLICATION_PATH + "scworker";
		NETWORK_CHECKER = APPLICATION_PATH + "NetworkConnectivityPoller";
		PROXY_FILE = APPLICATION_PATH + "proxysettings.txt";
		EXCLUSION_FILE = APPLICATION_PATH + "proxyexclusions.txt";
		CPROXY_APP = APPLICATION_PATH + "cproxy";
		DB_FILE = APPLICATION_PATH + "SDIAccel.db";
		AUTHNAME_APP = APPLICATION_PATH + "AuthName"; 
	}

	/**
	 * Rebuilds the paths from the current APPLICATION_PATH and adds no slash, so with the default,
	 * HELPER_APP becomes the relative "SDIAccel.app/schelper".
	 */
	public static void Init()
	{ 
		HELPER_APP = APPLICATION_PATH + "schelper";
		WORKER_APP = APPLICATION_PATH + "scworker";
		NETWORK_CHECKER = APPLICATION_PATH + "NetworkConnectivityPoller";
		PROXY_FILE = APPLICATION_PATH + "proxysettings.txt";
		EXCLUSION_FILE = APPLICATION_PATH + "proxyexclusions.txt";
		CPROXY_APP = APPLICATION_PATH + "cproxy";
		DB_FILE = APPLICATION_PATH + "SDIAccel.db";
		AUTHNAME_APP = APPLICATION_PATH + "AuthName";
	}
	
	public static String APPLICATION_PATH = "SDIAccel.app/";
	
	public static String ISP = "your ISP";
	public static String PROVIDER  = "SlipStream";
	public static String PRODUCT = "SlipStream Web Accelerator";
	public static String SERVICE = "SlipStream service";
		
	public static String VERSION = " 3.1.41";
		
	/**
	 * These stay null until one of the Init methods runs.
	 */
	public static String HELPER_APP;
	public static String WORKER_APP;
	public static String NETWORK_CHECKER;
	public static String PROXY_FILE;
	public static String EXCLUSION_FILE;
	public static String CPROXY_APP;
	public static String DB_FILE;
	public static String AUTHNAME_APP;
}
