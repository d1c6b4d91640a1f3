/*
 * Turns a birth time into a three-line text chart. A "yyyy-MM-dd HH:mm" string is parsed into a
 * Calendar, and `GanZhiCalendar` turns that into an eight-character pillar string. Each character
 * is then mapped to one of five elements, and the per-element counts decide which elements are
 * reported as missing or strong. Both entry points return null on null input, and the string form
 * also returns null on a parse failure.
 */
package com.pritevel.shicinaming.bazi;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class BaZiChart {

    /**
     * @param birthday 出生时间："yyyy-MM-dd HH:mm"
     * @return 生辰八字表（第一行八字，第二行五行，第三行日主说明）， 排盘失败返回null
     */
    public static String[] chartFromDate(String birthday) {
        String[] chart = null;
        if (birthday != null) {
            // A string that fails to parse is printed and leaves `date` null, so null is returned
            // rather than an exception thrown.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = null;
            try {
                date = sdf.parse(birthday);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (date != null) {
                Calendar c = Calendar.getInstance();
                c.setTime(date);
                chart = chartFromCalendar(c);
            }
        }
        return chart;
    }

    /**
     * @param c 出生日历时间
     * @return 生辰八字表（第一行八字，第二行五行，第三行日主说明）， 排盘失败返回null
     */
    public static String[] chartFromCalendar(Calendar c) {
        String[] chart = null;
        if (c == null) {
            return chart;
        }
        String bazi = new GanZhiCalendar(c).getPillars();
        // Any pillar string that is not exactly eight characters yields null; otherwise it is
        // shown as four two-character pairs separated by four spaces.
        if (bazi.length() == 8) {
            chart = new String[3];

            // chart[0]
            StringBuffer sb = new StringBuffer();
            sb.append(bazi.substring(0, 2)).append("    ")
                    .append(bazi.substring(2, 4)).append("    ")
                    .append(bazi.substring(4, 6)).append("    ")
                    .append(bazi.substring(6, 8));
            chart[0] = sb.toString();

            // chart[1]
            String dayzhu = null;
            int jing = 0;
            int mu = 0;
            int shui = 0;
            int huo = 0;
            int tu = 0;
            sb = new StringBuffer();
            // A character found in none of the five sets appends nothing and counts nothing, so
            // this line can come out shorter. If that happens at index 4, `dayzhu` stays null and
            // is appended as the text "null".
            for (int i = 0; i < 8; i++) {
                String gz = bazi.charAt(i) + "";
                // 天干地支按五行归类，第5个字（日干）即日主
                if ("庚辛申酉".contains(gz)) {
                    sb.append("金");
                    jing++;
                    if (i == 4) {
                        dayzhu = "金";
                    }
                } else if ("甲乙寅卯".contains(gz)) {
                    sb.append("木");
                    mu++;
                    if (i == 4) {
                        dayzhu = "木";
                    }
                } else if ("壬癸子亥".contains(gz)) {
                    sb.append("水");
                    shui++;
                    if (i == 4) {
                        dayzhu = "水";
                    }
                } else if ("丙丁巳午".contains(gz)) {
                    sb.append("火");
                    huo++;
                    if (i == 4) {
                        dayzhu = "火";
                    }
                } else if ("戊己丑辰未戌".contains(gz)) {
                    sb.append("土");
                    tu++;
                    if (i == 4) {
                        dayzhu = "土";
                    }
                }

                // 做排版用
                if (i == 1 || i == 3 || i == 5) {
                    sb.append("    ");
                }
            }
            chart[1] = sb.toString();

            // chart[2]
            sb = new StringBuffer();
            sb.append("代表宝宝的本命日主为")
                    .append(bazi.charAt(4))
                    .append(dayzhu);

            // A count of 0 marks an element missing and 3 or more marks it strong; 1 or 2 marks
            // neither. Example: counts 金2 木0 水3 火1 土2 give miss "木" and more "水", producing the
            // lines "不计藏干，先天五行缺木" and "水偏旺".
            StringBuffer missBuffer = new StringBuffer();
            StringBuffer moreBuffer = new StringBuffer();
            if (jing == 0) {
                missBuffer.append("金");
            } else if (jing >= 3) {
                moreBuffer.append("金");
            }
            if (mu == 0) {
                missBuffer.append("木");
            } else if (mu >= 3) {
                moreBuffer.append("木");
            }
            if (shui == 0) {
                missBuffer.append("水");
            } else if (shui >= 3) {
                moreBuffer.append("水");
            }
            if (huo == 0) {
                missBuffer.append("火");
            } else if (huo >= 3) {
                moreBuffer.append("火");
            }
            if (tu == 0) {
                missBuffer.append("土");
            } else if (tu >= 3) {
                moreBuffer.append("土");
            }

            String miss = missBuffer.toString();
            // Missing and strong elements are always listed in 金木水火土 order, because the checks
            // above run in that order.
            if (miss.length() == 0) {
                sb.append("\n先天五行齐全");
            } else {
                sb.append("\n不计藏干，先天五行缺").append(miss);
            }
            String more = moreBuffer.toString();
            if (more.length() != 0) {
                sb.append("\n").append(more).append("偏旺");
            }
            chart[2] = sb.toString();
        }
        return chart;
    }
}
