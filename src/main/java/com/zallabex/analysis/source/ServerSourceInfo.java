/*
 * Adds server-side data to a SourceInfo: the TableSource, optional table windows, and a map from
 * names to string lists. The constructor hands every other argument to SourceInfo and stores the
 * three extras as given. Because toJson is inherited unchanged, these extras are never serialised.
 */
package com.zallabex.analysis.source;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableConfig;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableQuickviews;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableSource;
import com.zallabex.spectre.grammars.AnalysisTableGrammar.TableWindows;
import com.zallabex.spectre.types.DateValue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/**
 * Server-only metadata about a data Source: 
 * {@link SourceInfo} extended with the data source itself, the table windows
 * and the parameters taken from quickviews.
 *
 */
public class ServerSourceInfo extends SourceInfo {
	public final TableSource dataSource;
	public final Optional<TableWindows> tableWindows;
	/**
	 * Stored as passed rather than wrapped like the lists in SourceInfo, so the map may stay
	 * mutable.
	 */
	public final Map<Name, List<String>> paramsFromQuickviews;
	
	public ServerSourceInfo(
			String path,
			List<DimensionInfo> dimensions,
			List<CalcInfo> calcs,
			Optional<DateValue> currentDate,
			Optional<Name> timeDimension,
			List<Name> calendars,
			Name defaultCalendar,
			TableSource dataSource,
			Optional<TableConfig> tableConfig,
			Optional<TableQuickviews> tableQuickviews,
			Optional<TableWindows> tableWindows,
			Map<Name, List<String>> paramsFromQuickviews,
			Long rowCount,
			Optional<String> aiDataAccess,
			Optional<String> description
			) {
		super(path, dimensions, calcs, currentDate, timeDimension, calendars, defaultCalendar, tableConfig, tableQuickviews, rowCount, aiDataAccess, description);
		this.dataSource = dataSource;
		this.tableWindows = tableWindows;
		this.paramsFromQuickviews = paramsFromQuickviews;
	}
	
	/**
	 * Builds a placeholder with a null path, dataSource and rowCount, no dimensions or calcs, and
	 * a single Standard calendar that is also the default; the LinkedHashMap keeps any later keys
	 * in insertion order.
	 */
	public static ServerSourceInfo empty() {
		return new ServerSourceInfo(
				null,
				List.of(),
				List.of(),
				Optional.empty(),
				Optional.empty(),
				List.of(new Name("Standard")),
				new Name("Standard"),
				null,
				Optional.empty(),
				Optional.empty(),
				Optional.empty(),
				new LinkedHashMap<>(),
				null,
				Optional.empty(),
				Optional.empty()
				);
	}
	
	/**
	 * Same defaults as empty, except that dataSource is set to the argument.
	 */
	public static ServerSourceInfo forTesting(TableSource dataSource) {
		return new ServerSourceInfo(
				null,
				List.of(),
				List.of(),
				Optional.empty(),
				Optional.empty(),
				List.of(new Name("Standard")),
				new Name("Standard"),
				dataSource,
				Optional.empty(),
				Optional.empty(),
				Optional.empty(),
				new LinkedHashMap<>(),
				null,
				Optional.empty(),
				Optional.empty()
				);
	}
}
