/*
 * Decodes UIPacket headers from a byte buffer that may hold only part of a stream. Parse checks
 * that the fixed 8-byte header is present and fills the caller's UIPacket with the version, the
 * type and the int value. For the one type that carries a payload, it uses that value as the
 * payload length to decide whether the whole packet has arrived. It returns the packet type or an
 * ERR_ code and reports the bytes consumed through the IntPointer, while PacketTypeToString
 * supplies names for debug logging.
 */
package com.prisavo.accelerator.common;

import com.prisavo.util.debugging.DEBUG;
import com.prisavo.util.io.Conversion;
import com.prisavo.util.pointer.IntPointer;

public class UIPacketParser
{
    /**
     * A non-negative return means pPacketLength bytes from nOffset form one packet, and
     * ERR_IncompletePacket means more data is needed. pPacketLength is written only when a packet
     * type is returned (header plus any payload) or when fewer than 8 bytes are present (set to
     * 0). The two early returns for a payload packet leave it as it was.
     */
    public static int Parse(byte[] pData,
                            int nOffset,
                            int nLength,
                            IntPointer pPacketLength,
                            UIPacket pPacket)
    {
        DEBUG.ASSERT(pData != null, "Cannot parse a NULL packet.");
        DEBUG.ASSERT(nOffset >= 0, "nOffset must be non-negative.");
        DEBUG.ASSERT(nLength >= 0, "nLength must be non-negative.");
        DEBUG.ASSERT(pPacketLength != null, "pPacketLength must not be NULL.");
        DEBUG.ASSERT(pPacket != null, "pPacket must not be NULL.");

        int nReturnValue = UIPacket.ERR_IncompletePacket;
        DEBUG.LOG_DEBUG(new StringBuffer()
                            .append("UIPacketParser::Parse: nLength: ")
                            .append(nLength)
                            .append(" s_nPacketLength: ")
                            .append(UIPacket.s_nPacketLength)
                            .toString());

        if (nLength >= UIPacket.s_nPacketLength)
        {
            // Header layout as read here: the byte at nOffset is the version, the next byte is the
            // type, the following two bytes are skipped, and the int value occupies bytes 4 to 7.
            pPacket.m_bVersion = pData[nOffset];
            pPacket.m_bType = pData[nOffset + 1];
//Get the int value out of the packet stream
            pPacket.m_nDataValue = Conversion.bytesToInt(pData, nOffset + 4);
            pPacket.m_nDataValue &= 0xffffffffl;
//Firewall for payload packets that do not have the entire payload
            if (UIPacketParser.isPayloadCarryingPacket(pPacket.m_bType))
            {
                // A negative length cannot describe a payload, so the packet is rejected as
                // malformed rather than left waiting for more data.
                if (pPacket.m_nDataValue < 0)
                    return UIPacket.ERR_MalformedPacket;
                // Example: nLength 20 with a data value of 15 leaves 12 bytes after the header,
                // fewer than 15, so the result is incomplete. With a data value of 12 the packet
                // is complete and pPacketLength becomes 8 + 12 = 20.
                if (nLength - UIPacket.s_nPacketLength < pPacket.m_nDataValue)
                    return UIPacket.ERR_IncompletePacket;
            }
//Get the packet type
            nReturnValue = pPacket.m_bType;
            DEBUG.LOG_DEBUG(new StringBuffer()
                                .append("UIPacketParser::Parse: Valid packet: ")
                                .append(UIPacketParser.PacketTypeToString(pPacket.m_bType))
                                .toString());
//Full packet has been gotten
            
            if (UIPacketParser.isPayloadCarryingPacket(pPacket.m_bType))
                pPacketLength.m_Value = UIPacket.s_nPacketLength +
                                        pPacket.m_nDataValue;
            else
                pPacketLength.m_Value = UIPacket.s_nPacketLength;
        }
        else
            pPacketLength.m_Value = 0;
        return nReturnValue;
    }

    /**
     * Only PKT_Proxy_Exclusion_List has its data value read as the count of payload bytes
     * following the header; every other type is header only.
     */
    private static boolean isPayloadCarryingPacket(byte bPacketType)
    {
        switch (bPacketType)
        {
            case UIPacket.PKT_Proxy_Exclusion_List:
                return true;
            default:
                return false;
        }
    }

    /**
     * Also accepts the two negative ERR_ codes, so the return values of Parse can be logged. A
     * value without a case reaches the default branch, which fires the debug assertion and returns
     * "Unknown packet". Since Parse names every packet that passes its checks, any type read from
     * the stream passes through this switch.
     */
    public static String PacketTypeToString(byte bPacketType)
    {
        String pPacketType = null;
        DEBUG.LOG_DEBUG(new StringBuffer()
                                   .append("UIPacketParser::PacketTypeToString: packet number: ")
                                   .append(bPacketType)
                                   .toString());
        switch(bPacketType)
        {
            case UIPacket.PKT_ConnectedToServer:
                pPacketType = "ConnectedToServer";
                break;
            case UIPacket.PKT_ConnectionEstablished:
                pPacketType = "ConnectionEstablished";
                break;
            case UIPacket.PKT_DisconnectComplete:
                pPacketType = "DisconnectComplete";
                break;
            case UIPacket.PKT_Data_Xfer:
                pPacketType = "DataXfer";
                break;
            case UIPacket.PKT_Data_Xfer_Images_Actual:
                pPacketType = "Data_Xfer_Images_Actual";
                break;
            case UIPacket.PKT_Data_Xfer_Images_Orig:
                pPacketType = "Data_Xfer_Images_Orig";
                break;
            case UIPacket.PKT_Data_Xfer_Other_Actual:
                pPacketType = "Data_Xfer_Other_Actual";
                break;
            case UIPacket.PKT_Data_Xfer_Other_Orig:
                pPacketType = "Data_Xfer_Other_Orig";
                break;
            case UIPacket.PKT_Data_Xfer_Text_Actual:
                pPacketType = "Data_Xfer_Text_Actual";
                break;
            case UIPacket.PKT_Data_Xfer_Text_Orig:
                pPacketType = "Data_Xfer_Text_Orig";
                break;
            case UIPacket.PKT_Data_Xfer_Upstream_Actual:
                pPacketType = "Data_Xfer_Upstream_Actual";
                break;
            case UIPacket.PKT_Data_Xfer_Upstream_Orig:
                pPacketType = "Data_Xfer_Upstream_Orig";
                break;
            case UIPacket.PKT_Disconnect:
                pPacketType = "Disconnect";
                break;
            case UIPacket.PKT_Error_AuthorizationFailure:
                pPacketType = "AuthorizationFailure";
                break;
            case UIPacket.PKT_Error_ConnectionLost:
                pPacketType = "Error_ConnectionLost";
                break;
            case UIPacket.PKT_Error_IP_Denied:
                pPacketType = "Error_IPDenied";
                break;
            case UIPacket.PKT_Error_ServerNotResponding:
                pPacketType = "Error_ServerNotResponding";
                break;
            case UIPacket.PKT_Error_Version_Mismatch_Major:
                pPacketType = "Error_MajorVersionMismatch";
                break;
            case UIPacket.PKT_Error_Version_Mismatch_Minor:
                pPacketType = "Error_MinorVersionMismatch";
                break;
            case UIPacket.PKT_Error_Sx_Child_Limit:
                pPacketType = "Error_SxChildLimit";
                break;
            case UIPacket.PKT_Error_Upstream_Proxy_Dead:
                pPacketType = "Error_UpstreamProxyDown";
                break;
            case UIPacket.PKT_Error_Unspecified:
                pPacketType = "Error_Unspecified";
                break;
            case UIPacket.PKT_Connecting:
                pPacketType = "ConnectingToSx";
                break;
            case UIPacket.PKT_Error_Auth_Timeout:
                pPacketType = "Error_AuthTimeout";
                break;
            case UIPacket.ERR_IncompletePacket:
                pPacketType = "IncompletePacket";
                break;
            case UIPacket.ERR_MalformedPacket:
                pPacketType = "MalformedPacket";
                break;
            default:
                DEBUG.ASSERT(false, "Unknown packet");
                pPacketType = "Unknown packet";
                break;
        }
        return pPacketType;
    }
}
