/*
 * Sends one score entry to a remote list as an HTTP form POST on a background thread.
 * doInBackground gathers six values from Setup getters and percent-encodes each through encode. It
 * then writes the body and reads the status code. Only a 200 reply is drained and logged as sent.
 * Network failures are printed and swallowed, so the caller gets no result either way.
 */
package com.zenvitra.calcuman2.AsyncTaskFiles;

import android.os.AsyncTask;

import com.zenvitra.calcuman2.Setup.Setup;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class AddToScore extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        // Each value is percent-encoded before joining, so a name "A&B" becomes "A%26B" and cannot
        // split into an extra field.
        String param = "name=" + encode(Setup.getNameToScore()) + "&data=" + encode(Setup.getDateToScore()) + "&score=" + encode(Setup.getScoreToScore()) + "&right=" + encode(Setup.getRightToScore()) + "&error=" + encode(Setup.getErrorToScore()) + "&moded=" +  encode(Setup.getMode());
        Setup.log(param);


        try {
            URL url = new URL("https://scores.example/calcuman2/addlist.php");
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setReadTimeout(10000);
            urlConn.setConnectTimeout(15000);
            urlConn.setRequestMethod("POST");
            urlConn.setRequestProperty("Connection", "Keep-Alive");
            urlConn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            // Encoding leaves the body pure ASCII, so its UTF-8 byte count equals its length; a
            // name "Ян" travels as "%D0%AF%D0%BD", twelve bytes.
            urlConn.setRequestProperty("Content-Length", Integer.toString(param.getBytes("UTF-8").length));
            urlConn.setDoOutput(true);
            urlConn.setDoInput(true);

            byte[] data = param.getBytes("UTF-8");


            OutputStream out = urlConn.getOutputStream();
            out.write(data);
            out.flush();
            out.close();
            urlConn.connect();

            int resp = urlConn.getResponseCode();

            InputStream is = null;
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Any status other than 200 skips reading and logging without signalling failure.
            if (resp == HttpURLConnection.HTTP_OK){
                is = urlConn.getInputStream();
                byte[] buf = new byte[8192];
                int read = 0;
                while ((read = is.read(buf)) != -1) {
                    baos.write(buf, 0, read);
                }
                Setup.log("Данные отправлены");
            }
            urlConn.disconnect();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    // Кодирует значение для тела формы, чтобы символы & и = не ломали запрос
    private static String encode(Object value) {
        try {
            // String.valueOf turns a null getter result into the text "null", which is then sent
            // as is.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

}
