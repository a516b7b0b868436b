/*
 * Names the four seasons as constants, so ordinal() runs 0 for SPRING to 3 for WINTER.
 */
package com.dralanex.mmpd.enums;

public enum SeasonEnum {
    SPRING, SUMMER, FALL, WINTER
}
