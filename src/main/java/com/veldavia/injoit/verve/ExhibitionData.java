/*
 * Describes one exhibition: a title, its artists, date and time strings, and a media URL with an
 * optional Bitmap. The constructor sets every field, and setters can replace all of them except
 * artistsString.
 */
package com.veldavia.injoit.verve;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;

public class ExhibitionData {
    private String title;
    /**
     * LinkedHashMap keeps insertion order, so iterating it yields artists in the order they were
     * put.
     */
    private LinkedHashMap<Integer, String> artists;
    /**
     * No setter exists, so this comes only from the constructor and is not recomputed when artists
     * changes.
     */
    private String artistsString;
    private String date;
    private String time;

    private String mediaContentUrl;
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LinkedHashMap<Integer, String> getArtists() {
        return artists;
    }

    public void setArtists(LinkedHashMap<Integer, String> artists) {
        this.artists = artists;
    }

    public String getArtistsString() {
        return artistsString;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMediaContentUrl() {
        return mediaContentUrl;
    }

    public void setMediaContentUrl(String mediaContentUrl) {
        this.mediaContentUrl = mediaContentUrl;
    }

    public Bitmap getMediaContent() {
        return mediaContent;
    }

    public void setMediaContent(Bitmap mediaContent) {
        this.mediaContent = mediaContent;
    }
     private Bitmap mediaContent;

    /**
     * Stores the map reference as given rather than a copy, so later changes to the caller's map
     * are seen through getArtists.
     */
    public ExhibitionData(String title, LinkedHashMap<Integer, String> artists, String artistsString,
                          String date, String time, String mediaContentUrl, Bitmap mediaContent) {
        this.title = title;
        this.artists = artists;
        this.artistsString = artistsString;
        this.date = date;
        this.time = time;
        this.mediaContentUrl = mediaContentUrl;
        this.mediaContent = mediaContent;
    }
 }
