/*
 * Applet entry point that reads its page parameters, builds file URLs relative to the code base,
 * picks a locale and loads the "newgeneration" resource bundle. It then creates the file reader,
 * data structure, tree and popup menu, passing itself to each, and adds model and object toggle
 * buttons that rebuild the tree. Because the popup and the buttons read resource, the bundle must
 * be loaded before they are created.
 */
package Evrolio;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;

public class TreeApplet extends JApplet {
// Applet-Parameter
	TreeApplet applet;
	public GroupTree groupTree;
	public ReadFile read;
    public Container contentPane;
	public JToggleButton mButton, oButton;
    public GroupPopupMenu gPopup;
    public JDataStruct dStruct;
    public DefaultMutableTreeNode tipNode;
    // für MODELLE und GROUP-files
	public boolean mod = false, mini = true, withObj = false;
	//ImageIcons einfügen
	
	public ImageIcon rootIcon,modelIcon,objectIcon, normIcon, openIcon, groupIcon;
	
	private final String PARAM_modelfile = "modelfile";
	private String modelFile;
	public  String mFile;
	
	private final String PARAM_groupfile = "groupfile";
	private String groupFile;
	public  String gFile;
	
	private final String PARAM_objectfile = "objectfile";
	private String objectFile;
	public  String oFile, mt, ot;
	public String language;
	public JPanel buttonPanel;
	public Locale locale;
	ResourceBundle resource;
	JTabbedPane tabbedPane;
		
    public void init() {
		// If the system look and feel cannot be set, the exception is ignored and the default look
		// stays in place.
		try { UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception e1) {}
		
			String groupParam = getParameter(PARAM_groupfile);
			if (groupParam != null) {
				groupFile = new String (groupParam);
				// The parameter is appended directly to the code base string; if the parameter is
				// missing, gFile stays null.
				gFile     = new String (getCodeBase().toString() + groupFile);
			}
			
			String modelParam = getParameter(PARAM_modelfile);
			if(modelParam != null) {
				modelFile 	 = new String(modelParam);
				mFile     	 = new String(getCodeBase().toString() + modelFile);
			}
					
			String objectParam = getParameter(PARAM_objectfile);
			if(objectParam != null) {
				withObj			 = true;
				objectFile 		 = new String(objectParam);
				oFile			 = new String(getCodeBase().toString() + objectFile);
								}
			
			// MT and OT fall back to "_self" when the page does not supply them.
			String param = getParameter("MT");
			if (param != null) { mt = param; }
			else { mt="_self"; }
			
			
			param = getParameter("OT");
			if (param != null) { ot = param; }
			else { ot="_self"; }
			
			
			String parameter;
			if ((parameter = getParameter("Locale")) != null) {
				try {
					// A value such as "de DE" gives language de and country DE, and "de" alone
					// gives an empty country; a blank value makes nextToken throw, which falls
					// back to the default locale.
					StringTokenizer tokens = new StringTokenizer(parameter, " ");
					language = tokens.nextToken();
					String country = "";
					if (tokens.hasMoreTokens() ) { country = tokens.nextToken(); }
					locale = new Locale(language, country);
				}
				catch (NoSuchElementException e){ locale = Locale.getDefault(); }
		}
		else {locale = Locale.getDefault();}	
			
	    
			resource = ResourceBundle.getBundle("newgeneration", locale);
			
			applet      = this;
			requestFocus();
			// Construction order matters: each helper receives this applet, and GroupPopupMenu
			// reads resource in its constructor.
			read 	    = new ReadFile(applet);
    		dStruct	    = new JDataStruct(applet);
			groupTree   = new GroupTree(applet);
			gPopup		= new GroupPopupMenu(applet);
			
			buttonPanel = new JPanel();
			mButton 	= new JToggleButton (resource.getString("ModButton.BTN"));
			oButton 	= new JToggleButton (resource.getString("ObjButton.BTN"));
			
			//ToggleButton bekommt einen neuen Listener
			ActionListener meinListener = new ActionListener() {
				// One listener serves both buttons and tells them apart by action command, which
				// defaults to the button text; it does not clear the other button.
				public void actionPerformed(ActionEvent e) {
					//je nach Zustand des Buttons Modell- bzw. Objektbaum oder Startbaum aufbauen
					if (e.getActionCommand().equals(resource.getString("ModButton.BTN")))
						if (mButton.isSelected()) groupTree.modelTreeConstruct();
						else groupTree.miniTreeConstruct();
					else
					if (e.getActionCommand().equals(resource.getString("ObjButton.BTN")) )
						if (oButton.isSelected()) groupTree.objectTreeConstruct();
						else	groupTree.miniTreeConstruct();
								}
							};
			mButton.addActionListener(meinListener);
			oButton.addActionListener(meinListener);
			buttonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			buttonPanel.add(mButton);
			// The object button is added only when an object file was configured.
			if (objectParam != null)
				buttonPanel.add(oButton);
			
			contentPane = getContentPane();
			contentPane.setLayout(new BorderLayout());
			contentPane.add(buttonPanel, BorderLayout.NORTH);
			contentPane.add(new JScrollPane(groupTree.tree), BorderLayout.CENTER);
			setContentPane(contentPane);
	
			contentPane.requestFocus();
			// setSelected on a JToggleButton fires no action event, so the model tree is built
			// explicitly before the button is marked as selected.
			groupTree.modelTreeConstruct();
			mButton.setSelected(true);
	}
}
