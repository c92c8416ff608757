/*
 * Abstract base for the direct-URL edit dialogs: the constructor forwards the parent dialog, UI
 * resource key and attribute map, and installs a new empty propagator. The RES_ constants are
 * resource keys that subclasses pass to getResourceLabel.
 */
package com.bradetec.mq.gui.config.acceptors.protocols;

import com.bradetec.ma.gui.config.propsheets.EmptyPropagator;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.mx.config.IAttributeDescriptionMap;

public abstract class JURLDirectBaseDialog extends JConfigDialog {
        
    /**
     * Shared prefix for every RES_ key below; e.g. RES_URL_EXT becomes
     * "broker.acceptor.protocol.url.direct.url_extension".
     */
    protected static final String RES_BASE = "broker.acceptor.protocol.url.direct.";
    
    protected static final String RES_USER = RES_BASE + "username";
    protected static final String RES_URL = RES_BASE + "url";
    protected static final String RES_URL_EXT = RES_BASE + "url_extension";
    protected static final String RES_TIMEOUT = RES_BASE + "timeout";
    protected static final String RES_DEST_TYPE = RES_BASE + "dest-type";
    protected static final String RES_DEST_NAME = RES_BASE + "dest-name";
    protected static final String RES_DELIVERY = RES_BASE + "delivery";
    protected static final String RES_PRIORITY = RES_BASE + "priority";
    protected static final String RES_LIVE = RES_BASE + "time-to-live";
    protected static final String RES_NOTIFY = RES_BASE + "undelivered.notify";
    protected static final String RES_PRESERVE = RES_BASE + "undelivered.preserve";
    
    public JURLDirectBaseDialog(JConfigDialog parent, String ui, IAttributeDescriptionMap map) {
        super(parent, ui, map);
        setPropagator(new EmptyPropagator());
  }
}
