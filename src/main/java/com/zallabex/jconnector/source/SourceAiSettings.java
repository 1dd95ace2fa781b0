/*
 * Wraps a JSON object whose dataAccess entry sets how much source data the AI tools may use. Reads
 * parse the entry into AiDataAccess and fall back to METADATA when parsing yields nothing. update
 * lets Spectre content override the level in place.
 */
package com.zallabex.jconnector.source;

import com.zallabex.aichat.tools.source.AiDataAccess;

import java.util.Map;

import org.json.JSONObject;

public class SourceAiSettings
{
   public static final String DATACCESS_NONE = "none";
   public static final String DATACCESS_METADATA = "metadata";
   public static final String DATACCESS_ALL = "all";

   public SourceAiSettings(String dataAccess)
   {
      // Map.of rejects null, so dataAccess must not be null.
      _json = new JSONObject(Map.of("dataAccess", dataAccess));
   }

   static public SourceAiSettings create()
   {
      return new SourceAiSettings(new JSONObject()
            .put("dataAccess", DATACCESS_METADATA));
   }

   /**
    * A null JSON gives null rather than default settings; create supplies the METADATA default.
    */
   static public SourceAiSettings fromJson(JSONObject json)
   {
      if (json != null)
         return new SourceAiSettings(json);

      return null;
   }

   public AiDataAccess getDataAccess()
   {
      return AiDataAccess.parse(_json.optString("dataAccess")).orElse(AiDataAccess.METADATA);
   }

   public boolean allDataAccess()
   {
      return getDataAccess().atLeast(AiDataAccess.ALL);
   }

   public boolean metadataDataAccess()
   {
      return getDataAccess().atLeast(AiDataAccess.METADATA);
   }

   public void update(SourceContent content)
   {
      if (content instanceof SourceContentSpectre content_spectre)
      {
         var aiDataAccess = content_spectre.getAiDataAccess();
         // A null or empty value keeps the current level. The JSON is changed in place, so any
         // holder of the object returned by toJson sees the change.
         if (aiDataAccess != null && !aiDataAccess.isEmpty())
            _json.put("dataAccess", aiDataAccess);
      }
   }

   @Override
   public int hashCode()
   {
      return _json.hashCode();
   }

   @Override
   public boolean equals(Object obj)
   {
      if (this == obj)
         return true;
      if (obj == null || getClass() != obj.getClass())
         return false;
      SourceAiSettings other = (SourceAiSettings) obj;
      return _json.equals(other._json);
   }

   public JSONObject toJson()
   {
      // Returns the live object, not a copy.
      return _json;
   }

   @Override
   public String toString()
   {
      return _json.toString();
   }

   protected SourceAiSettings(JSONObject json)
   {
      _json = json;
   }

   protected JSONObject _json;

}
