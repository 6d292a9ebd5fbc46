/*
 * Loads pipe-delimited group and model records (and object records on request) from text supplied
 * by the applet's reader, and stores each kind as a family of parallel string arrays. It also
 * turns path strings from those records into URLs. The constructor parses the group file, then the
 * model file, then decodes escape sequences in the group names and in six model columns.
 * loadObjects repeats the parse-and-decode steps for the object file and has to be called
 * separately. Each decoded column gets two passes, first "#1" to "|" and then "#2" to "#". The
 * find methods pass a path through GetCorrectURLString and cache the resulting URL in a field.
 */
package Evrolio;

import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * An index k refers to the same record in every array of one family (the group triple, the m_
 * arrays or the o_ arrays), so reordering or filtering one array has to be matched in its
 * siblings.
 */
public class JDataStruct {
  /**
   * Model columns, one element per model-file line and all of length mSize: m_p from token 1, m_n
   * token 2, m_h token 3, m_d token 4, m_t token 5, m_l token 7, m_s token 8. Tokens 0 and 6 are
   * read and dropped.
   */
  String[] m_hArray;
  String[] m_pArray;
  String[] m_dArray;
  String[] m_tArray;
  String[] m_nArray;
  String[] m_sArray;
  String[] m_lArray;

  /**
   * Object columns filled by loadObjects, all of length oSize: o_p from token 1, o_n token 2, o_h
   * token 3, o_t token 4, o_l token 6, o_s token 7. They stay null until loadObjects runs with
   * withObj set and oFile non-null.
   */
  String[] o_pArray;
  String[] o_nArray;
  String[] o_hArray;
  String[] o_tArray;
  String[] o_sArray;
  String[] o_lArray;

  /**
   * Group columns of length aSize: zArray holds token 0, pArray token 1 and nArray token 2. Only
   * nArray goes through escape decoding.
   */
  String[] zArray;
  String[] pArray;
  String[] nArray;

  DefaultMutableTreeNode[] modelArray;
  DefaultMutableTreeNode[] objectArray;
  DefaultMutableTreeNode[] parentArray;

  /**
   * Last URL built by findAWLFile; when a later conversion fails, the method returns this earlier
   * value.
   */
  URL modelURL;

  /**
   * Last URLs built by findModelSite and findObjectSite respectively, kept across calls in the
   * same way as modelURL.
   */
  URL modelSite;
  URL objectSite;

  JTree tree;
  /**
   * Scratch fields overwritten by every parsing loop; after a parse they hold only the last line
   * and tokens read, not any particular record.
   */
  String entry;
  int child;
  int parent;
  String name;
  String type;
  String descr;
  String download;
  String lotus;
  String sap;
  String parentSt;
  String number;
  Integer integer;
  /**
   * mSize, oSize and aSize are the lengths of the model, object and group array families, set
   * whenever those arrays are rebuilt.
   */
  int mSize;
  int oSize;
  int gSize;
  int aSize;
  Vector models;
  String html_file;
  /**
   * Accumulator for the escape-decoding loops, reset to an empty string before each value is
   * decoded.
   */
  String newEntry;
  public boolean group;
  public boolean modTree;
  public boolean click;
  public boolean test;

  Graphics g;
  /**
   * Supplies the reader, the file names gFile, mFile and oFile, the withObj flag, the status bar
   * and the codebase used for relative URLs.
   */
  TreeApplet applet;

  public JDataStruct(TreeApplet treeApplet) {
    int len;

    applet = treeApplet;
    // The whole group file arrives as one buffer and is re-read line by line through a
    // StringReader.
    StringBuffer groupBuff = applet.read.readGroupFile(applet.gFile);
    StringReader inFile = new StringReader(groupBuff.toString());
    BufferedReader inStream = new BufferedReader(inFile);
    Vector numbers = new Vector();
    Vector parents = new Vector();
    Vector names = new Vector();
    Vector modelParents = new Vector();
    Vector modelNames = new Vector();
    Vector modelHtml = new Vector();
    Vector modelDownloads = new Vector();
    Vector modelTypes = new Vector();
    Vector modelLotus = new Vector();
    Vector modelSap = new Vector();

    try {
      // StringTokenizer collapses adjacent '|' delimiters, so an empty field yields no token and
      // shifts the later fields. A literal '|' inside a value therefore has to arrive encoded, and
      // is restored by the decoding passes below.
      while ( (entry = inStream.readLine()) != null) {
        StringTokenizer tokens = new StringTokenizer(entry, "|");
        // Each pass of this loop consumes three tokens, so a line with six tokens yields two group
        // entries. A line whose token count is not a multiple of three makes nextToken throw
        // NoSuchElementException, which the IOException handler does not catch.
        while (tokens.hasMoreTokens()) {
          number = tokens.nextToken();
          numbers.addElement(number);
          parentSt = tokens.nextToken();
          parents.addElement(parentSt);
          name = tokens.nextToken();
          names.addElement(name);
        }
      }
    }
    catch (IOException e) {
      // Only the status bar changes here; entries read before the exception stay in the vectors
      // and still become arrays.
      applet.showStatus("Gruppendatei nicht vorhanden");
    }

    StringBuffer modelBuff = applet.read.readModelFile(applet.mFile);
    StringReader m_inFile = new StringReader(modelBuff.toString());
    BufferedReader m_inStream = new BufferedReader(m_inFile);

    try {
      while ( (entry = m_inStream.readLine()) != null) {
        StringTokenizer tokens = new StringTokenizer(entry, "|");
        // A model record is nine tokens, and the drain loop at the end consumes any extras. Each
        // line therefore yields exactly one model no matter how many trailing fields it has, while
        // fewer than nine tokens throws NoSuchElementException.
        while (tokens.hasMoreTokens()) {
          // Token 0 is dropped, so a model's index in the m_ arrays is its line order rather than
          // any number in the file.
          tokens.nextToken();
          parentSt = tokens.nextToken();
          modelParents.addElement(parentSt);
          name = tokens.nextToken();
          modelNames.addElement(name);
          html_file = tokens.nextToken();
          modelHtml.addElement(html_file);
          download = tokens.nextToken();
          modelDownloads.addElement(download);
          type = tokens.nextToken();
          modelTypes.addElement(type);
          // Token 6 is skipped, so lotus comes from token 7 and sap from token 8.
          tokens.nextToken();
          lotus = tokens.nextToken();
          modelLotus.addElement(lotus);
          sap = tokens.nextToken();
          modelSap.addElement(sap);
          // Without this drain, leftover tokens would be read as the start of a second record on
          // the same line.
          while (tokens.hasMoreTokens()) {
            tokens.nextToken();
          }
        }
      }
    }
    catch (IOException e) {
      applet.showStatus("Modelldatei nicht vorhanden");

    }

    // Gruppendaten
    numbers.trimToSize();
    parents.trimToSize();
    names.trimToSize();
    // Taken from parents, but numbers and names have the same size because every loop pass added
    // exactly one element to each.
    aSize = parents.size();
    zArray = new String[aSize];
    pArray = new String[aSize];
    nArray = new String[aSize];
    // The arrays were created with exactly aSize slots, so copyInto fills them completely.
    numbers.copyInto(zArray);
    parents.copyInto(pArray);
    names.copyInto(nArray);

    // Korrektur für Sonderzeichen Namen
    char ch;

    // First decoding pass over group names: each "#1" becomes "|" and any other '#' pair is copied
    // unchanged. Example "a#1b": the scan stops with i=2 just past '#', "a" is appended, the
    // character at 2 is '1' so "|" is added and h moves to 3, and the tail "b" is appended when i
    // reaches len, giving "a|b".
    for (int m = 0; m < aSize; m++) {
      newEntry = new String();
      len = nArray[m].length();
      int i = 0;
      int h = 0;
      // charAt(0) needs a non-empty value; StringTokenizer never produces empty tokens, so every
      // stored value has at least one character.
      ch = nArray[m].charAt(i);
      while (i < len) {
        // Advances until just past the next '#': on exit i is one beyond it, or equals len. If the
        // value starts with '#', ch already equals '#', the loop does not run and i stays 0.
        while ( (ch != '#') && (i < len)) {
          ch = nArray[m].charAt(i);
          i++;
        }
        // Copies the plain run from h up to but excluding the '#', which sits at index i-1.
        if ( (h < i) && (i < len)) {
          newEntry += nArray[m].substring(h, i - 1);
        }
        // No '#' was found before the end, or the last character is '#': the whole remaining run,
        // from h on, is copied.
        if (i == len) {
          newEntry += nArray[m].substring(h, i);
        }
        h = i;
        // A '#' was found and at least one character follows it, so there is a code character to
        // inspect.
        if ( (ch == '#') && (i < len)) {
          // A leading '#' left i at 0 because the scan never ran; moving i to 1 points it at the
          // character after that '#'.
          if (i == 0) {
            i = 1;
          }
          ch = nArray[m].charAt(i);
          // Matching code: the replacement is emitted, and moving h past both characters keeps the
          // pair itself out of the next copied run.
          if (ch == '1') {
            newEntry += "|";
            i++;
            h = i;
          }
          else {
            i++;
            // For a non-matching pair, h steps back onto the '#' so the next copied run includes
            // it. Example "a#2b" in this pass: h becomes 1, and at the end substring(1,4)="#2b" is
            // appended, leaving "a#2b" unchanged. For a '#' at index 0, h is already 0 and the run
            // starts there.
            if (h > 0) {
              h--;
            }
            // The unmatched pair ends the value, so its text is copied now because the outer loop
            // is about to stop.
            if (i == len) {
              newEntry += nArray[m].substring(h, i);
            }
          }
        }
        else {
          // This branch runs only once i equals len; pushing i past len ends the outer loop.
          i++;
        }

      }
      // An empty result leaves the stored value as it was.
      int newLen = newEntry.length();
      if (newLen > 0) {
        nArray[m] = newEntry;
      }
    }

    // Second pass over the same names turns "#2" into "#". Because it runs after the "#1" pass,
    // "#21" ends as "#1": the first pass leaves it alone since '2' follows the '#', and this pass
    // emits "#" and appends the tail "1". The opposite order would turn it into "|".
    for (int m = 0; m < aSize; m++) {
      newEntry = new String();
      len = nArray[m].length();
      int i = 0;
      int h = 0;
      ch = nArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = nArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += nArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += nArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = nArray[m].charAt(i);
          if (ch == '2') {
            newEntry += "#";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += nArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }
      int newLen = newEntry.length();
      if (newLen > 0) {
        nArray[m] = newEntry;
      }
    }

    // Modelldaten einlesen
    modelParents.trimToSize();
    modelNames.trimToSize();
    modelHtml.trimToSize();
    modelDownloads.trimToSize();
    modelTypes.trimToSize();
    modelLotus.trimToSize();
    modelSap.trimToSize();

    // Taken from modelParents; all seven model vectors have this size because each record added
    // one element to each.
    mSize = modelParents.size();
    m_pArray = new String[mSize];
    m_nArray = new String[mSize];
    m_hArray = new String[mSize];
    m_dArray = new String[mSize];
    m_tArray = new String[mSize];
    m_lArray = new String[mSize];
    m_sArray = new String[mSize];

    modelParents.copyInto(m_pArray);
    modelNames.copyInto(m_nArray);
    modelHtml.copyInto(m_hArray);
    modelDownloads.copyInto(m_dArray);
    modelTypes.copyInto(m_tArray);
    modelLotus.copyInto(m_lArray);
    modelSap.copyInto(m_sArray);

    // Korrektur für Sonderzeichen
    // Namen
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_nArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_nArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_nArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_nArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_nArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_nArray[m].charAt(i);
          if (ch == '1') {
            newEntry += "|";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_nArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }

      }
      int newLen = newEntry.length();
      if (newLen > 0) {
        m_nArray[m] = newEntry;
      }
    }

    // Model names, "#2" pass, run second for the same ordering reason as the group names.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_nArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_nArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_nArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_nArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_nArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_nArray[m].charAt(i);
          if (ch == '2') {
            newEntry += "#";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_nArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }
      int newLen = newEntry.length();
      if (newLen > 0) {
        m_nArray[m] = newEntry;
      }
    }

    // Column from model token 3, "#1" pass. A value that begins with the pair, such as "#1x",
    // emits "|" at i=1, sets h to 2, and then appends "x", giving "|x".
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_hArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_hArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_hArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_hArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_hArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_hArray[m].charAt(i);
          if (ch == '1') {
            newEntry += "|";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_hArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }
      int newLen = newEntry.length();
      if (newLen > 0) {
        m_hArray[m] = newEntry;
      }
    }

    // Column from model token 3, "#2" pass; "#2#2" becomes "##" because after the first match the
    // scan restarts at index 2.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_hArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_hArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_hArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_hArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_hArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_hArray[m].charAt(i);
          if (ch == '2') {
            newEntry += "#";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_hArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }

      int newLen = newEntry.length();
      if (newLen > 0) {
        m_hArray[m] = newEntry;
      }
    }

    // Download column (token 4), "#1" pass. A value ending in '#', such as "a#", stops the scan
    // with i equal to len, so "a#" is copied whole.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_dArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_dArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_dArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_dArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_dArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_dArray[m].charAt(i);
          if (ch == '1') {
            newEntry += "|";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_dArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }

      int newLen = newEntry.length();
      if (newLen > 0) {
        m_dArray[m] = newEntry;
      }
    }

    // Download column, "#2" pass.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_dArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_dArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_dArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_dArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_dArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_dArray[m].charAt(i);
          if (ch == '2') {
            newEntry += "#";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_dArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }

      int newLen = newEntry.length();
      if (newLen > 0) {
        m_dArray[m] = newEntry;
      }
    }

    // Type column (token 5), "#1" pass. An unmatched leading pair such as "#2x" keeps h at 0 and
    // copies "#2x" unchanged at the end.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_tArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_tArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_tArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_tArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_tArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_tArray[m].charAt(i);
          if (ch == '1') {
            newEntry += "|";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_tArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }

      int newLen = newEntry.length();
      if (newLen > 0) {
        m_tArray[m] = newEntry;
      }
    }

    // Type column, "#2" pass.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_tArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_tArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_tArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_tArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_tArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_tArray[m].charAt(i);
          if (ch == '2') {
            newEntry += "#";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_tArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }

      int newLen = newEntry.length();
      if (newLen > 0) {
        m_tArray[m] = newEntry;
      }
    }

    // Column from token 7, "#1" pass.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_lArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_lArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_lArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_lArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_lArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_lArray[m].charAt(i);
          if (ch == '1') {
            newEntry += "|";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_lArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }
      int newLen = newEntry.length();
      if (newLen > 0) {
        m_lArray[m] = newEntry;
      }
    }

    // Column from token 7, "#2" pass.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_lArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_lArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_lArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_lArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_lArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_lArray[m].charAt(i);
          if (ch == '2') {
            newEntry += "#";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_lArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }
      int newLen = newEntry.length();
      if (newLen > 0) {
        m_lArray[m] = newEntry;
      }
    }

    // Column from token 8, "#1" pass.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_sArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_sArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_sArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_sArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_sArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_sArray[m].charAt(i);
          if (ch == '1') {
            newEntry += "|";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_sArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }
      int newLen = newEntry.length();
      if (newLen > 0) {
        m_sArray[m] = newEntry;
      }
    }

    // Column from token 8, "#2" pass. The parent column m_pArray gets no decoding, so escape pairs
    // in it stay literal.
    for (int m = 0; m < mSize; m++) {
      newEntry = new String();
      len = m_sArray[m].length();
      int i = 0;
      int h = 0;
      ch = m_sArray[m].charAt(i);
      while (i < len) {
        while ( (ch != '#') && (i < len)) {
          ch = m_sArray[m].charAt(i);
          i++;
        }
        if ( (h < i) && (i < len)) {
          newEntry += m_sArray[m].substring(h, i - 1);
        }
        if (i == len) {
          newEntry += m_sArray[m].substring(h, i);
        }
        h = i;
        if ( (ch == '#') && (i < len)) {
          if (i == 0) {
            i = 1;
          }
          ch = m_sArray[m].charAt(i);
          if (ch == '2') {
            newEntry += "#";
            i++;
            h = i;
          }
          else {
            i++;
            if (h > 0) {
              h--;
            }
            if (i == len) {
              newEntry += m_sArray[m].substring(h, i);
            }
          }
        }
        else {
          i++;
        }
      }

      int newLen = newEntry.length();
      if (newLen > 0) {
        m_sArray[m] = newEntry;
      }
    }
  }

  // mögliche Varianten:
// 1. entweder ist bereits die ganze Pfadangabe ohne Http: enthalten
// 2. oder sie fehlt ganz
// 3. oder es ist keine Pfadangabe sondern nur ein Dateipfad in der Form  Modell/Modell
//                                                               oder   Modell\Modell
// 4. oder es ist ein relativer Pfad mit ./Modell/ oder .\Modell\ gegeben

  public String GetCorrectURLString(String sRelOrAbsURL) {
    // URLs mit "http:", "https:" oder "file:///" werden 1:1 zurückgegeben
    if (sRelOrAbsURL.startsWith("http:") || sRelOrAbsURL.startsWith("https:")) {
      // Strings with a scheme are returned unchanged. The remaining branches are tested in order
      // and the first match decides the result; a null argument throws on the first startsWith.
      return sRelOrAbsURL;
    }
    else
    if (sRelOrAbsURL.startsWith("file:///")) {
      return sRelOrAbsURL;
    }

    // Überführung: "file://C:/Anlagen/Handhabung/..." -> file:///C:/Anlagen...
    else
    if (sRelOrAbsURL.startsWith("file://")) {
      String documentstring = new String(sRelOrAbsURL.substring(7));
      return new String("file:///" + documentstring);
    }

    // Überführung: "C:/Anlagen/Handhabung/...." -> file:///C:/Anlagen...
    else
    if (sRelOrAbsURL.length() > 1 && sRelOrAbsURL.charAt(1) == ':') {
      return new String("file:///" + sRelOrAbsURL);
    }

    // absoluter Pfad der Form "\Anlagen\Handhabung"
    else
    if ( (sRelOrAbsURL.startsWith("/")) ||
        (sRelOrAbsURL.startsWith("\\"))) {
      // No separator is added after "../.." because the argument's own leading '/' or '\' supplies
      // it; "/Anlagen/x" gives the codebase followed by "../../Anlagen/x".
      return new String(applet.getCodeBase().toString() + "../.." +
                        sRelOrAbsURL.toString());
    }
    else
    // relative Pfadangaben der Form "./Anlagen/Handhabung"
    if ( (sRelOrAbsURL.startsWith("./")) ||
        (sRelOrAbsURL.startsWith(".\\"))) {
      // "./" wird durch "../../" relativ zur Codebase ersetzt
      return new String(applet.getCodeBase().toString() + "../../" +
                        sRelOrAbsURL.toString().substring(2));
    }
    else

    if (sRelOrAbsURL.startsWith("..")) {
      // Strings starting with ".." are appended whole, as in the default branch, so "../x" gives
      // the codebase followed by "../../../x".
      return new String(applet.getCodeBase().toString() + "../../" +
                        sRelOrAbsURL);

    }
    else {
      // Everything else, such as "Modell/Modell", "Modell\Modell" or an empty string, is resolved
      // from two levels above the codebase.
      return new String(applet.getCodeBase().toString() + "../../" +
                        sRelOrAbsURL);
    }
  }

  /**
   * Converts a path from the model data into a URL and caches it in modelURL. On
   * MalformedURLException only the status bar changes, so the return value is whatever modelURL
   * held before the call.
   */
  public URL findAWLFile(String model) { // seek for the current modelURL;
    try {
      // A null argument throws NullPointerException here, which the MalformedURLException handler
      // does not catch.
      String URLString = new String(model);
      // make it correct with the help of GetCorrectURLString
      URLString = GetCorrectURLString(URLString);
      // new URL only parses the string; it opens no connection, so an unreachable target is not
      // detected here.
      modelURL = new URL(URLString);
    }
    catch (MalformedURLException e) {
      applet.showStatus("Modell konnte nicht gefunden werden");
    }
    return modelURL;
  }

  /**
   * Same flow as findAWLFile, but the converted string is shown in the status bar first. On
   * failure that text is replaced by the error message and the earlier modelSite is returned.
   */
  public URL findModelSite(String model) { // seek for the current modelURL;
    try {
      String URLString = new String(model);
      // make it correct with the help of GetCorrectURLString
      URLString = GetCorrectURLString(URLString);
      applet.showStatus(URLString);
      modelSite = new URL(URLString);
    }
    catch (MalformedURLException e) {
      applet.showStatus("Modell konnte nicht gefunden werden");
    }
    return modelSite;
  }

  /**
   * Same flow for object pages, cached in objectSite; a failed conversion returns the previous
   * objectSite.
   */
  public URL findObjectSite(String object) { // seek for the current Objekt URL;
    try {
      String URLString = new String(object);
      // make it correct with the help of GetCorrectURLString
      URLString = GetCorrectURLString(URLString);
      applet.showStatus(URLString);
      objectSite = new URL(URLString);
    }
    catch (MalformedURLException e) {
      applet.showStatus("Objekt konnte nicht gefunden werden");
    }
    return objectSite;
  }

  /**
   * Rebuilds the o_ arrays from the object file when applet.withObj is set. If the reader returns
   * null, parsing is skipped, yet with oFile non-null the arrays are still rebuilt, giving
   * zero-length arrays and oSize 0. When withObj is false or oFile is null, the o_ arrays and
   * oSize keep their earlier values.
   */
  public void loadObjects() {
    int len;
    char ch;
    StringBuffer objectBuff;
    Vector objectParents = new Vector();
    Vector objectNames = new Vector();
    Vector objectHtml = new Vector();
    Vector objectTypes = new Vector();
    Vector objectLotus = new Vector();
    Vector objectSap = new Vector();

    if (applet.withObj) {
      objectBuff = applet.read.readObjectFile(applet.oFile);
      // A null buffer skips parsing; the vectors stay empty.
      if (objectBuff != null) {
        StringReader o_inFile = new StringReader(objectBuff.toString());
        BufferedReader o_inStream = new BufferedReader(o_inFile);

        try {
          while ( (entry = o_inStream.readLine()) != null) {
            StringTokenizer tokens = new StringTokenizer(entry, "|");
            // An object record is eight tokens: token 0 dropped, then parent, name, the page
            // token, type, token 5 dropped, then tokens 6 and 7. Unlike a model record it has no
            // download field, and fewer than eight tokens throws NoSuchElementException.
            while (tokens.hasMoreTokens()) {
              tokens.nextToken();
              parentSt = tokens.nextToken();
              objectParents.addElement(parentSt);
              name = tokens.nextToken();
              objectNames.addElement(name);
              html_file = tokens.nextToken();
              objectHtml.addElement(html_file);
              type = tokens.nextToken();
              objectTypes.addElement(type);
              tokens.nextToken();
              lotus = tokens.nextToken();
              objectLotus.addElement(lotus);
              sap = tokens.nextToken();
              objectSap.addElement(sap);
              // Extra tokens are discarded so each line yields one object.
              while (tokens.hasMoreTokens()) {
                tokens.nextToken();
              }
            }
          }
        }
        catch (IOException e) {
          applet.showStatus("Objektdatei nicht vorhanden");
        }
      }

      // Tested separately from the buffer, so an oFile that could not be read still replaces
      // earlier object data with empty arrays.
      if (applet.oFile != null) {
        objectParents.trimToSize();
        objectNames.trimToSize();
        objectHtml.trimToSize();
        objectTypes.trimToSize();
        objectLotus.trimToSize();
        objectSap.trimToSize();

        // All six object vectors have this size because each record added one element to each.
        oSize = objectParents.size();
        o_pArray = new String[oSize];
        o_nArray = new String[oSize];
        o_hArray = new String[oSize];
        o_tArray = new String[oSize];
        o_lArray = new String[oSize];
        o_sArray = new String[oSize];

        objectParents.copyInto(o_pArray);
        objectNames.copyInto(o_nArray);
        objectHtml.copyInto(o_hArray);
        objectTypes.copyInto(o_tArray);
        objectLotus.copyInto(o_lArray);
        objectSap.copyInto(o_sArray);

        // Korrektur für Sonderzeichen
        // Namen
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_nArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_nArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_nArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_nArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_nArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_nArray[o].charAt(i);
              if (ch == '1') {
                newEntry += "|";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_nArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }

          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_nArray[o] = newEntry;
          }
        }

        // Object names, "#2" pass, after the "#1" pass so that "#21" decodes to "#1".
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_nArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_nArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_nArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_nArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_nArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_nArray[o].charAt(i);
              if (ch == '2') {
                newEntry += "#";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_nArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_nArray[o] = newEntry;
          }
        }

        // Object column from token 3, "#1" pass.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_hArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_hArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_hArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_hArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_hArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_hArray[o].charAt(i);
              if (ch == '1') {
                newEntry += "|";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_hArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_hArray[o] = newEntry;
          }
        }

        // Object column from token 3, "#2" pass.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_hArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_hArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_hArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_hArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_hArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_hArray[o].charAt(i);
              if (ch == '2') {
                newEntry += "#";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_hArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_hArray[o] = newEntry;
          }
        }

        // Object type column (token 4), "#1" pass.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_tArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_tArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_tArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_tArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_tArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_tArray[o].charAt(i);
              if (ch == '1') {
                newEntry += "|";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_tArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_tArray[o] = newEntry;
          }
        }

        // Object type column, "#2" pass.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_tArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_tArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_tArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_tArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_tArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_tArray[o].charAt(i);
              if (ch == '2') {
                newEntry += "#";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_tArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_tArray[o] = newEntry;
          }
        }

        // Object column from token 6, "#1" pass.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_lArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_lArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_lArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_lArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_lArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_lArray[o].charAt(i);
              if (ch == '1') {
                newEntry += "|";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_lArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_lArray[o] = newEntry;
          }
        }

        // Object column from token 6, "#2" pass.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_lArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_lArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_lArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_lArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_lArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_lArray[o].charAt(i);
              if (ch == '2') {
                newEntry += "#";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_lArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_lArray[o] = newEntry;
          }
        }

        // Object column from token 7, "#1" pass.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_sArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_sArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_sArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_sArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_sArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_sArray[o].charAt(i);
              if (ch == '1') {
                newEntry += "|";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_sArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_sArray[o] = newEntry;
          }
        }

        // Object column from token 7, "#2" pass. o_pArray gets no decoding, so the object parent
        // column keeps any escape pairs as written.
        for (int o = 0; o < oSize; o++) {
          newEntry = new String();
          len = o_sArray[o].length();
          int i = 0;
          int h = 0;
          ch = o_sArray[o].charAt(i);
          while (i < len) {
            while ( (ch != '#') && (i < len)) {
              ch = o_sArray[o].charAt(i);
              i++;
            }
            if ( (h < i) && (i < len)) {
              newEntry += o_sArray[o].substring(h, i - 1);
            }
            if (i == len) {
              newEntry += o_sArray[o].substring(h, i);
            }
            h = i;
            if ( (ch == '#') && (i < len)) {
              if (i == 0) {
                i = 1;
              }
              ch = o_sArray[o].charAt(i);
              if (ch == '2') {
                newEntry += "#";
                i++;
                h = i;
              }
              else {
                i++;
                if (h > 0) {
                  h--;
                }
                if (i == len) {
                  newEntry += o_sArray[o].substring(h, i);
                }
              }
            }
            else {
              i++;
            }
          }
          int newLen = newEntry.length();
          if (newLen > 0) {
            o_sArray[o] = newEntry;
          }
        }
      }
    }
  }
}
