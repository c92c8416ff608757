/*
 * Signals a browser failure that can be flagged as informational; the one-argument constructor
 * leaves the flag false.
 */
package com.bradetec.mq.gui.runtime.browser;

public class BrowserException extends Exception {	

	private boolean m_informational; 

    public BrowserException(String message) {
		this(message,false);
    }
   
    public BrowserException(String message, boolean informational){
		super(message);
		m_informational=informational;
    }
    
    public boolean isInformational(){
		return(m_informational);
    }
}
