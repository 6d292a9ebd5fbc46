package Evrolio;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;

/**Reads a file from a URL. The file could be
 * a group, model or object file depending on the method.
 */

public class  ReadFile {  
	
	/**
	 * Each read method replaces its buffer with a new one, so a buffer returned earlier is left
	 * unchanged by later calls.
	 */
	private StringBuffer groupBuffer, modelBuffer, objectBuffer;
	TreeApplet applet;
	
	/**
	 * Konstruktor
	 * applet = übergebener Applet
	 */
	public ReadFile(TreeApplet applet){
		this.applet = applet;
	}
	
	
	/**
	 * Die Methode liest vorgefertigte Groupfiles ein.
	 * @param String, URL des Files
	 * @return StringBuffer, das den Inhalt des File enthält
	 */
	StringBuffer readGroupFile (String urlString) {
		groupBuffer  = new StringBuffer();
		
		// try-with-resources closes the stream, also on failure. Bytes are decoded with the
		// platform default charset.
		try (BufferedReader inStream = new BufferedReader (new InputStreamReader (new URL (urlString).openStream()))) {
			String line;
			
			while ((line = inStream.readLine()) != null) {
				// readLine drops the line ending, so every line, the last included, ends with CRLF
				// whatever the file used. An empty file gives an empty buffer, not null.
				groupBuffer.append(line); groupBuffer.append("\r\n");
			}
			return groupBuffer;
		}
			
		catch(MalformedURLException e) { applet.showStatus("Groupfile konnte nicht gefunden werden!");
										 }											
		catch(IOException e) {applet.showStatus("Groupfile konnte nicht gefunden werden!");	}
		// Null is returned on a malformed URL or a read error, after a status message. Callers
		// must check for it.
		return null;
	}
	
	/**
	 * Die Methode liest vorgefertigte Modelfiles ein.
	 * @param String, URL des Files
	 * @return StringBuffer Inhalt des File
	 */
	StringBuffer readModelFile (String urlString) {
		modelBuffer = new StringBuffer();
		
		try (BufferedReader inStream = new BufferedReader (new InputStreamReader (new URL (urlString).openStream()))) {
			String line;
			
			while ((line = inStream.readLine()) != null) {
				modelBuffer.append(line);
				modelBuffer.append("\r\n");
			}
			return modelBuffer;
		}
		
	catch(MalformedURLException e) { applet.showStatus("Modelfile konnte nicht gefunden werden!");
									  }										
	catch(IOException e) { applet.showStatus("Modelfile konnte nicht gefunden werden!");		}
	return null;
	}
	
	/**
	 * Works like readModelFile, but for the object file and with its own status message.
	 */
	StringBuffer readObjectFile (String urlString) {
		objectBuffer = new StringBuffer();
		
		try (BufferedReader inStream = new BufferedReader (new InputStreamReader (new URL (urlString).openStream()))) {
			String line;
			
			while ((line = inStream.readLine()) != null) {
				objectBuffer.append(line);
				objectBuffer.append("\r\n");
			}
			return objectBuffer;
		}
		
		catch(MalformedURLException e) { 
										applet.showStatus("Objectfile konnte nicht gefunden werden!");
										}										
		catch(IOException e) { 
			 							applet.showStatus("Objectfile konnte nicht gefunden werden!"); 
									}
	return null;
	}
}
