/*
 * Static, process-wide holders for loaded content; the lists start empty and aboutData stays null
 * until something assigns it.
 */
package com.veldavia.injoit.verve;

import java.util.ArrayList;

public class Data {
	//Store all data in these structures
	public static ArrayList<ArtistData> artistsItems = new ArrayList<ArtistData>();
	public static ArrayList<GlossaryData> glossaryItems = new ArrayList<GlossaryData>();
	public static ArrayList<ExhibitionData> exhibitionItems = new ArrayList<ExhibitionData>();
	public static AboutData aboutData;
}
