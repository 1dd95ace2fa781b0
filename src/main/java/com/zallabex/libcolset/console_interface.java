package com.zallabex.libcolset;

import com.zallabex.libdcore.view;

// ----------------------------------------------------------
// Interface to println client for determining which views
// are open.
// ----------------------------------------------------------


public interface console_interface {
 /**
  * True when the implementer is still using view w.
  */
 boolean view_used(view w);
}
