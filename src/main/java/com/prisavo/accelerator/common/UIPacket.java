package com.prisavo.accelerator.common;

/**
 * A light "event" packet class. It gives information
 * that something has changed with the client side
 * connections.
 *
 * This class lays out all the packet types of the
 * client side session.
 *
 * Currently assigned values: [0 - 31]
 */

public class UIPacket
{
//Constants
    public static final byte ERR_IncompletePacket                   = -1;

    /**
     * Error codes are negative so Parse can return them in the same int as packet types 0 to 31
     * without collision.
     */
    public static final byte ERR_MalformedPacket                    = -2;
    /**
     * Fixed header size: version at byte 0, type at byte 1, and an int at bytes 4 to 7. Parse does
     * not read bytes 2 and 3.
     */
    public static final int s_nPacketLength                           =  8;
//whenever changing internal structure or the meaning of packets, please increment this

    public static final byte s_bPacketVersion                         =  1;
//Packet types
//--General Packets--
        public static final byte PKT_ConnectedToServer                  = 0;
        public static final byte PKT_ConnectionEstablished              = 1;
        public static final byte PKT_Connecting                         = 2;
        public static final byte PKT_DisconnectComplete                 = 3;
        public static final byte PKT_Data_Xfer                          = 4;

//--Data transfer statistics--
        public static final byte PKT_Data_Xfer_Upstream_Actual          = 5;
        public static final byte PKT_Data_Xfer_Upstream_Orig            = 6;
        public static final byte PKT_Data_Xfer_Images_Actual            = 7;
        public static final byte PKT_Data_Xfer_Images_Orig              = 8;
        public static final byte PKT_Data_Xfer_Text_Actual              = 9;
        public static final byte PKT_Data_Xfer_Text_Orig                = 10;
        public static final byte PKT_Data_Xfer_Other_Actual             = 11;
        public static final byte PKT_Data_Xfer_Other_Orig               = 12;
//--Errors--
        public static final byte PKT_Error_ServerNotResponding          = 13;
        public static final byte PKT_Error_AuthorizationFailure         = 14;
        public static final byte PKT_Error_ConnectionLost               = 15;
        public static final byte PKT_Error_Version_Mismatch_Minor       = 16;
        public static final byte PKT_Error_Version_Mismatch_Major       = 17;
        public static final byte PKT_Error_IP_Denied                    = 18;
        public static final byte PKT_Error_Unspecified                  = 19;
        public static final byte PKT_Error_Sx_Child_Limit               = 20;
        public static final byte PKT_Error_Upstream_Proxy_Dead          = 21;
        public static final byte PKT_Error_Auth_Timeout                 = 22;
        public static final byte PKT_Error_Tunnel_Timeout               = 23;
        public static final byte PKT_Error_Login_Limit                  = 24;
        public static final byte PKT_Disconnect                         = 25;
//--Settings--
        public static final byte PKT_Set_Image_Value                    = 26;
        public static final byte PKT_Proxy_Exclusion_List               = 27;
        public static final byte PKT_PUB_White_List                     = 28;
        public static final byte PKT_TunnelClosed                       = 29;
//--Controls--
        public static final byte PKT_Control_Ad_Filter                  = 30;
        public static final byte PKT_Control_Flash_Compression          = 31;

//--End Packet types--
        public static final byte PKT_Min                                = PKT_ConnectedToServer;
        /**
         * Bounds of the type range; a new type above 31 needs PKT_Max moved to it.
         */
        public static final byte PKT_Max                                = PKT_Control_Flash_Compression;
//"Data members"
//Version does not need to change unless changing
//the structure

    public byte m_bVersion                            =  -1;
    /**
     * The -1 defaults mark fields that Parse has not yet filled.
     */
    public byte m_bType                               =  -1;
//Parameter associated with the type
    public int m_nDataValue                           =  -1;
}
