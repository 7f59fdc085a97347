package com.pax.dal.entity;

/**
 * Font for extended-code (Chinese) characters, named width_height in dots. It is set together with
 * the ASCII font of the same height.
 */
public enum EFontTypeExtCode {
    FONT_24_24,
    FONT_32_32
}
