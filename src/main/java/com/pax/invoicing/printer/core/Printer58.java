package com.pax.invoicing.printer.core;

/**
 * 58 mm paper: 32 characters a line.
 */
public class Printer58 extends Printer2 {
    public Printer58() {
        super(32);
    }
}
