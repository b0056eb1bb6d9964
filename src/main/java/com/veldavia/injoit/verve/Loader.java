/*
 * Downloads XML feeds and images over HTTP, caches them as files in a "verve" folder on external
 * storage, and turns feed "item" elements into the data objects held in Data. The list loaders
 * (loadArtists, LoadExhibitions, loadPortfolio) fetch a feed and keep its item nodes in static
 * fields; the matching parse method is then called once per index, from 0 to the returned count
 * minus one. Artists and exhibitions share one node field, so each artist must be parsed before
 * exhibitions are loaded. init must run before any image download, because LoadImage appends to
 * the cached-file list that init creates. Failures show a dialog through Verve and leave results
 * null, empty or zero.
 */
package com.veldavia.injoit.verve;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.veldavia.injoit.verve.helpers.Cache;
import com.veldavia.injoit.verve.helpers.PriceItem;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Loader {
	private static String glossaryDataUrl = "http://www.artspace.example/_RSS_FEEDS/glossary.xml";
	private static String artistsDataUrl = "http://www.artspace.example/__mobile_apps/rss/artists.xml";
	/**
	 * Only a prefix: loadPortfolio appends the artist id and ".xml" to it.
	 */
	private static String artistDataUrl = "http://www.artspace.example/__mobile_apps/rss/"; // artistID.xml
	private static String exhibitionsDataUrl = "http://www.artspace.example/__mobile_apps/rss/exhibitions.xml";
	private static String aboutDataUrl = "http://www.artspace.example/__mobile_apps/rss/gallery_info.xml";
	
	/**
	 * Shared by the artist and exhibition lists; each loadItemsList call for either one replaces
	 * the other's nodes.
	 */
	private static NodeList items; 					// maindata items
	private static NodeList portfolioItems; 		// portfolio items
	/**
	 * Cache limit of 52,428,800 bytes (50 MiB), enforced by getFreeSpace before an image is
	 * written.
	 */
	private static int MAX_IMAGES_SIZE_BYTES = 50*1024*1024; 
	/**
	 * init counts every file in the folder, the cached XML feeds included, not just images.
	 */
	private static int loadedImagesSizeBytes; // Размер загруженных изображений (байт)
	private static Vector<StringBuffer> loadedImagesList; // Список сохраненных изображений
	/**
	 * Pixels taken off the portrait screen height when deciding whether an image must be shrunk.
	 */
	private static final int TOP_BOTTOM_BARS_HEIGHT = 72;

	/**
	 * Returns the number of item nodes. When getItemsList fails it returns null, which is stored
	 * in the field; getLength then throws NullPointerException, which is caught here, so the
	 * caller gets 0 and later parse calls skip the null list.
	 */
	private static int loadItemsList(String url, boolean portfolioItem, boolean reload)
	{
		int count = 0;
		try {
			if (portfolioItem)
			{
				portfolioItems = getItemsList(url, reload);
				count = portfolioItems.getLength();
			}
			else
			{
				items = getItemsList(url, reload);
				count = items.getLength();
			}
		} catch (NullPointerException e) {
			Verve.showErrorDialog("Downloading data error!");
		}
		return count;
	}
		
	public static int loadArtists(boolean reload)
	{
		return loadItemsList(artistsDataUrl, false, reload);
	}
	
	/**
	 * Reads the item at itemIndex into an ArtistData. Child elements are matched by name; unknown
	 * ones are ignored and missing ones stay "". An index past the end makes item null, and a
	 * media:content element without a url attribute also throws; both are caught, and the artist
	 * is silently not added.
	 */
	public static void parseArtistData(int itemIndex)
	{
		if ((items != null) && (items.getLength() > 0))
		{
			String id = "", name = "", photoUrl = "", date = "", location = "", description = "";
			ArtistData artistItem = null;
			try {
				Node item = items.item(itemIndex);
				NodeList itemChild = item.getChildNodes();
				for (int j = 0; j < itemChild.getLength(); j++) {
					Node itemChildElement = itemChild.item(j);
					if (itemChildElement.getNodeType() == Node.ELEMENT_NODE) {
						String nodeName = itemChildElement.getNodeName();
						if (nodeName.equals("title")){
							id = GetTextContent(itemChildElement);
						} else if (nodeName.equals("name")) {
							name = GetTextContent(itemChildElement);
						} else if (nodeName.equals("media:content")) {
							photoUrl = GetAttributeValue(itemChildElement, "url");
						} else if (nodeName.equals("date")) {
							date = GetTextContent(itemChildElement);
						} else if (nodeName.equals("location")) {
							location = GetTextContent(itemChildElement);
						} else if (nodeName.equals("description")) {
							description = GetCDataContent(itemChildElement);
						} 
					} 
				}
				// The photo is fetched here, synchronously, once every field has been read.
				Bitmap photo = LoadImage(photoUrl);
				artistItem = new ArtistData(id, name, photoUrl, date, location, description, photo);
			} catch (NullPointerException e2) {
				return;
			}
			
			try
			{
				// The list itself is the lock. A null list throws NullPointerException, which is
				// swallowed, so the artist is dropped.
				synchronized(Data.artistsItems) 
				{ 
					Data.artistsItems.add(artistItem); 
				} 
			} catch (NullPointerException e) {}			
		}
	}
	
	/**
	 * Returns null only when the node has no attribute map. If an element lacks the named
	 * attribute, getNamedItem returns null and the getNodeValue call throws NullPointerException
	 * to the caller.
	 */
	private static String GetAttributeValue(Node node, String attrName)
	{
		NamedNodeMap attr = node.getAttributes();
		if (attr != null)
			return attr.getNamedItem(attrName).getNodeValue();
		else 
			return null;
		
	}
	
	/**
	 * Fetches only while Data.aboutData is null, so reload matters only until the first successful
	 * load. Only the first item's title and description are read.
	 */
	public static void LoadAboutData(boolean reload)
	{
		if (Data.aboutData == null)
		{
			NodeList aboutItems = getItemsList(aboutDataUrl, reload);
			// No network or bad data: aboutData stays null, the error dialog is already shown
			if (aboutItems == null || aboutItems.getLength() == 0)
				return;
			Node item = aboutItems.item(0);
			NodeList itemChild = item.getChildNodes();
			String title = "";
			String description = "";
			for (int j = 0; j < itemChild.getLength(); j++) {
				Node itemChildElement = itemChild.item(j);
				if (itemChildElement.getNodeType() == Node.ELEMENT_NODE) {
					String nodeName = itemChildElement.getNodeName();
					if (nodeName.equals("title")){
						// Only direct text children are read, so CDATA inside these elements is
						// ignored.
						title = GetContent(itemChildElement, Node.TEXT_NODE);
					} 
					else if (nodeName.equals("description")) {
						description = GetContent(itemChildElement, Node.TEXT_NODE);
					}
				} 
			}
			Data.aboutData = new AboutData(title, description);
		}
	}
	
	/**
	 * Replaces the exhibition's media bitmap with a full-size, uncached download. The download
	 * runs while the lock on the exhibitions list is held, so other users of that lock wait for
	 * the network. An empty list does nothing.
	 */
	public static void LoadExhibitionsMetaContent(int exhibitionIndex) 
	{
		if (Data.exhibitionItems.size() != 0)
		{
			ExhibitionData ed = Data.exhibitionItems.get(exhibitionIndex);
			synchronized(Data.exhibitionItems) 
			{ 
				ed.setMediaContent(DownloadImage(ed.getMediaContentUrl())); 
			}
		}
	}
	
	public static int LoadExhibitions(boolean reload)
	{
		return loadItemsList(exhibitionsDataUrl, false, reload);
	}
	
	/**
	 * Reads one exhibition item and appends it to Data.exhibitionItems. Unlike parseArtistData, it
	 * has no NullPointerException handler. Artist links resolve only against artists already
	 * parsed into Data.artistsItems.
	 */
	public static void parseExhibitionsData(int itemIndex)
	{
		if ((items != null) && (items.getLength() > 0))
		{
			String title = "", description = "", artistNames = "", date_location = "", 
				    time = "", mediacontent_url = "";
			Bitmap mediacontent = null;
			LinkedHashMap<Integer, String> artistsLink = new LinkedHashMap<Integer, String>();
			Node item = items.item(itemIndex);
			NodeList itemChild = item.getChildNodes();
			for (int j = 0; j < itemChild.getLength(); j++) {
				Node itemChildElement = itemChild.item(j);
				if (itemChildElement.getNodeType() == Node.ELEMENT_NODE) {
					String nodeName = itemChildElement.getNodeName();
					if (nodeName.equals("title")){
						title = GetContent(itemChildElement, Node.TEXT_NODE);
					} else if (nodeName.equals("description")) {
						description = GetContent(itemChildElement, Node.CDATA_SECTION_NODE);
						// The order matters. Real newlines are removed first, then escaped break
						// tags become newlines. The variants with surrounding spaces are replaced
						// before the bare tag so those spaces vanish. For example "Ann &lt;br
						// /&gt; Bob" becomes "Ann\nBob". The last variant catches a tag with no
						// closing semicolon.
						description = description.replace("\n", "");
						description = description.replace(" &lt;br /&gt; ", "\n");
						description = description.replace("&lt;br /&gt; ", "\n");
						description = description.replace(" &lt;br /&gt;", "\n");
						description = description.replace("&lt;br /&gt;", "\n");
						description = description.replace("&lt;br /&gt", "\n");
						// A double break separates the artist block from the date block. For
						// example "Ann\nBob\n\nMay 1, Hall\n7pm" gives artists "Ann\nBob", date
						// "May 1, Hall" and time "7pm".
						String[] artist_date = description.split("\n\n");
						// Artist
						artistNames = artist_date[0].trim();
						String[] artists = artistNames.split("\n");			
						// Each line is compared exactly against every loaded artist name. A match
						// is keyed by that artist's index in Data.artistsItems, so the
						// LinkedHashMap holds indexes in ascending order, and two artists with the
						// same name both get linked.
						int artistsSize = Data.artistsItems.size();
						for (int s = 0; s < artistsSize; s++)
						{
							ArtistData ad = Data.artistsItems.get(s);
							for (String artist : artists)
							{
								if (ad.name.toString().equals(artist))
									artistsLink.put(s, artist);
							}
						}
						// Date & time
						String[] date_temp = (artist_date.length > 1 ? artist_date[1] : "").split("\n");
						// A missing date block or time line leaves that value as "".
						date_location = date_temp[0].trim();
						time = date_temp.length > 1 ? date_temp[1].trim() : "";
					} else if (nodeName.equals("media:content")) {
						// A media:content element without a url attribute throws a
						// NullPointerException out of this method.
						mediacontent_url = itemChildElement.getAttributes().getNamedItem("url").getNodeValue();
						mediacontent = LoadImage(mediacontent_url);
					} 
				} 
			}
			// Without a description element the artist names, date and time stay "" and the link
			// map stays empty.
			ExhibitionData ei = new ExhibitionData(title, artistsLink, artistNames, date_location, 
															time, mediacontent_url, mediacontent);
			synchronized(Data.exhibitionItems) 
			{ 
				Data.exhibitionItems.add(ei); 
			}
		}
	}
	
	//-- Get the "item" nodes of the xml document (cached on external storage), null on error -----------------------------
	private static NodeList getItemsList(String xmlDataUrl) { 
		return getItemsList(xmlDataUrl, false);
	}

	/**
	 * Returns every "item" element of the feed, or null after showing a dialog. The cache file is
	 * named after the last URL segment, so a URL ending in /rss/42.xml is stored as verve/42.xml.
	 * The network is used only on reload or when no cached file exists; otherwise the stored file
	 * is parsed as is.
	 */
	private static NodeList getItemsList(String xmlDataUrl, boolean reload) { 
		NodeList items = null;
		try {
			StringBuffer filename = new StringBuffer(xmlDataUrl.substring(xmlDataUrl.lastIndexOf('/') + 1));
			final File storage = new File(Environment.getExternalStorageDirectory(), "verve");
			boolean storageExists = storage.exists();
			// The mkdir result is ignored; if the folder is missing, writing the file later throws
			// IOException, which shows "No network connection!".
			if (!storageExists) 
				storage.mkdir(); // create storage folder
			
			final File xmlFile = new File(storage, filename.toString()); // filename
			if (reload || !xmlFile.exists())
			{
				/* Open a connection to that URL. */
				URL url = new URL(xmlDataUrl);
				URLConnection uc = url.openConnection();
				
				HttpURLConnection connection = (HttpURLConnection) uc;
				connection.setDoInput(true);
				connection.setRequestMethod("GET");  
				InputStream is = connection.getInputStream();
					    
				int total = 0;
				int contentLength = uc.getContentLength();
				// A reply without a length (chunked) gives -1: it is then read to its end
				byte[] data = new byte[contentLength < 0 ? 8192 : contentLength];  
				int bytesRead = 0;
				
				// With a known length, the loop stops once that many bytes are read; with -1 it
				// runs until read returns -1.
				while (total < contentLength || contentLength < 0) {  
					// Growth only happens in the unknown-length case, because a known-length
					// buffer is sized exactly and the loop ends when it is full. For example, 8192
					// grows to 16384.
					if (total == data.length)
						data = Arrays.copyOf(data, 2 * total);
					bytesRead = is.read(data, total, data.length - total);  
					if (bytesRead == -1)  
						break;  
					else  
						total += bytesRead;  
				}
				// Trims the buffer to the bytes actually received so that the cached file has no
				// trailing zeros, and makes the completeness check below pass.
				if (contentLength < 0) {
					contentLength = total;
					data = Arrays.copyOf(data, total);
				}
			
				is.close();  
							
				// a cut-off download keeps the cached file as it was
				if (total != contentLength)  
					return items;
				// write bytes to file  
				FileOutputStream fos = new FileOutputStream(xmlFile);  
				fos.write(data);
				fos.flush();
				fos.close();
					   
				xmlFile.createNewFile();  
			}
		
			// Parsing always reads from the cached file, so a fresh download and a cache hit take
			// the same path.
			InputStream stream = new FileInputStream(xmlFile);
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document dom;
			try {
				dom = db.parse(stream);
			} finally {
				stream.close();
			}
		
			// Collects "item" elements at any depth, in document order; the parse methods index
			// into this list.
			items = dom.getElementsByTagName("item");
		} catch (IOException e2) {
			Verve.showErrorDialog("No network connection!");
		} catch (ParserConfigurationException e1) {
			Verve.showErrorDialog("Data error!");
		} catch (SAXException e) {
			Verve.showErrorDialog("Data error!");
		}
		return items;
	}

	/**
	 * Deletes every cached .xml feed so that the next load downloads it again; cached images are
	 * kept. listFiles is used only for its filter's side effect: the filter returns false, so the
	 * returned array is empty and ignored.
	 */
	static void clearData() {
		final File storage = new File(Environment.getExternalStorageDirectory(), "verve");
		if (storage.exists())
		{
			storage.listFiles(new FileFilter() { 
				public boolean accept(File path) { 
					if (path.getName().endsWith(".xml"))
						path.delete(); // удалить xml-файл
						return false; 
					} });	// Использование анонимного внутреннего класса.
		}
	}

	/**
	 * Returns a bitmap downsampled to fit the portrait screen, or null. The cache file is named
	 * after the last URL segment, so two URLs ending in the same name share one file. A cache hit
	 * is decoded from disk. Otherwise the image is downloaded whole, written to the cache if
	 * getFreeSpace can make room, and decoded from the file; if no room can be made, it is decoded
	 * from memory. If the folder cannot be created, the image is streamed straight from the
	 * network with no caching.
	 */
	private static Bitmap LoadImage(String imageURL) {
		final StringBuffer filename = new StringBuffer(imageURL.substring(imageURL.lastIndexOf('/') + 1));
		final File storage = new File(Environment.getExternalStorageDirectory(), "verve");
		boolean storageExists = storage.exists();
		
		if (!storageExists) 
			storageExists = storage.mkdir(); // create storage folder
		
		Bitmap drawableImage = null;
		if (storageExists)
		{
			final File image = new File(storage, filename.toString()); // filename
			if (image.exists()) 
			{
				drawableImage = createBitmapFromFile(image.getAbsolutePath());
			} 
			else 
			{
				/* Open a connection to that URL. */
				try 
				{
					URL u = new URL(imageURL);
					URLConnection uc = u.openConnection();
					String contentType = uc.getContentType();
					int contentLength = uc.getContentLength();
					// && binds tighter than ||, so any text/ type is rejected, and so is an
					// unknown length, because the buffer below needs an exact size.
					if (contentType != null && contentType.startsWith("text/") 
							|| contentLength == -1) {
						throw new IOException("This is not a binary file.");
					}
					
					InputStream raw = uc.getInputStream();
					InputStream in = new BufferedInputStream(raw);
					// The buffer is sized exactly; a short read throws, and the catch shows a
					// dialog and returns null.
					byte[] data = new byte[contentLength];
					int bytesRead = 0;
					int offset = 0;
					while (offset < contentLength) {
						bytesRead = in.read(data, offset, data.length - offset);
						if (bytesRead == -1)
							break;
						offset += bytesRead;
					}
					in.close();
					if (offset != contentLength) 
					{
						throw new IOException(
								"Only read " + offset + " bytes; Expected "
										+ contentLength + " bytes");
					}
					// write bytes to file
					if (getFreeSpace(storage, data.length))
					{
						image.createNewFile();
						FileOutputStream fos = new FileOutputStream(image);
						fos.write(data);
						fos.flush();
						fos.close();
						// New files are appended at the end, so getFreeSpace evicts entries added
						// earlier first.
						loadedImagesList.add(new StringBuffer(image.getName()));
						loadedImagesSizeBytes += data.length;
						drawableImage = createBitmapFromFile(image.getAbsolutePath());
					}
					else 
					{
						// the network stream is already consumed, decode the downloaded bytes
						drawableImage = createBitmapFromStream(new ByteArrayInputStream(data));
					}					
					in.close();
				} 
				catch (MalformedURLException e) 
				{
					Verve.showErrorDialog("Downloading data error!");
				} 
				catch (IOException e) 
				{
					Verve.showErrorDialog("Downloading data error!");
				}
			}
		}
		else
		{
			try {
				InputStream stream = (InputStream) new URL(imageURL).getContent();
				drawableImage = createBitmapFromStream(stream);
				stream.close();
			} catch (MalformedURLException e) {
				Verve.showErrorDialog("Downloading data error!");
				drawableImage = null;
			} catch (IOException e) {
				Verve.showErrorDialog("Downloading data error!");
				drawableImage = null;
			}

		}
		return drawableImage;  
	}
	
	/**
	 * Decodes the full image, then shrinks it if it is wider than the portrait screen or taller
	 * than the screen minus the bars. The integer scale is the larger overflow ratio plus one, so
	 * the result always fits. For example, with a 480x800 screen the limit is 480x728; a 1200x900
	 * image gives sw=2, sh=1, scale 3, and becomes 400x300. A 500x400 image gives scale 2 and
	 * becomes 250x200. The original bitmap is recycled after scaling.
	 */
	private static Bitmap createBitmapFromStream(InputStream is) {
		Bitmap scaledImg;
		// Scale image
		Bitmap img = BitmapFactory.decodeStream(is);
		if (img == null) // not an image
			return null;
		final int w = img.getWidth(),
		h = img.getHeight(); 
		if ((w > Verve.screenWidthPortraitPx) 
				|| (h > Verve.screenHeightPortraitPx - TOP_BOTTOM_BARS_HEIGHT)) 
		{
			final int sw = w / Verve.screenWidthPortraitPx;
			final int sh = h / (Verve.screenHeightPortraitPx - TOP_BOTTOM_BARS_HEIGHT);
			int scale;
			if (sw > sh)
				scale = sw + 1; 
			else
				scale = sh + 1; 
			scaledImg = Bitmap.createScaledBitmap(img, w / scale, h / scale, false);
			img.recycle();
		}
		else
		{
			scaledImg = img;
		}
		return scaledImg;
	}

	/**
	 * Same fit rule as createBitmapFromStream, but it avoids decoding the full image: the first
	 * decode only fills outWidth and outHeight, and the second decodes with inSampleSize set to
	 * the larger ratio plus one. For example, 1200x900 against 480x728 gets inSampleSize 3.
	 */
	private static Bitmap createBitmapFromFile(String filePath) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, opt);
		if (opt.outWidth > Verve.screenWidthPortraitPx 
				 || opt.outHeight > Verve.screenHeightPortraitPx - TOP_BOTTOM_BARS_HEIGHT)
		{
			int sw = opt.outWidth / Verve.screenWidthPortraitPx,
					     sh = opt.outHeight / (Verve.screenHeightPortraitPx - TOP_BOTTOM_BARS_HEIGHT);
			if (sw > sh)
				opt.inSampleSize = sw + 1;
			else
				opt.inSampleSize = sh + 1;
		}
		opt.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, opt);
	}
	
	//-- Initialize loading images ---------------
	public static void init()
	{
		// Rebuilds the list of cached files and their byte total from disk. Entries come in
		// listFiles order, which is unsorted, followed by this run's downloads in download order.
		// Calling it again discards any previous list.
		final File storage = new File(Environment.getExternalStorageDirectory(), "verve");
		if (loadedImagesList != null) {
			loadedImagesList.removeAllElements();			
		}
		loadedImagesList = new Vector<StringBuffer>();
		loadedImagesSizeBytes = 0;
		if (storage.exists())
		{
			File [] data = storage.listFiles();
			for (int i = 0; i < data.length; i++)
			{
				loadedImagesList.add(new StringBuffer(data[i].getName()));
				loadedImagesSizeBytes += data[i].length();
			}
		}
		
	}

	// Deletes the oldest cached files until the image fits into the cache limit
	private static boolean getFreeSpace(File storage, int imageSize) {
		// The target is the limit minus the new image size. Entries are deleted from the front of
		// the list until the total is within that target. For example, with 49 MiB cached and a 2
		// MiB image the target is 48 MiB, so at least 1 MiB is evicted. The method returns false
		// when the list runs out or a delete fails. An image larger than the limit empties the
		// whole cache, XML feeds included, and still returns false.
		long freeSize = MAX_IMAGES_SIZE_BYTES - imageSize;
	    while (loadedImagesSizeBytes > freeSize)
	    {
	        if (loadedImagesList.size() > 0)
	        {
	            File file = new File(storage, loadedImagesList.get(0).toString());
	            // The length is read before deleting, since a deleted file reports 0.
	            long fileLength = file.length();
            	if (file.delete())
	            {
	            	loadedImagesList.removeElementAt(0);
	                loadedImagesSizeBytes -= fileLength;
	            } else {
	                return false;
	            }
	        } else {
			    return false;
	        }
	    }
	    return true;
	}
	
	/**
	 * Loads glossary data from site,
	 * creates GlossaryData objects and puts them in place of those in Data.glossaryItems
	 */
	public static void LoadGlossaryData(boolean reload)
	{
		String title = "", description = "";
		Node itemChildElement;
		// If the fetch fails, the existing glossary is kept; the list is cleared only once a
		// parsed document is available.
		NodeList items = getItemsList(glossaryDataUrl, reload);
		if (null != items)
		{
			Data.glossaryItems.clear();
			for (int i = 0; i < items.getLength(); i++) {
				Node item = items.item(i);
				NodeList itemChild = item.getChildNodes();  
				// Reset for each item so that a missing element gives "" instead of the previous
				// item's value.
				title = description = "";
				for (int j = 0; j < itemChild.getLength(); j++) {
					itemChildElement = itemChild.item(j);
					if (itemChildElement.getNodeType() == Node.ELEMENT_NODE) {
						String nodeName = itemChildElement.getNodeName();
						if (nodeName.equals("title")){
							title = GetTextContent(itemChildElement);
						} else if (nodeName.equals("description")) {
							description = GetTextContent(itemChildElement);
						} 
					} 
				}
				
				GlossaryData glossaryItem = new GlossaryData(title, description);
				Data.glossaryItems.add(glossaryItem);
			}			
		}
	}
	
	/**
	 * Opens a GET connection to dataUrl and returns its input stream
	 */
	private static InputStream getDataInputStream(String dataUrl) throws IOException
	{
		/* Open a connection to that URL. */
		URL url = new URL(dataUrl);
		URLConnection uc = url.openConnection();
		HttpURLConnection connection = (HttpURLConnection) uc;  
		connection.setDoInput(true);  
		connection.setRequestMethod("GET");  
		return connection.getInputStream();
	}
	
	/**
	 * Downloads and parses the xml document at dataUrl
	 */
	private static Document getDataDomXml(String dataUrl) throws IOException, ParserConfigurationException, SAXException
	{
		InputStream in = getDataInputStream(dataUrl);
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();	
		DocumentBuilder db = dbf.newDocumentBuilder();
		return db.parse(in);
	}
	
	/**
	 * GetContent<br>
	 * type of node should be using one of the following: <br>
	 * ELEMENT_NODE<br>
	 * ATTRIBUTE_NODE<br>
	 * TEXT_NODE<br>
	 * CDATA_SECTION_NODE<br>
	 * ENTITY_REFERENCE_NODE<br>
	 * ENTITY_NODE<br>
	 * PROCESSING_INSTRUCTION_NODE<br>
	 * COMMENT_NODE<br>
	 * DOCUMENT_NODE<br>
	 * DOCUMENT_TYPE_NODE<br>
	 * DOCUMENT_FRAGMENT_NODE<br>
	 * NOTATION_NODE<br>
	 * 
	 * @return concatenated values of the child nodes of the given type
	 */
	private static String GetContent(Node node, short nodeType)
	{
		String textContent = "";
		NodeList childNodes = node.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++){
			Node childNode = childNodes.item(i);
			if (childNode.getNodeType() == nodeType)
			{
				textContent += childNode.getNodeValue();
			}
		}
		return textContent;
	}
	
	private static String GetTextContent(Node node)
	{
		return GetContent(node, Node.TEXT_NODE);
	}
	
	private static String GetCDataContent(Node node)
	{
		return GetContent(node, Node.CDATA_SECTION_NODE);
	}
	
	/**
	 * Downloads the text at downloadUrl, empty string on error
	 */
	public static String DownloadData(String downloadUrl)
	{
		String result = "";
		
		InputStream in;
		try 
		{
			/* Open a connection to that URL. */
			URL url = new URL(downloadUrl);
			URLConnection uc = url.openConnection();
			HttpURLConnection connection = (HttpURLConnection) uc;  
			connection.setDoInput(true);  
			connection.setRequestMethod("GET");  
			in = connection.getInputStream();
			
			InputStreamReader isr = new InputStreamReader(in, "UTF-8");
			int charRead; 
			int BUFFER_SIZE = 2000;
			char[] inputBuffer = new char[BUFFER_SIZE]; 
			while ((charRead = isr.read(inputBuffer)) > 0) 
			{  
				//---convert the chars to a String---
				String readString = String.copyValueOf(inputBuffer, 0, charRead);
				result += readString;
				inputBuffer = new char[BUFFER_SIZE];  			
			}
			in.close();
		} catch (IOException e) 
		{
			Verve.showErrorDialog("Downloading data error!");
			result = "";
		}
		return result;
	}
	
	/**
	 * Loads the portfolio item list of the artist with index artistDataIndex
	 */
	public static int loadPortfolio(int artistDataIndex, boolean reload)
	{
		StringBuffer xmlUrl = new StringBuffer(artistDataUrl);
		xmlUrl.append(Data.artistsItems.get(artistDataIndex).id).append(".xml");
		return loadItemsList(xmlUrl.toString(), true, reload);
	}

	/**
	 * parses portfolio item and add it to Data.artistsItems[artistIndex].portfolio
	 */
	public static void loadPortfolioItem(int artistDataIndex, int portfolioDataIndex)
	{
		if ((portfolioItems != null) && (portfolioItems.getLength() > 0))
		{
			String itemTitle = "";
			String thumbnailName = "";
			String imageUrl = "";
			String priceDescription = "";
			PortfolioData portfolioItem = null;
			Node item = portfolioItems.item(portfolioDataIndex);
			NodeList itemChild = item.getChildNodes();  
			itemTitle = thumbnailName = imageUrl = priceDescription = "";
			for (int j = 0; j < itemChild.getLength(); j++) {
				Node itemChildElement = itemChild.item(j);
				if (itemChildElement.getNodeType() == Node.ELEMENT_NODE) {
					String nodeName = itemChildElement.getNodeName();
					if (nodeName.equals("title")){
						itemTitle = GetTextContent(itemChildElement);
					} else if (nodeName.equals("name")) {
						thumbnailName = GetTextContent(itemChildElement);
					} else if (nodeName.equals("media:content")) {
						imageUrl = GetAttributeValue(itemChildElement, "url");
					} else if (nodeName.equals("description")) {
						priceDescription = GetTextContent(itemChildElement);
					}
				} 
			}
			
			portfolioItem = new PortfolioData(itemTitle, thumbnailName, 
					getPriceList(priceDescription), LoadImage(imageUrl), imageUrl);
			if (artistDataIndex < Data.artistsItems.size())
			{
				Cache artistImages = Data.artistsItems.get(artistDataIndex).portfolio;
			    synchronized(artistImages)
			    {
			    	artistImages.put(portfolioDataIndex, portfolioItem);
			    } 
			    System.gc();
			}
		}
	}
	
	/**
	 * Parses the price lines of a portfolio item description
	 */
	private static ArrayList<PriceItem> getPriceList(String descr)
	{
		ArrayList<PriceItem> priceList = new ArrayList<PriceItem>();
		int i = 0, lineStart, glossaryStart, glossaryEnd;
		StringBuffer size = new StringBuffer();
		StringBuffer type = new StringBuffer();
		StringBuffer price = new StringBuffer();
		StringBuffer priceStr = new StringBuffer();
		for(;;)
		{
			if ((lineStart = descr.indexOf("\n", i)) == -1) break;
			// The next search starts 3 characters past this line's closing newline, because of the
			// i += 3 below.
			if ((i = descr.indexOf("\n", lineStart+1)) == -1) break;
			priceStr.delete(0, priceStr.length());
			priceStr.append(descr.substring(lineStart, i));
			i += 3;
			// For example, "\n10x20 cm [glossary]Oil[/glossary] $500" gives size "10x20 cm", type
			// "<u>Oil</u>" and price "$500". The price starts 12 characters past the start of the
			// closing tag, which skips the space after it.
			glossaryStart = priceStr.indexOf("[glossary]", 0);
			glossaryEnd = priceStr.indexOf("[/glossary]", 0);
			if ((glossaryStart == -1) || (glossaryEnd == -1)) continue;
			size.delete(0, size.length());
			size.append(priceStr.substring(0, glossaryStart));
			type.delete(0, type.length());
			type.append("<u>" + priceStr.substring(glossaryStart+10, glossaryEnd) + "</u>"); // +Underline
			price.delete(0, price.length());
			price.append(priceStr.substring(glossaryEnd+12));
			PriceItem pi = new PriceItem(size.toString().trim(), type.toString().trim(), price.toString().trim());
			priceList.add(pi);
		}
		return priceList;
	}
	
	/**
	 * Downloads the image at downloadUrl, null on error
	 */
	public static Bitmap DownloadImage(String downloadUrl)
	{
		Bitmap image = null;
		try
		{
			URL url = new URL(downloadUrl);
			URLConnection uc = url.openConnection();
			HttpURLConnection connection = (HttpURLConnection) uc;  
			connection.setDoInput(true);  
			connection.setRequestMethod("GET");  
			InputStream in = connection.getInputStream();
			image = BitmapFactory.decodeStream(in);
			in.close();
			
		}catch (IOException e1) 
		{
			Verve.showErrorDialog("Download image error!");
			e1.printStackTrace();
		}
		return image;
	}
}
