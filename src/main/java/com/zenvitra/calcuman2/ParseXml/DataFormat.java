package com.zenvitra.calcuman2.ParseXml;

/**
 * One downloaded record, the element type of LoadXML's vector.
 */
public class DataFormat {
}
