/*
 * Keeps a list of ConfigEntry sections that share one XML file in a per-user config directory.
 * load reads the file, or writes defaults first when loading yields no document. It then lets each
 * entry read from the root node in registration order, and rewrites the file when an entry's
 * readFrom reports true. save rebuilds the whole document from the entries' current values under
 * one config root. Subclasses register their entries before calling load or save so those entries
 * take part.
 */
package com.brimeno.shoot.engine.config;

import com.brimeno.shoot.util.Log2;
import com.brimeno.shoot.util.Utils;
import com.brimeno.shoot.util.XmlUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public abstract class ConfigFile{
	private static String releaseVersion="1.0.4demo";
	private static String previousVersion="0.4.11demo";
	private static String configVersion="0.1.5";
	public static final String userDataDir = Utils.toForwardSlashes(System.getProperty("user.home"))+"/.shoot";
	public static final String workingDir = Utils.toForwardSlashes(System.getProperty("user.dir"));
	public static final String cacheDir = workingDir+"/tmp/cache";
	private boolean dirty=false; 
	private static String baseDir = null;
	
	private List elements = new ArrayList();
			
	/**
	 * Creates the config directory up front so a later save has a directory to write into.
	 */
	protected ConfigFile(){
	    File dir = new File(getConfigDir());
	    if(!dir.exists()) dir.mkdirs();
	}
	
	/**
	 * Entries are read and written in the order they are registered; the entry is returned so a
	 * subclass can register and assign it in one step.
	 */
	protected final ConfigEntry register(ConfigEntry entry){
	    elements.add(entry);
	    return entry;
	}
	
	public abstract String getFileName();

	// Always marks the file dirty; the argument is not used
	private void setDirty(boolean value){
		this.dirty=true;
	}
	
	/**
	 * Computed once and cached; e.g. user.home /home/u gives /home/u/.shoot/, and getConfigDir
	 * then appends 0.1.5/ before the file name.
	 */
	public static String getBaseDir(){
	    if(baseDir==null) baseDir = userDataDir+"/";
		return baseDir;
	}
	public static String getConfigDir(){
		return getBaseDir()+configVersion+"/";
	}
	public String getFilePath(){
		return getConfigDir()+getFileName();
	}

	public void load(){
	    Log2.info("[Config] loading config file: "+getFilePath());
		Document doc = XmlUtil.loadDocument(new File(getFilePath()));

			// With no document, save writes one from the entries' current values and the file is
			// loaded again, so the entries below read their own defaults back.
			if(doc==null){
				save();
				doc=XmlUtil.loadDocument(new File(getFilePath()));
			}
			// The first child is taken as the config root that save writes.
			Node rootNode = doc.getFirstChild();
			// Cleared so that only what the entries report in this pass decides whether the file
			// is rewritten.
			dirty=false;

			for(Iterator it = elements.iterator(); it.hasNext();){
			    ConfigEntry entry = (ConfigEntry)it.next();
			    dirty|=entry.readFrom(rootNode);
			}
			
			// Rewrite the file when entries were missing or had to be migrated
			if(dirty) {
			    save();
			    dirty=false;
			}
	}
	
	public final void save(){
	    Log2.info("[Config] saving config file: "+getFilePath());
		Document doc = XmlUtil.createDocument();

		// Every entry's node goes under a single config root, matching what load hands to
		// readFrom.
		Element root = doc.createElement("config");
		doc.appendChild(root);
		
		for(Iterator it = elements.iterator(); it.hasNext();){
		    ConfigEntry entry = (ConfigEntry)it.next();
		    root.appendChild(entry.toNode(doc));
		}
			
		XmlUtil.saveDocument(doc, getFilePath());
	}

	/**
	 * A missing child marks the file dirty and returns the default; otherwise the text is parsed,
	 * and Integer.valueOf throws NumberFormatException on non-numeric text.
	 */
	public final int getInt(Node node, String config, int def){
		Node n = XmlUtil.getChild(node, config);
		
		if(n == null){
			dirty = true;
			return def;
		}else return Integer.valueOf(n.getTextContent());
	}
	/**
	 * Boolean.valueOf gives true only for the text "true" in any letter case, so other text reads
	 * as false instead of failing.
	 */
	public final boolean getBoolean(Node node, String config, boolean def){
		Node n = XmlUtil.getChild(node, config);
		
		if(n == null){
			dirty = true;
			return def;
		}else return Boolean.valueOf(n.getTextContent());
	}
	/**
	 * As with getInt, Float.valueOf throws NumberFormatException when the text is not a number.
	 */
	public final float getFloat(Node node, String config, float def){
		Node n = XmlUtil.getChild(node, config);
		
		if(n == null){
			dirty = true;
			return def;
		}else return Float.valueOf(n.getTextContent());
	}
	public final String getString(Node node, String config, String def){
		Node n = XmlUtil.getChild(node, config);
		
		if(n == null){
			dirty = true;
			return def;
		}else return n.getTextContent();
	}
}
