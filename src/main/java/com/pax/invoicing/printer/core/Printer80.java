package com.pax.invoicing.printer.core;

/**
 * 80 mm paper: 48 characters a line.
 */
public class Printer80 extends Printer2 {
    public Printer80() {
        super(48);
    }
}
