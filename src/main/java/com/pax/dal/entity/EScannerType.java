package com.pax.dal.entity;

/**
 * The scanner selected by getScanner: the scan services pick FRONT for scanType 1 and REAR for any
 * other value.
 */
public enum EScannerType {
    FRONT,
    REAR
}
