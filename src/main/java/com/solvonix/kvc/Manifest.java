/*
 * Exposes the C2D_MESSAGE permission name, prefixed by the application id.
 */
package com.solvonix.kvc;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "peacenepal.tcp.loyaltyacademy.permission.C2D_MESSAGE";
  }
}
