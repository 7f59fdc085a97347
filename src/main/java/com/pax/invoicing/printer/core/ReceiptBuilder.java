package com.pax.invoicing.printer.core;

import java.util.List;

/**
 * Builds a receipt as the byte blocks (byte[]) to send to a printer of the given paper width in mm.
 */
public interface ReceiptBuilder {
    List buildReceipts(int printWidth);
}
