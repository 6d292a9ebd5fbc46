/*
 * Shows a popup menu at the mouse position when a platform popup-trigger event reaches this panel,
 * and turns menu choices into calls on the applet's groupTree and its model and object toggle
 * buttons. actionPerformed tells the choices apart by comparing the action command with strings
 * from the applet's resource bundle. It reads and writes state it shares with TreeApplet and
 * GroupTree: mButton, oButton and the groupTree flags groupSelected, modTree, objItem, modItem and
 * dLoad. The applet's resource bundle must be loaded before this class is constructed.
 */
package Evrolio;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class GroupPopupMenu extends JPanel implements ActionListener, PopupMenuListener, MouseListener{
	JPopupMenu popup;
	private boolean b = false;
	public JMenuItem modelItem, loadItem, loadGroupItem, loadAllItem, objectItem, groupItem, r3Item, lotusItem, showItem, verknItem;
	public JCheckBox mCheckBox, oCheckBox;
	TreeApplet applet;
	ResourceBundle resource;
	int count;
	
	/**
	 * Each label comes from the bundle, and a JMenuItem's default action command is its text, so
	 * actionPerformed finds the chosen item by comparing against the same keys.
	 */
	public GroupPopupMenu(TreeApplet applet){
		this.applet = applet;
		this.resource = applet.resource;
		popup = new JPopupMenu();
		
		modelItem = new JMenuItem(resource.getString("ModTree.MNI"));
		modelItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		modelItem.addActionListener(this);
		
		groupItem = new JMenuItem(resource.getString("GroupTree.MNI"));
		groupItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		groupItem.addActionListener(this);
		
		objectItem = new JMenuItem(resource.getString("ObjTree.MNI"));
		objectItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		objectItem.addActionListener(this);
		
		showItem = new JMenuItem(resource.getString("Open.MNI"));
		showItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		showItem.addActionListener(this);
		
		loadItem = new JMenuItem(resource.getString("Load.MNI"));
		loadItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		loadItem.addActionListener(this);
		
		mCheckBox = new JCheckBox(resource.getString("AllModels.MNI"));
		mCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		mCheckBox.addActionListener(this);
		
		
		r3Item = new JMenuItem(resource.getString("Sap.MNI"));
		r3Item.setHorizontalTextPosition(SwingConstants.RIGHT);
		r3Item.addActionListener(this);
		
		
		lotusItem = new JMenuItem(resource.getString("Lotus.MNI"));
		lotusItem.setHorizontalTextPosition(SwingConstants.RIGHT);
		lotusItem.addActionListener(this);
		
		
		popup.setBorder(new BevelBorder(BevelBorder.RAISED));
		addMouseListener(this);
		popup.addPopupMenuListener(this);
		
		
	} // Ende Konstruktor
	
	/**
	 * Branches are tested in order and only the first match runs, so if two keys were localized to
	 * the same text, the later branch could never be reached.
	 */
	public void actionPerformed(ActionEvent e){
		String s = e.getActionCommand();
	
		// Liste Modelle wurde angefordert
		if (s.equals(resource.getString("ModTree.MNI"))) {
			// When the model button is not yet selected, the object button is cleared and the
			// model tree is built on top of the mini tree; when it is already selected, only the
			// mini tree is rebuilt, so choosing the item twice returns to the start tree.
			if(!applet.mButton.isSelected()) {
				applet.mButton.setSelected(true);
				applet.oButton.setSelected(false);
				applet.groupTree.miniTreeConstruct();
				applet.groupTree.modelTreeConstruct();
			}
			else {
				applet.oButton.setSelected(false);
				applet.groupTree.miniTreeConstruct();
			}
		}
		else
		// Liste Objekte wurde angefordert	
		if (s.equals(resource.getString("ObjTree.MNI"))) {
			if(!applet.oButton.isSelected()) {
				applet.oButton.setSelected(true);
				applet.mButton.setSelected(false);
				applet.groupTree.miniTreeConstruct();
				applet.groupTree.objectTreeConstruct();
			}
			else {
				applet.mButton.setSelected(false);
				applet.groupTree.miniTreeConstruct();
			}
		}
		// SItuation Start
		else
		if (s.equals(resource.getString("GroupTree.MNI"))) {
			// Clearing both buttons and rebuilding only the mini tree returns the view to its
			// starting state.
			applet.mButton.setSelected(false);
			applet.oButton.setSelected(false);
			applet.groupTree.miniTreeConstruct();
		}
		else
		// Modell laden - Button ist nicht selektiert
		if( (s.equals(resource.getString("Load.MNI")) & (!mCheckBox.isSelected())) )
			if(!applet.groupTree.groupSelected) applet.groupTree.loadModel();
			else applet.groupTree.loadGroupModel();
		else
		// MODELL laden - checkButton ist selektiert
		if ((s.equals(resource.getString("Load.MNI")) & (mCheckBox.isSelected()))) {
			if (!applet.groupTree.groupSelected) applet.groupTree.loadModel();
			else applet.groupTree.loadAllModel();
		}
		else
		// Anzeigen von Modellliste oder Objektliste
		if (s.equals(resource.getString("Open.MNI"))) {
			// showModel runs only when modTree is true and objItem is false; every other
			// combination opens an object.
			if (applet.groupTree.modTree & !applet.groupTree.objItem) applet.groupTree.showModel();
			else applet.groupTree.showObject();
		}
		else
		if (s.equals(resource.getString("Lotus.MNI"))) {
			if (applet.groupTree.modItem) applet.groupTree.startModelLotus();
			else applet.groupTree.startObjectLotus();	
		}
				
			
				
		else
		if (s.equals(resource.getString("Sap.MNI"))) {
			if (applet.groupTree.modItem) applet.groupTree.startModelSap();
			else applet.groupTree.startObjectSap();		
		}
		// Laden aller Modelle erwünscht
		else
		if (s.equals(resource.getString("AllModels.MNI")) && (!mCheckBox.isSelected()) ) {
			if (applet.groupTree.dLoad) {
				// dLoad is reset and then set again only if a selected node has a document entry,
				// so it ends up true only when the scan finds one.
				applet.groupTree.dLoad = false;
				// Nachsehen, ob Dokumente vorhanden, sonst Laden entfernen
				int pAnz = applet.groupTree.tree.getSelectionCount();
				TreePath[] paths = applet.groupTree.tree.getSelectionPaths();
				int i;
				for (int j=0; j<pAnz; j++) {
					if (paths[j] != null){
						applet.groupTree.tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

						for (i=0; i<applet.dStruct.aSize; i++) {
							if (applet.groupTree.tipNode == applet.groupTree.parentArray[i]) {
								for (int index=0; index<applet.dStruct.mSize; index++) {
									// A node counts as having documents when its zArray key
									// matches an m_pArray entry whose m_dArray string is longer
									// than one character; for example, an entry of length 1 does
									// not count.
									if (applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[index])) {
										int l= applet.dStruct.m_dArray[index].length();
										if (l > 1)
											applet.groupTree.dLoad = true;
									}
								}
							}
						}

					}
				}
				// Removing loadItem and calling pack lets the popup shrink to its remaining items.
				if (!applet.groupTree.dLoad ) { popup.remove (loadItem); popup.pack(); }
			}
		}
	}
	
	
	
	/**
	 * Whether an event is the popup trigger depends on the platform (press on some, release on
	 * others), so pressed, released and clicked events all route here.
	 */
	private void checkPopup(MouseEvent e) {
		if (e.isPopupTrigger()) {
			popup.show(e.getComponent(), e.getX(), e.getY());
		}
		
	}
	
    public void mouseClicked(MouseEvent e) {    checkPopup(e); }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {   checkPopup(e);  }
    public void mouseReleased(MouseEvent e) {   checkPopup(e);  }
    public void popupMenuCanceled(PopupMenuEvent e) {}
    public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {} 
    public void popupMenuWillBecomeVisible(PopupMenuEvent e) {    };

}
