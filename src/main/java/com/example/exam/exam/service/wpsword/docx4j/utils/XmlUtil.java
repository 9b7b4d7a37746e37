/*
 * Serialises the main document part of a POI XWPFDocument into an XML string by passing its
 * underlying DOM node through an identity JAXP Transformer.
 */
package com.example.exam.exam.service.wpsword.docx4j.utils;

import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.xmlbeans.XmlObject;
import org.w3c.dom.Node;

public class XmlUtil {
  public static String getDocumentXml(XWPFDocument doc) throws Exception {
      XmlObject xml = doc.getDocument();
      Node domNode = xml.getDomNode();
      Transformer tf = TransformerFactory.newInstance().newTransformer();
      // The output keeps the XML declaration and asks for indented output, so the string carries a
      // prolog and line breaks rather than a single compact line.
      tf.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "no");
      tf.setOutputProperty(OutputKeys.INDENT, "yes");
      StringWriter writer = new StringWriter();
      tf.transform(new DOMSource(domNode), new StreamResult(writer));
      return writer.toString();
  }
}
