package com.pritevel.shicinaming.zodiac;

import com.pritevel.shicinaming.bazi.BaZiChart;

/**
 * 生肖 of a birth time, taken from the branch of the year pillar, so the year turns at 立春.
 */
public class ZodiacInfo {
    private static final String ZHI = "子丑寅卯辰巳午未申酉戌亥";
    private static final String[] TEXT = {
            "属鼠：机灵敏捷，善于观察，适应力强。",
            "属牛：踏实勤恳，性情稳重，做事有恒心。",
            "属虎：勇敢自信，充满朝气，有领导才能。",
            "属兔：温和善良，细心谨慎，待人亲切。",
            "属龙：志向远大，精力充沛，富有进取心。",
            "属蛇：沉稳睿智，思虑周全，有洞察力。",
            "属马：热情奔放，积极向上，喜爱自由。",
            "属羊：温柔体贴，富有同情心，爱好艺术。",
            "属猴：聪明伶俐，反应敏捷，多才多艺。",
            "属鸡：勤奋认真，做事有条理，守时守信。",
            "属狗：忠诚正直，重情重义，富有责任感。",
            "属猪：真诚宽厚，乐观开朗，待人和善。",
    };

    /**
     * @param birthTime "yyyy-MM-dd HH:mm"
     * @return 生肖说明，无法解析时为 ""
     */
    public static String describe(String birthTime) {
        String[] chart = BaZiChart.chartFromDate(birthTime);
        if (chart == null) {
            return "";
        }
        // the year pillar's branch is the second character of the chart's first line
        return TEXT[ZHI.indexOf(chart[0].charAt(1))];
    }
}
