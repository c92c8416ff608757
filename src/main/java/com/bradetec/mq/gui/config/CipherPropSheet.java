package com.bradetec.mq.gui.config;

import com.bradetec.ma.gui.config.propsheets.JConfigTabbedDialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mx.config.ConfigFactory;
import com.bradetec.mx.config.IAttributeDescriptionMap;
import com.bradetec.mx.config.IConfigPath;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.StringTokenizer;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.framework.DependentFieldEditRule;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.ViewValueConverter;
import modelobjects.framework.model.ModelAspectId;

public class CipherPropSheet extends JConfigTabbedDialog {

    //values for combo boxes
    private final static String[] OPTION_DIGEST = {"MD5", "SHA"};
    /**
     * These option lists only seed the combos. Both combos are editable, so other values can be
     * entered too.
     */
    private final static String[] OPTION_CIPHER = {"DES", "DESede", "Blowfish", "AES"};
    private final static String[] OPTION_MODE = {"NONE", "CBC", "ECB", "PCBC"};
    /**
     * Shown as the initial padding, but setText in the constructor clears it when the starting
     * value has no padding part.
     */
    private final static String OPTION_PADDING = "PKCS5Padding";

    private JCipherTransformationField m_cipher;
    private JComboBox m_digestComboBox;
    private JCheckBox m_useSonicCipher;

    //global
    public final static IConfigPath CIPHER_ATTR     = ConfigFactory.createConfigPath("CIPHER");
    public final static IConfigPath DIGEST_ATTR     = ConfigFactory.createConfigPath("DIGEST");
    public final static IConfigPath USE_SONIC_SUITE_ATTR     = ConfigFactory.createConfigPath("USE_SONIC_SUITE");
    
    /**
     * Constructor for CipherPropSheet
     */
    public CipherPropSheet(BrokerPropSheet propSheet, IAttributeDescriptionMap attrDescMap) {
        super(propSheet, "broker.cipher", attrDescMap);
    }

    /**
     * Creates the tabs to present in this dialog.
     */
    public void initUI() {
        addTabPanel("General", createGeneralPanel());
    }

    /**
     * initialize the form fields after all fields have been created.
     */
    protected void initForm() {
        // Cipher and digest are editable only while "Use Sonic Cipher Suite" is unchecked.
        DependentFieldEditRule editRule = new DependentFieldEditRule(getMediator(), ModelAspectId.forName(USE_SONIC_SUITE_ATTR.toString()), Boolean.FALSE);
        // The cipher field is edit-on-init only when isFieldEditOnInit says so. The edit rule set
        // just below replaces this rule on the adapter.
        JCipherAspectAdapter   viewAdapter = new JCipherAspectAdapter(this, ModelAspectId.forName(CIPHER_ATTR.toString()), m_cipher, (isFieldEditOnInit(CIPHER_ATTR) ? EditRule.FOR_INIT : EditRule.ALWAYS), new CipherTransformationFieldConverter(), getMediator());
        viewAdapter.setEditRule(editRule);

        createJComboBoxAdapter(DIGEST_ATTR, m_digestComboBox, null ).setEditRule(editRule);
        // Each toggle of the checkbox overwrites both cipher and digest with defaults, so values
        // the user typed are lost.
        createJCheckBoxAdapter(USE_SONIC_SUITE_ATTR, m_useSonicCipher, null).addChangeListener(new ChangeListener(){
			public void stateChanged(ChangeEvent e) {
				setDefaultsInFields((m_useSonicCipher.isSelected()));
			}
        });
    }


    /**
     * Creates the general panel for the Dialog
     */
    private JPanel createGeneralPanel() {
        JPartitionPanel panel = new JPartitionPanel(true, "p,p", "QoP Cipher Suite Details");
        JPartitionPanel p0 = new JPartitionPanel(false, "p,r", null);
        m_useSonicCipher = new JCheckBox();
        p0.addRow("Use Sonic Cipher Suite", m_useSonicCipher);
        // The starting value "DES" has no mode or padding, so those parts start empty.
        m_cipher = new JCipherTransformationField(this, "DES");
        p0.addRow("Cipher", m_cipher);
        m_digestComboBox = new JComboBox(OPTION_DIGEST);
        // Editable so that digest names other than the two listed can be entered.
        m_digestComboBox.setEditable(true);
        p0.addRow("Digest", m_digestComboBox);
        JTextArea note = new JTextArea("When using ciphers specified in Sun's JCE always use the standard names.");
        note.setBorder(null);
        note.setEditable(false);
        note.setBackground(UIManager.getColor("Label.background"));
        note.setLineWrap(true);
        note.setWrapStyleWord(true);
        panel.add(note);
        panel.add(p0);
        return JPartitionPanel.wrap(panel);
   }

   /**
    * Resets cipher and digest whenever the Sonic suite checkbox changes. With the suite the cipher
    * is the bare algorithm "DES"; without it the cipher is the full "DES/ECB/PKCS5Padding"
    * transformation. Any failure here is printed and ignored, and the checkbox change still
    * stands.
    */
   private void setDefaultsInFields(boolean useSonic){
	   try{
			ViewAspectAdapter cipherTransform = getMediator().getViewAspectAdapter(ModelAspectId.forName(CIPHER_ATTR.toString()));
			ViewAspectAdapter digest = getMediator().getViewAspectAdapter(ModelAspectId.forName(DIGEST_ATTR.toString()));
			if (!useSonic){
				cipherTransform.setModelAspectValue("DES/ECB/PKCS5Padding");
			}
			else{
				cipherTransform.setModelAspectValue("DES");
			}
		    digest.setModelAspectValue("MD5");
	   }catch (Exception e){
		   e.printStackTrace();
	   }
   }
   
   /**
    * Edits a cipher transformation of the form "algorithm/mode/padding" as two combos and a text
    * field separated by "/" labels.
    */
   static class JCipherTransformationField extends JComponent {
        final private CipherPropSheet propSheet;

        private JComboBox  m_cipher;
        private JComboBox  m_mode;
        private JTextField m_padding;

        public JCipherTransformationField(CipherPropSheet propSheet, String value) {
            this.propSheet=propSheet;

            m_cipher = new JComboBox(OPTION_CIPHER);
            m_mode = new JComboBox(OPTION_MODE);
            m_padding = new JTextField(OPTION_PADDING);
            setText(value);

            // Makes the two combos free-text, so algorithm and mode names outside the option lists
            // can be entered. This also makes the padding field editable, which is undone below.
            this.setEditable(true);

            //Do JComponent Layout
            setLayout(new GridBagLayout());
            Insets lessBottom = new Insets(2, 0, 2, 2);
            Insets lessRight = new Insets(2, 2, 2, 0);
            Insets standard = new Insets(2, 2, 2, 2);
            GridBagConstraints gbc = new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, standard, 0, 0);

            gbc.insets = lessBottom;
            add(m_cipher, gbc);
            gbc.insets = standard;
            gbc.gridx++;
            add(new JLabel("/"), gbc);
            gbc.gridx++;
            add(m_mode, gbc);
            gbc.gridx++;
            add(new JLabel("/"), gbc);
            gbc.gridx++;
            gbc.weightx=1.0;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = lessRight;
            add(m_padding, gbc);

            // Padding stays read-only at creation. setEditable(true) called later would make it
            // editable again.
            m_padding.setEditable(false);

            ((JTextField)m_cipher.getEditor().getEditorComponent()).setColumns(getMaxString(OPTION_CIPHER));
            ((JTextField)m_mode.getEditor().getEditorComponent()).setColumns(getMaxString(OPTION_MODE));
        }

        /**
         * Returns the length of the longest string, or 0 for an empty array.
         */
        private int getMaxString(String[] strings) {
            int maxLength=0;
            for (int i=0; i < strings.length; i++) {
                if (strings[i].length() > maxLength) {
                    maxLength=strings[i].length();
                }
            }
            return maxLength;
        }

        public String getText() {

            StringBuffer sb = new StringBuffer();

            String cipher = (String)m_cipher.getSelectedItem();
            String mode = (String)m_mode.getSelectedItem();
            String padding = m_padding.getText();

            // Blank parts are skipped, so an all-empty field yields "". The converter rejects
            // that.
            boolean addCipher = (cipher != null && cipher.trim().length() > 0);
            boolean addMode = (mode != null && mode.trim().length() > 0);
            boolean addPadding = (padding != null && padding.trim().length() > 0);

            if (addCipher) {
                sb.append(cipher.trim());
            }

            if (addMode) {
                sb.append("/").append(mode.trim());
            }

            //keep an empty mode slot when padding follows without a mode
            if (addPadding && !addMode) {
                sb.append("/");
            }

            if (addPadding) {
                sb.append("/").append(padding.trim());
            }

            return sb.toString();
        }

        public void setText(String transform) {
            // All three parts are cleared first, so a shorter transformation such as "DES" leaves
            // no mode or padding behind from the previous value.
            m_cipher.setSelectedItem("");
            m_mode.setSelectedItem("");
            m_padding.setText("");

            // Tokens come back with the delimiters, so each "/" advances the slot. For example,
            // "DES/CBC/PKCS5Padding" fills slots 1, 2 and 3, and "DES//PKCS5Padding" leaves the
            // mode empty. Text after a third "/" is dropped.
            StringTokenizer st = new StringTokenizer(transform, "/", true);

            int part=1;
            while (st.hasMoreTokens()) {
                String next=st.nextToken();
                if (next.equals("/")) {
                    part++;
                } else {
                    switch (part) {
                        case 1:
                            m_cipher.setSelectedItem(next.trim());
                            break;
                        case 2:
                            m_mode.setSelectedItem(next.trim());
                            break;
                        case 3:
                            m_padding.setText(next.trim());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        public void addItemListener(ItemListener l) {
            m_cipher.addItemListener(l);
            m_mode.addItemListener(l);
        }

        public void addDocumentListener(DocumentListener l) {
            ((JTextField)m_cipher.getEditor().getEditorComponent()).getDocument().addDocumentListener(l);
            ((JTextField)m_mode.getEditor().getEditorComponent()).getDocument().addDocumentListener(l);
        }

        public boolean isEditable() {
            return m_cipher.isEditable();
        }

        public void setEditable(boolean b) {
            m_cipher.setEditable(b);
            m_mode.setEditable(b);
            m_padding.setEditable(b);
        }

        public boolean isEnabled() {
            return m_cipher.isEnabled();
        }

        public void setEnabled(boolean b) {
            m_cipher.setEnabled(b);
            m_mode.setEnabled(b);
            m_padding.setEnabled(b);
        }
    }

    static class JCipherAspectAdapter extends ViewAspectAdapter implements ItemListener, DocumentListener {
        final private CipherPropSheet propSheet;

        private JCipherTransformationField viewComponent;

        public JCipherAspectAdapter(CipherPropSheet propSheet, ModelAspectId id, JCipherTransformationField field,
                                  EditRule editRule, ViewValueConverter viewValueConverter, ModelEditMediator mediator){
            super(id, editRule, viewValueConverter, mediator);
            this.propSheet=propSheet;
            setViewComponent(field);
        }


        /**
         * Set the ViewComponent for this ViewAspectAdapter
         * @param viewComponent The ViewComponent for this ViewAspectAdapter
         */
        private void setViewComponent(JCipherTransformationField viewComponent) {
            this.viewComponent = viewComponent;
            // Combo selection changes and typing in the combo editors both end up in
            // fireChangeEvent. The padding field has no listener, so edits to it alone do not fire
            // a change.
            this.viewComponent.addItemListener(this);
            this.viewComponent.addDocumentListener(this);
        }

        /**
         * Return the ViewComponent visual for this ModelViewAdapter
         */
        public Component getViewComponent() {
            return viewComponent;
        }

        /**
         * Determine if the view of the model aspect referenced by this ViewAspectedAdapter is
         * editable
         * @return true if the view component is editable, false otherwise
         */
        public boolean isEditable() {
            // Editability follows the enabled state, not isEditable of the field. setEditable
            // below likewise enables or disables all three parts.
            return viewComponent.isEnabled();
        }

        /**
         * Set the view of the model aspect referenced by this ViewAspectAdapter as editable
         * or not.
         * @param editable true to set the ModelAspectView represented as editable, false otherwise.
         */
        public void setEditable(boolean editable) {
            if (editable != viewComponent.isEnabled()) {
                viewComponent.setEnabled(editable);
            }
        }

        /**
         * Get the value the view component of this view aspect adapter
         * @return the value in the view component of this view aspect adapter
         */
        public Object getViewAspectValue() {
            return viewComponent.getText();
        }

        /**
         * Get the String representation of the value the view component of this view aspect
         * adapter
         * @return String representation of the value in the view component
         */
        public String getViewAspectStringValue() {
            return viewComponent.getText();
        }

        /**
         * Set the value the view component of this view aspect adapter.
         * @param newValue the new value in the view component of this aspect adapter
         * @throws IllegalArgumentException if the newValue is not the correct type
         */
        protected void setViewAspectValue(Object newValue) throws IllegalArgumentException {
            // A null value leaves the field unchanged here. The string setter below clears it
            // instead.
            if (null != newValue) {
                if (newValue instanceof String) {
                    viewComponent.setText((String)newValue);
                } else {
                    throw new IllegalArgumentException("value must be a String: " + getModelAspectId());
                }
            }
        }

        /**
         * Set the String representation of the value the view component of this view aspect
         * adapter; a null value clears the field.
         * @param newValue the new String representation of the value in the view component
         * @throws IllegalArgumentException if the string cannot be represented as a valid value
         * of this ModelViewAdapter
         */
        protected void setViewAspectStringValue(String newValue) throws IllegalArgumentException {
            if (null == newValue) {
                viewComponent.setText("");
            } else {
                viewComponent.setText(newValue);
            }
        }

        /**
         * This message is sent to the listener, typically your ModelViewAdapter, to
         * indicated that the state of the item changed
         */
        public void itemStateChanged(ItemEvent e) {
            fireChangeEvent();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
         */
        public void changedUpdate(DocumentEvent e) {
            fireChangeEvent();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
         */
        public void insertUpdate(DocumentEvent e) {
            fireChangeEvent();
        }

        /* (non-Javadoc)
         * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
         */
        public void removeUpdate(DocumentEvent e) {
            fireChangeEvent();
        }

    }

    class CipherTransformationFieldConverter implements ViewValueConverter {

        /**
         * Ctor
         */
        public CipherTransformationFieldConverter() {
        }

        /**
         * Accepts "alg", "alg/mode" or "alg/mode/padding" and returns the input unchanged. It
         * rejects blank text, a leading "/", an empty mode ("DES//x") and a trailing "/" with
         * nothing after it. A trailing "/" makes nextToken throw, which the generic catch turns
         * into a format error.
         */
        public Object viewValueToModel(Object viewValue) throws ViewValueConversionException {
             if (!(viewValue instanceof String)) {
                throw new ViewValueConversionException("expected a string");
            }
            if (((String)viewValue).trim().length() == 0) {
                throw new ViewValueConversionException("Cipher is not valid");
            }

            StringTokenizer st = new StringTokenizer( (String)viewValue, "/", true);
            try {
                //first part should always contain somethiing
                String next=st.nextToken();

                //no cipher defined
                if (next.equals("/")) {
                    throw new ViewValueConversionException("Cipher is incomplete: missing algorithm component");
                }

                //look for mode
                if (!st.hasMoreTokens()) {
                    return viewValue;
                }

                //consume delimiter
                st.nextToken();
                // Having consumed the delimiter, this token is either the mode or a second "/",
                // which means the mode is empty.
                next=st.nextToken();

                //no mode defined
                if (next.equals("/")) {
                    throw new ViewValueConversionException("Cipher is incorrectly formatted: mode is not defined");
                }

                //look for padding
                if (!st.hasMoreTokens()) {
                    return viewValue;
                }

                //consume delimiter
                st.nextToken();
                // The padding token is read only so that a trailing "/" with no padding fails. Its
                // content is not checked.
                next=st.nextToken();
            } catch (ViewValueConversionException e) {
                // Rethrown as is, so the specific message is not replaced by the generic one
                // below.
                throw e;
            } catch (Exception e) {
                throw new ViewValueConversionException("Cipher is incorrectly formatted");
            }

            return viewValue;
        }

        public Object modelValueToView(Object modelValue) throws ViewValueConversionException {
            return modelValue;
        }

        public String[] getViewStringValues() {
            return null;
        }

        public boolean isViewValueToModelSupported() {
            return true;
        }

        /**
         * Model and view types are both String, so the converter passes the value through
         * unchanged in both directions.
         */
        public Class getModelClass() {
            return String.class;
        }

        public Class getViewClass() {
            return String.class;
        }
    }

}
