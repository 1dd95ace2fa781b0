/*
 * Holds a canvas's minimum and recommended sizes. The constructor and both getters copy each
 * Dimension, so changing a passed-in or returned object never changes the stored sizes.
 */
package com.zallabex.display;

import java.awt.Dimension;

public class CanvasMeasurements
implements Cloneable
{
	private Dimension minimumSize;
	private Dimension recommendedSize;

	public String toString(){
		return "MIN(" + minimumSize + ") REC(" + recommendedSize + ")";
	}

	public CanvasMeasurements( Dimension minimum, Dimension recommended ){
		minimumSize = new Dimension( minimum );
		recommendedSize = new Dimension( recommended );
	}

	public Dimension getMinimumSize(){
		return new Dimension( minimumSize );
	}
	public Dimension getRecommendedSize(){
		return new Dimension( recommendedSize );
	}

}

/* eof */
