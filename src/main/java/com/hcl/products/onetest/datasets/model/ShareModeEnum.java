package com.hcl.products.onetest.datasets.model;

/**
 * Whether a cursor is currently shared or reserved.
 */
public enum ShareModeEnum {
  PRIVATE, SHARED, SHARED_ALL;

  /**
   * @param value the name of a constant.
   * @return the constant of that name.
   */
  public static ShareModeEnum fromValue(String value) {
    return valueOf(value);
  }
}
