package com.zallabex.display;

import com.zallabex.graphics.DiColor;

import java.awt.Insets;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class dutils 
{
	public static final DiColor NEGATIVE_COLOR = new DiColor(255, 0, 0);
	public static final DiColor POSITIVE_COLOR = new DiColor(0, 128, 0);
	public static final DiColor ZERO_COLOR     = new DiColor(0, 0, 255);
	
	public static final DiColor COLOR_BLACK    = new DiColor(0, 0, 0);
	public static final DiColor COLOR_YELLOW   = new DiColor(255, 255, 0);
	public static final DiColor COLOR_GREEN    = new DiColor(0, 128, 0);
	public static final DiColor COLOR_RED      = new DiColor(255, 0, 0);
	public static final DiColor COLOR_BLUE      = new DiColor(0, 0, 255);
	
	public static Insets border = new Insets( 0, 0, 0, 0);

	public static 
	boolean has_swing = false;

	/** 
	* return color for exception cell bitmap
	*/
	public static DiColor exception_color( int bitmap, boolean w_over_g )
	// bitmap: 1 bit mask: yellow or blue
	//         			     				if w_over_g, blue            
	//         			   				otherwise, yellow
	//   					     2 bit mask: green
	//            			     4 bit mask: red
	{
		// A bitmap with none of its low three bits set, e.g. 0 or 8, returns null, so callers must
		// handle having no color.
		DiColor clr = null;
		
		if( (bitmap & 1) != 0 )
		{
			if( w_over_g )
				clr = COLOR_BLUE;
			else
				clr = COLOR_YELLOW;
		}
		// Later bits override earlier ones: red beats green, which beats the 1-bit color; e.g. a
		// bitmap of 3 gives green and 7 gives red.
		if( (bitmap & 2) != 0 )
			clr = COLOR_GREEN;
		if( (bitmap & 4) != 0 )
			clr = COLOR_RED;
		return clr;
	} 
	
	/**
	 * Invoke a method on a Java object via reflection and return the result. Failures due to
	 * security conditions, etc., will be reported but will result in null being returned.
	 *
	 * @param obj The object to invoke on.
	 * @param name The name of the method to invoke.
	 * @param arg_types Array of types for the arguments.
	 * @param args The arguments to use.
	 *
	 * @return Result of the method call via reflection.
	 */
	public static Object invoke_method_via_reflection( Object obj, String name, Class<?>[] arg_types, Object [] args )
	{
		if( obj != null )
		{
			try
			{
				Class<?> cls;
				cls = obj.getClass();
				// getMethod finds only public methods, and arg_types must match the declared
				// parameter types exactly.
				Method m = cls.getMethod( name, arg_types );
				return m.invoke( obj, args );
			}
			catch( IllegalAccessException e ) 
			{
				System.out.println( name + "fails: " + e );
			}
			catch( IllegalArgumentException e ) 
			{
				System.out.println( name + " fails: " + e );
			}
			catch( InvocationTargetException e ) 
			{
				// Report the exception thrown by the invoked method itself too.
				System.out.println( name + " fails: " + e + " due to:" );
				System.out.println( "   " + e.getTargetException() );
				e.printStackTrace();
			}
			catch( NoSuchMethodException e ) 
			{
				System.out.println( name + " fails: " + e );
			}
			catch( SecurityException e ) 
			{
				System.out.println( name + " fails: " + e );
			}
		}
		
		// Reached for a null obj and after every caught failure; a void method or one returning
		// null also yields null, so null does not by itself mean failure.
		return null;
	}
}
