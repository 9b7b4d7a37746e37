/*
 * Lombok data holder linking a sheet number, rId and type name to an XmlCursor.
 */
package com.example.exam.exam.service.wpsexcel;

import lombok.Data;
import org.apache.xmlbeans.XmlCursor;

@Data
public class XlsxDrawingSheetVo {
    private String sheetNumber;
    private String rId;
    private String typeName;
    private XmlCursor xmlCursor;
}
