/*
 * Empty class with no fields or methods, only the default no-argument constructor.
 */
package com.pax.dal.entity;

public class SM2KeyPair {
}
