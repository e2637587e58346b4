/*
 * Reads Bible-style book, chapter and verse rows from a SQLite database into lists of category1,
 * category12 and conversation objects, and writes a verse's Favorite flag. Each method opens the
 * database through this helper, runs one query, copies each cursor row into a new object, then
 * closes the cursor and the database, so calls share no open connection and each one reopens it.
 * The bookmark method sets the same Favorite column that getFavorites filters on, and conversation
 * objects carry that value.
 */
package com.app.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class dataProvider extends SQLiteOpenHelper  {

    public dataProvider(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Every row of booktitles whose group equals the given id becomes a category1 with 0 as its
     * first value and the row's first column as its text, so the result depends on that table's
     * column order.
     */
    public ArrayList<category1> getCategories1(int pCategory1ID){

        String query = "SELECT * FROM booktitles WHERE [group]=" + pCategory1ID;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category1> myWords = new ArrayList<category1>();

        Cursor cursor = db.rawQuery(query,null);
        while (cursor.moveToNext()){
            // The first column holds the book title
            myWords.add(new category1(0, cursor.getString(0)));
        }
        cursor.close();

        db.close();
        return myWords;
    }

    public ArrayList<category12> getCategories2(String Category1Name){

        // The chapterTitle column is built in SQL, so chapter 3 gives "Chapter 3"; an unknown book
        // title gives an empty list.
        String query = "SELECT booktitle,chapter,'Chapter '||chapter AS chapterTitle,AudioURL,KJVAudioURL FROM books " +
                "WHERE booktitle=?";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category12> myWords = new ArrayList<category12>();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Category1Name)});

        while (cursor.moveToNext()){
            myWords.add(new category12(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4)));
        }
        cursor.close();
        db.close();
        return myWords;
    }

    /**
     * The loop keeps only the last matching row, and null is returned when the book and chapter
     * match no row, so callers must check for null.
     */
    public category12 getCategories2(String Category1, int Category2){

        String query = "SELECT booktitle,chapter,'Chapter '||chapter AS chapterTitle,AudioURL,KJVAudioURL FROM books " +
                "WHERE booktitle=? AND chapter=" + Category2;

        SQLiteDatabase db = this.getReadableDatabase();
        category12 myWords = null;

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(Category1)});

        while (cursor.moveToNext()){
            myWords = new category12(cursor.getString(0), cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4));
        }
        cursor.close();
        db.close();
        return myWords;
    }

    public ArrayList<conversation> getAllVerse(){

        // The fifth column prefixes the KJV text with its reference, so chapter 3, verse 16 and
        // text "For God" give "3:16 For God"; VerseContent is left without a prefix.
        String query = "SELECT booktitle,chapter,VerseNo, VerseContent, chapter||':'||VerseNo||' '||KJVVerseContent AS KJVVerseContent,Favorite FROM Verses ";


        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query,null);
        while (cursor.moveToNext()){
            myWords.add(new conversation(
                            cursor.getString(0),cursor.getInt(1), cursor.getInt(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5))
            );
        }
        cursor.close();
        db.close();
        return myWords;
    }

    public ArrayList<conversation> getFavorites(){

        // Only rows whose Favorite is the text '1' match, which is the value bookmark writes when
        // pBookmarked is true.
        String query = "SELECT booktitle,chapter,VerseNo, VerseContent, chapter||':'||VerseNo||' '||KJVVerseContent AS KJVVerseContent,Favorite FROM Verses  WHERE Favorite='1'";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query,null);
        while (cursor.moveToNext()){
            myWords.add(new conversation(
                            cursor.getString(0),cursor.getInt(1), cursor.getInt(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5))
                    );
        }
        cursor.close();
        db.close();
        return myWords;
    }



    public ArrayList<conversation> getConversation(String pCategory1, int pCategory2){

        // The book title is bound as a parameter, while the chapter number is put straight into
        // the SQL text.
        String query = "SELECT booktitle,chapter,VerseNo, VerseContent, chapter||':'||VerseNo||' '||KJVVerseContent AS KJVVerseContent,Favorite FROM Verses " +
                "WHERE booktitle=? AND Chapter=" + pCategory2 ;

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(pCategory1)});
        while (cursor.moveToNext()){
            myWords.add(new conversation(
                            cursor.getString(0),cursor.getInt(1), cursor.getInt(2),
                            cursor.getString(3), cursor.getString(4), cursor.getString(5))
            );
        }
        cursor.close();
        db.close();
        return myWords;
    }

    /**
     * Marks or unmarks one verse, found by book title, chapter and verse number, by writing '1' or
     * '0' to Favorite; if no row matches, nothing changes.
     */
    public void bookmark(String pCategory1, int pCategory2, int pVerseNo, boolean pBookmarked){

        String sql = "UPDATE Verses SET Favorite=" + (pBookmarked? "'1'" : "'0'") +
                "WHERE booktitle=? AND Chapter=" + pCategory2 + " AND VerseNo=" + pVerseNo;
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql, new Object[]{String.valueOf(pCategory1)});
        db.close();

    }
}
