/*
 * Full detail record for one title, extending ItemBase with credits, artwork, stream and trailer
 * links, watch state, seasons and episodes.
 */
package com.zalravex.scocuk;

import java.util.ArrayList;

import com.zalravex.scocuk.custom.model.Placeholder;

public class DetailedItem extends ItemBase{
	
	boolean selected;
	
	String director;
	int year;
    int rating;
    String country;
    String language;
    ArrayList genres;
    ArrayList tags;
    String cast;
    Placeholder customView;

    String backdropUrl;
    String posterUrl;
    String trailerUrl;
    boolean hasTrailer;

    String title;
    String description;
    String subtitle;
    String imageUrl;
    String streamUrl;
    String adLink;
    /**
     * Wrapper type, so favorite is null until set, unlike the primitive flags below it.
     */
    Boolean favorite;
    boolean isWatched;
    boolean isDownloaded;
    
    ArrayList seasons;
    ArrayList episodes;
}
