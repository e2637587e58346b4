/*
 * Holds one verse with two text versions and a favorite flag. The constructor maps the flag to a
 * drawable once, so later changes to Favorite do not change getFavoriteImageID.
 */
package com.app.Data;

import com.app.bibleinenglish.R;

public class conversation {
    public String Category1;
    public int Category2;
    public int VerseNo;
    public String VerseContent;
    public String KJVVerseContent;
    public String Favorite;

    private int FavoriteImageID;

    public conversation(String pCategory1, int pCategory2, int pVerseNo, String pVerseContent, String pKJVVerseContent, String pFavorite) {
        Category1 = pCategory1;
        Category2 = pCategory2;
        VerseNo = pVerseNo;
        VerseContent = pVerseContent;
        KJVVerseContent = pKJVVerseContent;
        Favorite=pFavorite;

        // Only "1" marks a favorite; a null flag throws NullPointerException here.
        if (Favorite.equalsIgnoreCase("1")) {
            FavoriteImageID = R.drawable.favorite;
        }
        else {
            FavoriteImageID = R.drawable.infavorite;
        }
    }

    // Version 0 is the default text; any other value selects the KJV text.
    public String getVerseContent(int pBibleVersion) {
        return (pBibleVersion==0? VerseContent : KJVVerseContent);
    }

    public int getFavoriteImageID() {
        return FavoriteImageID;
    }

}
