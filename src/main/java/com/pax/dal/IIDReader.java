package com.pax.dal;

/**
 * The ID card reader module returned by IDAL.getIDReader.
 */
public interface IIDReader {
}
