package com.bradetec.mq.gui.runtime.browser;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.MapMessage;
import javax.jms.Message;
import javax.jms.ObjectMessage;
import javax.jms.StreamMessage;
import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.bradetec.ma.gui.MgmtConsole;

import progress.message.jclient.Header;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Part;
import progress.message.jclient.XMLMessage;

/**
 * Utility class for formatting the body of a JMS message.
 * 
 * 
 */
public class BodyFormatter {

	/**
	 * Converts the message body to string.
	 * Bytes and stream bodies are shown as hex, map bodies as name=value lines,
	 * XML bodies are pretty-printed and multipart messages are shown part by part.
	 * 
	 * @param message the message
	 * @return the text representation of the message
	 */
	public static String messageAsString(Message message) {
		// On a JMSException the error goes to the console and whatever text was built so far is
		// returned.
		StringBuffer result = new StringBuffer();
		try {
			if (message instanceof BytesMessage) {
				// Only the first 256 bytes are shown. Hex is not zero-padded: byte 0x0A prints as
				// "a " and byte -1 prints as "ff ".
				byte[] buff = new byte[256];
				// readBytes moves the read position and returns -1 for an empty body, which skips
				// the loop. Resetting afterwards lets later readers start at the beginning again.
				int num = ((BytesMessage)message).readBytes(buff,256);  
				for (int i=0; i<num; i++) {
					String hex = Integer.toHexString(buff[i] & 0xff);
					result.append(hex + " ");
				}
				((BytesMessage)message).reset();  
			
			}
			else if (message instanceof MapMessage) {
				Enumeration mapNames = ((MapMessage)message).getMapNames();
				
				while(mapNames.hasMoreElements()) { 
					String mapKey = (String)mapNames.nextElement();
					// getString applies JMS type conversion. A byte[] value cannot be read as a
					// String and throws, which drops the rest of the body.
					String mapValue = ((MapMessage)message).getString(mapKey);
					result.append(mapKey + "=" + mapValue +"\r\n");
				}
			}
			else if (message instanceof ObjectMessage) {
				Object obj = ((ObjectMessage)message).getObject();
				
				if (obj != null) {
					result.append(obj.toString());
				}
			}

			else if (message instanceof StreamMessage) {
				// readBytes reads only a byte-array field and throws if the next field has another
				// type. Up to 15000 bytes are read, but only the first 256 are shown.
				byte[] buff = new byte[15000];
				int num = ((StreamMessage)message).readBytes(buff);
				for (int i=0; i<num && i<256; i++) {
					String hex = Integer.toHexString(buff[i] & 0xff);
					result.append(hex + " ");
				}
				((StreamMessage)message).reset();
			}
			
			else if(message instanceof TextMessage){
				//is this a XMLMessage?
				if(message instanceof progress.message.jclient.XMLMessage){
					// XMLMessage bodies are pretty-printed. Text that fails to parse is shown as
					// it is.
					result.append(BodyFormatter.XMLMessageAsString(((TextMessage) message).getText()));
				}else{ //not a XML message
					result.append(((TextMessage) message).getText());
				}
			}else if (message instanceof MultipartMessage) {
				// Each part prints as a banner with its content type, then its header fields, then
				// its body if one can be shown.
				MultipartMessage mpm = (MultipartMessage)message;
		
				// iterate over the individual parts of the message
				for (int i=0; i < mpm.getPartCount(); i++) {
					Part part = mpm.getPart(i);
		
					// output the part headers
					Header partHeader = part.getHeader();
					result.append("---- Part " + (i+1) + " : ContentType=" 
						+ partHeader.getContentType() + " ----\r\n");
		
					Enumeration headerFields = partHeader.getHeaderFieldNames();
					while (headerFields.hasMoreElements()) {
						String key = (String)headerFields.nextElement();
						result.append("  " + key + ": " + partHeader.getHeaderField(key) + "\r\n");
					}
		
					// bodyStr stays null for parts that are neither message parts nor text
					// strings, so only their headers are shown.
					String bodyStr = null;
		
					// if the part is a JMS Message; convert it back to a message object and then call
					// this method recursively to generate the output for the body
					if (mpm.isMessagePart(i)) {
						Message m = mpm.getMessageFromPart(i);
						// Nested messages, including nested multipart messages, are formatted by
						// recursion.
						bodyStr = messageAsString(m);
					}
					else {
						// if the part contents is a simple string then extract it
						if (partHeader.getContentType().startsWith("text")) {
							Object bodyObj = part.getContent();
							if (bodyObj instanceof String) {
								bodyStr = (String)bodyObj;
							}
						}
					}
		
					// output the object contained within the part body
					if (bodyStr != null) {
						// No separator is printed when bodyStr is null.
						result.append("---- Body ----\r\n");
						result.append(bodyStr);
					}
		
					result.append("\r\n"); // skip a line after each message part
				}
			}else {
				// getJMSType is set by the application and may be null, giving "Unsupported
				// message type: null".
				result.append("Unsupported message type: " + message.getJMSType());
			}
		} catch (javax.jms.JMSException e) {
			MgmtConsole.getMgmtConsole().notifyMessage(4, e.getMessage(), e, true);
		}
		return (result.toString());
	}


	private static String XMLMessageAsString(String xmlString){
		// Any parse or serialize failure returns the input text unchanged.
		String xmlResult =xmlString;
		
		try {  
			//create the document factory for the XML parser, its validation and namespace awareness instructions
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();  
			factory.setValidating(false);  
			// Validation is off, so malformed but well-formed-enough documents still format. A DTD
			// is not needed.
			factory.setNamespaceAware(true);  
			// do not resolve external entities or DTDs from message content
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			factory.setExpandEntityReferences(false);
		  
			//create the document builder from the factory
			DocumentBuilder builder = factory.newDocumentBuilder();  
		  
			//build the document
			Document document = builder.parse(new InputSource(new StringReader(xmlString)));  
			
			//serialize to string with indentation and line wrapping every 160 columns
			OutputFormat format = new OutputFormat(document);
 			format.setIndenting(true);
 			format.setLineWidth(160);

			StringWriter writer = new java.io.StringWriter();
			XMLSerializer docSerializer = new XMLSerializer(writer, format);
			docSerializer.asDOMSerializer();
			// Only the root element is serialized. Comments or processing instructions outside it
			// are not shown.
			docSerializer.serialize(document.getDocumentElement());
			xmlResult=writer.toString();
		} catch (Exception e){  
			e.printStackTrace();  
		} 	
		return xmlResult;
	}
}
