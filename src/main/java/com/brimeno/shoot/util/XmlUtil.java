package com.brimeno.shoot.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import com.brimeno.shoot.resources.ResourceEntry;
import com.brimeno.shoot.resources.ResourceLoader;

/**
 * access xml document handling
 */
public final class XmlUtil {

  //   object factory
  private static DocumentBuilderFactory _factory;

  // document builder
  private static DocumentBuilder _builder;

  // xpath accessor.
  private static XPath xpath = XPathFactory.newInstance().newXPath();

  // static xpath expression cache. It's to keep from continually resolving the expressions.
  private static HashMap xpathCache = new HashMap();

  /**
   * returns an instance of document builder
   *
   * @return the shared document builder, null if it could not be created
   */
  private static DocumentBuilder getBuilder() {
    try {
      if (_builder == null) {
        if (_factory == null) {
          // The factory is configured only once. If a setFeature call throws, that exception is
          // printed, and a later call finds _factory set with the rest of the settings skipped.
          _factory = DocumentBuilderFactory.newInstance();
          // do not resolve external entities or DTDs
          _factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          _factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          _factory.setFeature(
              "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          _factory.setExpandEntityReferences(false);
        }

        // On failure _builder stays null, and every parse method then returns null through its
        // catch. createDocument instead throws NullPointerException.
        _builder = _factory.newDocumentBuilder();
      }
    } catch (Exception x) {
      x.printStackTrace();
    }

    return _builder;
  }

  /**
   * creates and returns a virgin document
   *
   * @return a new empty document
   */
  public static Document createDocument() {
    DocumentBuilder builder = getBuilder();
    // Throws NullPointerException if the builder could not be created.
    return builder.newDocument();
  }

  /**
   * parses and returns document from string
   *
   * @param doc the xml document to parse
   * @return document, null if there is a parsing error.
   */
  public static Document parse(String doc) {
    DocumentBuilder builder = getBuilder();

    try {
      // All parse errors, including a null input, are swallowed and reported only as a null
      // result.
      Document res = builder.parse(new InputSource(new StringReader(doc)));
      // Reset runs only after a successful parse, so after a failure the builder is reused without
      // it.
      builder.reset();

      return res;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * parses and returns document from file
   *
   * @param doc the name of the file to parse as xml
   * @return document, null if there is a parsing error.
   */
  public static Document readFile(String doc) {
    DocumentBuilder builder = getBuilder();

    try {
      // The file stream is never closed here, so it stays open until it is garbage collected.
      return builder.parse(new FileInputStream(new File(doc)));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * parses and returns document from file
   *
   * @param f the file to parse as xml
   * @return document, null if there is a parsing error.
   */
  public static Document loadDocument(File f) {
    DocumentBuilder builder = getBuilder();

    try {
      return builder.parse(new FileInputStream(f));
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * parses and returns document from input stream
   *
   * @param s the stream to read the xml.
   * @return document, null if there is an IOError (or other) occured.
   */
  public static Document parse(InputStream s) {
    DocumentBuilder builder = getBuilder();
    try {
      return builder.parse(s);
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * parses and returns document from resource
   *
   * @param resource the resource path to parse.
   * @return document, null if there is an IOError (or other) occured.
   */
  public static Document parseResource(String resource) {
    DocumentBuilder builder = getBuilder();
    try {
      InputStream s = ResourceLoader.openResource(resource);
      Document doc = builder.parse(s);
      // The close is skipped if parse throws, so the stream stays open on bad xml.
      s.close();
      return doc;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * parses and returns document from entry
   *
   * @param entry the resource entry to parse.
   * @return document, null if there is an IOError (or other) occured.
   */
  public static Document readDocument(ResourceEntry entry) {
    DocumentBuilder builder = getBuilder();
    try {
      InputStream s = ResourceLoader.openEntry(entry);
      Document doc = builder.parse(s);
      s.close();
      return doc;
    } catch (Exception e) {
      return null;
    }
  }

  /**
   * parses and returns document from a zip archive held in the entry
   *
   * @param entry the resource entry to parse.
   * @param path the path to the xml to parse
   * @return document, null if there is an IOError (or other) occured.
   */
  public static Document readZippedDocument(ResourceEntry entry, String path) {
    DocumentBuilder builder = getBuilder();
    Document doc = null;
    try {
      // Every entry is scanned in order until its name exactly matches path, and the first match
      // wins. If nothing matches, or any error occurs, null is returned.
      ZipInputStream zis = new ZipInputStream(ResourceLoader.openEntry(entry));
      ZipEntry entry_ = null;
      while ((entry_ = zis.getNextEntry()) != null) {
        if (entry_.getName().equals(path)) {
          // Parsing the zip stream reads only the current entry's data.
          doc = builder.parse(zis);
          break;
        }
      }
      zis.close();
    } catch (Exception e) {
    }
    return doc;
  }

  /**
   * writes the given document to given file
   *
   * @param doc the document to write to external path as xml
   * @param file the path to write
   * @return true if successful, false otherwise.
   */
  public static boolean saveDocument(Document doc, String file) {
    try {
      //   Use a Transformer for output
      TransformerFactory tFactory = TransformerFactory.newInstance();
      Transformer transformer = tFactory.newTransformer();
      // Adds indentation on output. The exact whitespace depends on the transformer
      // implementation.
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // An existing file is overwritten.
      StreamResult result = new StreamResult(new File(file));

      // write
      DOMSource source = new DOMSource(doc);
      transformer.transform(source, result);
      return true;
    } catch (Exception x) {
      x.printStackTrace();
      return false;
    }
  }

  /**
   * convenience method: appends an element of name and with text content to the given parent node
   * using doc and returns this new element.
   *
   * @param doc the document to append node to
   * @param parent the parent to append new element as child
   * @param elemName name of new element
   * @param textContent any data
   */
  public static Element appendTextElement(
      Document doc, Node parent, String elemName, String textContent) {
    Element elem = doc.createElement(elemName);
    // With null text the element is left empty instead of getting an empty text node.
    if (textContent != null) elem.setTextContent(textContent);

    parent.appendChild(elem);
    return elem;
  }

  /**
   * evaluates node list using XPath expression
   *
   * @param node the parent node to start from
   * @param expression the xpath expression that will select a nodelist, relative to given node.
   * @return node list or null if problem occurs, or nothing resolves.
   */
  public static NodeList selectNodes(Node node, String expression) {
    NodeList nl = null;
    try {
      XPathExpression xpe = compileXPath(expression);
      nl = (NodeList) xpe.evaluate(node, XPathConstants.NODESET);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return nl;
  }

  /**
   * evaluates node using XPath expression
   *
   * @param node the parent node to start from
   * @param expression the xpath expression that will select another node, relative to given node.
   * @return node or null if problem occurs, or nothing resolves.
   */
  public static Node getChild(Node node, String expression) {
    Node n = null;
    // shortcut
    if (expression.contains("/")) {
      try {
        XPathExpression xpe = compileXPath(expression);
        n = (Node) xpe.evaluate(node, XPathConstants.NODE);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      // only iterate.
      NodeList nl = node.getChildNodes();
      // Text and comment nodes are included in the child list too, so a name such as "#text" would
      // match them.
      for (int j = 0; j < nl.getLength(); j++) {
        Node cNode = nl.item(j);
        if (cNode.getNodeName().equals(expression)) {
          n = cNode;
          break;
        }
      }
    }

    return n;
  }

  /**
   * static compilation of xpath expressions.
   *
   * @param expression the xpath expression to compile
   * @return the compiled expression, cached for later calls
   * @throws XPathExpressionException if the expression cannot be compiled
   */
  private static XPathExpression compileXPath(String expression) throws XPathExpressionException {
    // Raw HashMap keyed by expression text. Errors thrown by compile are not cached, so a bad
    // expression is compiled again on every call.
    XPathExpression xpe = (XPathExpression) xpathCache.get(expression);
    if (xpe != null) return xpe;
    else {
      xpe = xpath.compile((String) expression);
      xpathCache.put(expression, xpe);
    }
    return xpe;
  }

  /**
   * evaluates node using XPath expression and returns its textContent
   *
   * @param node the parent node to start from
   * @param expression the xpath expression that will select a text node, relative to given node.
   * @return textContent, relative to given name or null if problem occurs, or nothing resolves.
   */
  public static String getChildText(Node node, String expression) {
    Node n = getChild(node, expression);
    if (n != null) return n.getTextContent();
    else return null;
  }

  /**
   * Extracts an attribute from the given node.
   *
   * @param e The node to pull the attribute from
   * @param attr The name of the attribute to pull
   * @return The attribute value or null if the node or the attribute doesn't exist
   */
  public static String getAttribute(Node e, String attr) {
    if (e == null) return null;
    // Throws NullPointerException if e is not an Element, because getAttributes returns null for
    // such nodes.
    Node val = e.getAttributes().getNamedItem(attr);
    if (val == null) return null;
    return val.getTextContent();
  }

  /**
   * Extracts an integer attribute from the given node.
   *
   * @param e The node to pull the attribute from
   * @param attr The name of the attribute to pull
   * @return The attribute value cast as an integer, null if it doesn't exist
   */
  public static Integer getInt(Node e, String attr) {
    String name = getAttribute(e, attr);
    if (name != null) {
      // A malformed value throws NumberFormatException, unlike a missing one, which gives null.
      return Integer.parseInt(name);
    } else {
      return null;
    }
  }

  /**
   * Extracts a long integer attribute from the given node.
   *
   * @param e The node to pull the attribute from
   * @param attr The name of the attribute to pull
   * @return The attribute value cast as a long integer, null if it doesn't exist
   */
  public static Long getLongAttribute(Node e, String attr) {
    String name = getAttribute(e, attr);
    if (name != null) {
      return Long.parseLong(name);
    } else {
      return null;
    }
  }

  /**
   * Extracts an float attribute from the given node.
   *
   * @param e The node to pull the attribute from
   * @param attr The name of the attribute to pull
   * @return The attribute value cast as an float, null if it doesn't exist
   */
  public static Float getFloat(Node e, String attr) {
    String name = getAttribute(e, attr);
    if (name != null) {
      return Float.parseFloat(name);
    } else {
      return null;
    }
  }

  /**
   * Get an attribute from the element.
   *
   * @param e The element to get the attribute from
   * @param attr The name of the attribute to get the value of
   * @return The boolean value stored in the attribute, null if it doesn't exist
   */
  public static Boolean getBoolean(Node e, String attr) {
    return getBoolean(e, attr, null);
  }

  /**
   * Get an attribute from the element.
   *
   * @param e The element to get the attribute from
   * @param attr The name of the attribute to get the value of
   * @param def The value to return if the attribute isn't there
   * @return The boolean value stored in the attribute, def if it doesn't exist
   */
  public static Boolean getBoolean(Node e, String attr, Boolean def) {
    String name = getAttribute(e, attr);
    if (name != null) {
      // Anything other than a case-insensitive "true", including an empty string, gives false.
      // Only a missing attribute falls back to def.
      return Boolean.parseBoolean(name);
    } else {
      return def;
    }
  }

  /**
   * Get an array of ints from an attribute of the element.
   *
   * @param e The element to get the attribute from
   * @param attr The name of the attribute to get the value of
   * @return An array of integer values found in list, a 0-length array if attribute missing.
   */
  public static int[] getIntArray(Node e, String attr) {
    String name = getAttribute(e, attr);
    int[] values;
    if (name != null) {
      values = Utils.parseIntArray(name);
    } else {
      values = new int[0];
    }
    return values;
  }

  /**
   * Get an array of floats from an attribute of the element.
   *
   * @param e The element to get the attribute from
   * @param attr The name of the attribute to get the value of
   * @return An array of float values found in list, a 0-length array if attribute missing.
   */
  private static float[] getFloatArrayAttribute(Node e, String attr) {
    String name = getAttribute(e, attr);
    float[] values;
    if (name != null) {
      values = Utils.parseFloatArray(name);
    } else {
      values = new float[0];
    }
    return values;
  }
}
