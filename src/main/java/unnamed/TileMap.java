/*
 * Loads a two-layer tile map from one .pdat resource per layer, loads the tile images those layers
 * name, and answers tile-code lookups by pixel position; through static state it also draws a card
 * map split into sections. load() fills the per-layer tables through readLayer(), makes layer 1's
 * offset relative to layer 0, then builds the image cache; centerView() and getTile() read those
 * tables afterwards. setSelectedCard() finds the section holding a card, and static paint() draws
 * that section's cells from cardLayouts with a blinking highlight, frame lines, icons and outlined
 * labels. releaseLayers() and releaseImages() drop the tables and images.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap extends BaseScreen {
	/**
	 * Screen size is read once in the constructor and used by centerView().
	 */
	private int screenHeight;
	private int screenWidth;
	//----- view position: top-left corner of the visible area, in pixels -----
	public int viewX;
	public int viewY;
	//----- grid metadata -----
	// mapPixelWidth/mapPixelHeight are the pixel size of layer 0.
	public int mapColumns, mapRows;
	public int mapPixelWidth, mapPixelHeight;
	// uniform cell size in pixels; all tiles in every layer are this size
	public static int tileWidth, tileHeight, frameDelay;
	// number of tile layers
	public int layerCount;
	//----- per-layer metadata, indexed by layer -----
	// offsetX/offsetY: grid position of tile (0,0) within the layer.
	// layerColumns/layerRows: grid dimensions of the layer.
	// tileCounts: number of entries in tileEntries[layer].
	public byte[] offsetX, offsetY, layerColumns, layerRows, tileCounts;
	// [layer][tileIndex][4]: [0] tile code, [1] image name number
	public byte [][][] tileEntries;
	// 2D index array...[layer][y][x]
	public byte[][][] tileGrid;
	//----- media: image cache built while loading and cleared by releaseImages() -----
	// one Image per unique image name referenced by this level
	public static Image[] tileImages;
	/**
	 * Set by load() and read by drawCardIcon() during the static paint pass.
	 */
	private static GameState gameState;
	public static byte[] slotOrder = {0,6,3,5,2,7,1,4};
	// image width in tiles
	public int[] imageWidths;
	public Vector imageNames = new Vector();	

	// per section: {cardId, x, y, up, down, left, right} for every card cell drawn on the map
	public static final short[][][] cardLayouts = {
		{{106,  79, 95, -1, 13,-1,-1}, {14, 47,127,-1,107,-1,13}, {13, 79,127,106,-1,14,12}, {12,111,127,-1, 0,13,-1}, {107, 47,159, 14,108,-1,-1},
		{108, 47,191,107, -1,-1,109}, {109, 79,191, -1,-1,108,-1}, {0,111,159,12,21,-1,53}, {53,143,159,-1,-1,0,125},
		{125,175,159,-1,-1,53,85}, {21,111,191, 0,92,-1,-1}},
		
		{{88, 79, 95,-1,87,-1,122}, {122,111, 95,-1,91, 88,-1}, {1,143, 95,-1,45,-1,-1}, {87, 79,127,88,86,-1,-1}, {91,111,127, 122,-1,-1,45},
		{45,143,127, 1,-1,91,-1}, {85, 47,159,-1,-1,125,86}, {86, 79,159,87,23,86,-1}, {23, 79,191,86,-1,-1,89}, {89,111,191,-1,-1,23,90}, {90,143,191,-1,-1,89,-1}},
		
		{{92, 87, 63,21,93,-1,-1}, {94, 23, 95,-1,95,-1,60}, {60, 55, 95,-1,-1,94,93}, {93, 87, 95,92,-1,60,22}, {22,119, 95,-1,-1,93,57}, 
		{57,151, 95,-1,63,22,-1}, {95, 23,127,60,96,-1,-1}, {55,119,127,-1,46,-1,63}, {63,151,127,57,-1,55,-1}, {96, 23,159,95,-1,-1,97}, {97, 55,159,-1,-1,96,98}, 
		{98, 87,159,-1,-1,97,-1}, {46,119,159,55,-1,-1,61}, {61,151,159,-1,-1,46,58}, {58,183,159,-1,-1,61,64}},
		
		{{47, 55, 95,-1,30,-1,68}, {68, 87, 95,-1,-1,47,25}, {25,119, 95,-1, 9,68,24}, {24,151, 95,-1,-1,25,-1}, {30, 55,127,47,27,-1,-1}, {9,119,127,25,84,-1,10},
		{10,151,127,-1,11, 9,65}, {65,183,127,-1,31,10,-1}, {27, 55,159,30,-1,-1,32}, {32, 87,159,-1,29,27,-1}, {84,119,159,9,115,-1,11}, {11,151,159,10,-1,84,-1},
		{31,183,159,65, 69,-1,100}, {64, 23,191,-1,-1,58,15}, {15, 55,191,-1,-1,64,29}, {29, 87,191,32,-1,15,-1}, {67,151,191,-1,-1,-1,69}, {69,183,191,31,-1,67,-1}},
		
		{{116, 39,111,-1,117,-1,115}, {115, 71,111,84,-1,116,118}, {118,103,111,-1,-1,115,119}, {119,135,111,-1,120,118,-1}, {42,167,111,41,49,-1,-1}, {117, 39,143, 116,-1,-1,-1}, {121,103,143,-1,-1,-1,120}, 
		{120,135,143,119, -1,121,-1}, {49,167,143,42,43,-1,-1}, {44,135,175,-1,-1,17,43}, {43,167,175,49,-1,44,-1}},
		
		{{16, 95, 79,74,70,-1,56}, {56,127, 79,-1,-1,16,59}, {59,159, 79,-1,54,56,-1}, {73, 63,111,-1,72,-1,70}, {70, 95,111,16,-1,73,-1}, {54,159,111,59,110,-1, -1},
		{100, 31,143,-1,-1, 31,72}, {72, 63,143,73,101,100,-1}, {111,127,143,-1,112,-1,110}, {110,159,143,54,113,111,-1}, {101, 63,175,70,-1,-1,102}, {102, 95,175,-1,-1,101,-1},
		{112,127,175,111,-1,-1, -1}, {113,159,175,110,114,-1,-1}, {51,127,207,-1,123,-1,114}, {114,159,207,113,-1,51,-1}},
		
		{{28,127, 95,-1,99,-1,-1}, {71, 63,127,-1,-1,-1,26}, {26, 95,127,-1,66,71,99}, {99,127,127,28,-1,26,-1}, {66, 95,159,26,74,-1,-1}, {74, 95,191,66,16,-1,-1}},
		{{123, 71, 63, 51,-1,-1,124}, {124,103, 63,-1,33,123,-1}, {34, 39, 95,-1,75,-1,35}, {35, 71, 95,-1,-1, 34, 33}, 
		{33,103, 95,124,-1, 35,-1}, {75, 39,127,34,-1,-1,48}, {48, 71, 127, -1,-1,75,77}, {77,103,127,-1,-1,48,37}, {37,135,127,-1,38,77,36},
		{36,167,127,-1,-1,37,-1}, {38,135,159,37,76,-1,-1}, {40, 39,191,-1,41,-1,39}, {39, 71,191,-1,-1,40,78}, {78,103,191,-1,-1,39,76},
		{76,135,191,38,-1,78,-1}, {41, 39,223,40,42,-1,-1}},
		{{17, 87,115,-1,18,-1,44}, {18, 87,147,17,19,-1,52}, {52,119,147,-1,20,18,-1}, {19, 87,179,18,-1,-1,20}, {20,119,179,52,50,19,-1},
		{50,119,211,20,-1,-1,-1}}
	};	

	//----- card and section id tables -----
	// card ids that belong to each section, indexed by section
	public static final short[][] cardIds = {
		{106,14,13,12,107,108,109, 0,53, 125, 21},
		{88,122,1,87,91,45,85,86,23,89,90},
		{92,94,60,93,22,57,95,55,63,96,97,98,46,61,58},
		{47,68,25,24,30,9,10,65,27,32,84,11,31,64,15,29,67,69},
		{116,115,118,119,42,117,121,120,49,44,43},
		{16,56,59,73,70,54,100,72,111,110,101,102,112,113,51,114},
		{28,71,26,99,66,74},
		{123,124,34,35,33,75,48,77,37,36,38,40,39,78,76,41},
		{17,18,52,19,20,50}
	};
	
	// section label text: entry 0 is the section's title text id, the rest come in (x, y, text id) triplets.
	public static final short[][] sectionLabels = {
		{367, 105,220,371,195,165,360},
		{360,10,165,367},
		{371,75,43,367,200,165,372},
		{366,5,195,371,112,193,381,180,165,379},
		{381,70,90,372,165,90,375,104,186,370},
		{379,5,150,372,95,59,373,128,235,375},
		{373,96,225,379},
		{375,70,43,379,38,258,381},
		{370,110,125,381},
	};
	
	// per-card lookup table
	public static final short [] cardTypes = {
		359,360,361,362,361,363,364,365,
		364,366,366,366,367,367,367,368,369,370,370,370,370,
		359,371,360,
		372,372,373,372,374,372,372,372,372,375,375,375,375,375,375,375,375,376,377,377,377,
		360,371,372,375,377,370,378,370,359,379,371,379,371,371,379,371,371,361,371,372,372,373,372,372,372,379,373,379,379,373,375,380,375,380,384,385,
		361,363,363,366,360,360,360,360,360,360,360,371,371,371,371,371,371,371,373,379,378,378,386,386,386,383,
		367,367,367,378,378,378,378,378,
		381,381,381,381,381,381,381,360,382,382,359
	};
	
	/**
	 * Stays -1 until setSelectedCard() finds the card in cardIds.
	 */
	private static short currentSection = -1;
	private static short selectedCard;
	/**
	 * Cycles through 0 to 6 once per paint() call.
	 */
	private static short blinkFrame =0;

	/**
	 * These are static, so constructing any TileMap resets tile size and frameDelay for all of
	 * them.
	 */
	public TileMap() {
		screenHeight = BaseScreen.height();
		screenWidth = BaseScreen.width();
		tileWidth = 16;
		tileHeight = 16;
		frameDelay = 8;
		layerCount = 2;
	}

	public final void releaseImages() {
		tileImages = null;
		imageWidths = null;
		System.gc();
	}
	
	//Full flush
	public final void releaseLayers(){
		//Layers tables
		layerColumns=null;
		layerRows=null;
		tileCounts = null;
		tileEntries = null;
		tileGrid = null;
		offsetX=null;
		offsetY=null;
		//Caches
		tileImages=null;
		// Also nulls tileImages and imageWidths and runs the collector; imageNames keeps its
		// strings until buildImageCache() clears it.
		releaseImages();
		System.gc();
	}
	
	/**
	 * Fresh tables are allocated here, so tileEntries slots are null and readLayer() always reads
	 * the tile table on a load.
	 */
	public final boolean load(String filespec, GameState state) {
		gameState = state;
		//----- allocate the per-layer tables (each indexed by layer, always layerCount entries) -----
		layerColumns = new byte[layerCount];
		layerRows = new byte[layerCount];
		offsetX = new byte[layerCount];
		offsetY = new byte[layerCount];

		tileCounts = new byte[layerCount];
		tileEntries = new byte[layerCount][][];
		tileGrid = new byte[layerCount][][];
		int layer = 0;
		try {

			// Always reads exactly two files: filespec "map" opens "map0.pdat" and then
			// "map1.pdat".
			for (layer = 0; layer < 2; layer++) {
				InputStream fs = getClass().getResourceAsStream(filespec
							+ layer + ".pdat");
				DataInputStream file = new DataInputStream(fs);
				readLayer(layer, file);
				file.close();
			}
		} catch (IOException e) {
			// layer still holds the index of the file being read, so the logged name is the
			// failing file.
			logError(e,filespec + layer + ".pdat");
			e.printStackTrace();
			return false;
		}
		// Example: offsets 3 and 5 on x become 0 and 2, so layer 1 is placed relative to layer 0,
		// whose origin is grid (0,0).
		offsetX[1]-=offsetX[0];
		offsetY[1]-=offsetY[0];
		offsetX[0]=0;
		offsetY[0]=0;
		buildImageCache();
		// The map's pixel size always comes from layer 0, e.g. 20 columns of 16 px is 320 px.
		mapPixelWidth = layerColumns[0] * tileWidth;
		mapPixelHeight = layerRows[0] * tileHeight;
		return true;
	}
	
	//----- gather the unique tile-image files referenced by every tile in this level -----
	public final void buildImageCache() {
		int j;
		imageNames.removeAllElements();
		for (int i = 0; i < layerCount; i++) { // layers
			j = 0;
			// Linear search that compares each tile's image number, as a string, with the names
			// already collected.
			while (j < tileCounts[i]) {// Tiles
				int l = 0;
				while (l < imageNames.size()
						&& !String.valueOf(tileEntries[i][j][1]).equals(imageNames.elementAt(l))) {
					l++;
				}
				// New names are appended in first-seen order, and tileImages and imageWidths
				// follow that same order.
				if (l >= imageNames.size())
					imageNames.addElement(String.valueOf(tileEntries[i][j][1]));
				j++;
			}
		}

		tileImages = new Image[imageNames.size()];
		imageWidths = new int[imageNames.size()];
		for (int m = 0; m < imageNames.size(); m++) {
			tileImages[m] = loadImage((byte)1,(String)imageNames.elementAt(m));
			// Width in whole tiles, e.g. a 64 px image with 16 px tiles gives 4.
			imageWidths[m] = tileImages[m].getWidth()/tileWidth;
		}
	}

	// centerview around (x,y)
	public final void centerView(int x, int y) {
		// Example with a 240 px screen and a 320 px map: x=300 gives viewX 180, which the right
		// clamp cuts to 320-240=80.
		viewX = x - screenWidth / 2;
		viewY = y - screenHeight / 2;
		// The right and bottom clamps come before the left and top ones, so a map smaller than the
		// screen ends at 0.
		if (viewX + screenWidth >= layerColumns[0] * tileWidth)
			viewX = layerColumns[0] * tileWidth - screenWidth;
		if (viewX <= 0)
			viewX = 0;
		if (viewY + screenHeight >= layerRows[0] * tileHeight)
			viewY = layerRows[0] * tileHeight - screenHeight;
		if (viewY <= 0)
			viewY = 0;
	}
	
	//return tile code for layer, x, y pixel
	public final byte getTile(int layer, int x, int y){
		// The pixel becomes a grid cell minus the layer offset: x=40 with offset 1 gives cell
		// 2-1=1.
		int tx=x/tileWidth-offsetX[layer];
		int ty=(y/tileHeight-offsetY[layer]);
		// Cells left of or above the layer origin are clamped into the first row or column instead
		// of returning 0.
		if (ty<0) ty=0;
		if (tx<0) tx=0;
		if ((tx>=layerColumns[layer])||(ty>=layerRows[layer])) return 0;
		byte tid = tileGrid[layer][ty][tx];
		// -1 marks an empty cell; otherwise the grid byte indexes this layer's tile table and
		// field 0, the tile code, is returned.
		if (tid==-1) return 0;
		return tileEntries[layer][tid][0];
	}
	
	
	//----- parse one .pdat layer: header, tile table, then the grid -----
	// tileGrid	[layer][y][x]=tileIndex
	// tileEntries	[layer][tileIndex][4], newly allocated and read from file when the slot is still null
	private void readLayer(int layer, DataInputStream file) {
		try {
			//----- layer header: offsets, size, padding and tile count -----
			offsetX[layer] = file.readByte();
			offsetY[layer] = file.readByte();
			
			layerColumns[layer] = file.readByte();
			layerRows[layer] = file.readByte();
			// Two header bytes between the layer size and the tile count are skipped.
			file.skip(2);
			tileCounts[layer] = file.readByte();
			//----- tile table: allocate it and fill in all 4 fields, or skip it if already present -----
			if (tileEntries[layer] == null) {
				tileEntries[layer] = new byte[tileCounts[layer]][4];
				
				// Fields are stored one field at a time across all tiles: with 3 tiles the bytes
				// run code0, code1, code2, then the three image numbers, and so on.
				for (int j = 0; j < 4; j++)
					for (int c = 0; c < tileCounts[layer]; c++)
						tileEntries[layer][c][j] = file.readByte();
			} else {
				// Keeps an existing table but moves the stream past 4 bytes per tile so the grid
				// still starts at the right place.
				file.skip(tileCounts[layer] * 4);
			}
			// Grid bytes are row-major, one per cell; each is a tile table index or -1.
			tileGrid[layer] = new byte[layerRows[layer]][layerColumns[layer]];
			//----- map grid: each byte is an index into tileEntries for this layer -----
			for (int y = 0; y < layerRows[layer]; y++) {
				for (int x = 0; x < layerColumns[layer]; x++) {
					tileGrid[layer][y][x] = file.readByte();
				}
			}			
		}
		catch(Exception ex){
			// Read errors stop here and are not passed back to load(), which then goes on with
			// whatever was filled in.
			ex.printStackTrace();
		}
	}	

	
	public static final String getSectionLabel() {
		// Entry 0 of the current section's label row is its title text id.
		return getText(sectionLabels[currentSection][0]);
	}
	
	public static final short getCurrentSection() {
		return currentSection;
	}
	
	public final void setSelectedCard(short card) {
		// The break leaves only the inner loop, so later sections are still scanned; a card found
		// in none leaves currentSection at -1.
		selectedCard = card;
        currentSection=-1;
		for (short i = 0; i < cardIds.length; i++)
			for (short j = 0; j < cardIds[i].length; j++){
				if(selectedCard==cardIds[i][j]){
					currentSection=i;
					break;
				}
			}
		// Resetting the counter means the next paint() shows the new selection highlighted at
		// once.
		blinkFrame=0;
	}
	
	public static final void paint(Graphics g) {
		// The counter goes 1, 2, ... 6, 0; cells are highlighted while it is 0 to 2, which is 3
		// paints out of every 7.
		if(blinkFrame == 6)
			blinkFrame = 0;
		else
			blinkFrame++; 
		for(int i = 0; i < cardLayouts[currentSection].length; i++) {
			g.setColor(0x000000);
			// A black 32x32 square under a 30x30 fill inset by one pixel leaves a 1 px black
			// border around each cell.
			g.fillRect(cardLayouts[currentSection][i][1], cardLayouts[currentSection][i][2], 32, 32);
			if(	selectedCard == cardLayouts[currentSection][i][0] 
					&& blinkFrame >= 0 && blinkFrame <= 2)
				g.setColor(0xffe719);
			else
				g.setColor(0x00ffffff);				
			g.fillRect(cardLayouts[currentSection][i][1] + 1, cardLayouts[currentSection][i][2] + 1, 30, 30);
			drawCardFrame(g, i);
			drawCardIcon(g, i);
		}
		drawSectionLabels(g, currentSection);
		if(currentSection == 3)
			g.drawImage(GameEngine.getInstance().getImage(280), 125,148,20);
	}
	
	/**
	 * y is the row index of the cell in the current section of cardLayouts, and k 0 to 3 reads its
	 * up, down, left and right columns 3 to 6. For a cell at (79,95), no upper neighbour (-1)
	 * draws a black line at y=94 from x=78 to 111, outside the cell. A lower neighbour draws a
	 * white 16 px gap marker inside the lower edge at y=126 from x=87 to 103. Values below -1 draw
	 * nothing.
	 */
	private static final void drawCardFrame(Graphics g, int y)
	{
		// draw frame
		for(int k = 0 ; k < 4 ; k++) {
			if(cardLayouts[currentSection][y][k+3] == -1) {
				g.setColor(0x000000);
				if(k == 0)
					g.drawLine(cardLayouts[currentSection][y][1]-1, cardLayouts[currentSection][y][2]-1, cardLayouts[currentSection][y][1] + 32 , cardLayouts[currentSection][y][2]-1);									
				else if(k == 1)
					g.drawLine(cardLayouts[currentSection][y][1]-1, cardLayouts[currentSection][y][2] + 32, cardLayouts[currentSection][y][1] + 32 , cardLayouts[currentSection][y][2] + 32);						
				else if(k == 2)
					g.drawLine(cardLayouts[currentSection][y][1]-1, cardLayouts[currentSection][y][2]-1, cardLayouts[currentSection][y][1]-1 , cardLayouts[currentSection][y][2] + 32);				
				else if(k == 3)
					g.drawLine(cardLayouts[currentSection][y][1] + 32, cardLayouts[currentSection][y][2]-1, cardLayouts[currentSection][y][1] + 32 , cardLayouts[currentSection][y][2] + 32);
			} else if ( cardLayouts[currentSection][y][k+3] >= 0 ) {
				g.setColor(0x00ffffff);
				if(k == 0)
					g.drawLine(cardLayouts[currentSection][y][1] + 8, cardLayouts[currentSection][y][2], cardLayouts[currentSection][y][1] + 16 + 8, cardLayouts[currentSection][y][2]);
				else if(k == 1)
					g.drawLine(cardLayouts[currentSection][y][1] + 8, cardLayouts[currentSection][y][2] + 32-1, cardLayouts[currentSection][y][1] + 16 + 8, cardLayouts[currentSection][y][2] + 32-1);
				else if(k == 2)
					g.drawLine(cardLayouts[currentSection][y][1], cardLayouts[currentSection][y][2] + 8, cardLayouts[currentSection][y][1], cardLayouts[currentSection][y][2] + 16 + 8);			
				else if(k == 3)
					g.drawLine(cardLayouts[currentSection][y][1] + 32-1, cardLayouts[currentSection][y][2] + 8, cardLayouts[currentSection][y][1] + 32-1, cardLayouts[currentSection][y][2] + 16 + 8);
			}
		}
	}
	
	private static final void drawSectionLabels(Graphics g, int currentSection) {
		// Labels come in triplets after the title, so the count is (length-1)/3: {360,10,165,367}
		// draws text 367 once at (10,165).
		for(int y1 = 0 ; y1 < (sectionLabels[currentSection].length-1)/3 ; y1++) {
			
			// Grey copies shifted one pixel left, right, up and down, with white drawn last on
			// top, give each label an outline.
			g.setColor(0x606260);
			g.drawString(getText(sectionLabels[currentSection][y1*3+3]), sectionLabels[currentSection][y1*3+1]-1, sectionLabels[currentSection][y1*3+2], 20);
			g.drawString(getText(sectionLabels[currentSection][y1*3+3]), sectionLabels[currentSection][y1*3+1]+1, sectionLabels[currentSection][y1*3+2], 20);
			g.drawString(getText(sectionLabels[currentSection][y1*3+3]), sectionLabels[currentSection][y1*3+1], sectionLabels[currentSection][y1*3+2]-1, 20);
			g.drawString(getText(sectionLabels[currentSection][y1*3+3]), sectionLabels[currentSection][y1*3+1], sectionLabels[currentSection][y1*3+2]+1, 20);
			g.setColor(0xffffff);
			g.drawString(getText(sectionLabels[currentSection][y1*3+3]), sectionLabels[currentSection][y1*3+1], sectionLabels[currentSection][y1*3+2], 20);			
		}
	}
	
	private static final void drawCardIcon(Graphics g, int y) {
		// Every CardTable row whose id matches is checked: column 2 picks an entry in the card's
		// gameState.cardStates array, and a value of 0 or 4 draws image 54 at (x+13, y+8), so
		// several matching rows can draw it more than once.
		for(int j = 0 ; j < CardTable.entries.length ; j++ ) {
			if(CardTable.entries[j][0] == cardLayouts[currentSection][y][0]) {
				if(gameState.cardStates[CardTable.entries[j][0]] != null)
					if(gameState.cardStates[CardTable.entries[j][0]][CardTable.entries[j][2]] == 0 ||
							gameState.cardStates[CardTable.entries[j][0]][CardTable.entries[j][2]] == 4)
						g.drawImage(GameEngine.getInstance().getImage(54), cardLayouts[currentSection][y][1] + 13, cardLayouts[currentSection][y][2] + 8, 20);
			}
		}
	}
}
