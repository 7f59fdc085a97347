package com.pax.dal.memorycard;

/**
 * Common parent of the memory card interfaces in this package.
 */
public interface IMemoryCard {
}
