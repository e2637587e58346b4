/*
 * Pairs a numeric category ID with its name, both stored as given.
 */
package com.app.Data;

public class category1 {
    public int Category1ID;
    public String Category1Name;

    public category1(int pCategory1ID, String pCategory1Name) {
        Category1ID = pCategory1ID;
        Category1Name = pCategory1Name;
    }

}
