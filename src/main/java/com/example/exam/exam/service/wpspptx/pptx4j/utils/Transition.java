/*
 * Translates animation and transition vocabulary into Chinese display labels: sound file names,
 * trigger names, preset classes, effect names, and directions written in parentheses after an
 * effect name. Each method is a standalone lookup that switches on a trimmed, lower-cased key.
 * Only effectWithDirToChinese chains two of them: getDirection extracts the parenthesised text and
 * toChinese translates it. Unmatched input is handled differently per method: sound names give
 * "未知", preset classes give an empty string, and triggers, effects and directions echo the
 * caller's original string.
 */
package com.example.exam.exam.service.wpspptx.pptx4j.utils;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Transition
{
    /**
     * Captures the text between the first "(" and the next ")"; at least one character is
     * required, so "Wipe()" does not match.
     */
    private static final Pattern P = Pattern.compile("\\(([^)]+)\\)");



    /**
     * Lower-cases the whole name and matches it exactly, so "Wind.WAV" is recognised but a name
     * with a folder prefix or surrounding spaces is not; null and unmatched names both give "未知".
     */
    public static String getCnName(String fileName) {
        if (fileName == null) return "未知";
        switch (fileName.toLowerCase()) {
            case "wind.wav": return "风声 / 微风";
            case "applause.wav": return "掌声";
            case "breeze.wav": return "清风 / 微风拂过";
            case "whoosh.wav":
            case "swoosh.wav": return "呼啸 / 划过";
            case "chime.wav": return "叮当 / 玲声";
            case "camera.wav": return "相机快门";
            case "cashregister.wav": return "收银机";
            case "typewriter.wav": return "打字机";
            case "laser.wav": return "激光";
            case "explosion.wav":
            case "explode.wav": return "爆炸";
            case "drumroll.wav": return "擂鼓 / 滚奏";
            case "click.wav": return "单机";
            case "coin.wav": return "硬币";
            case "bomb.wav": return "炸弹";
            case "scream.wav": return "尖叫";
            case "arrow.wav": return "箭矢";
            case "push.wav": return "推入声";
            case "hammer.wav": return "锤击";
            case "tada.wav": return "哒哒 / 庆祝";
            case "horn.wav":
            case "carhorn.wav": return "喇叭 / 汽车喇叭";
            case "doorbell.wav": return "门铃";
            case "ding.wav": return "叮";
            case "gong.wav": return "锣";
            case "beep.wav": return "嘟声";
            case "notify.wav": return "提示音";
            case "pop.wav": return "啪嗒 / 弹出";
            case "zip.wav":
            case "zipper.wav": return "拉链 / 嗖";
            case "sparkle.wav": return "闪光";
            case "rattle.wav": return "哗啦";
            case "thunder.wav": return "雷鸣";
            case "bell.wav": return "铃声";
            case "ring.wav": return "电话铃";
            case "whistle.wav": return "口哨";
            default: return "未知";
        }
    }
    /* ---------------- Trigger ---------------- */
    public static String toCn(String trigger) {
        // Null gives an empty string. Matching uses the trimmed lower-case form, but an unknown
        // trigger is returned untouched, with its spaces and case.
        if (trigger == null) return "";
        String t = trigger == null ? "" : trigger.trim().toLowerCase();
        switch (t) {
            case "witheffect": return "之前";
            case "aftereffect":
            case "onend": return "上一动画之后";
            case "onclick":
            case "clickeffect": return "单击时";
            case "onbegin": return "与上一动画同时";

            case "onnext": return "下一次单击";
            case "onprev": return "上一次单击";

            case "onload": return "幻灯片载入时";
            case "onmouseover": return "鼠标移入时";
            case "onmouseout": return "鼠标移出时";
            case "ondblclick": return "双击时";

            case "onplay":
            case "onbeginaudio": return "音频开始时";
            case "onstopaudio": return "音频停止时";
            case "onendaudio": return "音频结束时";
            case "onbookmark": return "书签到达时";

            case "onresume": return "恢复播放时";
            case "onpause": return "暂停时";
            case "onstop":return "停止时";

            default: return trigger;
        }
    }

    /* ---------------- Preset class ---------------- */
    public static String presetClass(String cls) {
        // Null and unknown classes both give an empty string, so callers cannot tell them apart.
        if (cls == null) return "";
        switch (cls.trim().toLowerCase()) {
            case "entr": return "进入";
            case "exit": return "退出";
            case "emph": return "强调";
            case "path": return "动作路径";
            default: return "";
        }
    }


    /**
     * Returns the trimmed first parenthesised group, for example "Wipe( Left )" gives "Left".
     * Later groups are ignored, and null comes back when the input is null or has no group.
     */
    public static String getDirection(String filter)
    {
        if (filter == null) return null;
        Matcher m = P.matcher(filter);
        return m.find() ? m.group(1).trim() : null;
    }


    /**
     * Null and empty input are returned as is, which lets effectWithDirToChinese pass a missing
     * direction through as null. Keys are compared after normalize, so "Up-Left" becomes "upleft"
     * and maps to 左上, while an unmatched value is returned in its original, unnormalized form.
     */
    public static String toChinese(String raw) {
        if (raw == null || raw.isEmpty()) return raw;
        String s = normalize(raw);

        switch (s) {
            // Cardinal directions
            case "l": case "left":              return "向左";
            case "r": case "right":             return "向右";
            case "u": case "up":                return "向上";
            case "d": case "down":              return "向下";

            // Diagonal directions
            case "lu": case "upleft": case "leftup":     return "左上";
            case "ru": case "upright": case "rightup":   return "右上";
            case "ld": case "downleft": case "leftdown": return "左下";
            case "rd": case "downright": case "rightdown":return "右下";

            // Orientation / axis
            case "vert": case "vertical":       return "垂直";
            case "horz": case "horizontal":     return "水平";
            case "in":                          return "向内";
            case "out":                         return "向外";

            default: return raw; // fallback: show as-is
        }
    }

    /**
     * Locale.ROOT keeps lower-casing independent of the default locale. The regex strips every
     * underscore, hyphen and whitespace character, not only those at the ends.
     */
    private static String normalize(String s) {
        // lower-case, trim, remove spaces/underscores/dashes
        s = s.trim().toLowerCase(Locale.ROOT);
        s = s.replaceAll("[_\\-\\s]", "");
        return s;
    }

    /**
     * Extracts the direction in parentheses, such as "Left" from "Wipe(Left)",
     * and translates it to Chinese. Returns null when no direction is present.
     */
    public static String effectWithDirToChinese(String effect) {
        // An unrecognised direction comes back untranslated, for example "Wipe(Diag)" gives
        // "Diag".
        return toChinese(getDirection(effect));
    }


    /**
     * Null gives "效果". The whole trimmed lower-case string must equal a key, so "Wipe(Left)"
     * matches nothing and is returned unchanged.
     */
    public static String effectToChinese(String effect) {
        if (effect == null) return "效果";
        String e = effect.trim().toLowerCase(Locale.ROOT);

        switch (e) {
            case "strips": return "条纹";
            case "blinds": return "百叶窗";
            case "wipe": return "擦除";
            case "push": return "推出";
            case "split": return "分割";
            case "checkerboard": return "棋盘格";
            case "cover": return "覆盖";
            case "uncover": return "揭开";
            case "randombars": return "随机条";
            case "shape":          return "形状";
            case "circle":         return "圆形";
            case "diamond":        return "菱形";
            case "plus":           return "十字形";
            case "fade":           return "淡入";
            case "appear":         return "出现";


            default:         return effect;
        }
    }
}
