/*
 * Fetches an RSS feed on a worker thread and, back on the UI thread, puts the titles into
 * MainActivity's scrolling marquee. doInBackground does the network read and the XML parse, and
 * returns either the joined text or null. onPostExecute receives that value and writes it only
 * when it is not null. The context passed in must be an Activity, because the marquee view is
 * looked up through it.
 */
package com.obverio.giamma.sushichallenge;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Reads the RSS feed at the given address in the background and shows the title of each item,
 * joined in one line, in the news marquee. A failed fetch or parse leaves the marquee as it was.
 */
public class ReadRss extends AsyncTask<Void, Void, String> {
    /**
     * Must be an Activity, since onPostExecute casts it to one to find the marquee.
     */
    Context context;
    String address;

    public ReadRss(Context context, String address) {
        this.context = context;
        this.address = address;
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            try {
                // The whole response is parsed as one DOM, and every item element counts, at any
                // depth.
                NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(connection.getInputStream()).getElementsByTagName("item");
                StringBuilder news = new StringBuilder();
                for (int i = 0; i < items.getLength(); i++) {
                    // Only the first title of each item is used. An item with no title is skipped
                    // and adds no separator.
                    NodeList title = ((Element) items.item(i)).getElementsByTagName("title");
                    if (title.getLength() > 0) {
                        // The separator goes only between titles, so titles A, B and C become "A
                        // -  B  -  C".
                        news.append(news.length() > 0 ? "  -  " : "").append(title.item(0).getTextContent().trim());
                    }
                }
                // A feed with no titled items returns null, the same as a failure, so the marquee
                // keeps its text.
                if (news.length() == 0) {
                    Log.i("RSS", "no news in " + address);
                    return null;
                }
                return news.toString();
            } finally {
                connection.disconnect();
            }
        } catch (IOException | ParserConfigurationException | SAXException e) {
            Log.i("RSS", "news not read from " + address, e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String news) {
        // Null means nothing was read, and the marquee is left untouched.
        if (news != null) {
            TextView marque = ((Activity) context).findViewById(R.id.marque_scrolling_text);
            marque.setText(news);
        }
    }
}
