package com.prisavo.util.pointer;

/**
 * Mutable boolean holder, usually passed as a method argument so that the
 * method can set the value for the caller.
 */
public class BooleanPointer
{
	/**
	 * Starts false; the called method sets it for the caller.
	 */
	public boolean m_Value;
}
