/*
 * Shows a single image as a graph: the name from the image_pars definition is expanded, the image
 * is read from a URL or a local file, and it is cached in image_pars with the name it came from.
 * With no cached image calculate_objects yields no objects; otherwise the superclass objects are
 * followed by one image object sized to the graph canvas. get_measurements keeps the minimum size
 * and puts the image's pixel width and height in the second size. initialize checks the graph type
 * and parameters before binding imagePars.
 */
package com.zallabex.display.graphs;

import com.zallabex.display.CanvasMeasurements;
import com.zallabex.display.CanvasParameters;
import com.zallabex.graphics.DiCanvas;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.cspal;
import com.zallabex.libcolset.dep_placement;
import com.zallabex.libcolset.palinfo;
import com.zallabex.libcolset.special_pars;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.imageio.ImageIO;

public class ImageGraph extends GraphType
{
	private graph_pars.image_pars imagePars;
	private palinfo palette;

	/*
 * Constructor
	 */
	public ImageGraph ( GraphWindowInterface gwi, colset cs, special_pars sp, String [] parentinfo,
						dienv ep )
	{
		super ( gwi, cs, sp.graph, parentinfo, ep );
		if ( sp.depp.type == 0 )
		{
			// A palette is built only when the placement type is 0; otherwise it stays null when
			// passed to expand_cell_text.
			this.palette = new palinfo ( sp.depp.h, sp.depp.v );
		}
		loadImage ();
	}


	@Override
	public void initialize ()
	{
		checkGraphPars ();
		bindImagePars ();
		super.initialize ();
	}


	private void loadImage ()
	{
		String inputExpandedFilename;

		try
		{
			inputExpandedFilename = cspal.expand_cell_text ( graph_colset, this.palette, imagePars.definition );
		} 
		catch ( errobj_exception ex )
		{
			inputExpandedFilename = null;
		}

		// Loading happens only when the expanded name is known and no image is cached or the
		// cached name differs, so a matching name reuses the cache.
		if ( inputExpandedFilename != null &&
				( ( imagePars.cache == null ) ||
						( imagePars.filename == null ) ||
						!inputExpandedFilename.equals ( imagePars.filename ) ) )
		{
			/* Current cached image does not match filename. Load new image */
			imagePars.cache = null;
			imagePars.filename = null;

			try
			{
				try
				{
					// The name is tried as a URL first and falls back to a file path on
					// MalformedURLException; ImageIO.read returns null for unknown formats,
					// leaving cache null while filename is set.
					BufferedImage image = ImageIO.read ( new URL ( inputExpandedFilename ) );
					imagePars.cache = image;
					imagePars.filename = inputExpandedFilename;
				}
				catch ( MalformedURLException mux )
				{
					/* Not a URL: try to read from local file */
					try
					{
						BufferedImage image = ImageIO.read ( new File ( inputExpandedFilename ) );
						imagePars.cache = image;
						imagePars.filename = inputExpandedFilename;
					}
					catch ( SecurityException sx )
					{
						System.out.println ( "Can only load graphics from URLs" );
					}
				}
			}
			catch ( IOException IOex )
			{
				System.out.println ( "Cannot load image: " + IOex );
			}
		}
	}


	@Override
	protected Vector calculate_objects ()
	{
		Vector se;
		// An empty vector means nothing is drawn until an image is cached.
		if ( imagePars.cache == null )
			se = new Vector ( 0 );
		else
			se = super.calculate_objects ();

		return se;
	}


	@Override
	protected void draw_graph_objects ( Vector<GraphObject> se )
	{
		super.draw_graph_objects ( se );
		add_free_labels ( se );
	}


	private void checkGraphPars ()
	{
		if ( ! ( graph_gp.get_graph_type () == 2304 &&
				graph_gp.graph_type_pars != null &&
				graph_gp.graph_type_pars instanceof graph_pars.image_pars ) )
			throw new RuntimeException ( "invalid graph_pars" );
	}


	private void bindImagePars ()
	{
		imagePars = (graph_pars.image_pars) graph_gp.graph_type_pars;
	}

	@Override
	public CanvasMeasurements get_measurements ( DiCanvas base_canv, CanvasParameters params, dep_placement depp )
	{
		CanvasMeasurements cm = super.get_measurements ( base_canv, params, depp );

		if ( imagePars.cache != null )
		{
			Dimension d = new Dimension ( imagePars.cache.getWidth ( null ), imagePars.cache.getHeight ( null ) );
			cm = new CanvasMeasurements ( cm.getMinimumSize (), d );
		}

		return cm;
	}

	private void add_free_labels ( Vector<GraphObject> se )
	{
		if ( imagePars.cache != null )
		{
			// The image is placed at 0,0 with the canvas width and height, after the superclass
			// objects.
			se.add ( GraphObject.newImage ( 0, 0, imagePars.cache, ( int ) graph_canvas.getWidth (), ( int ) graph_canvas.getHeight () ) );
		}
	}
}
