/*
 * Locates package parts the grading code needs: the first slide master, the notes master and the
 * presentation properties, each reached through the main presentation part's relationships.
 * Lookups return null when a reference or part cannot be resolved. getPresentationPr falls back to
 * scanning all parts by content type, then converts the JAXB object it finds into a
 * PresentationPr.
 */
package com.example.exam.exam.service.wpspptx.pptx4j;

import org.docx4j.XmlUtils;
import org.docx4j.openpackaging.packages.PresentationMLPackage;
import org.docx4j.openpackaging.parts.JaxbXmlPart;
import org.docx4j.openpackaging.parts.Part;
import org.docx4j.openpackaging.parts.PresentationML.MainPresentationPart;
import org.docx4j.openpackaging.parts.PresentationML.NotesMasterPart;
import org.docx4j.openpackaging.parts.PresentationML.SlideMasterPart;
import org.docx4j.openpackaging.parts.relationships.RelationshipsPart;
import org.docx4j.relationships.Relationship;
import org.pptx4j.jaxb.Context;
import org.pptx4j.pml.CTNotesMasterIdList;
import org.pptx4j.pml.CTNotesMasterIdListEntry;
import org.pptx4j.pml.Presentation;
import org.pptx4j.pml.PresentationPr;

public class SlideMasterUtils {

    //演示文件属性部分
    private static final String REL_TYPE_PRES_PROPS =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps";
    private static final String PRES_PROPS_CT =
            "application/vnd.openxmlformats-officedocument.presentationml.presentationProperties+xml";

    public static SlideMasterPart getSlideMaster(PresentationMLPackage ppt) {
        MainPresentationPart mpp = ppt.getMainPresentationPart();
        Presentation pres = mpp.getJaxbElement();
        RelationshipsPart rels = ppt.getMainPresentationPart().getRelationshipsPart();

        Presentation.SldMasterIdLst idList = pres.getSldMasterIdLst();
        // Masters are tried in list order, and the first whose relationship resolves to a
        // SlideMasterPart wins. Entries with no id or a dangling id are logged and skipped, and
        // null is returned when none qualify.
        for (Presentation.SldMasterIdLst.SldMasterId smId : idList.getSldMasterId()) {
            String rId = null;
            try {
                rId = smId.getRid();
            } catch (Throwable ignored) {}
            if (rId == null) {
                // 某些引用链使用的是 r:id2（id2），反射读取
                try {
                    // The method is looked up by name through reflection, so if the generated
                    // class has no getId2 the lookup throws and rId stays null.
                    rId = (String) Presentation.SldMasterIdLst.SldMasterId.class.getMethod("getId2").invoke(smId);
                } catch (Throwable ignored) {}
            }
            if (rId == null) {
                System.out.println("找不到该 sldMasterId 对应的 r:id。");
                continue;
            }

            Relationship rel = rels.getRelationshipByID(rId);
            if (rel == null) {
                System.out.println("关系未找到: " + rId);
                continue;
            }

            Part part = rels.getPart(rel);
            if (part instanceof SlideMasterPart) {
                return (SlideMasterPart) part;
            }
        }
        return null;
    }

    public static NotesMasterPart getNotesMaster(PresentationMLPackage ppt) {
        MainPresentationPart mpp = ppt.getMainPresentationPart();
        Presentation pres = mpp.getJaxbElement();
        RelationshipsPart rels = ppt.getMainPresentationPart().getRelationshipsPart();

        CTNotesMasterIdList idList = pres.getNotesMasterIdLst();
        // A presentation without a notes master list returns null before any relationship lookup.
        if (idList == null) {
            return null;
        }
        // Only the single notes master entry is read.
        CTNotesMasterIdListEntry smId = idList.getNotesMasterId();

        String rId = null;
        try {
            rId = smId.getId();
        } catch (Throwable ignored) {}
        if (rId == null) {
            // 某些引用链使用的是 r:id2（id2），反射读取
            try {
                rId = (String) CTNotesMasterIdList.class.getMethod("getId2").invoke(smId);
            } catch (Throwable ignored) {}
        }
        Relationship rel = rels.getRelationshipByID(rId);
        Part part = rels.getPart(rel);
        if (part instanceof NotesMasterPart) {
            return (NotesMasterPart) part;
        }
        return null;
    }

    public static PresentationPr getPresentationPr(PresentationMLPackage ppt) {
        try {
            MainPresentationPart mpp = ppt.getMainPresentationPart();
            RelationshipsPart rels = mpp.getRelationshipsPart();

            // 1) 优先按关系类型定位
            for (Relationship rel : rels.getRelationships().getRelationship()) {
                if (REL_TYPE_PRES_PROPS.equals(rel.getType())) {
                    Part p = rels.getPart(rel);
                    PresentationPr pr = toPresentationPr(p);
                    if (pr != null) return pr;
                }
            }

            // 2) 兜底，直接按内容类型找（某些包结构里关系可能缺失）
            for (Part p : ppt.getParts().getParts().values()) {
                if (PRES_PROPS_CT.equals(p.getContentType())) {
                    PresentationPr pr = toPresentationPr(p);
                    if (pr != null) return pr;
                }
            }

            // 3) 不存在就返回null
            return null;
        } catch (Exception e) {
            // 任何异常都不影响后续检测
            return null;
        }
    }

    private static PresentationPr toPresentationPr(Part part) {
        try {
            // Parts that are not JaxbXmlPart give null at once.
            if (!(part instanceof JaxbXmlPart)) return null;
            Object jaxb = ((JaxbXmlPart<?>) part).getJaxbElement();
            if (jaxb instanceof PresentationPr) {
                return (PresentationPr) jaxb;
            }
            // A part loaded as some other JAXB type is marshalled to XML and unmarshalled as
            // PresentationPr with the PresentationML context. A failed parse or cast falls into
            // the catch and returns null.
            String xml = XmlUtils.marshaltoString(jaxb, true);
            Object obj = XmlUtils.unmarshalString(xml, Context.jcPML, PresentationPr.class);
            return (PresentationPr) obj;
        } catch (Exception e) {
            return null;
        }
    }
}
