/*
 * Names three calendar systems as constants; nothing here converts dates between them.
 */
package com.dralanex.mmpd.enums;

public enum CalendarTypeEnum {
    SHAMSI, ISLAMIC, GREGORIAN
}
