/*
 * Turns version XML text into a VersionXMLInfo. The string is parsed into a DOM, refusing doctype
 * declarations where the parser supports that. The direct element children of the first product
 * element are then matched by name to fill the result. Configuration and parse failures, an empty
 * child element and a missing version element all surface as IllegalVersionXMLException, with no
 * cause attached.
 */
package tv.freewheel.loader.utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/*
 * Parsing the version xml contents into a VersionXMLInfo data structure 
 */
public class VersionXMLParser {
	private Logger logger;
	
	public VersionXMLParser (){
		 logger = Logger.getLogger(this); 
	}
	
	public VersionXMLInfo parse (String versionXML) 
		throws IllegalVersionXMLException {
		logger.verbose ("parsing: \n\n" + versionXML);
        // getBytes uses the platform default charset, the same one FpkParser used to build the
        // string.
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream (versionXML.getBytes());
        return parse(byteArrayInputStream);		
	}

	private VersionXMLInfo parse (InputStream is) 
		throws IllegalVersionXMLException {
		VersionXMLInfo vxi = new VersionXMLInfo(); 
		
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance(); 
		// refuse DTDs so external entities are never resolved
		try {
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		factory.setExpandEntityReferences(false);
		DocumentBuilder builder;
		try {
			builder = factory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalVersionXMLException("new DocumentBuilder failed");
		} 
		
		Document dom; 
		try {
			dom = builder.parse(is);
		} catch (SAXException e) {
			throw new IllegalVersionXMLException("parse xml failed");
		} catch (IOException e) {
			throw new IllegalVersionXMLException("IO error occurred when parsing VersionXML"); 
		}
		
		// Searches the whole document in order, so a product element at any depth counts, and only
		// the first one is read.
		NodeList rootList = dom.getElementsByTagName("product"); 
		if (rootList.getLength() == 0){
			throw new IllegalVersionXMLException("no root node product found in document"); 
		}
		
		// <version>1.1.3.9.2</version> <api-version>1.2</api-version> 
		
		Element productElement = (Element) rootList.item(0); 
		// Only direct children are examined, and text and comment nodes are skipped. A later
		// duplicate element overwrites an earlier one. Both apiVersion and api-version are
		// accepted.
		NodeList productList = productElement.getChildNodes(); 
		for (int i=0; i<productList.getLength(); i++) {
			Node node = productList.item(i); 
			if (node.getNodeType() == Node.ELEMENT_NODE) {
				String name = node.getNodeName(); 
				// An empty element has no child, so textnode is null: the XML is illegal.
				Node textnode = node.getFirstChild(); 
				if (textnode == null) {
					throw new IllegalVersionXMLException("empty element in version xml: " + name);
				}
				
				if (name.equals("version")) {
					vxi.apkVersion = textnode.getNodeValue(); 
				} else if (name.equals("apiVersion") || name.equals("api-version")) {
					vxi.apiVersion = textnode.getNodeValue(); 
				} else if (name.equals("checksum")){
					vxi.checksum = textnode.getNodeValue();
				} else if (name.equals("fileSize")){
					// A value that is not a decimal integer throws NumberFormatException out of
					// parse, unchecked.
					vxi.fileSize = Integer.parseInt(textnode.getNodeValue()); 
				} else if (name.equals("checksumAlgorithm")){
					vxi.checksumAlgorithm = textnode.getNodeValue();
				}
			}
		}
		// version is the only required element.
		if (vxi.apkVersion == null) {
			throw new IllegalVersionXMLException("invalid version xml failed" + dom.toString()); 
		}
		return vxi; 
	}

	/**
	 * Checked exception that carries only a short reason string.
	 */
	public static final class IllegalVersionXMLException extends Exception {
		private static final long serialVersionUID = 267370249776948979L;

		public IllegalVersionXMLException (String msg){
			super (msg); 
		} // end of constructor
	}
}
