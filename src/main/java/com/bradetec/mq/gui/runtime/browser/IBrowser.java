package com.bradetec.mq.gui.runtime.browser;

import com.bradetec.mq.common.runtime.IMessageHeader;

import javax.jms.Message;

/**
 * Browses message headers as arrays, loads a full Message for one header on demand, and deletes
 * selected headers.
 */
public interface IBrowser
{
   public void cleanup();
   
   public void reset() throws BrowserException;

   public IMessageHeader[] getNext() throws BrowserException;

   public IMessageHeader[] getLast() throws BrowserException;
   
   public Message getMessage(IMessageHeader msgHeader) throws BrowserException;
   
   public IMessageHeader searchMessage(String messageID) throws BrowserException;

   public void deleteMessages(IMessageHeader[] messages) throws BrowserException;

   public void setFetchSize(int nFetchSize);
   public int getFetchSize();
   
   /**
    * true limits browsing to local messages, as described for isLocal.
    */
   public void setLocal(boolean isLocal);

/**
 * returns a boolean value true if the browser is retrieving only local messages
 * (union of local queue and local consumers), or false if the browser is retrieving 
 * messages from all queue/consumers 
 * @return a boolean value
 */
   public boolean isLocal();
}
