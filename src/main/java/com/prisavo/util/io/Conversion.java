package com.prisavo.util.io;

/**
 * Methods to convert int and short to/from byte arrays.
 */
public class Conversion
{
	/**
	 * Convert 4 bytes from a byte array into an int.
	 * @param bData The byte array.
	 * @param nOffset The offset of the first byte in the array.
	 * @return The converted int.
	 */
	public static int bytesToInt(byte[] bData, int nOffset)
	{
	    // Big-endian: the byte at nOffset is most significant. Masking with 0xFF stops negative
	    // bytes from sign-extending, e.g. {0x00,0x00,0x01,0x02} gives 258. nOffset+3 must lie
	    // inside the array.
	    return (((int)bData[3+nOffset]) & 0xFF) +
	    		((((int)bData[2+nOffset]) & 0xFF) << 8)+
	    		((((int)bData[1+nOffset]) & 0xFF) << 16) +
	    		((((int)bData[0+nOffset]) & 0xFF) << 24);
	}
	
	
	/**
	 * Convert 2 bytes from a byte array into a short.
	 * @param bData The byte array.
	 * @param nOffset The offset of the first byte in the array.
	 * @return The converted short.
	 */
	public static short bytesToShort(byte[] bData, int nOffset)
	{
	    // The cast wraps to a signed value, e.g. {0xFF,0xFE} gives -2.
	    return (short)((((int)bData[1+nOffset]) & 0xFF) +
	    		((((int)bData[0+nOffset]) & 0xFF) << 8));
	}
	
	
	/**
	 * Write the bytes of an int to a byte array.
	 * @param nInt The int to write out.
	 * @param bByte The byte array to write to.
	 * @param nOffset The offset of the first byte in the array.
	 * @return The byte array.
	 */
	public static byte[] intToBytes(int nInt, byte[] bByte, int nOffset)
	{
		// Mirrors bytesToInt: the lowest byte goes to nOffset+3. The unsigned shift moves each
		// next byte down.
		bByte[3+nOffset] = (byte) (0xFF & nInt);
		nInt >>>= 8;
		bByte[2+nOffset] = (byte) (0xFF & nInt);
		nInt >>>= 8;
		bByte[1+nOffset] = (byte) (0xFF & nInt);
		nInt >>>= 8;
		bByte[0+nOffset] = (byte) (0xFF & nInt);
	    return bByte;
	}
	
	
	/**
	 * Write the 2 bytes of a short to a byte array.
	 * @param nsShort The short to write out.
	 * @param bByte The byte array to write to.
	 * @param nOffset The offset in the byte array of the first byte.
	 * @return The byte array.
	 */
	public static byte[] shortToBytes(short nsShort, byte[] bByte, int nOffset)
	{
		bByte[1+nOffset] = (byte) nsShort;
		// Promotion and sign extension change only the upper bits; the low 8 bits after the shift
		// are still the original high byte.
		nsShort >>>= 8;
		bByte[0+nOffset] = (byte) nsShort;
	    return bByte;
	}
	
}
