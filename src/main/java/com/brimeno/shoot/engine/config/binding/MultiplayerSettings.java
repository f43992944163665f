/*
 * Holds the multiplayer server options with their field-initializer defaults and maps them to and
 * from an XML element named multiplayer. toNode writes each field as a text child, with strings
 * written as they are and numbers and flags converted through String.valueOf. readFrom reads the
 * same tags from the multiplayer child of the node it is given, passing each current value as the
 * reader's last argument. attachTo does nothing, so values move between instances only through the
 * public fields.
 */
package com.brimeno.shoot.engine.config.binding;

import com.brimeno.shoot.engine.config.ConfigEntry;
import com.brimeno.shoot.engine.config.ConfigFile;
import com.brimeno.shoot.util.XmlUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class MultiplayerSettings extends ConfigEntry {
   private static final String SERVER_NAME_TAG = "serverName";
   private static final String PASSWORD_TAG = "password";
   private static final String MAX_PLAYERS_TAG = "maxPlayers";
   private static final String INTERNET_REGISTER_TAG = "internetRegister";
   private static final String DEDICATED_SERVER_TAG = "dedicatedServer";
   private static final String NET_PORT_TAG = "netPort";
   private static final String MULTIPLAYER_TAG = "multiplayer";
   public String serverName = "My server";
   public String password = "";
   public int maxPlayers = 8;
   public boolean internetRegister = false;
   public boolean dedicatedServer = false;
   public int netPort = 59555;

   protected MultiplayerSettings(ConfigFile config) {
      super(config);
   }

   /**
    * The body is empty, so no field is copied from the given entry.
    */
   @Override
   public final void attachTo(ConfigEntry entry) {
   }

   @Override
   public final Node toNode(Document document) {
      Element element = document.createElement("multiplayer");
      // serverName and password are written unconverted, so the password ends up as plain text in
      // the file.
      XmlUtil.appendTextElement(document, element, "serverName", this.serverName);
      XmlUtil.appendTextElement(document, element, "password", this.password);
      XmlUtil.appendTextElement(document, element, "maxPlayers", String.valueOf(this.maxPlayers));
      XmlUtil.appendTextElement(document, element, "internetRegister", String.valueOf(this.internetRegister));
      XmlUtil.appendTextElement(document, element, "dedicatedServer", String.valueOf(this.dedicatedServer));
      XmlUtil.appendTextElement(document, element, "netPort", String.valueOf(this.netPort));
      return element;
   }

   @Override
   public final boolean readFrom(Node node) {
      // node is the parent element and is replaced by its multiplayer child. The method returns
      // true only when that child is absent, and false once the reads have run.
      if((node = XmlUtil.getChild(node, "multiplayer")) != null) {
         this.serverName = XmlValueReader.readString(node, "serverName", this.serverName);
         this.password = XmlValueReader.readString(node, "password", this.password);
         this.maxPlayers = XmlValueReader.readInt(node, "maxPlayers", this.maxPlayers);
         this.internetRegister = XmlValueReader.readBoolean(node, "internetRegister", this.internetRegister);
         this.dedicatedServer = XmlValueReader.readBoolean(node, "dedicatedServer", this.dedicatedServer);
         this.netPort = XmlValueReader.readInt(node, "netPort", this.netPort);
         return false;
      } else {
         return true;
      }
   }
}
