package com.prisavo.accelerator.client;

import com.prisavo.storage.RegistryEntry;
import com.prisavo.storage.RegistryModel;

/**
 * The StringTable describes the string contents for all UI components
 * in the client
 */
public class StringTable 
{
	/**
	 * This application's title
	 */
	static public String Application_Title;
	
	/**
	 * Who makes this application
	 */
	static public String Application_Vendor;
	
    /**
     * The string to show the revert button
     */
    static public String Revert;
    
    /**
     * The string to show the apply button
     */
    static public String Apply;
    
    /**
     * The string to show generic ok buttons
     */
    static public String Generic_Ok;
    
    /**
     * The string to show generic cancel buttons
     */
    static public String Generic_Cancel;

    /**
     * The string to show generic error message boxes
     */
    static public String Generic_Error;

    /**
     * The string to show generic exit buttons
     */
    static public String Generic_Exit;
    
    
    /**
     * The string to show generic copy buttons
     */
    static public String Generic_Copy;
    
    /**
     * The string to show generic wait buttons
     */
    static public String Generic_Wait;
    
    /**
     * The string to show on a copy url action menu item
     */
    static public String Copy_Url;

    /**
     * The string to show the version info
     */
    static public String Version_Colon;
    
    /**
     * The string to show the status panel name
     */
    static public String Status;
    
    /**
     * The string to show the image quality panel name
     */
    static public String Image_Quality;
    
    /**
     * The string to show the connection panel name
     */
    static public String Connection;
    
    /**
     * The string to show the features panel name
     */
    static public String Features;
    
    /**
     * The string to show with the image quality slider
     */
    static public String Image_Desc_1;
    
    /**
     * The string to show with the image quality slider
     */
    static public String Image_Desc_2;
    
    /**
     * The string to show with the image quality slider
     */
    static public String Image_Desc_3;
    
    /**
     * The string to show with the image quality slider
     */
    static public String Image_Desc_4;
    
    /**
     * The string to show with the image quality slider ends
     */
    static public String Faster;
    
    /**
     * The string to show with the image quality slider ends
     */
    static public String Slower;
    
    /**
     * The string to show for ad filtering status
     */
    static public String Ad_Filter;
    
    /**
     * The string to show for flash on/off status
     */
    static public String Flash_Compression;
    
    /**
     * The string to show for minor version updates on/off
     */
    static public String Minor_Updates;
    
    /**
     * The string to show for advanced menu button
     */
    static public String Advanced_Ellipses;
    
    /**
     * The string to show on the login panel
     */
    static public String Login_Required;
    
    /**
     * The string to show on the login panel
     */
    static public String Save_Password;
    
    /**
     * The string to show on the login panel
     */
    static public String Username_Colon;
    
    /**
     * The string to show on the login panel
     */
    static public String Password_Colon;
    
    /**
     * The string to show on the connection panel
     */
    static public String Connection_Desc_1;
    
    /**
     * The string to show on the connection panel
     */
    static public String Connection_Desc_2;
    
    /**
     * The string to show on the connection panel
     */
    static public String Server_Hostname;
    
    /**
     * The string to show on the connection panel
     */
    static public String Server_Port;
    
    /**
     * The string to show on the connection panel
     */
    static public String Local_Port;
    
    /**
     * The string to show on the connection panel
     */
    static public String Invalid_Server;
    
    /**
     * The string to show on the connection panel
     */
    static public String Bad_Server_Port;
    
    /**
     * The string to show on the connection panel
     */
    static public String Bad_Local_Port;
    
    /**
     * The string to show in the status panel
     */
    static public String Accel_Off;
    
    /**
     * The string to show in the status panel
     */
    static public String Accel_On;
    
    /**
     * The string to show in the status panel
     */
    static public String Accel_Connecting;
    
    /**
     * The string to show in the status panel
     */
    static public String Accel_Idle;
    
    /**
     * The string to show in the status panel
     */
    static public String Accel_Wait_For_Net;
    
    /**
     * The string to show in the main screen
     */
    static public String Start_Service;
    
    /**
     * The string to show in the main screen
     */
    static public String Stop_Service;
    
    /**
     * The string to show in the main screen
     */
    static public String First_Run_Info_1;
    
    /**
     * The string to show in the main screen
     */
    static public String First_Run_Info_2;
    
    /**
     * The string to show in the main screen
     */
    static public String First_Run_Info_3;
    
    /**
     * The string to show in the main screen
     */
    static public String First_Run_Info_4;
    
    /**
     * The string to show in the main screen
     */
    static public String Save_And_Continue;
    
    /**
     * The string to show in the main screen
     */
    static public String User_Info;
    
    /**
     * The string to show in the main screen
     */
    static public String Confirm_Exit_Q;
    
    /**
     * The string to show in the main screen
     */
    static public String Exit_Button;
    
    /**
     * The string to show in the main screen
     */
    static public String Dont_Exit_Button;
    
    /**
     * The string to show in the main screen
     */
    static public String Diagnostics;
    
    /**
     * The string to show in the main screen
     */
    static public String GetDiagnostics;
    
    /**
     * Diags for when we can't bind to the local port
     */
    static public String Unable_to_Bind;
    
    /**
     * When something we were really unprepared for happens
     */
    static public String Internal_Error;
    
    /**
     * Can't connect to the remote service
     */
    static public String Cant_Connect_To_Sx;
    
    /**
     * The connection was lost
     */
    static public String Connection_Lost;
    
    /**
     * Authentication failure
     */
    static public String Auth_Failure;
    
    /**
     * Version mismatch
     */
    static public String Major_VMM_String;
    
    /**
     * Version mismatch
     */
    static public String Minor_VMM_String;
    
    /**
     * Minor version mismatch msg
     */
    static public String Minor_VMM;
    
    /**
     * Major version mismatch msg
     */
    static public String Major_VMM;
    
    /**
     * update prompt
     */
    static public String Download_Update;
    
    /**
     * something about no access from this ip
     */
    static public String IP_Denied;
    
    /**
     * general unspecified error
     */
    static public String Unspec_Error;
    
    /**
     * child limit was exceeded
     */
    static public String Child_Limit;
    
    /**
     * the accelerator died
     */
    static public String Proxy_Dead;
    
    /**
     * the maximum usage rate was exceeded
     */
    static public String Thread_Rate_Error;
    
    /**
     * there was a login timeout
     */
    static public String Auth_Timeout;

    /**
     * there was an error starting the accelerator
     */
    static public String Launch_Error;
    
    /**
     * initializes the member strings of the class with hard-coded values
     */
    static public void Init()
    {
        // Both Init overloads assign every field, so whichever runs last wins. Until one runs,
        // every field is null. TrafficStatusPanel reads Accel_Off in its constructor, so Init must
        // run before that panel is built.
        Application_Title = StringConstants.PRODUCT;
        Application_Vendor = StringConstants.PROVIDER;
        Revert = "Revert";
        Apply = "Apply";
        Generic_Ok = "Ok";
        Generic_Cancel = "Cancel";
        Generic_Error = "Error";
        Generic_Exit = "Exit";
        Generic_Copy = "Copy";
        Generic_Wait = "Please Wait...";
        Copy_Url = "Copy URL";
        Version_Colon = "Version: ";
        Status = "Status";
        Image_Quality = "Images";
        Connection = "Connection";
        Features = "Features";
        // The slider description is stored as four fields, one line each. Rewording one line
        // usually means rebalancing all four.
        Image_Desc_1 = "Choose a lower image quality setting for";
        Image_Desc_2 = "faster web page downloads.  At the highest";
        Image_Desc_3 = "setting, the original image will be";
        Image_Desc_4 = "retrieved.";
        Faster = "Faster";
        Slower = "Slower";
        Ad_Filter = "Block in-page advertisments";
        Flash_Compression = "Enable Macromedia Flash compression";
        Minor_Updates = "Inform me about minor version updates";
        Advanced_Ellipses = "Advanced...";
        // Service, provider and ISP names come from StringConstants rather than being written
        // here, so changing them there changes every message that uses them.
        Login_Required = "Login required for "+StringConstants.SERVICE;
        Save_Password = "Save password (recommended)";
        Username_Colon = "Username:";
        Password_Colon = "Password:";
        Connection_Desc_1 = "Specify the remote server for "+StringConstants.SERVICE;
        Connection_Desc_2 = StringConstants.ISP+" will provide you with this information.";
        Server_Hostname = "Server Hostname";
        Server_Port = "Server Port";
        Local_Port = "Local Port";
        Invalid_Server = "Please enter a valid server name.";
        // Built from Server_Port, which must already be assigned above. If this line moved before
        // it, the message would use the previous value, or the text "null" on a first call. 1 to
        // 65535 is the full TCP/UDP port range without 0.
        Bad_Server_Port = Server_Port + " must be between 1 and 65535.";
        // Same ordering rule as above, relying on Local_Port.
        Bad_Local_Port =  Local_Port + " must be between 1 and 65535.";
        Accel_Off = "Acceleration is OFF.";
        Accel_On = "Acceleration is ON.";
        Accel_Connecting = "Connecting to server...";
        Accel_Idle = "Waiting for traffic...";
        Accel_Wait_For_Net = "Waiting for internet connection...";
        Start_Service = "Start " + StringConstants.PROVIDER;
        Stop_Service = "Stop " + StringConstants.PROVIDER;
        // The two leading spaces indent the first-run text. The localized Init adds the same two
        // spaces itself, so language files hold this text without them.
        First_Run_Info_1 = "  Since this is your first time running the";
        First_Run_Info_2 = "  accelerator, you will need to specify your";
        First_Run_Info_3 = "  username and password.  This information";
        First_Run_Info_4 = "  should be provided by " + StringConstants.ISP+".";
        Save_And_Continue = "Save and Continue";
        User_Info = "User Information";
        // Three leading and four trailing spaces pad the exit question. The localized Init adds
        // the same padding, so language files must leave it out.
        Confirm_Exit_Q = "   Are you sure you wish to stop your accelerated browsing session?    ";
        Exit_Button = "Exit";
        Dont_Exit_Button = "Don't Exit";
        Diagnostics = "Diagnostics";
        GetDiagnostics = "Get Diagnostic Info.";
        Unable_to_Bind = StringConstants.PROVIDER + " was unable to bind to the specified local port.";
        Internal_Error = StringConstants.PROVIDER + " encountered an internal error and will now exit.";
        Cant_Connect_To_Sx = "Unable to start the " + StringConstants.SERVICE + ".  Please contact " + StringConstants.ISP + " for assistance.";
        Connection_Lost = "Connection to the server was lost.  Please try to connect again.";
        Auth_Failure = "Your username/password were not accepted.  Please contact " + StringConstants.ISP + " for assistance.";
        Major_VMM_String = "Major Version Mismatch";
        Minor_VMM_String = "Minor Version Mismatch";
        // Two spaces on each side, matching what the localized Init wraps around the Minor_VMM and
        // Major_VMM keys.
        Minor_VMM = "  An optional software update is available:  ";
        Major_VMM = "  You must update your accelerator software:  ";
        Download_Update = "You may download the new version from:";
        IP_Denied = "The service does not allow connections from your IP address.  Please contact "+StringConstants.ISP+" for assistance.";
        Unspec_Error = "There is an error with the service.  Please try connecting again.";
        // Child_Limit and Proxy_Dead share Unspec_Error's text, so they must be assigned after it.
        // The localized Init reads separate keys for them instead.
        Child_Limit = Unspec_Error;
        Proxy_Dead = Unspec_Error;
        Thread_Rate_Error = "You have exceeded the maximum usage rate.  Please try again later.";
        Auth_Timeout = "There was an error signing on to the service.  Please try again later.";
        Launch_Error = "There was an error starting the accelerator.  Please contact "+StringConstants.ISP+" for assistance.";
    }
    
    /**
     * initializes the member strings of the class.
     * if the language model does not specify the value, the value
     * is set to null.
     */
    static public void Init(RegistryModel pLanguageModel)
    {
        // Each key equals its field name, except GetDiagnostics. A missing key, or one whose entry
        // is not of type 0, leaves the field null. Nothing falls back to the hard-coded text.
        Application_Title = getStringValue(pLanguageModel,"Application_Title");
        Application_Vendor = getStringValue(pLanguageModel,"Application_Vendor");
        Revert = getStringValue(pLanguageModel,"Revert");
        Apply = getStringValue(pLanguageModel,"Apply");
        Generic_Ok = getStringValue(pLanguageModel,"Generic_Ok");
        Generic_Cancel = getStringValue(pLanguageModel,"Generic_Cancel");
        Generic_Error = getStringValue(pLanguageModel,"Generic_Error");
        Generic_Exit = getStringValue(pLanguageModel,"Generic_Exit");
        Generic_Copy = getStringValue(pLanguageModel,"Generic_Copy");
        Generic_Wait = getStringValue(pLanguageModel,"Generic_Wait");
        Copy_Url = getStringValue(pLanguageModel,"Copy_Url");
        Version_Colon = getStringValue(pLanguageModel,"Version_Colon");
        Status = getStringValue(pLanguageModel,"Status");
        Image_Quality = getStringValue(pLanguageModel,"Image_Quality");
        Connection = getStringValue(pLanguageModel,"Connection");
        Features = getStringValue(pLanguageModel,"Features");
        Image_Desc_1 = getStringValue(pLanguageModel,"Image_Desc_1");
        Image_Desc_2 = getStringValue(pLanguageModel,"Image_Desc_2");
        Image_Desc_3 = getStringValue(pLanguageModel,"Image_Desc_3");
        Image_Desc_4 = getStringValue(pLanguageModel,"Image_Desc_4");
        Faster = getStringValue(pLanguageModel,"Faster");
        Slower = getStringValue(pLanguageModel,"Slower");
        Ad_Filter = getStringValue(pLanguageModel,"Ad_Filter");
        Flash_Compression = getStringValue(pLanguageModel,"Flash_Compression");
        Minor_Updates = getStringValue(pLanguageModel,"Minor_Updates");
        Advanced_Ellipses = getStringValue(pLanguageModel,"Advanced_Ellipses");
        Login_Required = getStringValue(pLanguageModel,"Login_Required");
        Save_Password = getStringValue(pLanguageModel,"Save_Password");
        Username_Colon = getStringValue(pLanguageModel,"Username_Colon");
        Password_Colon = getStringValue(pLanguageModel,"Password_Colon");
        Connection_Desc_1 = getStringValue(pLanguageModel,"Connection_Desc_1");
        Connection_Desc_2 = getStringValue(pLanguageModel,"Connection_Desc_2");
        Server_Hostname = getStringValue(pLanguageModel,"Server_Hostname");
        Server_Port = getStringValue(pLanguageModel,"Server_Port");
        Local_Port = getStringValue(pLanguageModel,"Local_Port");
        Invalid_Server = getStringValue(pLanguageModel,"Invalid_Server");
        // These are read as whole strings, not composed from Server_Port and Local_Port as in
        // Init(). The language file must therefore repeat the port labels and the range itself.
        Bad_Server_Port = getStringValue(pLanguageModel,"Bad_Server_Port");
        Bad_Local_Port =  getStringValue(pLanguageModel,"Bad_Local_Port");
        Accel_Off = getStringValue(pLanguageModel,"Accel_Off");
        Accel_On = getStringValue(pLanguageModel,"Accel_On");
        Accel_Connecting = getStringValue(pLanguageModel,"Accel_Connecting");
        Accel_Idle = getStringValue(pLanguageModel,"Accel_Idle");
        Accel_Wait_For_Net = getStringValue(pLanguageModel,"Accel_Wait_For_Net");
        Start_Service = getStringValue(pLanguageModel,"Start_Service");
        Stop_Service = getStringValue(pLanguageModel,"Stop_Service");
        // String concatenation turns a missing key into the text "  null" rather than null. These
        // padded fields are therefore never null, unlike the rest.
        First_Run_Info_1 = "  "+getStringValue(pLanguageModel,"First_Run_Info_1");
        First_Run_Info_2 = "  "+getStringValue(pLanguageModel,"First_Run_Info_2");
        First_Run_Info_3 = "  "+getStringValue(pLanguageModel,"First_Run_Info_3");
        First_Run_Info_4 = "  "+getStringValue(pLanguageModel,"First_Run_Info_4");
        Save_And_Continue = getStringValue(pLanguageModel,"Save_And_Continue");
        User_Info = getStringValue(pLanguageModel,"User_Info");
        // Same padding as Init(). A missing key yields "   null    ".
        Confirm_Exit_Q = "   "+getStringValue(pLanguageModel,"Confirm_Exit_Q")+"    ";
        Exit_Button = getStringValue(pLanguageModel,"Exit_Button");
        Dont_Exit_Button = getStringValue(pLanguageModel,"Dont_Exit_Button");
        Diagnostics = getStringValue(pLanguageModel,"Diagnostics");
        // The key has an underscore that the field name lacks. Renaming either side without the
        // other leaves this field null.
        GetDiagnostics = getStringValue(pLanguageModel,"Get_Diagnostics");
        Unable_to_Bind = getStringValue(pLanguageModel,"Unable_to_Bind");
        Internal_Error = getStringValue(pLanguageModel,"Internal_Error");
        Cant_Connect_To_Sx = getStringValue(pLanguageModel,"Cant_Connect_To_Sx");
        Connection_Lost = getStringValue(pLanguageModel,"Connection_Lost");
        Auth_Failure = getStringValue(pLanguageModel,"Auth_Failure");
        Major_VMM_String = getStringValue(pLanguageModel,"Major_VMM_String");
        Minor_VMM_String = getStringValue(pLanguageModel,"Minor_VMM_String");
        // Padded like the hard-coded text. A missing key yields "  null  " here rather than null.
        Minor_VMM = "  "+getStringValue(pLanguageModel,"Minor_VMM")+"  ";
        Major_VMM = "  "+getStringValue(pLanguageModel,"Major_VMM")+"  ";
        Download_Update = getStringValue(pLanguageModel,"Download_Update");
        IP_Denied = getStringValue(pLanguageModel,"IP_Denied");
        Unspec_Error = getStringValue(pLanguageModel,"Unspec_Error");
        // Separate keys, unlike Init(), which copies Unspec_Error. A language file must supply
        // text for both, even if it only repeats Unspec_Error.
        Child_Limit = getStringValue(pLanguageModel,"Child_Limit");
        Proxy_Dead = getStringValue(pLanguageModel,"Proxy_Dead");
        Thread_Rate_Error = getStringValue(pLanguageModel,"Thread_Rate_Error");
        Auth_Timeout = getStringValue(pLanguageModel,"Auth_Timeout");
        Launch_Error = getStringValue(pLanguageModel,"Launch_Error");
    }
    
    /**
     * Gets a string value from the language model
     * @return the value associated with the key, or NULL if the value does not exist
     */
    static private String getStringValue(RegistryModel pModel, String pKey)
    {
        // pModel must be non-null. A null model throws NullPointerException on the first lookup,
        // before any field is assigned.
        RegistryEntry pEntry = pModel.GetEntry(pKey);
        if(null!=pEntry)
        {
            // Only RT_String entries are returned. An entry of any other type is treated the same
            // as a missing key.
            if(RegistryEntry.RT_String==pEntry.m_bType)
            {
                // The cast assumes RT_String values are Strings. Anything else throws
                // ClassCastException and aborts Init partway, leaving earlier fields updated and
                // later ones holding their old values.
                return (String)pEntry.m_pValue;
            }
        }
        return null;
    }
}
