/*
 * An Error that carries a message; the private no-argument constructor blocks building one without
 * a message.
 */
package com.prisavo.util.debugging;

public class AssertionFailedError extends Error {


   public AssertionFailedError( String strMessage )
   {
      super( strMessage );
   }


   private AssertionFailedError(){}

}
