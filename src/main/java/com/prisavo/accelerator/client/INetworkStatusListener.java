package com.prisavo.accelerator.client;

/**
 * This interface is used to broadcast the connection / disconnection status of
 * bulk channels to the SOCKS server. 
 */
public interface INetworkStatusListener
{
  /**
   * Called when a bulk channel has successfullly completed the handshaking 
   * protocol with SOCKS server.
   */
  public void NetworkConnected();

  /**
   * Called when a bulk channel has successfullly initiated disconnection with 
   * the SOCKS server.
   */
  public void NetworkDisconnected();

  /**
   * Called if an error has ocurred when trying to connect bulk channel to 
   * SOCKS server. At this point bulk connection has been terminated.
   */
  public void NetworkConnectStatusError();

  /**
   * Called if an error has ocurred when trying to disconnect bulk channel
   * to SOCKS server. At this point bulk connection has been terminated.
   */
  public void NetworkDisconnectStatusError();
}
