/*
 * Merges library manifests into an app manifest through the DOM: main parses the app manifest and
 * records a key for every element under its root. Then, for each library in argument order, it
 * appends the library's uses-permission elements under the root, and the child elements of its
 * first application element under the app's first application element. An element whose
 * tag-and-android:name key is already recorded is skipped, so the app and earlier libraries win.
 * Copies get ${applicationId} replaced with the app's package attribute, and the result is written
 * indented to the first argument.
 */
import java.io.File;
import java.util.HashSet;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Build tool: a minimal manifest merger. Copies each library manifest's uses-permission entries and application
 * components into the app manifest (first by tag and android:name wins), with ${applicationId} replaced.
 * Usage: java MergeManifests.java OUT APP_MANIFEST LIB_MANIFEST...
 */
public class MergeManifests {
    static final String ANDROID = "http://schemas.android.com/apk/res/android";

    public static void main(String[] args) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Lets key read android:name by namespace with getAttributeNS.
        factory.setNamespaceAware(true);
        Document app = factory.newDocumentBuilder().parse(new File(args[1]));
        Element root = app.getDocumentElement();
        String pkg = root.getAttribute("package");
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> seen = new HashSet<>();
        // Seeds seen from every descendant of the root, so nothing the app already declares is
        // copied again.
        collect(root, seen);
        for (int i = 2; i < args.length; i++) {
            Element lib = factory.newDocumentBuilder().parse(new File(args[i])).getDocumentElement();
            copy(lib.getElementsByTagName("uses-permission"), app, root, seen, pkg);
            NodeList apps = lib.getElementsByTagName("application");
            if (apps.getLength() > 0) copy(apps.item(0).getChildNodes(), app, application, seen, pkg);
        }
        var transformer = TransformerFactory.newInstance().newTransformer();
        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.transform(new DOMSource(app), new StreamResult(new File(args[0])));
    }

    static void collect(Element parent, Set<String> seen) {
        NodeList all = parent.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) seen.add(key((Element) all.item(i)));
    }

    /**
     * For example "activity|.MainActivity"; without android:name the name part is empty, so
     * elements of the same tag that lack it collapse to the first one met.
     */
    static String key(Element e) {
        return e.getTagName() + "|" + e.getAttributeNS(ANDROID, "name");
    }

    static void copy(NodeList nodes, Document app, Element into, Set<String> seen, String pkg) {
        for (int i = 0; i < nodes.getLength(); i++) {
            Node n = nodes.item(i);
            // seen.add both tests and records the key in one step; text and comment nodes are
            // skipped.
            if (!(n instanceof Element) || !seen.add(key((Element) n))) continue;
            // A node from another document must be imported, here deeply with its subtree, before
            // it can be appended.
            Element copy = (Element) app.importNode(n, true);
            replace(copy, pkg);
            into.appendChild(copy);
        }
    }

    static void replace(Element e, String pkg) {
        var attrs = e.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++) {
            Node a = attrs.item(i);
            a.setNodeValue(a.getNodeValue().replace("${applicationId}", pkg));
        }
        NodeList children = e.getElementsByTagName("*");
        for (int i = 0; i < children.getLength(); i++) replace((Element) children.item(i), pkg);
    }
}
