package com.zallabex.jconnector;

import com.zallabex.analysis.compile.AnalysisCompiler;
import com.zallabex.analysis.compile.AnalysisCompilerOptions;
import com.zallabex.analysis.compile.CompiledAnalysis;
import com.zallabex.analysis.compile.SourceManager.FactoryGetter;
import com.zallabex.analysis.compile.SourceManager.RegisteredSourceGetter;
import com.zallabex.analysis.compile.SourceManager.SourceTableGetter;
import com.zallabex.analysis.compose.AnalysisComposer;
import com.zallabex.analysis.config.client.AnalysisClientTable;
import com.zallabex.analysis.render.RenderXLS;
import com.zallabex.analysis.render.RenderXLSOptions;
import com.zallabex.diveassist.DiveAssist;
import com.zallabex.jconnector.source.Source;
import com.zallabex.jconnector.source.SourceFields;
import com.zallabex.jconnector.source.SourceId;
import com.zallabex.jconnector.source.SourceResource;
import com.zallabex.jconnector.source.SourceResourceProjectUrl;
import com.zallabex.jconnector.source.SourceRoot;
import com.zallabex.jconnector.source.SourceTableFile;
import com.zallabex.jconnector.source.cplan.SourceCplan;
import com.zallabex.output.xls.XLSOutput;
import com.zallabex.spectre.DiTimer;
import com.zallabex.spectre.SpectreError;
import com.zallabex.spectre.filesystem.GenericFilesystem;
import com.zallabex.spectre.filesystem.GenericPath;
import com.zallabex.spectre.filesystem.LocalFilesystem;
import com.zallabex.spectre.filesystem.SwitchboardFilesystem;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.AnalysisTableSkinFile;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableSource;
import com.zallabex.spectre.grammars.DiveGrammar.InlineCplan;
import com.zallabex.spectre.grammars.GrammarUtils;
import com.zallabex.springboard.util.DiError;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Builds analysis compilers and client tables from a request's table text, and renders them to
 * XLS.
 */
public class AuroraAnalysisTableUtil
{		
	// Creating analysis compilers for provider sources:
	//
	// 1. If the analysis table file does not have a source name, then use the legacy rules of _sourceTableGetter.
	// 2. If the analysis table file has a source name:
	//    a. The local path is stripped out to indicate that there are no overridden fields.
	//    b. If there are table field overrides, then create new fields from the SourceTableFile record and
	//       reference them through a file path in the analysis table file, served by the source table getter.
	
	/** Reference path used when a source has no project URL. */
	public static final GenericPath NO_REFERENCE_PATH = LocalFilesystem.FILESYSTEM.path("/_");
	
	private static final String DEFAULT_SKIN_NAME = "Navo";
	private static final String ATS_SUFFIX = ".ats";
	
	/**
	 * Get the default skin name
	 */
	public static String getDefaultSkinName()
	{
		return DEFAULT_SKIN_NAME;
	}
	
	/**
	 * Get the given skin files
	 * @throws IOException
	 */
	public static AnalysisTableSkinFile getSkin(String skinName)
		throws IOException
	{
		// A null or empty name picks the default skin, so the lookup is "Navo.ats" at the
		// classpath root.
		if (skinName == null || skinName.isEmpty())
		{
			skinName = getDefaultSkinName();
		}
		
		String resourceName = skinName + ATS_SUFFIX;
		
		InputStream inputStream = AuroraAnalysisTableUtil.class.getClassLoader().getResourceAsStream(resourceName);
		// getResourceAsStream returns null instead of throwing when the resource is missing.
		if (inputStream == null)
		{
			throw new IOException("Cannot load resource " + resourceName);
		}
		
		return GrammarUtils.parseSdlTagFile(
				new InputStreamReader(inputStream, "UTF-8"),
				resourceName,
				"analysis table skin",
				AnalysisTableSkinFile.class);
	}
	
	/**
	 * Read an AnalysisTableFile from its text representation
	 * @throws DiError
	 */
	public static AnalysisTableFile parseTableFile(String text)
			throws DiError
	{
		try
		{
			return GrammarUtils.parseSdlTagFile(text, "<table>", "analysis table", AnalysisTableFile.class);
		}
		catch (SpectreError | IOException e)
		{
			throw DiError.of(e);
		}
	}
	
	private static AnalysisTableFile _getTableFile(JSONObject request)
		throws DiError
	{
		// A missing "table" key throws JSONException from org.json, not DiError.
		String tableText = request.getString("table");
		return parseTableFile(tableText);
	}
	
	/**
	 * Parse the analysis table from the request and retrieve the compiler for it.
	 * @throws IOException
	 * @throws DiError
	 */
	public static AnalysisCompiler getCompiler(
				UserSession session,
				JSONObject options,
				AnalysisCompilerOptions compilerOptions)
		throws IOException, DiError
	{
		return getCompiler(session, options, compilerOptions, _getTableFile(options));
	}
	
	/**
	 * Given the analysis table file and a set of compiler options, retrieve the compiler for it.
	 * @throws DiError 
	 * @throws IOException 
	 */
	public static AnalysisCompiler getCompiler(
			UserSession session,
			JSONObject request,
			AnalysisCompilerOptions compilerOptions,
			AnalysisTableFile tableFile)
		throws IOException, DiError
	{
		// No code path sets this, so the compiler always receives null here.
		FactoryGetter cpfStreamGetter = null;
		SourceTableGetter sourceTableGetter = null;
		AuroraUiEnvironment environment = new AuroraUiEnvironment();
		RegisteredSourceGetterImpl registeredSourceGetter = null;
		// Stays NO_REFERENCE_PATH for local tables and for sources that are not project URLs.
		GenericPath referencePath = NO_REFERENCE_PATH;
			
		// Figure out filesystem and source table getter config later.
		GenericFilesystem filesystem = null;
				
		// Check for a source name and requested field overrides:
		SourceRoot sourceRoot = session.getSourceRoot();
		String requestedSourceName = tableFile.getSource().getName();
		// Changes the caller's tableFile in place. Its path and name are rewritten before
		// compiling and restored afterwards.
		if (requestedSourceName != null)
		{
			// If the source is being requested, erase the local path.
			tableFile.getSource().setPath(null);
			
			// 1. Create source getter instance
			registeredSourceGetter = new RegisteredSourceGetterImpl(session, sourceRoot);
			
			// 2. Get source
			String requestedSourceId = tableFile.getSource().getName();
			referencePath = registeredSourceGetter.getReferencePath(requestedSourceId);
			filesystem = SwitchboardFilesystem.FILESYSTEM;
			// The lookup happens here, at compile setup. The lambda below only captures the
			// result.
			Source rawSource = registeredSourceGetter.getSource(requestedSourceId);
			
			JSONObject requestFields = request.optJSONObject("fields");
			if (requestFields != null)
			{
				// Per the rule at the top, a synthetic path with no name routes the table through
				// sourceTableGetter. The getter ignores its path argument.
				tableFile.getSource().setPath("fields-overrides.at");
				tableFile.getSource().setName(null);
				
				// Create SourceRoot-specific table getter.
				sourceTableGetter = (path) -> {
					// Rebuilt on every call from the captured source table and the requested field
					// overrides.
					AnalysisTableFile fileFromSource =
							SourceTableFile.makeTableFile(
									null,
									null,
									rawSource.getTable(),
									SourceFields.fromJson(requestFields));
					
					// Preserve requested source name.
					fileFromSource.getSource().setName(requestedSourceName);
					
					return fileFromSource;
				};
			}
		}
		else
		{
			// Load tables from local disk if no source is requested.
			sourceTableGetter = AuroraAnalysisTableUtil::_sourceTableGetter;
			filesystem = LocalFilesystem.FILESYSTEM;
		}
		
		DiveAssist diveAssist = session.getDiveAssist();
		
		AnalysisCompiler compiler =  new AnalysisCompiler(
				diveAssist,
				filesystem,
				referencePath,
				cpfStreamGetter,
				sourceTableGetter,
				registeredSourceGetter,
				tableFile,
				environment,
				compilerOptions);
		
		// Recanonicalize requested source paths
		if (requestedSourceName != null)
		{
			// Undoes the synthetic override path, so the compiled table names the requested source
			// again.
			TableSource tableSource = compiler.getTableFile().getSource();
			tableSource.setName(requestedSourceName);
			tableSource.setPath(null);
		}
		
		return compiler;
	}
	
	/**
	 * Get the compiled client-data object for an analysis table 
	 * @throws DiError
	 * @throws IOException
	 */
	public static AnalysisClientTable getClient(
					UserSession session,
					JSONObject options,
					AnalysisCompilerOptions compilerOptions)
		throws DiError, IOException
	{
		// This is a separate parse of the same text. getCompiler parses its own copy and rewrites
		// that copy, so this tableFile keeps the name and path as requested.
		AnalysisTableFile tableFile = _getTableFile(options);
		
		// Compile it
		AnalysisCompiler compiler = getCompiler(session, options, compilerOptions);
		CompiledAnalysis compiledAnalysis = compiler.compile();
		
		// Convert it to the client format
		AnalysisComposer composer = new AnalysisComposer(compiledAnalysis);
		var composedAnalysis = composer.compose();
		
		return new AnalysisClientTable(tableFile, composedAnalysis, new AuroraUiEnvironment());
	}
	
	/*
	 * Private class for resolving file paths to SourceInfo objects for analysis tables.
	 */
	private static class RegisteredSourceGetterImpl
			implements RegisteredSourceGetter
	{
		private SourceRoot _sourceRoot;
		private UserSession _userSession;
		
		public RegisteredSourceGetterImpl(UserSession userSession, SourceRoot sourceRoot)
		{
			_userSession = userSession;
			_sourceRoot = sourceRoot;
		}
		
		/**
		 * Builds the inline cplan from the source's resource, content settings and table settings.
		 * A failed lookup surfaces as DiError.
		 */
		@Override
		public InlineCplan call(String sourceId) throws DiError
		{
			Source info = getSource(sourceId);
			
			return SourceCplan.makeCplan(
					info.getResource(),
					info.getContentSettings(),
					info.getTableSettings(),
					null,
					null);
		}

		public Source getSource(String sourceId)
			throws DiError
		{
			try
			{
				return _sourceRoot.getSourceById(_userSession, new SourceId(sourceId));
			}
			catch (IOException e)
			{
				// Adds the source id to the message of the wrapped IOException.
				throw new DiError("Could not open source " + sourceId, e);
			}
		}
		
		public GenericPath getReferencePath(String sourceId)
				throws DiError
		{
			Source source = getSource(sourceId);
			SourceResource resource = source.getResource();
			// Only project-URL resources get a switchboard reference path. Every other resource
			// falls back to "/_".
			if (resource instanceof SourceResourceProjectUrl)
			{
				String cplanDiveurl = ((SourceResourceProjectUrl) resource).getProjectUrl();
				return SwitchboardFilesystem.FILESYSTEM.path(cplanDiveurl);
			}
			else
			{
				return NO_REFERENCE_PATH;
			}
		}
	}
	
	/**
	 * Actual method used for loading other analysis table files referenced by the recent table
	 * @throws DiError
	 */
	private static AnalysisTableFile _sourceTableGetter(GenericPath tablePath)
			throws DiError
		{
			// The reader and timer close on every exit. The "Loaded" timing is recorded only after
			// a successful parse.
			try (
					DiTimer timer = new DiTimer();
					BufferedReader reader = Files.newBufferedReader(LocalFilesystem.FILESYSTEM.localPath(tablePath));)
			{
				AnalysisTableFile file = GrammarUtils.parseSdlTagFile(reader, "<source table>", "analysis table", AnalysisTableFile.class);
				timer.stop("Loaded " + tablePath);
				return file;
			}
			catch (IOException|SpectreError e)
			{
				throw new DiError("Error reading table file: " + e.getMessage(), e);
			}
		}

	public static void renderXlsToStream(AnalysisClientTable clientAnalysisTable, RenderXLSOptions options, OutputStream outputStream) throws DiError
	{
		try (XLSOutput output = RenderXLS.renderTableXLS(clientAnalysisTable, options);)
		{
			output.write(outputStream);
		}
		catch (IOException e)
		{
			// Matched by class-name suffix, so a ClientAbortException from any package is ignored
			// without an import. Other IOExceptions are rethrown.
			if (e.getClass().getName().endsWith("ClientAbortException"))
			{
				// Ignore abort errors.
			}
			else
			{
				throw DiError.of(e);
			}
		}
		
	}
}
