/*
 * Integer ids for data-binding variables: _all is 0, and each named variable takes the next
 * number, from 1 to 8.
 */
package com.belravel.nba.mobileapp;

/**
 * Binding-variable ids, as DataBinderMapperImpl's InnerBrLookup names them.
 */
public class BR {
  public static final int _all = 0;
  public static final int offer = 1;
  public static final int item = 2;
  public static final int slide = 3;
  public static final int member = 4;
  public static final int style = 5;
  public static final int page = 6;
  public static final int player = 7;
  public static final int group = 8;
}
