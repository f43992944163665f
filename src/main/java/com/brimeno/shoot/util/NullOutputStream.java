/*
 * Output stream that discards every byte; Log2 points stdout and stderr at it when the log file
 * cannot be opened.
 */
package com.brimeno.shoot.util;

import java.io.OutputStream;

final class NullOutputStream extends OutputStream
{
   @Override
   public final void write(int b)
   {
   }
}
