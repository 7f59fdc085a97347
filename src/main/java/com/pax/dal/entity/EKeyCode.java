/*
 * Has no constants, so null is the only value this type can hold.
 */
package com.pax.dal.entity;

public enum EKeyCode {
}
