/*
 * Builds and executes a LoadXML task on construction, keeping the task that execute returns in
 * loadXML.
 */
package com.zenvitra.calcuman2.ParseXml;

import com.zenvitra.calcuman2.AsyncTaskFiles.LoadXML;

public class ParsingXmlFromWeb {
    private String adress = "https://scores.example/calcuman2/scoreneutral.xml";

    LoadXML loadXML;

    public ParsingXmlFromWeb() {
        loadXML = (LoadXML) new LoadXML().execute();
    }
}
