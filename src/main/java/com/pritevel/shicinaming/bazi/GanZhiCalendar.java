package com.pritevel.shicinaming.bazi;

import java.util.Calendar;

/**
 * The four pillars (year, month, day, hour) of a calendar time as stem-branch pairs. The year
 * turns at 立春 and the months at the twelve 节, taken on fixed dates.
 */
public class GanZhiCalendar {
    private static final String GAN = "甲乙丙丁戊己庚辛壬癸";
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    // 各月的节（1月小寒，2月立春，3月惊蛰……12月大雪）所在日
    private static final int[] JIE_DAY = { 6, 4, 6, 5, 6, 6, 7, 8, 8, 8, 7, 7 };

    private final Calendar c;

    public GanZhiCalendar(Calendar c) {
        this.c = c;
    }

    /**
     * @return 八个字：年柱、月柱、日柱、时柱
     */
    public String getPillars() {
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);

        // 立春前算上一年
        if (month < 2 || (month == 2 && day < JIE_DAY[1])) {
            year--;
        }
        int yearIndex = ((year - 4) % 60 + 60) % 60;

        // 月支：过了本月的节为本月所对应的支，否则为上个月的
        int monthZhi = (day >= JIE_DAY[month - 1] ? month : month - 1) % 12;
        // 五虎遁：甲己之年丙作首
        int monthGan = ((yearIndex % 5) * 2 + 2 + (monthZhi + 10) % 12) % 10;

        int dayIndex = (int) ((julianDayNumber(c.get(Calendar.YEAR), month, day) + 49) % 60);

        int hourZhi = ((hour + 1) / 2) % 12;
        // 五鼠遁：甲己还加甲；23 点起的子时按次日的日干起
        int hourGan = (((dayIndex + hour / 23) % 5) * 2 + hourZhi) % 10;

        return pillar(yearIndex % 10, yearIndex % 12) + pillar(monthGan, monthZhi)
                + pillar(dayIndex % 10, dayIndex % 12) + pillar(hourGan, hourZhi);
    }

    private static String pillar(int gan, int zhi) {
        return "" + GAN.charAt(gan) + ZHI.charAt(zhi);
    }

    private static long julianDayNumber(int y, int m, int d) {
        int a = (14 - m) / 12;
        long y2 = y + 4800 - a;
        int m2 = m + 12 * a - 3;
        return d + (153 * m2 + 2) / 5 + 365 * y2 + y2 / 4 - y2 / 100 + y2 / 400 - 32045;
    }
}
