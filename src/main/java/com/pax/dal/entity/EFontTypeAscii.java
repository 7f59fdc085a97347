package com.pax.dal.entity;

/**
 * Font for ASCII characters, named width_height in dots. The receipts use 16x32 for the merchant
 * name and 16x24 for the rest.
 */
public enum EFontTypeAscii {
    FONT_16_24,
    FONT_16_32
}
