package com.prisavo.util.pointer;

/**
 * Mutable int holder, usually passed as a method argument so that the
 * method can set the value for the caller.
 */
public class IntPointer
{
	/**
	 * Starts at 0; the called method sets it for the caller.
	 */
	public int m_Value;
}
