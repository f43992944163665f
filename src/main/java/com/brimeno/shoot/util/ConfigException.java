/*
 * Unchecked exception that carries a configuration error message, so callers need not declare it.
 */
package com.brimeno.shoot.util;

public final class ConfigException extends RuntimeException
{
   private static final long serialVersionUID = -7394803810978750675L;

   public ConfigException(String message)
   {
      super(message);
   }
}
