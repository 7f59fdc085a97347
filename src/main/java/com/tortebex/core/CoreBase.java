/*
 * Empty base class with no fields or methods.
 */
package com.tortebex.core;

public class CoreBase {
}
