package com.zallabex.libcolset;

import com.zallabex.om.errobj_exception;

/**
 * action for flipping existing v and h dims together.
 */
public class action_dims_flip extends action_dims{

	public action_dims_flip()
	throws errobj_exception{
		super(null, null, null, false);
		// All dims stay null, so process only transposes.
		setDimsData.flip = true; /* flip */
	}
	
}
