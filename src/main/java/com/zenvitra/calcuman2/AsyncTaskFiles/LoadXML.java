/*
 * Downloads three score tables in turn over HTTPS, one per game mode. Every record element's five
 * attributes are written into Setup under keys suffixed by mode and record index. Each block
 * fetches the whole body as text, sets that mode's Setup flag, then hands the text to its parser.
 * The neutral table is routed through the static XML_LOAD field, which parceNormal reads back, so
 * setXmlLoad must run before parceNormal; the sport and Vyb parsers take the text as an argument.
 * The three blocks have separate try/catch, so a failed download in one still lets the next run.
 */
package com.zenvitra.calcuman2.AsyncTaskFiles;

import android.os.AsyncTask;

import com.zenvitra.calcuman2.ParseXml.DataFormat;
import com.zenvitra.calcuman2.Setup.Setup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class LoadXML extends AsyncTask<Void, Void, Void> {
    Vector<DataFormat> dataFormats = new Vector<DataFormat>();

    private String adressNeutral = "https://scores.example/calcuman2/scoreneutral.xml";
    private String adressSport = "https://scores.example/calcuman2/scoresport.xml";
    private String adressVyb = "https://scores.example/calcuman2/scorevyb.xml";
    /**
     * Static, so it is shared by every LoadXML instance and holds the most recent neutral download
     * until the next one overwrites it.
     */
    public static String XML_LOAD;

    public static String getXmlLoad() {
        return XML_LOAD;
    }

    public static void setXmlLoad(String xmlLoad) {
        XML_LOAD = xmlLoad;
    }


    @Override
    protected Void doInBackground(Void... params) {

        // Загрузка рекордов из нейтрального режима
        {
            try {
                URL url = new URL(adressNeutral);
                HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();
                urlConn.setRequestMethod("GET");
                // A connection that cannot open within 10 s throws an IOException and lands in the
                // matching catch below.
                urlConn.setConnectTimeout(10000);
                urlConn.connect();

                // getInputStream throws on error statuses such as 404, so those also end in the
                // IOException catch and leave the mode's flag untouched; the reader decodes with
                // the platform default charset.
                BufferedReader ibr = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = ibr.readLine()) != null) {
                    // readLine drops line terminators, so one "\n" is re-added per line; the text
                    // always ends in a newline and CRLF comes out as LF, which the parse loop
                    // passes over as TEXT events.
                    sb.append(line + "\n");
                }
                String result = sb.toString();
                ibr.close();
                urlConn.disconnect();

                // The text is stored in the shared field first because parceNormal takes no
                // argument and reads it back from there.
                setXmlLoad(result);
                if (getXmlLoad() != null) {
                    // The flag is set before parsing, so it records a finished download, not a
                    // successful parse.
                    Setup.setLoadParceNeutral(true);
                    parceNormal();
                }else {
                    Setup.setLoadParceNeutral(false);
                }
            } catch (MalformedURLException e) {
                Setup.log("Ошибка 1 загрузки XML");
                e.printStackTrace();
            } catch (IOException e) {
                Setup.log("Ошибка 2 загрузки XML");
                e.printStackTrace();
            }
        }

        // Загрузка рекордов из спортивного режима
        {
            // Same fetch as the neutral block, but the text goes straight to parceSport without
            // touching XML_LOAD.
            try {
                URL url = new URL(adressSport);
                HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();
                urlConn.setRequestMethod("GET");
                urlConn.setConnectTimeout(10000);
                urlConn.connect();

                BufferedReader ibr = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = ibr.readLine()) != null) {
                    sb.append(line + "\n");
                }
                String result = sb.toString();
                ibr.close();
                urlConn.disconnect();

                if (result != null) {
                    Setup.setLoadParceSport(true);
                    parceSport(result);
                }else {
                    Setup.setLoadParceSport(false);
                }
            } catch (MalformedURLException e) {
                Setup.log("Ошибка 1 загрузки XML");
                e.printStackTrace();
            } catch (IOException e) {
                Setup.log("Ошибка 2 загрузки XML");
                e.printStackTrace();
            }
        }

        // Загрузка рекордов из режима Vyb
        {
            // Same again for the Vyb table; its records land under keys ending in VYB.
            try {
                URL url = new URL(adressVyb);
                HttpsURLConnection urlConn = (HttpsURLConnection) url.openConnection();
                urlConn.setRequestMethod("GET");
                urlConn.setConnectTimeout(10000);
                urlConn.connect();

                BufferedReader ibr = new BufferedReader(new InputStreamReader(urlConn.getInputStream()));
                StringBuilder sb = new StringBuilder();
                String line;

                while ((line = ibr.readLine()) != null) {
                    sb.append(line + "\n");
                }
                String result = sb.toString();
                ibr.close();
                urlConn.disconnect();

                if (result != null) {
                    Setup.setLoadParceVyb(true);
                    parceVyb(result);
                }else {
                    Setup.setLoadParceVyb(false);
                }
            } catch (MalformedURLException e) {
                Setup.log("Ошибка 1 загрузки XML");
                e.printStackTrace();
            } catch (IOException e) {
                Setup.log("Ошибка 2 загрузки XML");
                e.printStackTrace();
            }
        }

        // All output is the side effects in Setup; nothing is handed to onPostExecute.
        return null;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }



    /**
     * Precondition: XML_LOAD must hold text, since a null would make the StringReader constructor
     * throw; doInBackground calls this only right after storing fresh text.
     */
    public void parceNormal(){
        String xmlStr = getXmlLoad();

        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name, so a prefixed element such as
            // s:record still matches "record".
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser myparser = xmlFactoryObject.newPullParser();
            myparser.setInput(new StringReader(xmlStr));
            int event = myparser.getEventType();
            // k numbers record elements in document order from 0, so the third record is saved
            // under keys like "bestName2" and "bestScore2".
            int k=0;

            while (event != XmlPullParser.END_DOCUMENT) {
                // getName is null for non-tag events; it is dereferenced only in the START_TAG
                // case, where it is always set.
                String name = myparser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        // Attributes are taken by position, 0 to 4, not by name, so the feed's
                        // attribute order decides which key gets which value. A record with fewer
                        // than five attributes makes getAttributeValue throw
                        // IndexOutOfBoundsException. Any element named record matches, however
                        // deeply it is nested.
                        if (name.equals("record")) {
                            Setup.saveScoreNormal(0, "bestName" + Integer.toString(k), myparser.getAttributeValue(0));
                            Setup.saveScoreNormal(1, "bestData" + Integer.toString(k), myparser.getAttributeValue(1));
                            Setup.saveScoreNormal(2, "bestScore" + Integer.toString(k), myparser.getAttributeValue(2));
                            Setup.saveScoreNormal(3, "bestPravilno" + Integer.toString(k), myparser.getAttributeValue(3));
                            Setup.saveScoreNormal(4, "bestNepravilno" + Integer.toString(k), myparser.getAttributeValue(4));
                            k++;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                // next() advances one event; END_TAG and TEXT events pass through unchanged until
                // END_DOCUMENT ends the loop.
                event = myparser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same event loop as parceNormal, but it parses the text passed in and suffixes keys with
     * "Sport", e.g. the second record's score goes to "bestScoreSport1".
     */
    public void parceSport(String xmlStr){

        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser myparser = xmlFactoryObject.newPullParser();
            myparser.setInput(new StringReader(xmlStr));
            int event = myparser.getEventType();
            int k=0;

            while (event != XmlPullParser.END_DOCUMENT) {
                String name = myparser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (name.equals("record")) {
                            Setup.saveScoreNormal(0, "bestNameSport" + Integer.toString(k), myparser.getAttributeValue(0));
                            Setup.saveScoreNormal(1, "bestDataSport" + Integer.toString(k), myparser.getAttributeValue(1));
                            Setup.saveScoreNormal(2, "bestScoreSport" + Integer.toString(k), myparser.getAttributeValue(2));
                            Setup.saveScoreNormal(3, "bestPravilnoSport" + Integer.toString(k), myparser.getAttributeValue(3));
                            Setup.saveScoreNormal(4, "bestNepravilnoSport" + Integer.toString(k), myparser.getAttributeValue(4));
                            k++;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                event = myparser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same loop again with the suffix "VYB", so the first record's name goes to "bestNameVYB0".
     */
    public void parceVyb(String xmlStr){

        try {
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            xmlFactoryObject.setNamespaceAware(true);
            XmlPullParser myparser = xmlFactoryObject.newPullParser();
            myparser.setInput(new StringReader(xmlStr));
            int event = myparser.getEventType();
            int k=0;

            while (event != XmlPullParser.END_DOCUMENT) {
                String name = myparser.getName();
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if (name.equals("record")) {
                            Setup.saveScoreNormal(0, "bestNameVYB" + Integer.toString(k), myparser.getAttributeValue(0));
                            Setup.saveScoreNormal(1, "bestDataVYB" + Integer.toString(k), myparser.getAttributeValue(1));
                            Setup.saveScoreNormal(2, "bestScoreVYB" + Integer.toString(k), myparser.getAttributeValue(2));
                            Setup.saveScoreNormal(3, "bestPravilnoVYB" + Integer.toString(k), myparser.getAttributeValue(3));
                            Setup.saveScoreNormal(4, "bestNepravilnoVYB" + Integer.toString(k), myparser.getAttributeValue(4));
                            k++;
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }
                event = myparser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
