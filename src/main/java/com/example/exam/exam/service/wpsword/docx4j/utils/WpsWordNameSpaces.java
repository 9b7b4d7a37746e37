/*
 * Produces a fixed prolog of XQuery-style "declare namespace" statements. It binds the short
 * prefixes used for WordprocessingML, DrawingML, VML, math, markup-compatibility and the Word
 * 2010–2018 extension namespaces. Once the prolog is prepended to a path or query expression,
 * prefixed names such as w:p, wp:inline or wps:wsp can resolve against document XML.
 */
package com.example.exam.exam.service.wpsword.docx4j.utils;

public class WpsWordNameSpaces {

    /**
     * Every call returns the same text. The body is a concatenation of string literals only, so
     * Java folds it into one compile-time constant string.
     */
    public static String getNameSpace(String xmlString) {
        // Each declaration ends with a space, which separates it from the next one once the
        // literals are joined. The final trailing space also keeps an expression appended after
        // the prolog from running into the last declaration.
        return "declare namespace w='http://schemas.openxmlformats.org/wordprocessingml/2006/main' "
                +
                "declare namespace r='http://schemas.openxmlformats.org/officeDocument/2006/relationships' "
                +
                "declare namespace a='http://schemas.openxmlformats.org/drawingml/2006/main' "
                +
                "declare namespace pic='http://schemas.openxmlformats.org/drawingml/2006/picture' "
                +
                "declare namespace wp='http://schemas.openxmlformats.org/drawingml/2006/wordprocessingDrawing' "
                +
                "declare namespace wp14='http://schemas.microsoft.com/office/word/2010/wordprocessingDrawing' "
                +
                "declare namespace w14='http://schemas.microsoft.com/office/word/2010/wordml' "
                +
                "declare namespace w15='http://schemas.microsoft.com/office/word/2012/wordml' "
                +
                "declare namespace w16='http://schemas.microsoft.com/office/word/2018/wordml' "
                +
                "declare namespace w16cid='http://schemas.microsoft.com/office/word/2016/wordml/cid' "
                +
                "declare namespace v='urn:schemas-microsoft-com:vml' "
                +
                "declare namespace o='urn:schemas-microsoft-com:office:office' "
                +
                "declare namespace m='http://schemas.openxmlformats.org/officeDocument/2006/math' "
                +
                "declare namespace mc='http://schemas.openxmlformats.org/markup-compatibility/2006' "
                +
                "declare namespace wpg='http://schemas.microsoft.com/office/word/2010/wordprocessingGroup' "
                +
                "declare namespace wpi='http://schemas.microsoft.com/office/word/2010/wordprocessingInk' "
                +
                "declare namespace wps='http://schemas.microsoft.com/office/word/2010/wordprocessingShape' "
                +
                "declare namespace c='http://schemas.openxmlformats.org/drawingml/2006/chart' "
                +
                "declare namespace cx='http://schemas.microsoft.com/office/drawing/2014/chart' "
                +
                "declare namespace dgm='http://schemas.openxmlformats.org/drawingml/2006/diagram' "
                +
                "declare namespace lc='http://schemas.openxmlformats.org/drawingml/2006/lockedCanvas' "
                +
                "declare namespace svg='http://schemas.microsoft.com/office/drawing/2016/SVG/main' "
                +
                "declare namespace aink='http://schemas.microsoft.com/office/drawing/2016/ink' "
                +
                "declare namespace am3d='http://schemas.microsoft.com/office/drawing/2017/model3D' "
                +
                "declare namespace wne='http://schemas.microsoft.com/office/word/2006/wordml' ";
    }
}
