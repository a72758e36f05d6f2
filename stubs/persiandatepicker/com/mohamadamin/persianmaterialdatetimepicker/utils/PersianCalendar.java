// Stand-in for PersianMaterialDateTimePicker's PersianCalendar: a calendar set to now that also gives its Persian (Jalali) date.
package com.mohamadamin.persianmaterialdatetimepicker.utils;

import java.time.LocalDate;
import java.util.GregorianCalendar;

public class PersianCalendar extends GregorianCalendar {

    /** Days from 1970-01-01 to 1 Farvardin 1403, which fell on 2024-03-20. */
    private static final long FARVARDIN_1_1403 = LocalDate.of(2024, 3, 20).toEpochDay();

    /** Esfand has 30 days in years that leave 1, 5, 9, 13, 17, 22, 26 or 30 when divided by 33. */
    public static boolean isPersianLeapYear(int persianYear) {
        switch (Math.floorMod(persianYear, 33)) {
            case 1: case 5: case 9: case 13: case 17: case 22: case 26: case 30:
                return true;
            default:
                return false;
        }
    }

    /** The first six months have 31 days, the next five 30, and Esfand 29 or 30; month is 0-based. */
    public static int daysInMonth(int persianYear, int month) {
        return month < 6 ? 31 : month < 11 ? 30 : isPersianLeapYear(persianYear) ? 30 : 29;
    }

    public int getPersianYear() {
        return toPersian()[0];
    }

    /** 0 for Farvardin to 11 for Esfand. */
    public int getPersianMonth() {
        return toPersian()[1];
    }

    public int getPersianDay() {
        return toPersian()[2];
    }

    /** Year, 0-based month and day of this calendar's date, counted in whole years from 1 Farvardin 1403. */
    private int[] toPersian() {
        long day = LocalDate.of(get(YEAR), get(MONTH) + 1, get(DAY_OF_MONTH)).toEpochDay() - FARVARDIN_1_1403;
        int year = 1403;
        while (day < 0)
            day += isPersianLeapYear(--year) ? 366 : 365;
        while (day >= (isPersianLeapYear(year) ? 366 : 365))
            day -= isPersianLeapYear(year++) ? 366 : 365;
        int d = (int) day;
        return d < 186 ? new int[]{year, d / 31, d % 31 + 1} : new int[]{year, 6 + (d - 186) / 30, (d - 186) % 30 + 1};
    }
}
