/*
 * Maps a CMap name to one of six shared character-map objects, and can list all six. Each object
 * is built once when the class is initialized and the same instance goes to every caller. As a
 * result, the table-backed maps read their tables at most once, on first use.
 */
package com.zallabex.graphics.pdf.cmaps;

public class CMapChooser
{
	private static final Japanese japanese= new Japanese();
	private static final TraditionalChinese traditionalChinese= new TraditionalChinese();
	private static final Identity identity= new Identity();
	private static final WinAnsi winAnsi= new WinAnsi();
	private static final Korean korean= new Korean();
	private static final SimplifiedChinese simplifiedChinese= new SimplifiedChinese();

	//all CMap data
	public static PdfCMapData[] getAll()
	{
		// A fresh array is built on each call, but its elements are the shared instances.
		PdfCMapData[] allData= new PdfCMapData[]
		{
			japanese,
			traditionalChinese,
			simplifiedChinese,
			korean,
			identity,
			winAnsi
		};

		return allData;
	}


	//select character map, null if the name is unknown
	public static PdfCMapData choose(String cmapName)
	{
		// Names must match exactly, including case. An unknown name leaves this null, and a null
		// name throws NullPointerException at the first equals call.
		PdfCMapData cmapData= null;
		if(cmapName.equals("UniJIS-UCS2-H"))
		{
			//japanese
			cmapData= japanese;
		}
		else if(cmapName.equals("UniCNS-UCS2-H"))
		{
			//traditional chinese
			cmapData= traditionalChinese;
		}
		else if(cmapName.equals("UniGB-UCS2-H"))
		{
			//simplified chinese
			cmapData= simplifiedChinese;
		}
		else if(cmapName.equals("UniKS-UCS2-H"))
		{
			//korean
			cmapData= korean;
		}
		else if(cmapName.equals("WinAnsiEncoding"))
		{
			//pdf Windows ANSI encoding
			cmapData= winAnsi;
		}
		else if(cmapName.equals("Identity-H"))
		{
			//pdf identity encoding
			cmapData= identity;
		}

		return cmapData;
	}
}
