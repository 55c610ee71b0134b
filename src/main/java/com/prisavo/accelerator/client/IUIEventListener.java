package com.prisavo.accelerator.client;

import com.prisavo.accelerator.common.UIPacket;

/**
 * This interface is used for listening for event notifications from the
 * UIInterface. These events are received from a remote application.
 */
public interface IUIEventListener
{
  /**
   * Invoked when an event notification is received from remote application.
   * 
   * @param pPacket Fixed sized event notification that has been received.
   */
  public void HandlePacket(UIPacket pPacket);

  /**
   * Invoked when an event notification is received from remote application
   * together with a data stream.
   * 
   * @param pPacket Fixed size event notification that has just been received.
   * @param pData Byte array that contains additional data to be handled.
   * @param nStart Where in array the additional data starts.
   * @param nLength Length of data.
   */
  public void HandlePacket(UIPacket pPacket, byte pData[], int nStart, int nLength);

  /**
   * Invoked if remote side initiated disconnection.
   */
  public void HandleClose();
}
