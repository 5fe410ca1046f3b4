/*
 * Holds a city and numeric id, defaulting to London and 1.
 */
package com.obberex.lite.miniielts.common.activity.manager.local;

public class Branch {
    public String city = "London";
    public int Id = 1;
}
