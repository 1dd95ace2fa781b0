/*
 * Base of a source's content descriptions, kept as JSON with a type key. fromJson rebuilds
 * existing content, while create makes new content from a resource. Both route the same type names
 * to the workbook, text or Spectre subclasses, sending five type names to the Spectre one, and
 * throw SafeBugError for any other type.
 */
package com.zallabex.jconnector.source;

import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.spectre.Name;
import com.zallabex.springboard.util.DiError;

import java.util.Map;

import org.json.JSONObject;

public abstract class SourceContent
{
   protected JSONObject _json;

   public String getType()
   {
      return _json.getString("type");
   }

   protected SourceContent(JSONObject json)
   {
      _json = json;
   }

   static SourceContent fromJson(JSONObject json)
   {
      // getString throws when type is missing, before any dispatch.
      var type = json.getString("type");

      if (type.equals("workbook"))
         return SourceContentWorkbook.fromJson(json);
      else if (type.equals("text"))
         return SourceContentText.fromJson(json);
      else if (type.equals("cbase") || type.equals("cplan") || type.equals("flow") || type.equals("dive") || type.equals("tnl"))
         return SourceContentSpectre.fromJson(json);
      else
         throw new SafeBugError("unexpected content type " + type);
   }

   static SourceContent create(SourceResource resource, SourceContentSettings contentSettings, Map<Name, String> connectorOptions) throws DiError
   {
      // A type in the content settings overrides the resource's own content type.
      var type = contentSettings.getType();
      if (type == null)
         type = resource.getContentType();

      if (type.equals("workbook"))
         return SourceContentWorkbook.createWorkbook(resource, connectorOptions);
      else if (type.equals("text"))
         return SourceContentText.createText(resource, connectorOptions);
      else if (type.equals("cbase") || type.equals("cplan") || type.equals("flow") || type.equals("dive") || type.equals("tnl"))
         return SourceContentSpectre.create(type, connectorOptions);
      else
         throw new SafeBugError("unexpected content type " + type);
   }

   abstract String describe();

   abstract void setUsageInfo(CurrentUsageSession usageSession);

   JSONObject toJson()
   {
      return _json;
   }
}
