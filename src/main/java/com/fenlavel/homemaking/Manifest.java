/*
 * Exposes the custom permission name as a compile-time constant that code can refer to.
 */
package com.fenlavel.homemaking;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.fenlavel.homemaking.permission.JPUSH_MESSAGE";
  }
}
