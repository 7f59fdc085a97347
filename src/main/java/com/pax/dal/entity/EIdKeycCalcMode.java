/*
 * No constants: values() returns an empty array and valueOf rejects every name.
 */
package com.pax.dal.entity;

public enum EIdKeycCalcMode {
}
