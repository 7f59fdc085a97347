/*
 * Holds two-character status code strings as constants nested under Types.Status.
 */
package com.pax.invoicing.config;

public final class Codes {
  public final class Types{
    public final class Status{
      public static final String codeZero = "00";
      public static final String codeOne = "01";
      public static final String codeTwo = "02";
    }

  }
}
