/*
 * Estimates a name's five-element makeup. Each character gets a fixed score per element, the
 * scores are summed over the name and divided by the total to give fractions, and these are then
 * rendered as percentages and one display line. Index order 0 to 4 is 金, 木, 水, 火, 土 in every array
 * here.
 */
package com.pritevel.shicinaming.bazi;

import android.text.TextUtils;

import com.pritevel.shicinaming.util.ChineseCharChecker;

import java.text.DecimalFormat;

public class ElementRatio {

    /**
     * @param name
     * @return 金木水火土所占比例
     */
    public static float[] elementRatios(String name) {
        // Stays all zeros for a null or empty name, and when no character scores, so the division
        // below never divides by zero.
        float[] ratios = { 0, 0, 0, 0, 0 };

        if (!TextUtils.isEmpty(name)) {
            int jing = 0;
            int mu = 0;
            int shui = 0;
            int huo = 0;
            int tu = 0;
            for (int i = 0; i < name.length(); i++) {
                int[] score = elementScores(name.charAt(i));
                jing += score[0];
                mu += score[1];
                shui += score[2];
                huo += score[3];
                tu += score[4];
            }
            int total = jing + mu + shui + huo + tu;
            if (total != 0) {
                // Example: "甲子" gives 木 36 and 水 30, so the total is 66, 木 is 36/66 ≈ 0.545 and 水
                // is 30/66 ≈ 0.455.
                ratios[0] = jing * 1.0f / total;
                ratios[1] = mu * 1.0f / total;
                ratios[2] = shui * 1.0f / total;
                ratios[3] = huo * 1.0f / total;
                ratios[4] = tu * 1.0f / total;
            }
        }

        return ratios;
    }

    /**
     * @param chr 单个中文字
     * @return 这个中文字的五行所占份数 { 金，木，水，火，土 }
     */
    public static int[] elementScores(char chr) {
        String sChr = "" + chr;
        int[] score = { 0, 0, 0, 0, 0 };
        // Because `sChr` holds one character, each `contains` is an equality test and the first
        // match wins. The ten stems put 36 on one element, and 子, 卯 and 酉 put 30 on one element.
        // The other branches split 30 across two or three elements (丑 is 18 + 3 + 9). Any
        // character not listed scores all zeros.
        if (ChineseCharChecker.isChinese(chr)) {
            // 第一个看天干，包含天干的字一共36份
            if (sChr.contains("甲") || sChr.contains("乙")) {
                score[1] = 36;
            } else if (sChr.contains("丙") || sChr.contains("丁")) {
                score[3] = 36;
            } else if (sChr.contains("戊") || sChr.contains("己")) {
                score[4] = 36;
            } else if (sChr.contains("庚") || sChr.contains("辛")) {
                score[0] = 36;
            } else if (sChr.contains("壬") || sChr.contains("癸")) {
                score[2] = 36;
            }
            // 剩下就是没带上天干的
            else if (sChr.contains("子"))
                score[2] = 30;
            else if (sChr.contains("丑")) {
                score[4] = 18;
                score[0] = 3;
                score[2] = 9;
            }
            else if (sChr.contains("寅")) {
                score[1] = 16;
                score[3] = 7;
                score[4] = 7;
            } else if (sChr.contains("卯")) {
                score[1] = 30;
            } else if (sChr.contains("辰")) {
                score[4] = 18;
                score[2] = 3;
                score[1] = 9;
            } else if (sChr.contains("巳")) {
                score[0] = 7;
                score[3] = 16;
                score[4] = 7;
            }
            else if (sChr.contains("午")) {
                score[3] = 20;
                score[4] = 10;
            }
            else if (sChr.contains("未")) {
                score[4] = 18;
                score[1] = 3;
                score[3] = 9;
            }
            else if (sChr.contains("申")) {
                score[0] = 16;
                score[2] = 7;
                score[4] = 7;
            } else if (sChr.contains("酉")) {
                score[0] = 30;
            } else if (sChr.contains("戌")) {
                score[4] = 18;
                score[3] = 3;
                score[0] = 9;
            } else if (sChr.contains("亥")) {
                score[2] = 16;
                score[1] = 7;
                score[4] = 7;
            }
        }
        return score;
    }

    public static String[] formattedRatios(String name) {
        float[] ratios = elementRatios(name);
        String[] formatted = new String[5];
        // The ".0" pattern gives one decimal and no forced integer digit, so 0.545 × 100 = 54.545
        // becomes "54.5%" and a ratio under 1% renders like ".5%". Exact zeros take the "0%"
        // branch instead.
        DecimalFormat percentFormat = new DecimalFormat(".0");
        for (int i = 0; i < ratios.length; i++) {
            if (ratios[i] == 0) {
                formatted[i] = "0%";
            } else {
                // Scaling in place is harmless because `elementRatios` returns a freshly built
                // array on every call.
                ratios[i] = ratios[i] * 100;
                formatted[i] = percentFormat.format(ratios[i]) + "%";
            }
        }

        return formatted;
    }

    public static String formatRatioLine(String name) {
        String[] formatted = formattedRatios(name);
        StringBuilder sb = new StringBuilder();
        // Each entry, including the last, ends with two spaces, so the line has trailing
        // whitespace.
        sb.append("金").append(" ").append(formatted[0]).append("  ")
                .append("木").append(" ").append(formatted[1]).append("  ")
                .append("水") .append(" ").append(formatted[2]).append("  ")
                .append("火").append(" ").append(formatted[3]).append("  ")
                .append("土").append(" ").append(formatted[4]).append("  ");
                
        return sb.toString();
    }
}
