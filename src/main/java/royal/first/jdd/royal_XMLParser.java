package royal.first.jdd;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Fetches an XML document over HTTP and reads values out of it.
 */
public class royal_XMLParser {

    /**
     * Returns the body at url decoded as UTF-8, or null on any error. Does network I/O, so it must
     * not run on the main thread.
     */
    public String getXmlFromUrl(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are 15 s, so a stalled server ends in the catch and a null result
            // instead of a hang.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // read returns -1 only at end of stream and may fill less than the buffer, so only
                // n bytes are copied each time.
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // conn is still null when the URL is malformed or the connection cannot be opened, and
            // then there is nothing to disconnect.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Parses the xml string into a DOM document; null when xml is null or not well formed.
     */
    public Document getDomElement(String xml) {
        try {
            DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // A null xml makes StringReader throw, which the catch turns into a null result.
            return db.parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Text of the first element named tag under e, or "" when there is none.
     */
    public String getValue(Element e, String tag) {
        NodeList n = e.getElementsByTagName(tag);
        if (n.getLength() == 0) {
            return "";
        }
        // getTextContent joins the text of all descendants, not only the direct children.
        String text = n.item(0).getTextContent();
        return text != null ? text : "";
    }
}
