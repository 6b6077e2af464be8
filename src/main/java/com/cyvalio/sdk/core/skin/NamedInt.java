/*
 * Pairs a name with an int value in two public mutable fields.
 */
package com.cyvalio.sdk.core.skin;

public class NamedInt {

  public String name;
  public int value;

  public NamedInt(String name, int value) {
    this.name = name;
    this.value = value;
  }

}
