/*
 * Describes one second-level entry under a Category1 key, with its number, name and two audio
 * URLs, all stored as given.
 */
package com.app.Data;

public class category12 {
    public String Category1;
    public int Category2;
    public String Category2Name;
    public String AudioURL;
    /**
     * Second audio URL, kept beside AudioURL.
     */
    public String KJVAudioURL;

    public category12(String pCategory1, int pCategory2, String pCat2Name, String pAudioURL, String pKJVAudioURL) {
        Category1 = pCategory1;
        Category2 = pCategory2;
        Category2Name = pCat2Name;
        AudioURL = pAudioURL;
        KJVAudioURL = pKJVAudioURL;
    }

}
