/*
 * Holds static position and size values for an Advanced button; all start at zero until assigned.
 */
package com.prisavo.accelerator.client;

class ConnectionDialogStruct
{
	public static int	AdvancedButton_Location_X;
	public static int	AdvancedButton_Location_Y;
	public static int	AdvancedButton_Width;
	public static int	AdvancedButton_Height;

}/* class ConnectionDialogStruct */
