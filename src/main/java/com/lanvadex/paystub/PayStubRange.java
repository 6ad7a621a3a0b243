/*
 * Pay stub range presets; OptionFragment treats CustomRange as keeping the stored start.
 */
package com.lanvadex.paystub;

public enum PayStubRange {
    CustomRange,
    OneMonth,
    TwoMonth,
    ThreeMonth,
    SixMonth,
    OneYear,
    TwoYear,
    ThreeYear
}
