package Evrolio;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

import unnamed.TreeLotusSAP;

// Sie baut den Baum zusammen
class GroupTree extends JPanel implements MouseListener, TreeSelectionListener {

  DefaultMutableTreeNode childNode, childKnoten;
  DefaultMutableTreeNode parentNode, parentKnoten;
  DefaultMutableTreeNode root; // root des trees
  DefaultTreeModel tModel;     

  DefaultMutableTreeNode[] modelArray;     //Arrays mit Knoten 
  DefaultMutableTreeNode[] objectArray;
  DefaultMutableTreeNode[] parentArray;

  public ImageIcon rootIcon, modelIcon, objectIcon, normIcon, openIcon, groupIcon;

  URL  modelSite, objectSite, modelURL; // URL f. Applikation und Doku.
  JTree tree;                           // Variable fuer Baum

  String entry, name, tp, mLotus, oLotus, mSap, oSap, type, parentSt, number; //String-Verbindungen

  Integer integer;
  Vector groupVector; 

  long begin, end;   // Variable fuer Zeit
  int child, parent; // Variable fuer int

  int [] chArray;    // Child-Array 
  int [] grpArray;   // Gruppen-Array

  // Boolsche Variable
  public boolean group;
  public boolean modTree;
  public boolean objTree;
  public boolean modItem;
  public boolean objItem;
  public boolean groupSelected;   // Gruppe (kein Modell oder Objekt) selektiert
  public boolean click;
  public boolean test;

  boolean mini = true;
  boolean dLoad = false;
  boolean objectLoad = false;     // sind die Objektinformationen schon geladen?

  Graphics g;

 //------------------------------------------------------------------

  // Referenz auf die Elternklasse
  TreeApplet applet;

  DefaultMutableTreeNode tipNode;                    //zuletzt betrachteter Knoten

 //-------------------------------------------------------------------

 //Damit man neue Dokumente auf existierende Fenster ausrichten lassen kann
 //folgende Routine angelegt  
 //In der Routine wird geprüft: handelt es sich um eine lokale (!) URL und, wenn das so ist,
 // auf welche Art wurde sie als lokale URL spezifiziert ?
 
 public String GetCorrectURLString( String sRelOrAbsURL )
 { 
   if ( sRelOrAbsURL.startsWith("http:") || sRelOrAbsURL.startsWith("https:"))
   {
   return( sRelOrAbsURL ); // hier ist noch alles io
   } 
   else
   {
     if ( sRelOrAbsURL.startsWith("file:///"))
     {
       return ( sRelOrAbsURL );     // hier ist noch alles io
     } 
     else
     {
       if ( sRelOrAbsURL.startsWith("file://"))
       {
         String documentstring = new String ( sRelOrAbsURL.substring ( 7 ));
         return ( new String ("file:///" + documentstring ));
       } 
       else
       {
         if ( sRelOrAbsURL.length() > 1 && sRelOrAbsURL.charAt(1) == ':' )
         { return ( new String (  "file:///" + sRelOrAbsURL ));
         } 
         else
         {
           if ( sRelOrAbsURL.startsWith("/") ||
                sRelOrAbsURL.startsWith("\\")) 
           {
             // Rooted paths resolve two directories above the applet code base. The leading slash
             // or backslash supplies the separator, so no "/" is added after "../..".
             return( new String ( applet.getCodeBase().toString() + "../.." + sRelOrAbsURL.toString() ));
           } 
           else
           {
             // "./x" and ".\x" lose their first two characters, which gives codebase + "../../x".
             if ( sRelOrAbsURL.startsWith("./") ||
                  sRelOrAbsURL.startsWith(".\\"))
             { return(  new String ( applet.getCodeBase().toString() + "../../" + sRelOrAbsURL.toString().substring(2)));

             } 
             else
             {
               // Paths starting with ".." and all other forms, the empty string included, get the
               // same "../../" prefix. An empty string yields just codebase + "../../".
               if ( sRelOrAbsURL.startsWith("..") )
               {  return  ( new String ( applet.getCodeBase().toString() + "../../" + sRelOrAbsURL ) );
               } 
               else 
               {
                 return( new String ( applet.getCodeBase().toString() + "../../" + sRelOrAbsURL ) );
               } 
             } 
           } 
         } 
       } 
     } 
   } 
 } 

  //-------------------------------------------------------------------
                  // constructor
  public GroupTree (TreeApplet applet) {
    this.applet = applet;

    modTree = false;
    objTree = false;
    modItem = false;
    objItem = false;
    groupSelected = false;
    group   = false;

    // Root konstruieren
    root = new DefaultMutableTreeNode();

     // Each icon has its own try block, so one missing image does not stop the others. On failure
     // the field stays null and only a status message appears.
     try {
      URL url1 = (applet.getClass().getResource("datab.gif"));
      rootIcon = new ImageIcon(url1);

    } catch (Exception e) {
      applet.showStatus("DB-Bild nicht gefunden");
    }

      try {
       URL url2 = (applet.getClass().getResource("grp_norm.gif"));
       normIcon = new ImageIcon(url2);

    } catch (Exception e) {
      applet.showStatus("Bild nicht gefunden");
    }

      try {
      URL url3 = (applet.getClass().getResource("grp_open.gif"));
      openIcon = new ImageIcon(url3);

     } catch (Exception e) {
      applet.showStatus("Bild nicht gefunden");
    }

     try {
      URL url4 = (applet.getClass().getResource("model.gif"));
      modelIcon = new ImageIcon(url4);

    } catch (Exception e) {
      applet.showStatus("Bild nicht gefunden");
    }

    try {
      URL url5 = (applet.getClass().getResource("object.gif"));
      objectIcon = new ImageIcon(url5);

    } catch (Exception e) {
      applet.showStatus("Bild nicht gefunden");
    }

    // Both arrays must exist before groupConstruct, which adds to grpArray. There is one slot per
    // group.
    chArray = new int [applet.dStruct.aSize]; // Child-Array und
    grpArray = new int [applet.dStruct.aSize];// Gruppen-Array werden erzeugt

    //Gruppen-Baum konstruiern
    groupConstruct();
    // The model is created after groupConstruct because that method may replace root with the
    // group whose id is 0.
    tModel = new DefaultTreeModel(root); //konstruiern das Model
    tree = new JTree(tModel);            //konstruiern einen Baum
    // An empty, non-null tooltip registers the tree with the tooltip manager. Only then are the
    // per-cell tooltips set by the renderer shown.
    tree.setToolTipText("");             //Baum fuer Tooltips anmelden
    tree.addMouseListener(this);         //warten auf Ereignisse des Mausknopfs
    tree.addTreeSelectionListener(this); //warten auf Ereignisse der Selektionen im Baum
    // The renderer keeps this tree so it can tell node kinds apart by comparing label icons with
    // the icon fields by reference.
    tree.setCellRenderer(new meinTreeCellRenderer(this));
  }


  //-------------------------------------------------------------------

  private void checkPopup(MouseEvent e) { // popup Menue wird konstruiert

  // This runs for press, release and click, because the platform decides which of them is the
  // popup trigger.
  if(e.isPopupTrigger()) {

   if(groupSelected == true) {

     // Without the subtree checkbox, the load entry is removed while nothing selected has a model
     // file.
     if((dLoad == false) && (applet.gPopup.mCheckBox.isSelected() == false)) {
       applet.gPopup.popup.remove(applet.gPopup.loadItem);

      } else
      if ((dLoad == false) && (applet.gPopup.mCheckBox.isSelected() == true)) {

      // With the checkbox on, every group in each selected subtree is checked.
      // postorderEnumeration also returns the selected node itself.
      int pAnz = tree.getSelectionCount();
      TreePath [] paths = tree.getSelectionPaths();
      DefaultMutableTreeNode help;

      for(int j = 0; j < pAnz; j++) {
        if(paths[j] != null) {
          tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

          for(Enumeration e1 = tipNode.postorderEnumeration(); e1.hasMoreElements() ;) {
             help = (DefaultMutableTreeNode)e1.nextElement();

            for (int i = 0; i < applet.dStruct.aSize; i++) {
              if(help == applet.groupTree.parentArray[i]) {

                for(int index = 0; index < applet.dStruct.mSize; index++) {
                 if(applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[index])) {

                  // A model file entry counts only if it is longer than one character. Empty or
                  // one-character entries are treated as absent, here and in every other method.
                  int l = applet.dStruct.m_dArray[index].length();
                   if(l > 1) {
                     dLoad = true;
                    }
                  }
                }
              }
            }
          }
        }
      }
      }

      if(dLoad == true) {
        int k = applet.gPopup.popup.getComponentCount();
        // The load entry goes two positions before the end. The menu must hold at least two
        // components, or the index is negative.
        applet.gPopup.popup.insert(applet.gPopup.loadItem, k - 2);
      }
    }

    applet.gPopup.popup.show(e.getComponent(), e.getX(), e.getY());     // Menue anzeigen
  } else
  {
    int num = e.getClickCount();            // Doppelklick ==> zeigen das Modell
    // The second click also reports a count of 2 on press and release. Limiting this to
    // MOUSE_CLICKED opens the document once per double click.
    if((num == 2) && (e.getID() == MouseEvent.MOUSE_CLICKED)) { // nur einmal je Doppelklick
      click = false;
      TreePath treePath = applet.groupTree.tree.getSelectionPath();

      // nichts selektiert
      if (treePath == null) {
        return;
      }

      tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

     // ueberprueaft: ist gruppe selektiert oder kein modell?
     // alle Gruppen-Namen ueberpruefen und
     // abbrechen, falls ein Gruppenname selektiert wurde

     for(int i = 0; i < applet.dStruct.aSize; i++) {
       // Group nodes have no document, so a double click on one does nothing.
       if (tipNode == parentArray[i]) {
        return;
      }
    }

    for(int i = 0; i < applet.dStruct.mSize; i++) {
      try {
        // Nodes are matched by reference, not by name, so two models with equal names stay
        // distinct.
        if(tipNode == modelArray[i]) { // ueberprueft: ist das Modell im browser vorhanden?

          // Wenn Datei q:/Test.awl im gleichen Zeitfenster gezeigt werden soll, muss folgender
          // Hilfstext eingefügt werden: file:///q:/Test.awl => Die folgende Routine erledigt das 
          String URLString = new String ( applet.dStruct.m_hArray[i] );
          URLString = GetCorrectURLString ( URLString );
          applet.showStatus ( URLString );
          modelSite = new URL( URLString );
          // All models share one target window name, so each double click replaces the previous
          // document. The load methods append the index instead.
          applet.getAppletContext().showDocument(modelSite, applet.mt.toString());//Applikation zeigen

          return;
        }

     } catch (MalformedURLException e1) {
        // A malformed link only sets the status text, and the loop goes on with the next index.
        applet.showStatus("Modell konnte nicht gefunden werden");
      }
    }

    for(int i = 0; i < applet.dStruct.oSize; i++) {
      try {
        if(tipNode == objectArray[i]) { // ueberprueft: ist das Object im Browser vorhanden?

          // Wenn Datei q:/Test.awl im gleichen Zeitfenster gezeigt werden soll, muss folgender
          // Hilfstext eingefügt werden: file:///q:/Test.awl => Die folgende Routine erledigt das 
           String URLString = new String ( applet.dStruct.o_hArray[i] );
           URLString = GetCorrectURLString ( URLString );
           applet.showStatus ( URLString );
           objectSite = new URL( URLString );


          applet.getAppletContext().showDocument(objectSite, applet.ot.toString()); //Applikation anzeigen

          return;
        }

      } catch (MalformedURLException e1) {
        applet.showStatus("Modell konnte nicht gefunden werden");
      }
    }//for schleife ende
  }//if ende
}//else ende
}

//-------------------------------------------------------------------
                // Gruppen konstruieren
  public void groupConstruct() {
   
     // pArray[i] holds the parent id of group i and zArray[j] holds the id of group j. A group is
     // attached to every group whose id equals its parent id.
     childKnoten = new DefaultMutableTreeNode();
     parentKnoten = new DefaultMutableTreeNode();

                 // Array, in dem alle Gruppenknoten plaziert werden
     parentArray = new DefaultMutableTreeNode[applet.dStruct.aSize];

                 // Konstruiere den Knoten fuer die Wurzel
     parentNode = new DefaultMutableTreeNode(new JLabel(applet.dStruct.nArray[0], rootIcon, SwingConstants.RIGHT));
     // Slot 0 always gets the root icon. All other groups start with the open icon, which the
     // renderer swaps for normIcon while collapsed.
     parentArray[0] = parentNode;

                 // Konstruiere alle anderen Gruppen-Knoten
     for(int i = 1; i < applet.dStruct.aSize; i++) {
       JLabel label = new JLabel(applet.dStruct.nArray[i], openIcon, SwingConstants.CENTER);
       label.setToolTipText("");
       parentNode= new DefaultMutableTreeNode(label);
       parentArray[i] = parentNode;
     }

                 // Nullsetzen der Eintraege in chArray
     for(int z = 1; z < applet.dStruct.aSize; z++) {
       chArray[z] = 0;
     } 

                 // Aufbau des Gruppenbaums aus
                 // parentArray[], pArray[] und zArray[]
     for (int i = 1; i < applet.dStruct.aSize; i++) {
      childKnoten = parentArray[i];                        //childknoten wird mit 
      // parseInt throws NumberFormatException on a non-numeric id.
      child = Integer.parseInt(applet.dStruct.pArray[i]); // einem Knoten des arrays aus parentArray verknuepft

       for (int j = 0; j < applet.dStruct.aSize; j++) {
         int help = Integer.parseInt(applet.dStruct.zArray[j]);  //Eltern-Knoten wird mit 
         if(child == help) {                                    // dem Kind-Knoten verknuepft
          parentKnoten = parentArray[j];
          // add() detaches the node from any earlier parent. If several groups share an id, only
          // the last one keeps the child, while grpArray still counts every match.
          parentKnoten.add(childKnoten);
          // grpArray[j] ends as the subgroup count of group j. Model nodes are later inserted
          // after that many children, so subgroups stay first.
          grpArray[j] = grpArray[j] + 1;    //Merken, wie oft Gruppen-Knoten hinzugefuegt wird
        }
       }//fuer j
       // root becomes the node last assigned to parentKnoten. That is the group with id 0 when
       // such a group exists.
       if (child == 0) {
       root = parentKnoten;

      }
     }//fuer i
  }

  //-------------------------------------------------------------------
              // lade alle Modelle
  public void loadAllModel() {

    // Opens the model file of every group in the selected subtrees, not only of the selected
    // groups.
    DefaultMutableTreeNode help;

    int pAnz = applet.groupTree.tree.getSelectionCount();
    TreePath[] paths = applet.groupTree.tree.getSelectionPaths();
      //loop for multiple selection
    for(int j = 0; j < pAnz; j++) {                           // durch alle Knoten
      if(paths[j] != null) {
        tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

        //gehe jede Gruppen des Unterbaumes durch
        for(Enumeration e = tipNode.postorderEnumeration(); e.hasMoreElements() ;) {
          help = (DefaultMutableTreeNode)e.nextElement();  //naechste Gruppe im Unterbaum
          for (int i = 0; i < applet.dStruct.aSize; i++) {

            //ist Gruppen in der Gruppentabelle vorhanden?
            if(help == parentArray[i]) {

             //durch die Modelltabellen durchlaufen
              for (int k = 0; k < applet.dStruct.mSize; k++) {

                //ist die Gruppen, die auf einem Modell zeigt?
                if(applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[k])) {
                  int l = applet.dStruct.m_dArray[k].length();
                  if(l > 1) {
                    modelURL = applet.dStruct.findAWLFile(applet.dStruct.m_dArray[k]);//URL vom Modell
                    // Appending the model index gives each model its own window, so loading
                    // several files keeps all of them open.
                    applet.getAppletContext().showDocument(modelURL, (applet.mt.toString()+k)); //den Model zeigen
                 }
               }
             }//fuer k
            }//help
          }//fuer i
        }//Enumeration
      }
     }//fuer j
   }

 //-------------------------------------------------------------------
                 //lade selektiertes Gruppe
   public void loadGroupModel() {
  // Unlike loadAllModel, only models attached directly to a selected group are opened. Subgroups
  // are not visited.
  int pAnz = applet.groupTree.tree.getSelectionCount();
  TreePath [] paths = applet.groupTree.tree.getSelectionPaths();

  for(int j = 0; j < pAnz; j++) {//loop for multi selection
    if(paths[j] != null) {
      tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

      for (int i = 0; i < applet.dStruct.aSize; i++) {
        if(tipNode == parentArray[i]) {

          // durchlaufen die Modelltabellen
          for (int k = 0; k < applet.dStruct.mSize; k++) {

              // ist die Gruppen, die auf einem Modell zeigt?
            if(applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[k])) {
              int l = applet.dStruct.m_dArray[k].length();

              if(l > 1) {
                //URL vom Modell
                modelURL = applet.dStruct.findAWLFile(applet.dStruct.m_dArray[k]);

                //zeigt die Model
                applet.getAppletContext().showDocument(modelURL, (applet.mt.toString()+k));
              }
            }
          }
        }
      }
    }
   }

 }
                 //lade das selektierte Modell
   public void loadModel() {

   // Only selected model nodes match. Selected groups and objects find no entry and are skipped.
   int pAnz = applet.groupTree.tree.getSelectionCount();
  TreePath [] paths = applet.groupTree.tree.getSelectionPaths();

  for(int j = 0; j < pAnz; j++) {//loop for multi selection
    if(paths[j] != null) {
      tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

//Modellknoten durchsuchen, um zu sehen, ob der selektierte Knoten in dieser Tabelle vorhanden ist
      for (int i = 0; i < applet.dStruct.mSize; i++) {
        if(tipNode == modelArray[i]) {
          int l = applet.dStruct.m_dArray[i].length();
          if(l > 1) {
            modelURL = applet.dStruct.findAWLFile(applet.dStruct.m_dArray[i]);//URL vom Modell
            applet.getAppletContext().showDocument(modelURL, (applet.mt.toString()+i)); //Model zeigen

          }
        }
      }
    }
   }
 }

  //-------------------------------------------------------------------

                 // mini-Baum konstruiern
  public void miniTreeConstruct() {
        //es notwendig, dass man prüft: ist Knoten vorhanden

   if((applet.oButton.isSelected() == false) && (objTree == true)) {

    // removeNodeFromParent throws IllegalArgumentException for a node without a parent, hence the
    // getParent checks.
    objTree = false;
    for(int i = 0; i < applet.dStruct.oSize; i++) {

      if(objectArray[i].getParent() != null) {
        tModel.removeNodeFromParent(objectArray[i]);
      }
    }
  }

  if((applet.mButton.isSelected() == false) && (modTree == true)) {
    modTree = false;

    for(int i = 0; i < applet.dStruct.mSize; i++) {
      if(modelArray[i].getParent() != null) {
        tModel.removeNodeFromParent(modelArray[i]);
      }
    }
  }

  // After removal, chArray holds each group's remaining child count, which is the start offset for
  // later insertions.
  for(int i = 0; i < applet.dStruct.aSize; i++) {
    int k = parentArray [i].getChildCount();
    chArray[i] = k;
  }

  // The popup is rebuilt so that it offers only the views not currently shown.
  applet.gPopup.popup.removeAll();

  if(objTree == true) {
    applet.gPopup.popup.add(applet.gPopup.groupItem);
    applet.gPopup.popup.add(applet.gPopup.modelItem);

  } else if (modTree == true) {
    applet.gPopup.popup.add(applet.gPopup.groupItem);
    applet.gPopup.popup.add(applet.gPopup.objectItem);

  } else {
    applet.gPopup.popup.add(applet.gPopup.modelItem);
    applet.gPopup.popup.add(applet.gPopup.objectItem);

  }

  if(groupSelected == true) {

   if(dLoad == true) {
     applet.gPopup.popup.add(applet.gPopup.loadItem);
     applet.gPopup.popup.addSeparator();
     applet.gPopup.popup.add(applet.gPopup.mCheckBox);
   }
  }
 }

//-------------------------------------------------------------------
                 // sortierte Einfuegeposition fuer das Kind an Stelle k suchen
protected int modUpSortedIndexOf(DefaultMutableTreeNode parentKnoten, int k, int start) {

  // Returns the index where the child at k belongs among children start..k-1, comparing string
  // forms case-insensitively. The first child that sorts equal or after wins; if none does, the
  // result is k. Example: with start 2 and k 4, where child 2 sorts before and child 3 after, the
  // result is 3.
  int i =0;
  String sEntry;
  sEntry = parentKnoten.getChildAt(k).toString();

  // Children before start are never compared, so subgroups (and models, when objects are inserted)
  // keep their places ahead of the sorted block.
  for (i = start; i < k; i = i+1 ) {
    sEntry = sEntry.toLowerCase();
    if (sEntry.compareTo(parentKnoten.getChildAt(i).toString().toLowerCase()) <= 0)  {
      return i;
    }
  }
  return k;
}
 //-------------------------------------------------------------------
                 // Modell in Baum mit Gruppe konstruieren
   public void modelTreeConstruct() {

   group = false;        // Variable, die prueft, ob konstruktieren nicht doppelt ist
   applet.gPopup.popup.removeAll(); //loeschen alles
   applet.gPopup.popup.add(applet.gPopup.groupItem);
                         //prueft, ob etwas angezeigt ist
   if(applet.oButton.isSelected()) {
    applet.gPopup.popup.add(applet.gPopup.modelItem);
    applet.gPopup.popup.add(applet.gPopup.objectItem);

    if(groupSelected == true) {

     if(dLoad == true) {
       applet.gPopup.popup.add(applet.gPopup.loadItem);
       applet.gPopup.popup.addSeparator();
       applet.gPopup.popup.add(applet.gPopup.mCheckBox);
     }
    }
  } else {
    applet.gPopup.popup.add(applet.gPopup.objectItem);

    if(groupSelected == true) {

    if(dLoad == true) {
    applet.gPopup.popup.add(applet.gPopup.loadItem);
    applet.gPopup.popup.addSeparator();
    applet.gPopup.popup.add(applet.gPopup.mCheckBox);
    }
   }
  }

   DefaultMutableTreeNode modelNode;  // Knoten fuer Model

                 //Array, in dem alle Modelknoten enthalten sind.
   modelArray = new DefaultMutableTreeNode[applet.dStruct.mSize];

                 // Konstruiere alle Modelknoten
   for(int i = 0; i < applet.dStruct.mSize; i++) {

     JLabel label = new JLabel(applet.dStruct.m_nArray[i], modelIcon, SwingConstants.RIGHT);
     label.setToolTipText(applet.dStruct.m_tArray[i]);
     modelNode = new DefaultMutableTreeNode(label);
     modelArray[i] = modelNode;

    }

                 //Merken, wie viele Knoten ein Gruppenknoten vor dem Einfuegen der Modellknoten hat
   for(int i = 0; i < applet.dStruct.aSize; i++) {
     // Each group's offset is reset to its subgroup count, so model nodes go right after the
     // subgroups.
     chArray[i] = grpArray[i];
   }

  for (int i = 0; i < applet.dStruct.aSize; i++) {
   int k;
   // chArray is empty only when there are no groups, and then this loop does not run.
   if (chArray.length != 0) {
     k = chArray[i];
    } else {
     k = 0;
    }

    for(int j = 0; j < applet.dStruct.mSize; j++) {
      if(applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[j])) {

        parentKnoten = parentArray[i];

                 // Insert der echten Modellknoten an der Stelle k an den Gruppenknoten,
                 // der auf der parentKnoten zeigt
        tModel.insertNodeInto(modelArray[j], parentKnoten, k);

        int newIndex = modUpSortedIndexOf(parentKnoten, k, chArray[i]);

        tModel.removeNodeFromParent(modelArray[j]);   // entfernt Knoten vom Gruppenknoten
        tModel.insertNodeInto(modelArray[j], parentKnoten, newIndex);
        // After the loop, chArray[i] is subgroups plus models. objectTreeConstruct uses this
        // offset so objects follow the models.
        k++;
       }
      }
     chArray[i] = k;
    }

    modTree = true;
   }

  //Interface MouseListener

  public void mouseClicked(MouseEvent e) {

     checkPopup(e);
   }

   public void mouseEntered(MouseEvent e) {   }

   public void mouseExited(MouseEvent e) {   }

   public void mousePressed(MouseEvent e) {

     checkPopup(e);
   }

   public void mouseReleased(MouseEvent e) {

   checkPopup(e);
 }

//-------------------------------------------------------------------
               // Objekt in Baum mit Gruppe konstruieren
  public void objectTreeConstruct() {
   // Object data are loaded from dStruct only on the first call, and later calls reuse them.
   if(objectLoad == false) {
     applet.dStruct.loadObjects();
     objectLoad = true;
   }

 group = false;         //Variable, die prueft, ob konstruktieren nicht doppelt ist

if((applet.mButton.isSelected()) == false)  {
  applet.gPopup.popup.removeAll();             //loeschen alles
  applet.gPopup.popup.add(applet.gPopup.groupItem);
  applet.gPopup.popup.add(applet.gPopup.modelItem);
} else {


  // With models shown, the existing menu is kept and the model entry is inserted at index 1, after
  // the group entry.
  applet.gPopup.popup.insert(applet.gPopup.modelItem, 1);
 }

   DefaultMutableTreeNode objectNode; // Knoten fuer Objekte
   objectArray = new DefaultMutableTreeNode[applet.dStruct.oSize];

   for(int i = 0; i < applet.dStruct.oSize; i++) {

  JLabel label = new JLabel(applet.dStruct.o_nArray[i], objectIcon, SwingConstants.RIGHT);
   label.setToolTipText(applet.dStruct.o_tArray[i]);
   objectNode = new DefaultMutableTreeNode(label);
   objectArray[i] = objectNode;

  }

  for (int i = 0; i < applet.dStruct.aSize; i++) {
   int k;

   if (chArray.length != 0) {
     // Uses the offset left by modelTreeConstruct or miniTreeConstruct. chArray is not advanced
     // here.
     k = chArray[i];

    } else {
     k = 0;
    }

   for(int j = 0; j < applet.dStruct.oSize; j++) {
    if(applet.dStruct.zArray[i].equals(applet.dStruct.o_pArray[j])) {

      parentKnoten = parentArray[i];

                 // Insert der echten Objektknoten an der Stelle k an den Gruppenknoten,
                 // der auf der parentKnoten zeigt
      tModel.insertNodeInto(objectArray[j], parentKnoten, k);
      // This is the same insert-then-move as for models. The sort range starts at chArray[i], so
      // objects are sorted only among themselves.
      int newIndex = modUpSortedIndexOf(parentKnoten, k, chArray[i]);
      tModel.removeNodeFromParent(objectArray[j]);  //entfernt den Knoten vom dem Gruppenknoten
      tModel.insertNodeInto(objectArray[j], parentKnoten, newIndex);
      k++;
     }
    }
  }
     objTree = true;
 }

//-------------------------------------------------------------------
               // laedt oder zeigt Model
 public void showModel() {

  // Requires a selection. With none, treePath is null and the next line throws
  // NullPointerException.
  TreePath treePath = applet.groupTree.tree.getSelectionPath();

  // Erfahrt den Namen des selektierten Knoten
  tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

  // Vergleicht alle Eintraege in der Modell-Tabelle mit Namen des selektierten Knotens
  for(int i = 0; i < applet.dStruct.mSize; i++) {
    // Here the link is resolved by dStruct.findModelSite, not by GetCorrectURLString as on a
    // double click.
    if(tipNode == modelArray[i]) {

      // Hole die Verknuepfung zur Dokumentation
      modelSite = applet.dStruct.findModelSite(applet.dStruct.m_hArray[i]);

      // Lade die Applikation
      applet.getAppletContext().showDocument(modelSite, applet.mt.toString());
      return;
    }
  }
 }

 //-------------------------------------------------------------------
                // zeigt das Objekt, falls das vorhanden ist
 public void showObject() {

  // Requires a selection, as in showModel.
  TreePath treePath = applet.groupTree.tree.getSelectionPath();

  // beschaffe den Namen des selektierten Knoten
  tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

  // Vergleicht  alle Namen in der Tabelle mit dem Namen des selektierten Knoten
  for(int i = 0; i < applet.dStruct.oSize; i++) {
    if(tipNode == objectArray[i]) {

      // Holt den Link fuer die Dokumentation
      objectSite = applet.dStruct.findObjectSite(applet.dStruct.o_hArray[i]);

      // Laedt das Objektdokument im Objekt-Fenster.
      applet.getAppletContext().showDocument(objectSite, applet.ot.toString());
      return;
    }
  }
 }

 //-------------------------------------------------------------------
            // laedt oder zeigt das Modell in LotusNotes
  public void startModelLotus() {

  // Requires a selection. The Notes link is passed on as stored.
  TreePath treePath = applet.groupTree.tree.getSelectionPath();

  // holt den Namen des selektierten Knoten
  tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

  // Vergleicht  alle Namen in der Modell-Tabelle mit dem Namen des selektierten Knoten
  for(int i = 0; i < applet.dStruct.mSize; i++) {
    if(tipNode == modelArray[i]) {
      // holt die NotesURL
      mLotus = applet.dStruct.m_lArray[i];
      TreeLotusSAP.StartLotus(mLotus);
      return;
    }
  }
 }

 //-------------------------------------------------------------------
                 // laedt oder zeigt das Objekt in LotusNotes
  public void startObjectLotus() {

  // Requires a selection, as in startModelLotus.
  TreePath treePath = applet.groupTree.tree.getSelectionPath();

  // bekommt den Namen des selektierten Knoten
  tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

  // vergleicht alle Namen in der Tabelle mit dem Namen des selektierten Knoten
  for(int i = 0; i < applet.dStruct.oSize; i++) {
    if(tipNode == objectArray[i]) {

      // holt die NotesURL
      oLotus = applet.dStruct.o_lArray[i];
      TreeLotusSAP.StartLotus(oLotus);
      return;
    }
  }
 }

 //-------------------------------------------------------------------
                 // startet SAP bei einem Model
  public void startModelSap() {

  // Requires a selection. The SAP entry goes out together with the model name and the current
  // language.
  TreePath treePath = applet.groupTree.tree.getSelectionPath();

  // Bekommt den Namen des selektierten Knoten
  tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

  // Vergleicht alle Namen in der Tabelle mit dem Namen des selektierten Knoten
  for(int i = 0; i < applet.dStruct.mSize; i++) {
    if(tipNode == modelArray[i]) {

      // holt den SAP-Eintrag als String
      mSap = applet.dStruct.m_sArray[i];
      String sName = applet.dStruct.m_nArray[i];
      String sLangInfo = applet.language;
      TreeLotusSAP.StartSap(mSap, sName, sLangInfo);
      return;
    }
  }
 } 

 //-------------------------------------------------------------------
               // startet SAP bei einem Objekt
  public void startObjectSap() {

  // Requires a selection, as in startModelSap.
  TreePath treePath = applet.groupTree.tree.getSelectionPath();

  // Bekommt den Namen des selektierten Knoten
  tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

  // Vergleicht alle Namen in der Tabelle mit dem Namen des selektierten Knoten
  for(int i = 0; i < applet.dStruct.oSize; i++) {
    if(tipNode == objectArray[i]) {

      // holt den SAP-Eintrag als String
      oSap = applet.dStruct.o_sArray[i];
      String sName = applet.dStruct.o_nArray[i];
      String sLangInfo = applet.language;
      TreeLotusSAP.StartSap(oSap, sName, sLangInfo);
      return;
    }
  }
 }

 //-------------------------------------------------------------------

               // passt das Popup-Menue an den selektierten Knoten an
  public void valueChanged(TreeSelectionEvent e) {

   // Every selection change starts from "group selected, nothing loadable" and rebuilds the popup.
   // A model or object match clears groupSelected and returns early.
   dLoad = false;
   groupSelected = true;
   boolean check = false; // Variable, die prueft, ob selektiert eine folge
   boolean gCheck = true; // Variable, die prueft, ob selektiert eine Gruppe

   // loeschen alle im Menue
   int k = applet.gPopup.popup.getComponentCount();
   if (k != 0) applet.gPopup.popup.removeAll();

        TreePath treePath = applet.groupTree.tree.getSelectionPath();
        
        // With no selection, the popup stays empty.
        if (treePath != null) {
          // Beschaffe den Namen des selektierten Knoten
          tipNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();

          // Vergleicht alle Eintraege in der Tabelle der Modelle
          // mit dem Namen des selektierten Knoten
          if(modelArray != null) {
            // modelArray and objectArray stay null until their views are built, hence the null
            // checks.
            for(int i = 0; i < applet.dStruct.mSize; i++) {
              if(tipNode == modelArray[i]) {

                groupSelected = false;
                modItem = true;
                objItem = false;

                // Einfueget ins popupmenue Eintraege
                applet.gPopup.popup.add(applet.gPopup.groupItem);
                applet.gPopup.popup.add(applet.gPopup.objectItem);

                if(applet.oButton.isSelected()) {
                applet.gPopup.popup.add(applet.gPopup.modelItem);
                }

                applet.gPopup.popup.addSeparator();
                applet.gPopup.popup.add(applet.gPopup.showItem);

                // Wenn eine Modelldatei vorhanden ist
                int l = applet.dStruct.m_dArray[i].length();

                // Each optional entry appears only for a link longer than one character.
                if(l > 1) {
                  applet.gPopup.popup.add(applet.gPopup.loadItem);
                }

                // Wenn ein LotusNotes-Modell vorhanden ist
                int lotus = applet.dStruct.m_lArray[i].length();

                if(lotus > 1) {
                  applet.gPopup.popup.add(applet.gPopup.lotusItem);
                }
                // Wenn ein R3-Modell vorhanden ist
                int sap = applet.dStruct.m_sArray[i].length();

                if(sap > 1) {
                  applet.gPopup.popup.add(applet.gPopup.r3Item);
                }
                applet.gPopup.popup.revalidate(); // Methode, die alle Eintraege im popup-menue reorganisiert
                applet.gPopup.popup.requestFocus(); // Methode, die popup-menue fuer die Anwendung fokussieren
                return;
              }
            }
          }
          if(objectArray != null) {
            for(int j = 0; j < applet.dStruct.oSize; j++) {
              if(tipNode == objectArray[j]) {

                groupSelected = false;
                objItem = true;
                modItem = false;

                applet.gPopup.popup.add(applet.gPopup.groupItem);
                applet.gPopup.popup.add(applet.gPopup.modelItem);

                if(applet.mButton.isSelected()) {
                applet.gPopup.popup.add(applet.gPopup.objectItem);
                }
                applet.gPopup.popup.addSeparator();
                applet.gPopup.popup.add(applet.gPopup.showItem);

                // Wenn ein LotusNotes-Links zum Laden eines Objekts umgewandelt werden kann
                int in = applet.dStruct.o_lArray[j].length();

                if(in > 1) {
                  applet.gPopup.popup.add(applet.gPopup.lotusItem);
                }
                // Wenn ein R3-Links zum Laden eines Objekts umgewandelt werden kann
                in = applet.dStruct.o_sArray[j].length();
                if(in > 1) {
                  applet.gPopup.popup.add(applet.gPopup.r3Item);
                }

                applet.gPopup.popup.revalidate();
                applet.gPopup.popup.requestFocus();
                return;
              }
            }
          }

          // Gruppenknoten selektiert
          if(groupSelected == true) {
            modItem = false;
            objItem = false;

            if(applet.mButton.isSelected()) {

              if(k != 0) {
                 applet.gPopup.popup.removeAll();
              }
              if(applet.oButton.isSelected()) {

                applet.gPopup.popup.add(applet.gPopup.groupItem);
                applet.gPopup.popup.add(applet.gPopup.modelItem);
                applet.gPopup.popup.add(applet.gPopup.objectItem);

              } else {

                applet.gPopup.popup.add(applet.gPopup.groupItem);
                applet.gPopup.popup.add(applet.gPopup.objectItem);
              }

              int pAnz = tree.getSelectionCount();
              TreePath [] paths = tree.getSelectionPaths();
              DefaultMutableTreeNode help;

              // Loop fuer multiple selektion
              for(int j = 0; j < pAnz; j++) {
                if(paths[j] != null) {
                  tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

                  for (int i = 0; i < applet.dStruct.aSize; i++) {
                    // The first pass looks only at the selected groups themselves. A direct model
                    // file there clears gCheck.
                    if(tipNode == parentArray[i]) {
                      for(int index = 0; index < applet.dStruct.mSize; index++) {

                        if(applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[index])) {

                          int l = applet.dStruct.m_dArray[index].length();
                          if(l > 1) {
                            dLoad = true;
                            gCheck = false;
                          }
                        }
                      }
                    }
                  }
                }
               }
              for(int j = 0; j < pAnz; j++) {

                if(paths[j] != null) {

                  tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

                  for(Enumeration e1 = tipNode.postorderEnumeration(); e1.hasMoreElements();) {

                    help = (DefaultMutableTreeNode)e1.nextElement();//naechste Gruppe im Unterbaum
                    // getDepth is the distance to the deepest leaf. A depth above 1 means there
                    // are nodes two levels down, which sets gCheck again.
                    int depth = help.getDepth();
                    if(depth > 1) {
                      gCheck = true;
                    }

                    for (int i = 0; i < applet.dStruct.aSize; i++) {

                      // Ist der Hilfsknoten eine Gruppe?
                      if (help == applet.groupTree.parentArray[i]) {

                       // Durchlaeuft die Modelltabellen
                        for(int index = 0; index < applet.dStruct.mSize; index++) {

                         // Modellgruppe mit Modell?
                          if(applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[index])) {
                            int l = applet.dStruct.m_dArray[index].length();
                            if(l > 1) {
                              dLoad = true;
                              // check records that some group anywhere in a selected subtree has a
                              // model file. The checkbox is offered only when check and gCheck are
                              // both true.
                              check = true;
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }

              // This pass runs only while dLoad is still false and the subtree checkbox is on.
              if((dLoad != true) && ((applet.gPopup.mCheckBox.isSelected()) == true)) {

                for(int j = 0; j < pAnz; j++) {

                 if(paths[j] != null) {

                    tipNode = (DefaultMutableTreeNode)paths[j].getLastPathComponent();

                    for(Enumeration e1 = tipNode.postorderEnumeration(); e1.hasMoreElements();) {

                      help = (DefaultMutableTreeNode)e1.nextElement();

                        for (int i = 0; i < applet.dStruct.aSize; i++) {
                        if(help == applet.groupTree.parentArray[i]) {

                          for(int index = 0; index < applet.dStruct.mSize; index++) {
                            if(applet.dStruct.zArray[i].equals(applet.dStruct.m_pArray[index])) {

                                int l = applet.dStruct.m_dArray[index].length();
                               if(l > 1) {
                                 dLoad = true;
                               }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
              if(dLoad == true) {
                applet.gPopup.popup.addSeparator();
                applet.gPopup.popup.add(applet.gPopup.loadItem);

                if((check == true) && (gCheck == true)) {
                applet.gPopup.popup.add(applet.gPopup.mCheckBox);
                }
              } else if((check == true) && (gCheck == true)) {
                applet.gPopup.popup.addSeparator();
                applet.gPopup.popup.add(applet.gPopup.mCheckBox);
              }
            } else if((applet.mButton.isSelected() == false) && (applet.oButton.isSelected() == true)) {

              // Without the model view, the menu offers the group and model entries but no load
              // entry.
              applet.gPopup.popup.add(applet.gPopup.groupItem);
              applet.gPopup.popup.add(applet.gPopup.modelItem);

            } else {

              if(k != 0) {
                applet.gPopup.popup.removeAll();
              }

              applet.gPopup.popup.add(applet.gPopup.modelItem);
              applet.gPopup.popup.add(applet.gPopup.objectItem);
            }
          }
        } // if (treePath != null)
   }



   /**
    * One renderer instance draws every cell. Each call must set icon, text, tooltip and background
    * again, or values from the previous cell remain.
    */
   static class meinTreeCellRenderer
        extends JLabel
        implements TreeCellRenderer
   {

     Icon icon;
     private final GroupTree owner; 

     meinTreeCellRenderer(GroupTree owner)
     {
      this.owner = owner;
     }

     public Component getTreeCellRendererComponent (JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
     {

      if (value instanceof DefaultMutableTreeNode)

       {
          Object nodeObject = ((DefaultMutableTreeNode) value).getUserObject();

            if (nodeObject instanceof JLabel)

            {
             JLabel label = (JLabel) nodeObject;

             // The font is set on the stored label. This renderer draws with its own font.
             Font font = new Font(Font.DIALOG, Font.PLAIN, 7 );
            label.setFont(font);
             nodeObject = label.getText();

            icon = label.getIcon();

           // Node kind is taken from the label icon, compared by reference with the owner's icon
           // fields.
           if(icon == owner.modelIcon) {

             setIcon(icon);
             setText((String) nodeObject);
             setIconTextGap(5);

             if(selected == true) {
              // Opacity is switched on the first time a cell is drawn selected and is never
              // switched off. Unselected cells get a white background instead.
              setOpaque(true);
              setBackground(Color.lightGray);

             } if(selected == false) {
              setBackground(Color.white);
             }

             // Only model nodes show their label tooltip, which comes from m_tArray.
             setToolTipText(label.getToolTipText());
            }
           if(icon == owner.objectIcon) {

             setToolTipText(null);

             setIcon(icon);
             setText((String) nodeObject);
             setIconTextGap(5);

             if(selected == true) {
              setOpaque(true);
              setBackground(Color.lightGray);
             } if(selected == false) {
              setBackground(Color.white);
             }
           }
          // Expanded nodes get icon and text set here whatever their kind. Group nodes depend on
          // this, because their own branch below sets them only while collapsed.
          if (expanded)
            {
             setIcon(icon);
             setText((String) nodeObject);
             setIconTextGap(5);
            }
           if(icon == owner.rootIcon) {

             setToolTipText(null);
             setOpaque(true);
             setBackground(selected ? Color.lightGray : Color.white);

             setIcon(icon);
             setText((String) nodeObject);
             setIconTextGap(5);
            }
          // Gruppenknoten: weder Modell, Wurzel noch Objekt
          if((icon != owner.modelIcon) & (icon != owner.rootIcon) & (icon != owner.objectIcon)) {

             setToolTipText(null);

            if (!expanded)
                {
                 // Collapsed groups show normIcon, while expanded ones keep the open icon from
                 // their label.
                 icon = owner.normIcon;
                 setIcon(icon);
                 setIconTextGap(6);
                 setText((String) nodeObject);
                }
            if (expanded)
                {
                 setIconTextGap(5);
               }
             if(selected == true) {
              setOpaque(true);
              setBackground(Color.lightGray);
             }
             if (selected == false) {
              setBackground( Color.white);
             }
            }
          }
         }
         return this;
        }

        }

  }
