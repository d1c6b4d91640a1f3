/*
 * Turns a "yyyy-MM-dd HH:mm" birth time into a Western star-sign description. The parsed date is
 * reduced to month*100+day, and the last START entry that number reaches picks the TEXT line at
 * the same index.
 */
package com.pritevel.shicinaming.constellation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * The Western star sign of a birth time.
 */
public class ConstellationInfo {
    // 每个星座的起始日（月*100+日），与 TEXT 一一对应
    private static final int[] START = { 120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222 };
    private static final String[] TEXT = {
            "水瓶座：独立理性，富有创意，重视友情。",
            "双鱼座：温柔浪漫，富有想象力，善解人意。",
            "白羊座：热情直率，勇于开拓，行动力强。",
            "金牛座：稳重踏实，有耐心，懂得享受生活。",
            "双子座：聪明好奇，思维敏捷，善于表达。",
            "巨蟹座：重视家庭，细腻体贴，富有同情心。",
            "狮子座：自信大方，慷慨热情，有领袖气质。",
            "处女座：细致认真，追求完美，做事有条理。",
            "天秤座：优雅随和，追求公平，善于交际。",
            "天蝎座：意志坚定，洞察力强，重情重义。",
            "射手座：乐观开朗，热爱自由，喜欢探索。",
            "摩羯座：踏实勤勉，有责任心，目标明确。",
    };

    /**
     * @param birthTime "yyyy-MM-dd HH:mm"
     * @return 星座说明，无法解析时为 ""
     */
    public static String describe(String birthTime) {
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(birthTime));
        } catch (ParseException e) {
            return "";
        }
        // Month times 100 plus day, so dates compare in calendar order as plain ints. For example,
        // March 21 gives 321.
        int md = (c.get(Calendar.MONTH) + 1) * 100 + c.get(Calendar.DAY_OF_MONTH);
        // 1月1日至1月19日仍是摩羯座
        int index = START.length - 1;
        // START is ascending, so the last match wins. 321 passes 120, 219 and 321 but not 420,
        // giving index 2 (白羊座). 110 passes none and keeps the preset index 11.
        for (int i = 0; i < START.length; i++) {
            if (md >= START[i]) {
                index = i;
            }
        }
        return TEXT[index];
    }
}
