package com.example.exam.exam.service.wpsword.docx4j.section;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class HeaderInfo {

    public String text;        // 文本内容（可能为空）
    public String font;        // 字体（如 "Times New Roman", "SimSun"）
    public Double fontSizePt;    // 字号（单位：pt）
    public String colorHex;      // 文字颜色（十六进制，如 "#000000"）
    public String alignment;   // 段落对齐方式（LEFT, CENTER, RIGHT, JUSTIFY 等）
    public String bold;       // 是否加粗
    public String italic;       // 是否斜体
}
