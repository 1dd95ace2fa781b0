package com.zallabex.mdl;

import com.zallabex.libcolset.clientfile;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;

import java.util.Vector;

/*
 * Opens views and models and keeps them by path
 */
public class vext 
{
	/**
	 * @param viewPath
	 * @return The view, or null if it could not be opened.
	 */
    public static view get_view( dienv envp, String viewPath )
    {
    	// Delegates to the vext held by the environment, so views stay cached per environment.
    	return envp.client_envp.get_vext_env().loadView( envp, viewPath );
    }

    /** 
	 * Views opened so far
	 */
    private Vector<NamedView> views;
	
    /**
     * Cached by exact path string, so different spellings of one file open separately. Failed
     * opens are not cached and are retried on the next call.
     */
    private view loadView( dienv envp, String viewPath )
    {
		// Created on first use.
		if( views == null )
			views = new Vector<NamedView>();

    	// see if we have it stored.
    	for( NamedView nview: views )
    	{
			if( viewPath.equals( nview.getName() ))
				return nview.getView(); // well, we have it already.
		}
    	
    	// create new
		view rc;

		try
		{
			// A .dvp extension in any case opens as a view; anything else opens as a model.
			if (viewPath.toLowerCase().endsWith(".dvp"))
				rc = clientfile.cs_open_view(envp, viewPath, 1, null);
			else
				rc = clientfile.cs_open_model(envp, viewPath, 1, null);
		} catch (errobj_exception err) { return null; }

		if( rc == null )
			return null;

		// store new, and return
		views.addElement( new NamedView(viewPath, rc));

		return rc;
   	}
}
