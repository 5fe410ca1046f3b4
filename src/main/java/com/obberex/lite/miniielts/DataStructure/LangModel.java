/*
 * Plain holder for one language entry: abbreviation, id, display name and image URI.
 */
package com.obberex.lite.miniielts.DataStructure;

public class LangModel {
    public String abb;
    public String id;
    public String name;
    public String image;
    public LangModel(){}
}
