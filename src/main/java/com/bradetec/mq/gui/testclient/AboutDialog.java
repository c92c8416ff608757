/*
 * Modal About box for the test client. The constructor builds a title, a one-line description and
 * an OK button, packs the dialog, places it relative to its owner and shows it. Because the dialog
 * is modal, the final setVisible(true) blocks until the dialog is closed, so the constructor
 * returns only after that.
 */
package com.bradetec.mq.gui.testclient;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Help > About: a modal box naming the program. The constructor shows it.
 */
class AboutDialog extends JDialog {
    AboutDialog(TestClient owner) {
        // The true argument makes the dialog modal.
        super(owner, prAccessor.getString("About"), true);

        JLabel name = new JLabel(prAccessor.getString("JMS Test Client"), SwingConstants.CENTER);
        name.setFont(name.getFont().deriveFont(16f));
        JLabel what = new JLabel(prAccessor.getString(
            "Connects to a broker, opens sessions, sends, publishes and receives messages."),
            SwingConstants.CENTER);

        JButton okButton = new JButton(prAccessor.getString("OK"));
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // dispose closes the window, which ends the blocking setVisible call.
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
        buttons.add(okButton);

        JPanel content = new JPanel(new BorderLayout(10, 10));
        content.setBorder(new EmptyBorder(15, 15, 10, 15));
        content.add(name, BorderLayout.NORTH);
        content.add(what, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        // Enter presses OK.
        getRootPane().setDefaultButton(okButton);

        // Packed before positioning so the final size is used to place the dialog.
        pack();
        setResizable(false);
        setLocationRelativeTo(owner);
        // Kept last: being modal, the call blocks here until the dialog closes.
        setVisible(true);
    }
}
