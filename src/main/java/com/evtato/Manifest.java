/*
 * Holds the app's custom permission name strings as constants in a nested permission class.
 */
package com.evtato;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  
  public static final class permission { 
  
    public static final java.lang.String C2D_MESSAGE = "com.evtato.permission.C2D_MESSAGE";  
  
    public static final java.lang.String MAPS_RECEIVE = "com.evtato.permission.MAPS_RECEIVE";  }  
}
