/*
 * Per-context state for the HTML UI: the URL prefixes it serves, a template cache keyed by name
 * that fills on demand, and an optional data root directory.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.webui.impl.WebUIContextBase;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public abstract class HtmlUIContext extends WebUIContextBase
{
    private static final String[] prefixes = {
            "/webui/html/", "/webui/common/",
    };

    protected Map<String, HtmlUITemplate> _templates;
    protected File _dataroot;

    @Override
    public String[] getPrefixes()
    {
        // A copy is returned so callers can't alter the shared static array.
        return prefixes.clone();
    }

    /**
     * A template is created on its first lookup and cached, so later lookups of the same name
     * return that same object.
     */
    public HtmlUITemplate getTemplate(String name)
    {
        HtmlUITemplate template = _templates.get(name);
        if (template == null)
        {
            template = new HtmlUITemplate(this, name);
            _templates.put(name, template);
        }
        return template;
    }

    protected HtmlUIContext()
    {
        _templates = new HashMap<String, HtmlUITemplate>();
        _dataroot = null;
    }

    public void setDataRoot(String root)
    {
        // Null clears the data root.
        _dataroot = root == null ? null : new File(root);
    }

}
