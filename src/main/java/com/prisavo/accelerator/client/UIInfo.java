package com.prisavo.accelerator.client;

import com.prisavo.storage.Registry;
import com.prisavo.storage.RegistryEntry;
import com.prisavo.storage.RegistryModel;

/**
 * This class wraps the information stored in the registry model.
 * The raw registry model has RegistryEntry objects stored by
 * name.  When the stored value needs to be retrieved, the consumer
 * needs to know the name of the entry, needs which class of the
 * stored value address to access.  Not only that, the consumer
 * needs to know type of the entry.  All in all, its too much
 * programmatic knowledge about a registry model.  To limit the
 * number of places where the registry model has to be really
 * understood and the number of places foul-ups can occur, this
 * class allows calling code to access values in the model with
 * good type safety (eg. accessor methods return exact type
 * instead of casting to object type).  The getter methods are
 * only concerned with whether the given field name was found
 * with the expected type.
 */
public class UIInfo
{
/**
 * Constructor.
 *
 * @param pModel Pointer to a registry model object.
 * @param pRegistryFileName The name of the registry file.
 */
    public UIInfo(RegistryModel pModel,
                  String pRegistryFileName)
    {
        // The model is only stored here, not read; ParseModel fills it from the registry file.
        // Until then every getter sees whatever the model already holds, or its default.
        m_pModel = pModel;
        m_pRegistryFileName = pRegistryFileName;
        return;
    }
/**
 * Convenience routine that sets the entries of the model
 * from the arguments and asks the Registry class to write
 * the model to the registry file.
 */
    public boolean SetInfo(String pServer,
                           int nServerPort,
                           int nLocalPort,
                           String pUsername,
                           String pPassword,
                           int nImageQuality,
                           boolean bLoginRequired,
                           boolean bSavePassword,
                           boolean bMentionMinorUpdates,
                           boolean bAdFilterEnabled,
                           boolean bFlashCompressionEnabled)
    {
        // All listed entries are written first and then the whole model is saved in one file
        // write. Entries not passed in (update URL and the show flags) keep their current model
        // values.
        m_pModel.SetEntry(SERVER_NAME,      pServer);
        m_pModel.SetEntry(SERVER_PORT,      nServerPort);
        m_pModel.SetEntry(LOCAL_PORT,       nLocalPort);
        m_pModel.SetEntry(USERNAME,         pUsername);
        // A password that is not to be saved is stored as the placeholder, as in SetLoginInfo.
        m_pModel.SetEntry(PASSWORD,         bSavePassword ? pPassword : "<password>");
        m_pModel.SetEntry(IMAGE_QUALITY,    nImageQuality);
        m_pModel.SetEntry(LOGIN_REQUIRED,   bLoginRequired);
        m_pModel.SetEntry(SAVE_PASSWORD,    bSavePassword);
        // Any save through this method ends the first-run state, so IsFirstRun returns false
        // afterwards.
        m_pModel.SetEntry(FIRST_RUN,        false);
        m_pModel.SetEntry(MENTION_MINOR_UPDATE, bMentionMinorUpdates);
        m_pModel.SetEntry(ADFILTER_ENABLED, bAdFilterEnabled);
        m_pModel.SetEntry(FLASH_COMPRESS_ENABLED, bFlashCompressionEnabled);
        // Returns the result of the file write. The model entries stay changed even when the write
        // returns false.
        return Registry.UpdateRegistryFile(m_pRegistryFileName, m_pModel);
    }

    /**
     * Loads the registry file into the model and returns the result of ReadRegistryFile.
     */
    public boolean ParseModel()
    {
        return Registry.ReadRegistryFile(m_pRegistryFileName, m_pModel);
    }

/**
 * Get whether the user specified to login
 * to the server when the acc client is launched.
 *
 * @return boolean value, true means that the
 *         user wants to login to the server
 *         when the acc client is launched 
 */
    public boolean LoginRequired()
    {
        // Common getter rule: a missing entry or one with the wrong type code (RT_Boolean here)
        // yields the default. The cast relies on the type code matching the stored value's class.
        RegistryEntry pEntry = m_pModel.GetEntry(LOGIN_REQUIRED);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            return false;
    }
/**
 * Get whether the user specified to save or not
 * save the password in the registry file.
 *
 * @return boolean value, true means that
 *         the login password is saved in the
 *         registry file
 */
    public boolean SavePassword()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(SAVE_PASSWORD);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            return false;
    }
/**
 * Get the name of the Server host
 *
 * @return String Server host name
 */
    public String GetServer()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(SERVER_NAME);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_String))
            return (String)pEntry.m_pValue;
        else
            return null;
    }
/**
 * Get the Server port
 *
 * @return int Server port
 */
    public int GetPort()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(SERVER_PORT);

        // Falls back to 7000 when the entry is missing or not an RT_Integer entry.
        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Integer))
            return ((Integer)pEntry.m_pValue).intValue();
        else
            return 7000; //default port
    }
/**
 * Get the local port
 *
 * @return int local port
 */
    public int GetLocalPort()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(LOCAL_PORT);

        // Falls back to 5500 under the same rule.
        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Integer))
            return ((Integer)pEntry.m_pValue).intValue();
        else
            return 5500; //default port
    }
/**
 * Get the User Name
 *
 * @return String User Name
 */
    public String GetUsername()
    {
        // GetShowConnectionTab defaults to false, so with no show_connections entry the name
        // always comes from AuthNameRetriever, not the registry.
        if (false == GetShowConnectionTab())
            return AuthNameRetriever.GetAuthName();
        else
        {
            RegistryEntry pEntry = m_pModel.GetEntry(USERNAME);

            if ((pEntry != null) &&
                (pEntry.m_bType == RegistryEntry.RT_String))
                return (String)pEntry.m_pValue;
            else
                return "<username>";
            }
    }
/**
 * Get the Password
 *
 * @return String Password
 */
    public String GetPassword()
    {
        // With the connections tab hidden, the password is always empty, whatever is stored.
        if (false == GetShowConnectionTab())
            return "";
        else
        {
            RegistryEntry pEntry = m_pModel.GetEntry(PASSWORD);

            if ((pEntry != null) &&
                (pEntry.m_bType == RegistryEntry.RT_String))
                return (String)pEntry.m_pValue;
            else
                return "<password>";
        }
    }
/**
 * Get the degree of compression of the images through the
 * proxy listed in the model
 *
 * @return int Degree of compression.
 */
    public int GetImageQuality()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(IMAGE_QUALITY);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Integer))
            return ((Integer)pEntry.m_pValue).intValue();
        else
            return 2;
    }
/**
 * Get whether this is the user's
 * first time accelerating.
 *
 * @return boolean Flag.  true means "is first session".
 */
    public boolean IsFirstRun()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(FIRST_RUN);

        // A registry file without a first_run entry counts as a first run until SetInfo or
        // SetLoginInfo writes false.
        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            return true;
    }
    /**
     * The false default makes GetUsername and GetPassword bypass the stored credentials.
     */
    public boolean GetShowConnectionTab()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(SHOW_CONNECTIONS_TAB);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        //false is the correct default
        return false;
    }
/**
 * Get the URL that contains the latest client zip file
 */
    public String GetUpdateURL()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(UPDATE_URL);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_String))
            return (String)pEntry.m_pValue;
        else
            return null;
    }
/**
 * Get whether the user wants to be notified if
 * there is a minor update on the server
 */
    public boolean GetMentionMinorUpdate()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(MENTION_MINOR_UPDATE);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            //TBD: Is 'true' the default?
            return true;
    }
/**
 * Set the information in the acc login dialog box.
 */
    public boolean SetLoginInfo(String pUsername,
                                String pPassword,
                                boolean bLoginRequired,
                                boolean bSavePassword)
    {
        m_pModel.SetEntry(USERNAME, pUsername);

        // When the password is not to be saved, the placeholder replaces any previously stored
        // password before the file is written.
        if (bSavePassword)
        {
            m_pModel.SetEntry(PASSWORD, pPassword);
        }
        else
            m_pModel.SetEntry(PASSWORD, "<password>");

        m_pModel.SetEntry(LOGIN_REQUIRED, bLoginRequired);
        m_pModel.SetEntry(SAVE_PASSWORD, bSavePassword);
        m_pModel.SetEntry(FIRST_RUN, false); //no matter what
        return Registry.UpdateRegistryFile(m_pRegistryFileName, m_pModel);
    }
/**
 * Get whether the ad filtering box is shown
 */
    public boolean GetAllowAdFilter()
    {
        // This reads the show flag (alw_adfilter), not whether the filter is on; that is
        // GetIsAdFilterEnabled.
        RegistryEntry pEntry = m_pModel.GetEntry(SHOW_ADFILTER_BOX);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            //TBD: Is 'true' the default?
            return true;
    }
/**
 * Get whether the flash compression box is shown
 */
    public boolean GetAllowFlashCompression()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(SHOW_FLASH_BOX);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            //TBD: Is 'true' the default?
            return true;
    }
/**
 * Get whether the ad filter is enabled
 */
    public boolean GetIsAdFilterEnabled()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(ADFILTER_ENABLED);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            return false;
    }
/**
 * Get whether the flash compression is enabled
 */
    public boolean GetIsFlashCompressionEnabled()
    {
        RegistryEntry pEntry = m_pModel.GetEntry(FLASH_COMPRESS_ENABLED);

        if ((pEntry != null) &&
            (pEntry.m_bType == RegistryEntry.RT_Boolean))
            return ((Boolean)pEntry.m_pValue).booleanValue();
        else
            //TBD: Is 'true' the default?
            return true;
    }
 
//Private Data Members
    private RegistryModel m_pModel;
    private String m_pRegistryFileName;
//Private Constants
    private static final String SERVER_NAME = "server_name";
    private static final String SERVER_PORT = "server_port";
    private static final String LOCAL_PORT = "local_port";
    private static final String USERNAME = "username";
    private static final String PASSWORD = "password";
    private static final String LOGIN_REQUIRED = "login_required";
    private static final String SAVE_PASSWORD = "save_password";
    private static final String IMAGE_QUALITY = "image_quality";
    private static final String FIRST_RUN = "first_run";
    private static final String UPDATE_URL = "update_url";
    /**
     * The stored name is "minor_update", not the constant's name.
     */
    private static final String MENTION_MINOR_UPDATE = "minor_update";
    private static final String SHOW_CONNECTIONS_TAB = "show_connections";
    private static final String SHOW_ADFILTER_BOX = "alw_adfilter";
    private static final String SHOW_FLASH_BOX= "alw_cmprs_flash";
    private static final String ADFILTER_ENABLED = "en_adfilter";
    private static final String FLASH_COMPRESS_ENABLED = "en_cmprs_flash";
}
