package com.zallabex.diveline;

import com.zallabex.forma2.FormaSession;
import com.zallabex.libcolset.modelFactory;
import com.zallabex.libdcore.view;
import com.zallabex.libutil.AttributeList;
import com.zallabex.libutil.dienv;
import com.zallabex.om.errobj_exception;
import com.zallabex.spectre.project.ProjectUrl;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import com.zallabex.om.errdefns;

//
// A dlViewTracker tracks which models are loaded into the Dive core.  It
// allows us to easily determine how many dlViews have been created for a
// given model, and thus which instances of the core view should be
// closed when the last dlView is closed.
//
public class dlViewTracker 

{

	//
	// a mapping from a core view id to the tracked dlView and its reference count
	//
	Map<Integer, ViewRef> views;
	
	//
	// Mapping between tunnel name (e.g. 'quality') and the names of the tunnel parameters.
	//
	Map<String, String[]> tunnelParamCache;

	//
	// pointer to the connection which owns this tracker
	//
	dlConnection connection;
	
	//
	// pointer to the model factory (cached)
	//
	modelFactory factory;
	
	//
	// create a view registry
	//
	public dlViewTracker(dlConnection connection) 
	{
		// The factory is built once from the connection's core environment and reused for every
		// model opened through this tracker.
		this.connection = connection;
		this.factory = new modelFactory(((connection.getCoreEnvironment())));
		this.views = new HashMap<Integer, ViewRef>();
		this.tunnelParamCache = new HashMap<String, String[]>();
	}
	
	//
	// getEnv - get the current environment
	//
	public dienv getEnv()
	{
		return (connection.getCoreEnvironment());
	}

	//
	// openModel - open a model, and add the view to our map of open models
	//
	public dlView openModel(String reqmodel, AttributeList attrs, boolean canReuseProjectViews, boolean registerWithConnection)
			throws dlException, dlException_Open {
		
		Object resp = null;
		Object artifact = null;
		
		try
		{
			// The path is projectified first. When the result is a project URL, the connection's
			// project is switched to that project before the model is opened.
			String url = connection.projectifyPath(reqmodel);
			if (ProjectUrl.testString(url)) {
				connection.setProject(new ProjectUrl(url).getProjectName());
			}
			view modview = factory.open_model(url, true, attrs, canReuseProjectViews);
			dlView view = new dlView(modview, getEnv());
			
			// Unregistered views never enter the map, so closeAllViews() will not close them. The
			// caller must close them.
			if (registerWithConnection) {
				addView(view);
			}
			return view;
		}
		catch (errobj_exception x)
		{
			// Error 100050 becomes a plain dlException. Every other core error becomes
			// dlException_Open.
			if (x.number() == errdefns.DIERR_RPC_BAD_REPLY)
			{
				throw new dlException(x.getMessage(), x);
			}
			throw new dlException_Open(x.getMessage(), x);
		}
	}

	//
	// addView() - add a view to the registry
	//
	public void addView(dlView view)
	{
		// Views are keyed by core view id. A second add with the same id only raises the count;
		// the first dlView stays tracked and the new one is not stored.
		int viewid = view.get_view().viewid();
		ViewRef viewRef = views.get(viewid);
		if (viewRef == null)
		{
			views.put(viewid, new ViewRef(view));
		}
		else
		{
			viewRef.incrementRefCount();
		}
	}
	
	//
	//closeAllViews - walk through all open views and flush them from memory
	//
	public void closeAllViews() throws dlException
	{
		Iterator<ViewRef> iterator = views.values().iterator();
		while (iterator.hasNext()) 
		{
			ViewRef viewRef = iterator.next();
			dlView view = viewRef.getView();
			int refCount = viewRef.getRefCount();
			// The extra registrations are released before the single close(). For example, a count
			// of 3 gives reduceRefCount(2) followed by close().
			if (refCount > 1)
			{
				view.reduceRefCount(refCount - 1);
			}
			view.close();
		}
		// The map is replaced after every tracked view has been closed, so later adds start again
		// from a count of 1.
		views = new HashMap<Integer, ViewRef>();
	}
	
	//
	// getTunnelParamNames returns all the tunnel parameter names, via a server connection/cache.
	//
	public String[] getTunnelParamNames(FormaSession fs, String tunnelName) {
		// A null answer from the server is cached as an empty array, so that tunnel is not asked
		// again. On dlException_Failed nothing is cached and null is returned, so the next call
		// retries.
		String[] params = tunnelParamCache.get(tunnelName);
		if (params == null) {
			try {
				
				params = fs.getSessionConnection().getTunnelParmNames(tunnelName);
				if (params == null) {
					params = new String[0];
				}
				tunnelParamCache.put(tunnelName, params);
	
			} catch (dlException_Failed e) {
			}
		}
		return params;		
	}
	
	/**
	 * Each entry starts at a count of 1 for the registration that created it.
	 */
	private class ViewRef
	{
		
		private dlView view;
		private int refCount;
		
		public ViewRef(dlView view)
		{
			this.view = view;
			this.refCount = 1;
		}
		
		public dlView getView() { return(view); }
		public int getRefCount() { return(refCount); }
		public synchronized void incrementRefCount() { refCount += 1; }
	}

}
