package ie.rennotec.calendarmonths;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * 
 * Class for the creation of a new CMYK colour by means of a modal dialog.
 * 
 * @see PyxisCalendarMonths
 */
public class CmykColorDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();

	/**
	 * Cyan slider control
	 */
	private JSlider cyanSlider;

	/**
	 * Magenta slider control.
	 */
	private JSlider magentaSlider;

	/**
	 * Yellow slider control
	 */
	private JSlider yellowSlider;

	/**
	 * Black slider control
	 */
	private JSlider blackSlider;

	/**
	 * Display the numerical value fo the cyan slider
	 */
	private JLabel cyanValueLabel;

	/**
	 * Display the numerical value fo the magenta slider
	 */
	private JLabel magentaValueLabel;

	/**
	 * Display the numerical value fo the yellow slider
	 */
	private JLabel yellowValueLabel;

	/**
	 * Display the numerical value fo the black slider
	 */
	private JLabel blackValueLabel;

	/**
	 * Preview of the chosen CMYK colour
	 */
	private JLabel previewLabel;

	/**
	 * A single shared dialog. It is built on the first show and reused, so slider values persist
	 * between openings.
	 */
	static CmykColorDialog instance;

	/**
	 * The calling window
	 */
	static JFrame callingWin;

	/**
	 * Only updatePreview sets this value, and addNewColour reads it after calling updatePreview.
	 */
	static CmykColour currentColour;

	/**
	 * Private constructor.
	 */
	private CmykColorDialog() {

		this.initComponents();
	}

	/**
	 * The dialog is modal, so setVisible(true) blocks until Save or Cancel hides it. The returned
	 * instance then holds the final slider state.
	 */
	public static CmykColorDialog show(JFrame callingFrame) {
		CmykColorDialog.callingWin = callingFrame;

		if (CmykColorDialog.instance == null) {
			CmykColorDialog.instance = new CmykColorDialog();
		}

		CmykColorDialog.instance.setLocationRelativeTo(CmykColorDialog.callingWin);
		CmykColorDialog.instance.setVisible(true);
		return instance;

	}

	/**
	 * Initialise the diologs default values and components.
	 */
	private void initComponents() {
		// Made modal before it is shown, so show waits for the user.
		this.setModal(true);

		this.setBounds(100, 100, 484, 287);
		this.getContentPane().setLayout(new BorderLayout());
		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		this.getContentPane().add(this.contentPanel, BorderLayout.CENTER);
		// Column and row constraints for MigLayout. The cells below use "cell column row [spanX
		// spanY]".
		this.contentPanel.setLayout(new MigLayout("", "[][][50px:n][30px:n][][20px:n:20px][25px:n][][][]",
				"[][35px:n:35px][][][][]"));

		{
			JLabel lblNewLabel_5 = new JLabel("Set Cyan, Magenta, Yellow and Black values below.");
			this.contentPanel.add(lblNewLabel_5, "cell 0 0 8 1");
		}

		// Setup a preview of what the selected CMYK value looks like.
		this.previewLabel = new JLabel("<html>\nCMYK<br>\nPREVIEW\n</html>");

		this.previewLabel.setBorder(new LineBorder(new Color(0, 0, 0), 1, true));
		this.previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.previewLabel.setOpaque(true);
		this.previewLabel.setBackground(Color.WHITE);

		// Spans three columns and three rows beside the sliders.
		this.contentPanel.add(this.previewLabel, "cell 2 2 3 3,grow");

		// ================CYAN =============================================
		// Label
		JLabel lblC = new JLabel("C");
		this.contentPanel.add(lblC, "cell 6 2,alignx right");

		// Slider
		this.cyanSlider = new JSlider();
		// A new JSlider runs from 0 to 100 and starts at 50. Raising the maximum to 255 keeps the
		// value at 50, which the "50" labels match.
		this.cyanSlider.setMaximum(255);
		this.cyanSlider.setMaximumSize(new Dimension(200, 29));
		this.cyanSlider.setMinimumSize(new Dimension(200, 29));

		this.cyanSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Sliders can fire events while setup is still running, and each value label is
				// created after its slider. This check keeps the listener from touching a null
				// label.
				if (!CmykColorDialog.fullyLoaded) {
					return;
				}
				CmykColorDialog.this.cyanValueLabel.setText("" + CmykColorDialog.this.cyanSlider.getValue());
				CmykColorDialog.this.updatePreview();
			}
		});

		// Cyan also reacts to property changes, unlike the other three sliders.
		this.cyanSlider.addPropertyChangeListener(new PropertyChangeListener() {
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				if (!CmykColorDialog.fullyLoaded) {
					return;
				}
				CmykColorDialog.this.cyanValueLabel.setText("" + CmykColorDialog.this.cyanSlider.getValue());
				CmykColorDialog.this.updatePreview();
			}
		});
		this.contentPanel.add(this.cyanSlider, "cell 7 2");

		// Value label
		this.cyanValueLabel = new JLabel("50");
		this.contentPanel.add(this.cyanValueLabel, "cell 8 2");

		// ================MAGENTA =============================================
		// Label
		JLabel lblM = new JLabel("M");
		this.contentPanel.add(lblM, "cell 6 3,alignx right");

		// Slider
		this.magentaSlider = new JSlider();
		this.magentaSlider.setMaximum(255);
		this.magentaSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (!CmykColorDialog.fullyLoaded) {
					return;
				}
				CmykColorDialog.this.magentaValueLabel.setText("" + CmykColorDialog.this.magentaSlider.getValue());
				CmykColorDialog.this.updatePreview();
			}
		});
		this.magentaSlider.setMaximumSize(new Dimension(200, 29));
		this.magentaSlider.setMinimumSize(new Dimension(200, 29));

		this.contentPanel.add(this.magentaSlider, "cell 7 3");

		// Value label
		this.magentaValueLabel = new JLabel("50");
		this.contentPanel.add(this.magentaValueLabel, "cell 8 3");

		// ================YELLOW =============================================
		// Label
		JLabel lblY = new JLabel("Y");
		this.contentPanel.add(lblY, "cell 6 4,alignx right");

		// Slider
		this.yellowSlider = new JSlider();
		this.yellowSlider.setMaximum(255);

		this.yellowSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (!CmykColorDialog.fullyLoaded) {
					return;
				}
				CmykColorDialog.this.yellowValueLabel.setText("" + CmykColorDialog.this.yellowSlider.getValue());
				CmykColorDialog.this.updatePreview();
			}
		});
		this.yellowSlider.setMinimumSize(new Dimension(200, 29));
		this.yellowSlider.setMaximumSize(new Dimension(200, 29));

		this.contentPanel.add(this.yellowSlider, "cell 7 4");

		// Value label
		this.yellowValueLabel = new JLabel("50");
		this.contentPanel.add(this.yellowValueLabel, "cell 8 4");

		// ================BLACK =============================================
		// Label
		JLabel lblK = new JLabel("K");
		this.contentPanel.add(lblK, "cell 6 5,alignx right");

		// Slider
		this.blackSlider = new JSlider();
		this.blackSlider.setMaximum(255);

		this.blackSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (!CmykColorDialog.fullyLoaded) {
					return;
				}
				CmykColorDialog.this.blackValueLabel.setText("" + CmykColorDialog.this.blackSlider.getValue());
				CmykColorDialog.this.updatePreview();
			}
		});
		this.blackSlider.setMaximumSize(new Dimension(200, 29));
		this.blackSlider.setMinimumSize(new Dimension(200, 29));

		this.contentPanel.add(this.blackSlider, "cell 7 5");

		// Value label
		this.blackValueLabel = new JLabel("50");
		this.contentPanel.add(this.blackValueLabel, "cell 8 5");
		// ========================================================================================================

		{
			JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
			{
				JButton cancelButton = new JButton("Cancel");
				cancelButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						// Hides the dialog without touching the sliders, so the last values show
						// again next time.
						CmykColorDialog.instance.setVisible(false);

					}
				});
				cancelButton.setActionCommand("Cancel");
				buttonPane.add(cancelButton);
			}
			{
				JButton okButton = new JButton("Save");
				okButton.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent e) {
						CmykColorDialog.this.addNewColour();
					}
				});
				okButton.setActionCommand("OK");
				buttonPane.add(okButton);
				// Pressing Enter triggers Save.
				this.getRootPane().setDefaultButton(okButton);
			}
		}

		// Set last, after every label exists. Being static, it stays true for all later events.
		CmykColorDialog.fullyLoaded = true;
	}

	/**
	 * Pass the chosen CMYK colour to the main window and hide the dialog.
	 */
	protected void addNewColour() {
		// Reads the sliders as they are, so Save works before any slider has moved.
		this.updatePreview();
		// Arrays.toString gives a bracketed list. For example, values 10, 20, 30, 40 become "[10,
		// 20, 30, 40]".
		String newColour = Arrays.toString(CmykColorDialog.currentColour.getCmyk());
		// PyxisCalendarMonths.instance must exist before Save is pressed.
		PyxisCalendarMonths.instance.addColour(newColour);
		CmykColorDialog.instance.setVisible(false);

	}

	/**
	 * Update the preview colour box
	 */
	protected void updatePreview() {

		int c = this.cyanSlider.getValue();
		int m = this.magentaSlider.getValue();
		int y = this.yellowSlider.getValue();
		int k = this.blackSlider.getValue();

		CmykColour colObj = new CmykColour(c, m, y, k);
		// The preview is converted to RGB for the screen, while the stored colour stays in CMYK.
		int[] rgb = colObj.getRGBfromCMYK();

		CmykColorDialog.currentColour = colObj;

		// The Color constructor requires each of rgb[0], rgb[1] and rgb[2] to be within 0–255,
		// otherwise it throws IllegalArgumentException.
		Color col = new Color(rgb[0], rgb[1], rgb[2]);

		this.previewLabel.setBackground(col);

	}

	/**
	 * Determine whether the dialog is fully loaded or not, before dealing with
	 * events that get triggered during the creation step.
	 */
	static boolean fullyLoaded = false;
}
