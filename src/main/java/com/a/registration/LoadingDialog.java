/*
 * Shows a borderless, fixed-size status window with a header line and a message line. show()
 * creates one shared dialog on first use and after that only changes the text of its two labels,
 * so every caller gets the same window. Nothing here makes the dialog visible; the caller does
 * that with the instance that show() returns.
 */
package com.a.registration;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class LoadingDialog extends JDialog {

	private JPanel contentPanel;
	/**
	 * Static so that show() can change the text without holding a dialog; each constructor call
	 * replaces both labels with the new dialog's own.
	 */
	private static JLabel headerLabel;
	private static JLabel messageLabel;
	private static LoadingDialog instance = null;

	/**
	 * The instance is created only when none exists, and the text is applied after construction,
	 * so the default texts set in the constructor are overwritten on every call.
	 */
	public static LoadingDialog show(String header, String message) {
		if (instance == null) {
			instance = new LoadingDialog();
		}
		headerLabel.setText(header);
		messageLabel.setText(message);
		return instance;
	}

	public LoadingDialog() {
		setUndecorated(true);
		setResizable(false);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setBounds(100, 100, 450, 220);
		
		contentPanel = new JPanel();
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		// There are three columns: fixed 30px margins around a centre column that grows. Row 0 is
		// a fixed 30px gap, row 1 holds the header, row 2 is an empty spacer and row 3 holds the
		// message.
		contentPanel.setLayout(new MigLayout("", "[30px:30px:30px][grow][30px:30px:30px]", "[30px:30px:30px][][][]"));
		
		headerLabel = new JLabel("INFORMATION");
		headerLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 17));
		headerLabel.setHorizontalAlignment(SwingConstants.CENTER);
		contentPanel.add(headerLabel, "cell 1 1,growx");
		
		messageLabel = new JLabel("Please wait while the application loads.");
		messageLabel.setFont(new Font("Lucida Grande", Font.PLAIN, 15));
		messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
		messageLabel.setForeground(Color.DARK_GRAY);
		contentPanel.add(messageLabel, "cell 1 3,growx");
	}

}
