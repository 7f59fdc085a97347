package com.pax.sdk.service;

/**
 * The bean of BundleMapper's example.
 */
public class SampleBean {
    String name;
    int age;
}
