/*
 * Holds one data source's info.json as a JSONObject, migrates older layouts and normalizes ids
 * when it is built, and gives typed views by parsing the matching sub-object on each getter call.
 * refresh runs DiveAssist dives in three stages to rebuild content, table and fields: content
 * properties and calcs, then table calcs, then row and column counts. save turns the resource,
 * settings, table and fields into data.flow and config.at files and writes info.json. Static
 * factories create local-file, project-URL and shared sources, and the wrap/unwrap methods strip
 * and restore machine-specific parts of info.json and config.at for sharing. save, refresh and
 * getPreview synchronize on the instance.
 */
package com.zallabex.jconnector.source;

import com.zallabex.diveassist.DisplayCell;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveassist.DiveResult;
import com.zallabex.jconnector.DataProviderSession;
import com.zallabex.jconnector.JavaConnector;
import com.zallabex.jconnector.UserSession;
import com.zallabex.jconnector.source.cplan.SourceCplan;
import com.zallabex.jconnector.source.flow.SourceFlow;
import com.zallabex.jconnector.source.requests.SourceCalcsRequest;
import com.zallabex.jconnector.source.requests.SourceCountsRequest;
import com.zallabex.jconnector.source.requests.SourceDetailDiveRequest;
import com.zallabex.jconnector.source.requests.SourcePropertiesRequest;
import com.zallabex.jconnector.usage.CurrentUsageSession;
import com.zallabex.jconnector.util.FileUtil;
import com.zallabex.jconnector.util.SafeBugError;
import com.zallabex.jconnector.util.SafeDiError;
import com.zallabex.jconnector.util.TimeUtil;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.grammars.DiveGrammar;
import com.zallabex.spectre.grammars.FlowGrammar;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.spectre.project.ProjectUrl;
import com.zallabex.springboard.util.DiError;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Source {
	/**
	 * Owning root; _cachePath resolves this source's cache directory under its cache path.
	 */
	private SourceRoot _root;
	/**
	 * Source directory holding info.json, data.flow and config.at; createProjectUrl passes null
	 * here, which is why save guards its file writes with a null check.
	 */
	private Path _path;
	/**
	 * The whole persisted state of the source; setters replace sub-objects in it, and getters
	 * rebuild typed objects from it on every call, so callers must use a setter for a change to
	 * reach disk.
	 */
	private JSONObject _json;
	/**
	 * One-shot flag read and cleared by refreshFields, so only the next field refresh starts from
	 * empty field assignments.
	 */
	private boolean _forceFieldsReset;
	
	/**
	 * File names used inside a source directory or its cache directory.
	 */
	public static final String INFO_JSON = "info.json";
	public static final String DATA_CBASE = "data.cbase";
	public static final String DATA_FLOW = "data.flow";
	public static final String BUILD_FLOW = "build.flow";
	public static final String CONFIG_AT = "config.at";

	/**
	 * Loads a source from disk by reading path/info.json, then runs the same migration and id
	 * normalization as the constructor below.
	 */
	private Source(SourceRoot root, Path path) throws DiError, IOException {
		this(root, path, new JSONObject(Files.readString(path.resolve(INFO_JSON))));
	}
	
	/**
	 * Keeps a reference to json rather than a copy, so later changes through that object (as
	 * createShared does) reach _json.
	 */
	private Source(SourceRoot root, Path path, JSONObject json) throws DiError, IOException {
		_root = root;
		_path = path;
		_json = json;
		
		// Migration steps are cumulative: a 1.0 source runs all four blocks below in order, while
		// a 1.3 source runs only the 1.4 step, then every migrated source is stamped 1.5.
		SourceVersion version = new SourceVersion(_json);
		// Sources already at 1.5 or later skip migration completely; any JSONException from a
		// missing key is rethrown as SafeDiError.
		if (version.before(1, 5)) {
			JavaConnector.LOGGER.info("Migrating source " + _json.get("id").toString() + " from " + version);
			try {
				
				// The name is taken from the last path element of resource.path, for example a
				// path ending in sales.csv gives the name sales.csv.
				if (version.before(1, 1)) {
					// name introduced
					Path resourcePath = Path.of(_json.getJSONObject("resource").getString("path"));
					_json.put("name", resourcePath.getFileName().toString());
					
					// content settings introduced
					_json.getJSONObject("content").put("settings", new JSONObject());
				}
				
				// The same settings object is both left under content and stored as top-level
				// contentSettings, with the content type copied into it.
				if (version.before(1, 2)) {
					// content settings split from content
					JSONObject settings = _json.getJSONObject("content").getJSONObject("settings");
					settings.put("type", _json.getJSONObject("content").getString("type"));
					_json.put("contentSettings", settings);
				}
				
				// Builds tableSettings column overrides: each table column typed integer, fixed100
				// or double that also appears as a dimension gets a type string entry, for example
				// an integer Year dimension becomes {"name":"Year","type":"string"}.
				if (version.before(1, 3)) {
					JSONArray columns = new JSONArray();
					
					JSONArray tableColumns = _json.getJSONObject("table").getJSONArray("columns");
					HashSet<Name> integerColumns = new HashSet<>();
					for (int i = 0; i < tableColumns.length(); i++) {
						JSONObject tableColumn = tableColumns.getJSONObject(i);
						Name name = new Name(tableColumn.getString("name"));
						String type = tableColumn.getString("type");
						// Collects the numeric columns first so that the dimension pass below can
						// test membership with one set lookup.
						if (type.equals("integer") || type.equals("fixed100") || type.equals("double")) {
							integerColumns.add(name);
						}
					}
					
					JSONArray dimensions = _json.getJSONObject("fields").getJSONArray("dimensions");
					for (int i = 0; i < dimensions.length(); i++) {
						JSONObject dimension = dimensions.getJSONObject(i);
						Name name = new Name(dimension.getString("name"));
						if (integerColumns.contains(name)) {
							columns.put(new JSONObject()
								.put("name", name.toString())
								.put("type", "string")
							);
						}
					}
					
					JSONObject tableSettings = new JSONObject()
						.put("columns", columns)
					;
					_json.put("tableSettings", tableSettings);
				}
				
				// Each summary gets a total definition over the column with its own name, for
				// example summary Sales gets {"type":"total","column":"Sales"}.
				if (version.before(1, 4)) {
					JSONArray summaries = _json.getJSONObject("fields").getJSONArray("summaries");

					for (int i = 0; i < summaries.length(); i++) {
						JSONObject summary = summaries.getJSONObject(i);
						Name name = new Name(summary.getString("name"));
						summary
							.put("definition", new JSONObject()
							.put("type", "total")
							.put("column", name.toString()));
					}
				}
				
				// Stamping 1.5 here is what lets save write the migrated layout back, so the next
				// load skips migration.
				_json.put("version", 1);
				_json.put("minorVersion", 5);
			} catch(JSONException e) {
				throw new SafeDiError("Error migrating source: " + e.getMessage(), e);
			}
		}
		
		// Runs on every load, independent of version: a bare string id such as "abc" is wrapped
		// into {"id":"abc"}, which is the object form getId and getLocalSourceId read.
		Object sourceIdInfo = _json.opt("id");
		if (sourceIdInfo != null && sourceIdInfo instanceof String) {
			_json.put("id", Map.of("id", sourceIdInfo));
		}
		Object sourceLocalIdInfo = _json.opt("localSourceId");
		if (sourceLocalIdInfo != null && sourceLocalIdInfo instanceof String) {
			_json.put("localSourceId", Map.of("id", sourceLocalIdInfo));
		}
	}
	
	/**
	 * Builds a local Source from a provider's JSON, and its path is resolved from the completed
	 * SourceId under the given base path.
	 */
	public static Source fromRemoteJson(SourceRoot root, String organizationId, String providerId, Path path, JSONObject json) throws DiError, IOException {
		// Need to fill out the organizationId and providerId values
		JSONObject id = json.getJSONObject("id");
		// The copy keeps the id as the provider sent it, before organizationId and providerId are
		// added below, and getProviderSourceId reads it back in refresh.
		json.put("providerSourceId", id.copy());
		if (organizationId != null) {
			id.put("organizationId", organizationId);
		}
		if (providerId != null) {
			id.put("providerId", providerId);
		}
		SourceId sourceId = SourceId.fromJson(id);
		return new Source(root, path.resolve(sourceId.getPath()), json);
	}
		
	public SourceResource getResource() {
		return SourceResource.fromJson(_json.getJSONObject("resource"));
	}
	
	public SourceContentSettings getContentSettings() {
		return SourceContentSettings.fromJson(_json.getJSONObject("contentSettings"));
	}
	
	public SourceContent getContent() {
		return SourceContent.fromJson(_json.getJSONObject("content"));
	}
	
	public SourceTableSettings getTableSettings() {
		return SourceTableSettings.fromJson(_json.getJSONObject("tableSettings"));
	}
	
	public SourceTable getTable() {
		if (_json.get("table") == null) {
			return null;
		}
		return SourceTable.fromJson(_json.getJSONObject("table"));
	}
	
	public SourceFields getFields() {
		return SourceFields.fromJson(_json.getJSONObject("fields"));
	}
	
	public SourceId getId() {
		return SourceId.fromJson(_json.getJSONObject("id"));
	}

	public String getModifiedTimeStr() {
		return _json.optString("modifiedTime", null);
	}
	
	public String getName() {
		return _json.getString("name");
	}
	
	public boolean getShared() {
	 	return _json.optBoolean("shared");
	}
	
	public boolean getReportOwnedFields() {
		return _json.optBoolean("reportOwnedFields");
	}

	/**
	 * Reads localSourceId, which createShared sets to the first source in the chain of shares.
	 */
	public SourceId getLocalSourceId() {
		return SourceId.fromJson(_json.optJSONObject("localSourceId"));
	}
	
	/**
	 * A source counts as owned when it is not shared, or when it is shared but still linked to a
	 * local source.
	 */
	public boolean isOwned() {
		return !getShared() || getLocalSourceId() != null;
	}
	
	public SourceId getProviderSourceId()
	{
		return SourceId.fromJson(_json.optJSONObject("providerSourceId"));
	}
	
	/**
	 * Adds an empty aiSettings object to _json when none exists, so this getter also changes the
	 * stored state.
	 */
	public SourceAiSettings getAiSettings() {
		JSONObject aiSettingsJson = _json.optJSONObject("aiSettings");
		if (aiSettingsJson == null) {
			// backward compatibility with AI source settings not having been introduced yet
			aiSettingsJson = new JSONObject();
			_json.put("aiSettings", aiSettingsJson);
		}
		return SourceAiSettings.fromJson(aiSettingsJson);
	}
	
	public void noteUsage() {
		_json.put("usedTime", TimeUtil.nowStringISO());
	}
	
	public String getUsedTime() {
		return _json.optString("usedTime");
	}
	
	/**
	 * A null value leaves any earlier usedTime in place instead of clearing it.
	 */
	public void setUsedTime(String usedTime) {
		if (usedTime != null) {
			_json.put("usedTime", usedTime);
		}
	}
	
	public void noteModified() {
		_json.put("modifiedTime", TimeUtil.nowStringISO());
	}
	
	/**
	 * The flag is removed rather than set to false, so a source that is not removed has no removed
	 * key in its saved info.json.
	 */
	public void markSourceRemoved(Boolean hasBeenRemoved) {
		if (hasBeenRemoved) {
			_json.put("removed", true);
		}
		else {
			_json.remove("removed");
		}
		
	}
	
	public Path getSourceTableFilePath() {
		return _path.resolve(CONFIG_AT);
	}
	
	/**
	 * Only project-URL sources skip file generation; every other source rewrites its flow and
	 * table files, and each of these writes happens only when the content changed.
	 */
	public synchronized void save() throws IOException, DiError {
		SourceResource resource = getResource();
		getContent();
		SourceFields fields = getFields();

		// Directories are created first so the data.flow, config.at and info.json writes below
		// have a place to land.
		if (_path != null) {
			Files.createDirectories(_path);
		}
		
		// Project-URL sources have no local data flow, so only the id's own id is recorded as the
		// table name.
		if (resource instanceof SourceResourceProjectUrl) {
			_json.put("sourceTableName", getId().getId());
		}
		else
		{
			SourceTable table = getTable();
			Path dataFlowPath = null;
			// A local cplan file is used directly as the data flow; every other resource gets a
			// generated data.flow built from the resource, settings, table and fields.
			if (resource instanceof SourceResourceLocalFile && resource.getContentType().equals("cplan")) {
				dataFlowPath = _path.resolve(((SourceResourceLocalFile)resource).getFilePath());
			}
			else {
				dataFlowPath = _path.resolve(DATA_FLOW);
				var dataFlow = SourceFlow.makeFlowFile(resource, getContentSettings(), getTableSettings(), table, fields);
				FileUtil.writeFileIfDifferent(dataFlowPath, dataFlow.toString());
			}
			
			Path path = getSourceTableFilePath();
			_json.put("sourceTableFilePath", path.toString());
			
			// config.at points at whichever data flow path was chosen above, so the two writes
			// must stay in this order.
			var sourceTable = SourceTableFile.makeTableFile(dataFlowPath, resource, table, fields);
			FileUtil.writeFileIfDifferent(path, sourceTable.toString());
			
			// Having a table means this source now carries its own field assignments, and the flag
			// stays set afterwards.
			if (table != null)
				_json.put("reportOwnedFields", true);
		}
		
		// info.json is written last, after sourceTableFilePath and reportOwnedFields have been
		// updated in _json.
		if (_path != null) {
			Files.writeString(_path.resolve(INFO_JSON), toJson().toString(4,0,true));
		}
	}
	
	/**
	 * Takes effect on the next refreshFields call, which runs inside refresh.
	 */
	public void forceFieldsReset() {
		_forceFieldsReset = true;
	}
	
	public boolean isRemote() {
		return getId().getProviderId() != null;
	}
	
	/**
	 * Rebuilds field assignments against the new table, either from the stored fields or, after
	 * forceFieldsReset, from a fresh SourceFields.
	 */
	private void refreshFields(SourceTable table) {
		SourceFields fields;
		if (_forceFieldsReset) {
			_forceFieldsReset = false;
			JavaConnector.LOGGER.info("Resetting field assignments");
			fields = SourceFields.create();
		} else {
			fields = getFields();
		}
		fields.update(table);
		_json.put("fields", fields.toJson());
	}
	
	public boolean refresh(JavaConnector connector, UserSession session) throws DiError, IOException {
		return refresh(connector, session, true /* forceRefresh */);
	}

	/**
	 * Remote sources take their state from the data provider; local ones are rebuilt by dives.
	 * Both paths end in refreshFields, and every dive result is closed in finally blocks in the
	 * reverse order it was opened.
	 */
	public synchronized boolean refresh(JavaConnector connector, UserSession session, boolean forceRefresh) throws DiError, IOException {
		// A source is remote when its id carries a provider id; that provider's session must
		// already be open or a DiError is thrown.
		if (isRemote())
		{
			DataProviderSession providerSession = connector.getDataProviderSession(session, getId().getProviderId());
			if (providerSession == null)
				throw new DiError("Must connect to data provider ID " + getId().getProviderId() + " first");
			
			// The remote lookup uses the id as the provider knows it, not the local id with
			// organization and provider filled in.
			SourceId providerSourceId = getProviderSourceId();
			Source remoteSource = providerSession.getSource(session.getSourceRoot(), providerSourceId, true);
			providerSession.mergeRemoteSource(this, remoteSource);
			
			SourceTable table = getTable();
			refreshFields(table);
			
			return true;
		}
		else
		{
			DiveAssist diveAssist = session.getDiveAssist();
			
			SourceResource resource = getResource();
			// When the resource reports nothing changed and forceRefresh is false, the method
			// returns false without running any dive; the one-argument overload always forces.
			if (!resource.refresh(diveAssist))
			{
				if (!forceRefresh)
					return false;
			}
	
			SourceId id = getId();
			JavaConnector.LOGGER.debug("Refreshing source " + id);
			try (
				DiTimer timer = new DiTimer();
			) {
				SourceContentSettings contentSettings = getContentSettings();
				List requests;
				Path refreshPath = null;
				DiveGrammar.InlineCplan cPlan = null;
				String projectUrl = null;
	
				// Project-URL and cplan resources are queried through an inline cPlan; all others
				// go through a content.flow file written to the cache directory.
				if (resource instanceof SourceResourceProjectUrl || resource.getContentType().equals("cplan"))
				{
					cPlan = SourceCplan.makeContentCplan(resource, contentSettings);
	
					if (resource instanceof SourceResourceProjectUrl)
					{						
						projectUrl = ((SourceResourceProjectUrl)resource).getProjectUrl();
					}
					requests = List.of(SourcePropertiesRequest.getSourcePropertiesRequest(cPlan, projectUrl), SourceCalcsRequest.getSourceCalcsRequest(cPlan, projectUrl));
				}
				else
				{
					// _cachePath also creates the cache directory, so the flow file can be written
					// right away.
					refreshPath = _cachePath().resolve("content.flow");
					var flowFile = SourceFlow.makeContentFlowFile(resource, contentSettings);
					FileUtil.writeFileIfDifferent(refreshPath, flowFile.toString());
					requests = List.of(SourcePropertiesRequest.getSourcePropertiesRequest(refreshPath), SourceCalcsRequest.getSourceCalcsRequest(refreshPath));
				}
				
				// Index 0 is the properties result and index 1 the calcs result, matching the
				// order of the requests list built above.
				List<DiveResult> diveResults = DiveAssistUtil.parallelDives(diveAssist, requests);
				try {
					DiveResult propertiesResult = diveResults.get(0);
					DiveResult calcResult = diveResults.get(1);
	
					Map<Name, String> properties = SourcePropertiesRequest.getSourceProperties(propertiesResult);
		
					SourceContent content = SourceContent.create(resource, contentSettings, properties);
		
					List<SourceCalcsRequest.CalcInfo> calcs = SourceCalcsRequest.getSourceCalcs(calcResult);
		
					// The first calcs result only feeds the table settings; the table itself is
					// built from the second calcs pass below, which reflects those updated
					// settings.
					SourceTableSettings tableSettings = getTableSettings();
					tableSettings.update(calcs);
					
					SourceAiSettings aiSettings = getAiSettings();
					aiSettings.update(content);
					
					Path cachePath = null;

					// The second stage rebuilds the query from the updated table settings, passing
					// null for the table and fields so that only table settings shape it.
					if (resource instanceof SourceResourceProjectUrl || resource.getContentType().equals("cplan"))
					{
						cPlan = SourceCplan.makeCplan( resource, contentSettings, tableSettings, null, null);
						requests = List.of(SourceCalcsRequest.getSourceCalcsRequest(cPlan, projectUrl));
					}
					else
					{
						cachePath = _cachePath();
						refreshPath = cachePath.resolve("table.flow");
						var flowFile = SourceFlow.makeFlowFile(resource, contentSettings, tableSettings, null, null);
						FileUtil.writeFileIfDifferent(refreshPath, flowFile.toString());
						requests = List.of(SourceCalcsRequest.getSourceCalcsRequest(refreshPath));
					}
		
					// The table-stage dive list has one request, so index 0 holds the calcs result
					// that replaces the first one.
					List<DiveResult> tableDiveResults = DiveAssistUtil.parallelDives(diveAssist, requests);
					try {
						calcResult = tableDiveResults.get(0);
		
						calcs = SourceCalcsRequest.getSourceCalcs(calcResult);
		
						// Columns with a Generated By property equal to Domain cPlan Generator
						// skip per-column counts, but the row count is still fetched.
						List<Name> countColumns = _columnsToCount( calcs );
						if ("Domain cPlan Generator".equals( properties.get(new Name("Generated By"))))
						{
							// Domain cPlans get no per-column counts
							countColumns.clear();
						}
		
						if (resource instanceof SourceResourceProjectUrl || resource.getContentType().equals("cplan"))
						{
							requests = List.of(SourceCountsRequest.getSourceCountsRequest(cPlan, countColumns, projectUrl));
						}
						else
						{
							requests = List.of(SourceCountsRequest.getSourceCountsRequest(refreshPath, countColumns));
						}
						List<DiveResult> countDiveResults = DiveAssistUtil.parallelDives(diveAssist, requests);
						try {
							DiveResult sizeResult = countDiveResults.get(0);
		
							// Row count, calcs and per-column counts come together only here,
							// after all three dive stages have finished.
							SourceTable table = SourceTable.create(
								SourceCountsRequest.getRowCount(sizeResult),
								calcs,
								SourceCountsRequest.getCounts(sizeResult, countColumns)
							);
	
							JavaConnector.LOGGER.info("Source summary:\nid " + id + "\n" + resource.describe() + "\n" + content.describe() + "\n" + table.describe());
		
		
							// content and table are stored before refreshFields so that the saved
							// fields match the table that was just built.
							_json.put("content", content.toJson());
							_json.put("table", table.toJson());
		
							refreshFields( table );
							
							// A numeric Build Timestamp property is parsed with Integer.valueOf,
							// which throws on non-numeric text; only values above zero are written
							// as modifiedTime.
							String buildTimestamp = properties.get(new Name("Build Timestamp"));
							if (buildTimestamp != null) {
								int buildTimestampInt = Integer.valueOf(buildTimestamp);
								if (buildTimestampInt > 0) {
									resource.toJson().put("modifiedTime", buildTimestampInt);
								}
							}
		
							timer.stop("Refreshed source " + id);
						} finally {
							for (DiveResult result : countDiveResults) {
								result.close();
							}
						}
					} finally {
						for (DiveResult result : tableDiveResults) {
							result.close();
						}
					}
				} finally {
					for (DiveResult result : diveResults) {
						result.close();
					}
				}
		
				return true;
			}
		}
	}
	
	/**
	 * Returns at most 20 rows as JSON of the form {"columns":[{"name":...,"cells":[...]}]}; the 20
	 * is applied both to the query and to the display range.
	 */
	public synchronized JSONObject getPreview(DiveAssist diveAssist) throws DiError, IOException {

		SourceId id = getId();
		JavaConnector.LOGGER.debug("Getting preview for source " + id);
		try (
			DiTimer timer = new DiTimer();
		) {
			SourceResource resource = getResource();
			SourceContentSettings contentSettings = getContentSettings();
			
			List requests;
			if (resource instanceof SourceResourceProjectUrl || resource.getContentType().equals("cplan"))
			{
				// For a cplan resource that is not a project URL, the project URL argument is
				// null.
				requests = List.of(SourceDetailDiveRequest.getSourceDetailDiveRequest(SourceCplan.makePreviewCplan( resource, contentSettings, 20), 
						resource instanceof SourceResourceProjectUrl ? ((SourceResourceProjectUrl)resource).getProjectUrl() : null));
			}
			else
			{
				Path previewPath = _cachePath().resolve("preview.flow");
				var flowFile = SourceFlow.makePreviewFlowFile(resource, contentSettings, 20);
				FileUtil.writeFileIfDifferent(previewPath, flowFile.toString());
				requests = List.of(SourceDetailDiveRequest.getSourceDetailDiveRequest(previewPath));
			}

			List<DiveResult> diveResults = DiveAssistUtil.parallelDives(diveAssist, requests);
			try {
				DiveResult previewResult = diveResults.get(0);

				// The row end is capped by the real row count, so a 5-row result yields 5 cells
				// per column; cellsData is read with one inner list per column.
				List<List<DisplayCell>> cellsData = previewResult.display(0L, Math.min(previewResult.getRowCount(), 20L), 0, previewResult.getColumnCount());

				JSONArray columnsJson = new JSONArray();
				// Columns keep the order of the dive result, and each column's cells keep their
				// row order.
				for (int i = 0; i < previewResult.getColumnCount(); i++) {
					List<DisplayCell> columnCellData = cellsData.get(i);
					JSONArray cellsJson = new JSONArray();
					for (DisplayCell displayCell : columnCellData) {
						cellsJson.put(displayCell.toSpringboardJson());
					}
					columnsJson.put(new JSONObject()
						.put("name", previewResult.getColumnName(i))
						.put("cells", cellsJson)
					);
				}
				
				return new JSONObject()
					.put("columns", columnsJson)
				;
			} finally {
				for (DiveResult result : diveResults) {
					result.close();
				}
			}
		}
	}

	/**
	 * Both settings objects are stored as given without parsing; they take effect at the next
	 * refresh or save.
	 */
	public void setSettings(JSONObject contentSettingsJson, JSONObject tableSettingsJson) {
		JavaConnector.LOGGER.debug("Setting content settings for source " + getId());
		_json.put("contentSettings", contentSettingsJson);
		_json.put("tableSettings", tableSettingsJson);
	}

	/**
	 * Round-trips the input through SourceFields so that only what SourceFields keeps is stored.
	 */
	public void setFields(JSONObject fieldsJson) {
		JavaConnector.LOGGER.debug("Setting fields for source " + getId());
		SourceFields fields = SourceFields.fromJson(fieldsJson);
		_json.put("fields", fields.toJson());
	}

	/**
	 * A null result from parsing leaves the existing aiSettings untouched.
	 */
	public void setAiSettings(JSONObject aiSettingsJson) {
		SourceAiSettings aiSettings = SourceAiSettings.fromJson(aiSettingsJson);
		if (aiSettings != null)
			_json.put("aiSettings", aiSettings.toJson());
	}

	public void setResource(SourceResource resource) {
		_json.put("resource", resource.toJson());
	}

	public void setContent(SourceContent content) {
		_json.put("content", content.toJson());
	}

	/**
	 * In org.json, putting null removes the key, so this clears the table entry rather than
	 * storing a JSON null.
	 */
	public void setTable(SourceTable table) {
		if (table != null) {
			_json.put("table", table.toJson());
		} else {
			_json.put("table", null);
		}
	}
	
	/**
	 * Returns a copy so that callers cannot change _json behind the setters.
	 */
	public JSONObject toJson() {
		return _json.copy();
	}
	
	/**
	 * A null session is ignored; otherwise content, table and fields each get the usage info on
	 * freshly parsed objects.
	 */
	public void setUsageInfo(CurrentUsageSession usageSession) {
		if (usageSession != null) {
			getContent().setUsageInfo(usageSession);
			getTable().setUsageInfo(usageSession);
			getFields().setUsageInfo(usageSession);
		}
	}

	/**
	 * Project-URL resources are refused with an Error; otherwise the cBase is built in the cache
	 * directory and its path is returned.
	 */
	public Path buildCbase(DiveAssist diveAssist) throws IOException, DiError {
		if (getResource() instanceof SourceResourceProjectUrl) {
			throw new Error("Cannot share a Diver Platform resource in this way.");
		}
		
		SourceId id = getId();
		JavaConnector.LOGGER.debug("Building cBase for source " + id);
		try (
			DiTimer timer = new DiTimer();
		) {
			// build.flow and data.cbase live in the cache directory, while the data.flow they read
			// from is the one save writes into the source directory, so save must have run first.
			Path cachePath = _cachePath();
			Path dataFlowPath = _path.resolve(DATA_FLOW);
			Path cbasePath = cachePath.resolve(DATA_CBASE);
			FlowGrammar.FlowFile buildCBaseFlow = SourceFlow.makeBuildCbaseFlowFile(dataFlowPath, cbasePath);
			Path buildFlowPath = cachePath.resolve(BUILD_FLOW);
			
			FileUtil.writeFileIfDifferent(buildFlowPath, buildCBaseFlow.toString());

			// Running the dive performs the build; the result is only closed, and the path is
			// returned once it has been opened.
			List<DiveResult> diveResults = DiveAssistUtil.parallelDives(diveAssist, List.of(
				SourceDetailDiveRequest.getSourceDetailDiveRequest(buildFlowPath)
			));
			try {
				return cbasePath;
			} finally {
				for (DiveResult result : diveResults) {
					result.close();
				}
			}
		}
	}
	
	/**
	 * Strips fields tied to this machine or this copy before sharing; basicInfo also drops the
	 * resource, content and content settings.
	 */
	public JSONObject wrapInfoJson(boolean basicInfo) {
		JSONObject infoJson = _json.copy();
		// Only the inner id value is removed, so the rest of the id object still goes out with the
		// shared info.
		infoJson.getJSONObject("id").remove("id");
		infoJson.remove("createdTime");
		infoJson.remove("modifiedTime");
		infoJson.remove("usedTime");
		
		if (basicInfo) {
			infoJson.remove("resource");
			infoJson.remove("content");
			infoJson.remove("contentSettings");
		}

		infoJson.remove("localSourceId");
		infoJson.remove("sourceTableFilePath");
		return infoJson;
	}
	
	/**
	 * Rebuilds shared info JSON received from elsewhere: it sets the given id, marks the source
	 * shared, converts the Unix times to ISO strings and sets usedTime to now.
	 */
	public static SourceId unwrapInfoJson(UserSession userSession, JSONObject infoJson, SourceRoot sourceRoot, String id, long createdTime, long modifiedTime, boolean setContent) throws DiError, IOException {
		// The SourceVersion instance is discarded, so this line matters only for what its
		// constructor does with the version fields.
		new SourceVersion(infoJson);
		JSONObject idJson = infoJson.optJSONObject("id");
		if (idJson != null) {
			idJson.put("id", id);
		} else {
			infoJson.put("id", (new SourceId(id)).toJson());
		}
		infoJson.put("shared", true);
		String usedTime = TimeUtil.nowStringISO();
		infoJson.put("createdTime", TimeUtil.unixTimeToIsoString(createdTime));
		infoJson.put("modifiedTime", TimeUtil.unixTimeToIsoString(modifiedTime));
		infoJson.put("usedTime", usedTime);
		SourceId sourceId = SourceId.fromJson(infoJson.getJSONObject("id"));

		
		// Look if we have a local source id to link to; this is the only way to know it, otherwise it is stripped out in sharing.
		Source source = null;
		// An existing source with the same id is the only place the localSourceId link can come
		// from, since wrapInfoJson removes it.
		if (sourceRoot.hasSourceById(sourceId)) {
			source = sourceRoot.getSourceById(userSession, sourceId);
		}
		if (source != null) {
			SourceId localSourceId = source.getLocalSourceId();
			if (localSourceId != null) {
				infoJson.put("localSourceId", localSourceId.toJson());
			}
		}

		// With setContent, the source is pointed at a data.cbase and config.at inside its own
		// directory under the source root, matching what setSharedData and createShared write.
		if (setContent) {
			Path sourcePath = sourceRoot.getPath().resolve(sourceId.getPath());
			infoJson.put("resource", SourceResourceShared.createShared(sourcePath.resolve(DATA_CBASE)).toJson());
			infoJson.put("content", SourceContentSpectre.createCbase(Map.of()).toJson());
			infoJson.put("contentSettings", SourceContentSettingsSpectre.createCbase().toJson());
			infoJson.put("sourceTableFilePath", sourcePath.resolve(CONFIG_AT).toString());
		}
		
		return sourceId;
	}

	/**
	 * The data flow path in config.at is replaced by "_" so the shared file carries no local path;
	 * unwrapConfigAt restores a real one.
	 */
	public AnalysisTableGrammar.AnalysisTableFile wrapConfigAt() throws IOException {
		AnalysisTableGrammar.AnalysisTableFile analysisTableFile = GrammarUtils.parseSdlTagFile(Files.readString(_path.resolve(CONFIG_AT)), CONFIG_AT, "analysis table", AnalysisTableGrammar.AnalysisTableFile.class);
		analysisTableFile.getSource().setPath("_");
		return analysisTableFile;
	}
	
	/**
	 * Restores the path as root/sourceId/data.flow, using the id string directly as the directory
	 * name.
	 */
	public static void unwrapConfigAt(AnalysisTableGrammar.AnalysisTableFile analysisTableFile, SourceRoot sourceRoot, String sourceId) {
		Path dataFlowPath = sourceRoot.getPath().resolve(sourceId).resolve(DATA_FLOW);
		analysisTableFile.getSource().setPath(dataFlowPath.toString());
	}

	/**
	 * Only sources whose resource is SourceResourceShared accept data, and an existing data.cbase
	 * is replaced.
	 */
	public void setSharedData(Path cbasePath) throws IOException {
		if (!(getResource() instanceof SourceResourceShared)) {
			throw new SafeBugError("not shared");
		}
		Files.copy(cbasePath, _path.resolve(DATA_CBASE), StandardCopyOption.REPLACE_EXISTING);
	}
	
	/**
	 * Reads info.json from the source directory but roots the Source in the cache path, so a later
	 * save writes into the cache and leaves the original untouched.
	 */
	static Source createTempFromExistingLocalFile(SourceRoot sourceRoot, SourceId sourceId) throws DiError, IOException {
		Path infoPath = sourceRoot.getPath().resolve(sourceId.getPath()).resolve(INFO_JSON);
		JSONObject infoJson = new JSONObject(Files.readString(infoPath));
		Path sourcePath = sourceRoot.getCachePath().resolve(sourceId.getPath());
		return new Source(sourceRoot, sourcePath, infoJson);
	}

	/**
	 * A new source starts at version 1.5, so the constructor skips migration; the null content and
	 * table put below leave those keys out until refresh fills them.
	 */
	static Source createLocalFile(SourceRoot sourceRoot, SourceId sourceId, Path resourcePath, boolean sampleData) throws IOException, DiError {
		JavaConnector.LOGGER.info("Creating source " + sourceId);
		String now = TimeUtil.nowStringISO();
		String name = resourcePath.getFileName().toString();
		SourceResourceLocalFile resource = SourceResourceLocalFile.createLocalFile(resourcePath);
		JSONObject infoJson = new JSONObject()
			.put("version", 1)
			.put("minorVersion", 5)
			.put("id", sourceId.toJson())
			.put("name", name)
			.put("createdTime", now)
			.put("modifiedTime", now)
			.put("usedTime", now)
			.put("resource", resource.toJson())
			.put("contentSettings", SourceContentSettings.create(resource).toJson())
			.put("content", null)
			.put("tableSettings", SourceTableSettings.create().toJson())
			.put("table", null)
			.put("aiSettings", SourceAiSettings.create().toJson())
			.put("fields", SourceFields.create().toJson())
		;
		if (sampleData) {
			infoJson.put("sampleData", true);
		}
		return new Source(sourceRoot, sourceRoot.getPath().resolve(sourceId.getPath()), infoJson);
	}

	/**
	 * If no name is given, the project file name is used; the path is null, so save writes no
	 * files for this source.
	 */
	static Source createProjectUrl(SourceRoot sourceRoot, SourceId thisSourceId, String name, ProjectUrl projectUrl) throws IOException, DiError {
		JavaConnector.LOGGER.info("Creating source " + thisSourceId);
		if (name == null) {
			name = projectUrl.getProjectPath().getFilename();
		}
		SourceResourceProjectUrl resource = SourceResourceProjectUrl.createProjectUrl(projectUrl);
		SourceContentSettings contentSettings = SourceContentSettings.create(resource);
		JSONObject infoJson = new JSONObject()
			.put("version", 1)
			.put("minorVersion", 5)
			.put("id", thisSourceId.toJson())
			.put("name", name)
			.put("resource", resource.toJson())
			.put("contentSettings", contentSettings.toJson())
			.put("content", SourceContent.create(resource, contentSettings, Map.of()).toJson())
			.put("tableSettings", SourceTableSettings.create().toJson())
			.put("table", null)
			.put("aiSettings", SourceAiSettings.create().toJson())
			.put("fields", SourceFields.create().toJson())
		;
		return new Source(sourceRoot, null, infoJson);
	}

	/**
	 * Copies the local source's JSON under a new id and marks it shared, linking it to the first
	 * source in the chain of local ids.
	 */
	static Source createShared(UserSession session, SourceRoot sourceRoot, SourceId sourceId, Path cbasePath, Source localSource) throws IOException, DiError {
		JavaConnector.LOGGER.info("Creating shared source " + sourceId + " from source " + localSource.getId());
		// Follow the chain of local source ids down to the original source.
		SourceId topLocalSourceId = localSource.getId();
		// Walks localSourceId links until a source has none or cannot be found; for example if A
		// was shared as B and B as C, sharing C links the new source to A.
		while (true) {
			Source currentLocalSource = sourceRoot.getSourceById(session, topLocalSourceId);
			if (currentLocalSource != null) {
				if (currentLocalSource.getLocalSourceId() != null) {
					topLocalSourceId = currentLocalSource.getLocalSourceId();
					continue;
				}
			}
			break;
		}
		String now = TimeUtil.nowStringISO();
		JSONObject infoJson = localSource._json.copy()
			.put("id", sourceId.toJson())
			.put("createdTime", now)
			.put("modifiedTime", now)
			.put("usedTime", now)
			.put("shared", true)
			.put("localSourceId", topLocalSourceId.toJson())
		;
		
		// The constructor keeps infoJson by reference, so the sourceTableFilePath put on infoJson
		// below also lands in source._json.
		Source source = new Source(sourceRoot, sourceRoot.getPath().resolve(sourceId.getPath()), infoJson);
		// With a cBase, the data is copied into the new source's data.cbase and the resource,
		// content and settings switch to cBase forms; Files.copy without REPLACE_EXISTING fails if
		// that file already exists.
		if (cbasePath != null) {
			Path dataPath = source._path.resolve(DATA_CBASE);
			Files.createDirectories(dataPath.getParent());
			Files.copy(cbasePath, dataPath);
			SourceResourceShared resource = SourceResourceShared.createShared(dataPath);
			source._json.put("resource", resource.toJson());
			SourceContentSpectre content = SourceContentSpectre.createCbase(Map.of());
			source._json.put("content", content.toJson());
			SourceContentSettingsSpectre contentSettings = SourceContentSettingsSpectre.createCbase();
			source._json.put("contentSettings", contentSettings.toJson());
			infoJson.put("sourceTableFilePath", source.getSourceTableFilePath().toString());
		}
		
		return source;
	}

	/**
	 * Tests only the directory; infoExists additionally needs info.json inside it.
	 */
	static boolean exists(SourceRoot sourceRoot, SourceId sourceId) {
		return Files.exists(sourceRoot.getPath().resolve(sourceId.getPath()));
	}
	
	static boolean infoExists(SourceRoot sourceRoot, SourceId sourceId) {
		return Files.exists(sourceRoot.getPath().resolve(sourceId.getPath()).resolve(INFO_JSON));
	}

	static Source loadById(SourceRoot sourceRoot, SourceId sourceId) throws DiError, IOException {
		JavaConnector.LOGGER.info("Loading source " + sourceId);
		return new Source(sourceRoot, sourceRoot.getPath().resolve(sourceId.getPath()));
	}
	
	static Source load(SourceRoot sourceRoot, Path path) throws DiError, IOException {
		return new Source(sourceRoot, path);
	}

	/**
	 * A root without a path has nothing on disk, so removal is a no-op.
	 */
	static void remove(SourceRoot sourceRoot, SourceId sourceId) throws IOException {
		if (sourceRoot.getPath() == null) {
			return;
		}
		
		FileUtil.removeDirectory(sourceRoot.getPath().resolve(sourceId.getPath()));
	}
	

	/**
	 * Creates the per-source cache directory on every call so that callers can write into it
	 * directly.
	 */
	private Path _cachePath() throws IOException {
		Path cachePath = _root.getCachePath().resolve(getId().getPath());
		Files.createDirectories(cachePath);
		return cachePath;
	}
	
	
	
	/**
	 * Keeps calcs with a non-null type other than double; for example integer a, double b, untyped
	 * c and string d give [a, d].
	 */
	private List<Name> _columnsToCount(List<SourceCalcsRequest.CalcInfo> calcs) {
		ArrayList<Name> countColumns = new ArrayList<>();	
	
		for (SourceCalcsRequest.CalcInfo calc : calcs) {
			if (calc.type() != null && !calc.type().equals("double"))	// No counts for double fields
				countColumns.add(calc.name());
		}
		
		return countColumns;
	}
}
