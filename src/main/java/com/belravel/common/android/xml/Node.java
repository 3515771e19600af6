/*
 * Builds a tree of elements from XML text with a pull parser and writes a tree back out as XML.
 * parse keeps a stack of open elements: each start tag becomes a child of the element on top, or
 * the root when the stack is empty, and each end tag pops it. Text goes to the element on top of
 * the stack. Readers walk the tree with the child lookups, and toNetworkString writes an element
 * and its descendants recursively.
 */
package com.belravel.common.android.xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** An element of a server's XML answer: name, attributes, text and child elements. */
public class Node {

    private final String name;
    /**
     * Insertion order is kept, so attributes are written back in the order they were parsed.
     */
    private final Map<String, String> attributes = new LinkedHashMap<>();
    private final List<Node> children = new ArrayList<>();
    /**
     * Text events are appended here, so text split around child elements is joined into one
     * string; getText trims the joined result.
     */
    private final StringBuilder text = new StringBuilder();

    public Node(String name) {
        this.name = name;
    }

    /** Parses an XML document and returns its root element. */
    public static Node parse(String xml) throws Exception {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(new StringReader(xml));
        List<Node> stack = new ArrayList<>();
        Node root = null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                Node node = new Node(parser.getName());
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    node.attributes.put(parser.getAttributeName(i), parser.getAttributeValue(i));
                }
                if (stack.isEmpty()) {
                    root = node;
                } else {
                    stack.get(stack.size() - 1).children.add(node);
                }
                stack.add(node);
            } else if (event == XmlPullParser.END_TAG) {
                stack.remove(stack.size() - 1);
            } else if (event == XmlPullParser.TEXT && !stack.isEmpty()) {
                stack.get(stack.size() - 1).text.append(parser.getText());
            }
        }
        // Null when the document has no element.
        return root;
    }

    public String getName() {
        return name;
    }

    public String getText() {
        return text.toString().trim();
    }

    public String getAttribute(String key) {
        return attributes.get(key);
    }

    public void addChild(Node child) {
        children.add(child);
    }

    public void setText(String value) {
        // Clears any parsed text first, so the value replaces that text rather than being appended
        // to it.
        text.setLength(0);
        text.append(value);
    }

    public List<Node> getChildren() {
        return children;
    }

    /** The first child element with that name, or null. */
    public Node getChildWithName(String childName) {
        for (Node child : children) {
            if (child.name.equals(childName)) {
                return child;
            }
        }
        return null;
    }

    /** The text of the first child element with that name, or null. */
    public String getTextForChild(String childName) {
        Node child = getChildWithName(childName);
        return child == null ? null : child.getText();
    }

    /** The element as XML text. */
    public String toNetworkString() {
        StringBuilder sb = new StringBuilder("<").append(name);
        for (Map.Entry<String, String> a : attributes.entrySet()) {
            sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
        }
        // The text is written trimmed, as getText returns it, and before all children, so text
        // that sat between children in the parsed XML moves ahead of them.
        sb.append('>').append(escape(getText()));
        for (Node child : children) {
            sb.append(child.toNetworkString());
        }
        return sb.append("</").append(name).append('>').toString();
    }

    private static String escape(String s) {
        // Ampersands are replaced first; replacing them later would turn the & of the entities
        // just added into &amp;, so < would come out as &amp;lt;.
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
