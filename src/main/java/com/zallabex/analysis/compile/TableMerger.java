package com.zallabex.analysis.compile;

import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Utility class for merging table configurations.
 */
public class TableMerger {

    /**
     * Merges two TableSettings configurations.
     * The title is never carried over from the base settings.
     *
     * @param base The base TableSettings
     * @param overlay The overlay TableSettings (takes precedence on conflicts)
     * @return Merged TableSettings
     */
    public static AnalysisTableGrammar.TableSettings mergeTableSettings(
            AnalysisTableGrammar.TableSettings base,
            AnalysisTableGrammar.TableSettings overlay) {
        // Every edit below is made on result, never on base or overlay directly. A null base
        // starts from an empty TableSettings.
        AnalysisTableGrammar.TableSettings result = base != null ? base.clone() : new AnalysisTableGrammar.TableSettings();
        // The title is reset and not inherited from the base.
        result.setTitle(null);

        // With a null overlay, the only change to the base copy is the cleared title.
        if (overlay != null) {
            List<SDLTag> overlayChildren = overlay.getSdl().getChildren();
            Set<String> overlayTagNames = new HashSet<>();
            for (SDLTag child : overlayChildren) {
                overlayTagNames.add(child.getName());
            }

            // Remove base tags whose names are in overlay
            List<SDLTag> baseChildren = result.getSdl().getChildren();
            // Matching is by tag name, and every base tag whose name appears in the overlay is
            // removed, even when base repeats it. Example: base [a, b, a] and overlay [a2] give
            // [b, a2]. No setter follows, so these edits reach result only through the list that
            // getChildren returns here.
            baseChildren.removeIf((Predicate<SDLTag>) t -> overlayTagNames.contains(t.getName()));

            // Overlay tags are copied with the SDLTag copy constructor and go after the kept base
            // tags, in overlay order. Repeated overlay names are all kept.
            for (SDLTag t : overlayChildren) {
                baseChildren.add(new SDLTag(t));
            }
        }

        // If the result equals a default TableSettings, return null
        AnalysisTableGrammar.TableSettings defaultSettings = new AnalysisTableGrammar.TableSettings();
        // A result equal to a freshly built TableSettings is returned as null rather than as an
        // empty object. This also happens when both inputs are null.
        if (result.equals(defaultSettings)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two DimensionConfigs configurations.
     *
     * @param base The base DimensionConfigs
     * @param overlay The overlay DimensionConfigs (takes precedence on conflicts)
     * @return Merged DimensionConfigs
     */
    public static AnalysisTableGrammar.DimensionConfigs mergeDimensionConfigs(
            AnalysisTableGrammar.DimensionConfigs base,
            AnalysisTableGrammar.DimensionConfigs overlay) {
        AnalysisTableGrammar.DimensionConfigs result = base != null ? base.clone() : new AnalysisTableGrammar.DimensionConfigs();

        if (overlay != null) {
            // Without includeOtherDimensions, or with no base to inherit from, only the
            // dimensions, the flag and the drops are taken from the overlay, and they replace the
            // base's outright.
            if (!overlay.getIncludeOtherDimensions() || base == null) {
                AnalysisTableGrammar.DimensionConfigs overlayCopy = overlay.clone();
                result.setDimensions(overlayCopy.getDimensions());
                result.setIncludeOtherDimensions(overlayCopy.getIncludeOtherDimensions());
                result.setDropDimensions(overlayCopy.getDropDimensions());
            } else {
                result.setIncludeOtherDimensions(true);

                Set<Name> dropNameSet = new HashSet<>();
                for (AnalysisTableGrammar.DropDimension dropDimension : overlay.getDropDimensions()) {
                    dropNameSet.add(new Name(dropDimension.getDimensionName()));
                }

                // Overlay entries go in first, so they lead the merged list and win every name
                // clash. Inherited entries follow in base order. Example: base [A, B, C] and
                // overlay [B2, D] dropping C give [B2, D, A]. This method does not clone the
                // overlay entries.
                Map<Name, AnalysisTableGrammar.DimensionConfig> resolvedMap = new LinkedHashMap<>();

                // The drop set is applied only to inherited entries, so an overlay that both
                // defines and drops a name keeps its own definition.
                for (AnalysisTableGrammar.DimensionConfig child : overlay.getDimensions()) {
                    resolvedMap.put(new Name(child.getColumnName()), child);
                }

                for (AnalysisTableGrammar.DimensionConfig item : result.getDimensions()) {
                    Name n = new Name(item.getColumnName());

                    // Inherited entry is not in the drop set and does not match existing item.
                    if (dropNameSet.contains(n)) continue;

                    // putIfAbsent keeps the overlay entry, or the first base entry when base
                    // repeats a name.
                    resolvedMap.putIfAbsent(n, item);
                }
                result.setDimensions(new ArrayList<>(resolvedMap.values()));

                // Drops accumulate: the base's drops stay, the overlay's clones are appended, and
                // repeats are not removed.
                if (result.getIncludeOtherDimensions()) {
                    // If both base and child should include others, merge the drop entries.
                    List<AnalysisTableGrammar.DropDimension> dropDimensions = result.getDropDimensions();
                    for (AnalysisTableGrammar.DropDimension dropDimension : overlay.getDropDimensions()) {
                        dropDimensions.add(dropDimension.clone());
                    }

                    Set<Name> resolvedNames = new HashSet<>();
                    for (AnalysisTableGrammar.DimensionConfig child : overlay.getDimensions()) {
                        resolvedNames.add(new Name(child.getColumnName()));
                    }

                    // A drop naming an entry that the overlay itself defines is removed. Example:
                    // base drops [X], and the overlay defines X and drops [Y], so the drops become
                    // [Y]. Names that come only from base are not checked.
                    dropDimensions.removeIf((Predicate<AnalysisTableGrammar.DropDimension>) x -> resolvedNames.contains(new Name(x.getDimensionName())));

                    result.setDropDimensions(dropDimensions);
                } else {
                    // If child not include others, just use child's drop entries.
                    List<AnalysisTableGrammar.DropDimension> dropDimensions = new ArrayList<>();
                    for (AnalysisTableGrammar.DropDimension item : overlay.getDropDimensions()) {
                        dropDimensions.add(item.clone());
                    }
                    result.setDropDimensions(dropDimensions);
                }
            }
        }

        // If empty DimensionConfigs, return null
        AnalysisTableGrammar.DimensionConfigs defaultConfig = new AnalysisTableGrammar.DimensionConfigs();
        // As in mergeTableSettings, a result equal to a fresh instance comes back as null.
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two QuickviewConfigs configurations.
     *
     * @param base The base QuickviewConfigs
     * @param overlay The overlay QuickviewConfigs (takes precedence on conflicts)
     * @return Merged QuickviewConfigs
     */
    public static AnalysisTableGrammar.QuickviewConfigs mergeQuickviewConfigs(
            AnalysisTableGrammar.QuickviewConfigs base,
            AnalysisTableGrammar.QuickviewConfigs overlay) {
        AnalysisTableGrammar.QuickviewConfigs result = base != null ? base.clone() : new AnalysisTableGrammar.QuickviewConfigs();

        if (overlay != null) {
            // This uses the same replace-or-merge rule as mergeDimensionConfigs, keyed by
            // quickview name. The same ordering and drop handling apply.
            if (!overlay.getIncludeOtherQuickviews() || base == null) {
                AnalysisTableGrammar.QuickviewConfigs overlayCopy = overlay.clone();
                result.setQuickviews(overlayCopy.getQuickviews());
                result.setIncludeOtherQuickviews(overlayCopy.getIncludeOtherQuickviews());
                result.setDropQuickviews(overlayCopy.getDropQuickviews());
            } else {
                result.setIncludeOtherQuickviews(true);

                Set<Name> dropNameSet = new HashSet<>();
                for (AnalysisTableGrammar.DropQuickview dropQuickview : overlay.getDropQuickviews()) {
                    dropNameSet.add(new Name(dropQuickview.getQuickviewName()));
                }

                Map<Name, AnalysisTableGrammar.QuickviewConfig> resolvedMap = new LinkedHashMap<>();

                for (AnalysisTableGrammar.QuickviewConfig child : overlay.getQuickviews()) {
                    resolvedMap.put(new Name(child.getQuickviewName()), child);
                }

                for (AnalysisTableGrammar.QuickviewConfig item : result.getQuickviews()) {
                    Name n = new Name(item.getQuickviewName());

                    // Inherited entry is not in the drop set and does not match existing item.
                    if (dropNameSet.contains(n)) continue;

                    resolvedMap.putIfAbsent(n, item);
                }
                result.setQuickviews(new ArrayList<>(resolvedMap.values()));

                if (result.getIncludeOtherQuickviews()) {
                    // If both base and child should include others, merge the drop entries.
                    List<AnalysisTableGrammar.DropQuickview> dropQuickviews = result.getDropQuickviews();
                    for (AnalysisTableGrammar.DropQuickview dropQuickview : overlay.getDropQuickviews()) {
                        dropQuickviews.add(dropQuickview.clone());
                    }

                    Set<Name> resolvedNames = new HashSet<>();
                    for (AnalysisTableGrammar.QuickviewConfig child : overlay.getQuickviews()) {
                        resolvedNames.add(new Name(child.getQuickviewName()));
                    }

                    dropQuickviews.removeIf((Predicate<AnalysisTableGrammar.DropQuickview>) x -> resolvedNames.contains(new Name(x.getQuickviewName())));

                    result.setDropQuickviews(dropQuickviews);
                } else {
                    // If child not include others, just use child's drop entries.
                    List<AnalysisTableGrammar.DropQuickview> dropQuickviews = new ArrayList<>();
                    for (AnalysisTableGrammar.DropQuickview item : overlay.getDropQuickviews()) {
                        dropQuickviews.add(item.clone());
                    }
                    result.setDropQuickviews(dropQuickviews);
                }
            }

            // Merge currentDateQuickview
            AnalysisTableGrammar.CurrentDateQuickviewConfig currentDateQuickview = overlay.getCurrentDateQuickview();
            // These two steps run after either branch. In the replace branch, a base current-date
            // or calendar quickview survives unless the overlay sets its own. A null in the
            // overlay never clears it.
            if (currentDateQuickview != null) {
                result.setCurrentDateQuickview(currentDateQuickview.clone());
            }

            // Merge calendarQuickview
            AnalysisTableGrammar.CalendarQuickviewConfig calendarQuickview = overlay.getCalendarQuickview();
            if (calendarQuickview != null) {
                result.setCalendarQuickview(calendarQuickview.clone());
            }
        }

        // If empty QuickviewConfigs, return null
        AnalysisTableGrammar.QuickviewConfigs defaultConfig = new AnalysisTableGrammar.QuickviewConfigs();
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two DiveColumnConfigs configurations.
     *
     * @param base The base DiveColumnConfigs
     * @param overlay The overlay DiveColumnConfigs (takes precedence on conflicts)
     * @return Merged DiveColumnConfigs
     */
    public static AnalysisTableGrammar.DiveColumnConfigs mergeDiveColumnConfigs(
            AnalysisTableGrammar.DiveColumnConfigs base,
            AnalysisTableGrammar.DiveColumnConfigs overlay) {
        AnalysisTableGrammar.DiveColumnConfigs result = base != null ? base.clone() : new AnalysisTableGrammar.DiveColumnConfigs();

        if (overlay != null) {
            if (!overlay.getIncludeOtherColumns() || base == null) {
                // Unlike dimensions and quickviews, the whole overlay clone replaces the result
                // here, so no base field survives this branch.
                result = overlay.clone();
            } else {
                result.setIncludeOtherColumns(true);

                Set<Name> dropNameSet = new HashSet<>();
                for (AnalysisTableGrammar.DropColumn dropColumn : overlay.getDropColumns()) {
                    dropNameSet.add(new Name(dropColumn.getColumnName()));
                }

                // Columns and groups share one namespace. An inherited column or group is skipped
                // when any resolved column or group already has its name.
                Map<Name, AnalysisTableGrammar.DiveColumnConfig> resolvedColumnMap = new LinkedHashMap<>();
                Map<Name, AnalysisTableGrammar.DiveColumnGroupConfig> resolvedGroupMap = new LinkedHashMap<>();

                for (AnalysisTableGrammar.DiveColumnConfig child : overlay.getColumns()) {
                    resolvedColumnMap.put(new Name(child.getColumnName()), child);
                }
                for (AnalysisTableGrammar.DiveColumnGroupConfig child : overlay.getGroups()) {
                    resolvedGroupMap.put(new Name(child.getGroupName()), child);
                }

                for (AnalysisTableGrammar.DiveColumnConfig item : result.getColumns()) {
                    Name n = new Name(item.getColumnName());

                    // Inherited entry is not in the drop set and does not match existing item.
                    if (dropNameSet.contains(n)) continue;
                    // This check also skips later base columns that repeat an earlier base
                    // column's name, so the first one is kept.
                    if (resolvedColumnMap.containsKey(n) || resolvedGroupMap.containsKey(n)) continue;

                    resolvedColumnMap.put(n, item);
                }
                for (AnalysisTableGrammar.DiveColumnGroupConfig item : result.getGroups()) {
                    Name n = new Name(item.getGroupName());

                    // Inherited entry is not in the drop set and does not match existing item.
                    if (dropNameSet.contains(n)) continue;
                    // Inherited columns are resolved before inherited groups, so a base group
                    // named like a base column is skipped and the column kept. Example: base
                    // column T and base group T yield only column T.
                    if (resolvedColumnMap.containsKey(n) || resolvedGroupMap.containsKey(n)) continue;

                    resolvedGroupMap.put(n, item);
                }
                result.setColumns(new ArrayList<>(resolvedColumnMap.values()));
                result.setGroups(new ArrayList<>(resolvedGroupMap.values()));

                if (result.getIncludeOtherColumns()) {
                    // If both base and child should include others, merge the drop entries.
                    List<AnalysisTableGrammar.DropColumn> dropColumns = result.getDropColumns();
                    for (AnalysisTableGrammar.DropColumn dropColumn : overlay.getDropColumns()) {
                        dropColumns.add(dropColumn.clone());
                    }

                    Set<Name> resolvedNames = new HashSet<>();
                    for (AnalysisTableGrammar.DiveColumnConfig child : overlay.getColumns()) {
                        resolvedNames.add(new Name(child.getColumnName()));
                    }
                    for (AnalysisTableGrammar.DiveColumnGroupConfig child : overlay.getGroups()) {
                        resolvedNames.add(new Name(child.getGroupName()));
                    }

                    // Drops are cleared for names the overlay defines as either a column or a
                    // group.
                    dropColumns.removeIf((Predicate<AnalysisTableGrammar.DropColumn>) x -> resolvedNames.contains(new Name(x.getColumnName())));

                    result.setDropColumns(dropColumns);
                } else {
                    // If child not include others, just use child's drop entries.
                    List<AnalysisTableGrammar.DropColumn> dropColumns = new ArrayList<>();
                    for (AnalysisTableGrammar.DropColumn item : overlay.getDropColumns()) {
                        dropColumns.add(item.clone());
                    }
                    result.setDropColumns(dropColumns);
                }
            }
        }

        // If empty DiveColumnConfigs, return null
        AnalysisTableGrammar.DiveColumnConfigs defaultConfig = new AnalysisTableGrammar.DiveColumnConfigs();
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two DiveColumnExpandConfigs configurations.
     *
     * @param base The base DiveColumnExpandConfigs
     * @param overlay The overlay DiveColumnExpandConfigs (takes precedence on conflicts)
     * @return Merged DiveColumnExpandConfigs
     */
    public static AnalysisTableGrammar.DiveColumnExpandConfigs mergeDiveColumnExpandConfigs(
            AnalysisTableGrammar.DiveColumnExpandConfigs base,
            AnalysisTableGrammar.DiveColumnExpandConfigs overlay) {
        AnalysisTableGrammar.DiveColumnExpandConfigs result = base != null ? base.clone() : new AnalysisTableGrammar.DiveColumnExpandConfigs();

        if (overlay != null) {
            List<AnalysisTableGrammar.DiveColumnExpandConfig> newColumnExpands = overlay.getColumnExpands();

            Set<Name> newColumnExpandNames = new HashSet<>();
            for (AnalysisTableGrammar.DiveColumnExpandConfig newColumnExpand : newColumnExpands) {
                newColumnExpandNames.add(new Name(newColumnExpand.getExpandName()));
            }

            // No include flag applies here. The result is always the base list without the entries
            // the overlay redefines, followed by overlay clones. Example: base [A, B] and overlay
            // [B2, C] give [A, B2, C], so a redefined entry moves to the end.
            List<AnalysisTableGrammar.DiveColumnExpandConfig> columnExpands = result.getColumnExpands();

            // Remove existing configurations that have the same name as new configurations
            columnExpands.removeIf((Predicate<AnalysisTableGrammar.DiveColumnExpandConfig>) item -> newColumnExpandNames.contains(new Name(item.getExpandName())));

            // Append clones of the new DiveColumnExpandConfigs
            for (AnalysisTableGrammar.DiveColumnExpandConfig newColumnExpand : newColumnExpands) {
                columnExpands.add(newColumnExpand.clone());
            }

            result.setColumnExpands(columnExpands);
        }

        // If empty DiveColumnExpandConfigs, return null
        AnalysisTableGrammar.DiveColumnExpandConfigs defaultConfig = new AnalysisTableGrammar.DiveColumnExpandConfigs();
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two MatrixRowConfigs configurations.
     *
     * @param base The base MatrixRowConfigs
     * @param overlay The overlay MatrixRowConfigs (takes precedence on conflicts)
     * @return Merged MatrixRowConfigs
     */
    public static AnalysisTableGrammar.MatrixRowConfigs mergeMatrixRowConfigs(
            AnalysisTableGrammar.MatrixRowConfigs base,
            AnalysisTableGrammar.MatrixRowConfigs overlay) {
        AnalysisTableGrammar.MatrixRowConfigs result = base != null ? base.clone() : new AnalysisTableGrammar.MatrixRowConfigs();

        if (overlay != null) {
            // The rules match mergeDiveColumnConfigs, with rows in place of columns. A false flag
            // or a missing base replaces the whole object with an overlay clone.
            if (!overlay.getIncludeOtherRows() || base == null) {
                result = overlay.clone();
            } else {
                result.setIncludeOtherRows(true);

                Set<Name> dropNameSet = new HashSet<>();
                for (AnalysisTableGrammar.DropRow dropRow : overlay.getDropRows()) {
                    dropNameSet.add(new Name(dropRow.getRowName()));
                }

                Map<Name, AnalysisTableGrammar.MatrixRowConfig> resolvedRowMap = new LinkedHashMap<>();
                Map<Name, AnalysisTableGrammar.MatrixRowGroupConfig> resolvedGroupMap = new LinkedHashMap<>();

                for (AnalysisTableGrammar.MatrixRowConfig child : overlay.getRows()) {
                    resolvedRowMap.put(new Name(child.getRowName()), child);
                }
                for (AnalysisTableGrammar.MatrixRowGroupConfig child : overlay.getGroups()) {
                    resolvedGroupMap.put(new Name(child.getGroupName()), child);
                }

                for (AnalysisTableGrammar.MatrixRowConfig item : result.getRows()) {
                    Name n = new Name(item.getRowName());

                    // Inherited entry is not in the drop set and does not match existing item.
                    if (dropNameSet.contains(n)) continue;
                    // Rows and groups share one namespace, and the first name seen wins: overlay
                    // rows, then overlay groups, then base rows, then base groups.
                    if (resolvedRowMap.containsKey(n) || resolvedGroupMap.containsKey(n)) continue;

                    resolvedRowMap.put(n, item);
                }
                for (AnalysisTableGrammar.MatrixRowGroupConfig item : result.getGroups()) {
                    Name n = new Name(item.getGroupName());

                    // Inherited entry is not in the drop set and does not match existing item.
                    if (dropNameSet.contains(n)) continue;
                    if (resolvedRowMap.containsKey(n) || resolvedGroupMap.containsKey(n)) continue;

                    resolvedGroupMap.put(n, item);
                }
                result.setRows(new ArrayList<>(resolvedRowMap.values()));
                result.setGroups(new ArrayList<>(resolvedGroupMap.values()));

                if (result.getIncludeOtherRows()) {
                    // If both base and child should include others, merge the drop entries.
                    List<AnalysisTableGrammar.DropRow> dropRows = result.getDropRows();
                    for (AnalysisTableGrammar.DropRow dropRow : overlay.getDropRows()) {
                        dropRows.add(dropRow.clone());
                    }

                    Set<Name> resolvedNames = new HashSet<>();
                    for (AnalysisTableGrammar.MatrixRowConfig child : overlay.getRows()) {
                        resolvedNames.add(new Name(child.getRowName()));
                    }
                    for (AnalysisTableGrammar.MatrixRowGroupConfig child : overlay.getGroups()) {
                        resolvedNames.add(new Name(child.getGroupName()));
                    }

                    // Drops are cleared for names the overlay defines as either a row or a group.
                    dropRows.removeIf((Predicate<AnalysisTableGrammar.DropRow>) x -> resolvedNames.contains(new Name(x.getRowName())));

                    result.setDropRows(dropRows);
                } else {
                    // If child not include others, just use child's drop entries.
                    List<AnalysisTableGrammar.DropRow> dropRows = new ArrayList<>();
                    for (AnalysisTableGrammar.DropRow item : overlay.getDropRows()) {
                        dropRows.add(item.clone());
                    }
                    result.setDropRows(dropRows);
                }
            }
        }

        // If empty MatrixRowConfigs, return null
        AnalysisTableGrammar.MatrixRowConfigs defaultConfig = new AnalysisTableGrammar.MatrixRowConfigs();
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two MatrixColumnConfigs configurations.
     *
     * @param base The base MatrixColumnConfigs
     * @param overlay The overlay MatrixColumnConfigs (takes precedence on conflicts)
     * @return Merged MatrixColumnConfigs
     */
    public static AnalysisTableGrammar.MatrixColumnConfigs mergeMatrixColumnConfigs(
            AnalysisTableGrammar.MatrixColumnConfigs base,
            AnalysisTableGrammar.MatrixColumnConfigs overlay) {
        AnalysisTableGrammar.MatrixColumnConfigs result = base != null ? base.clone() : new AnalysisTableGrammar.MatrixColumnConfigs();

        if (overlay != null) {
            List<AnalysisTableGrammar.MatrixColumnConfig> newColumns = overlay.getColumns();
            List<AnalysisTableGrammar.MatrixColumnGroupConfig> newGroups = overlay.getGroups();

            // One name set serves both lists, so an overlay column also removes a base group of
            // the same name, and an overlay group removes a base column of that name.
            Set<Name> newColumnAndGroupNames = new HashSet<>();
            for (AnalysisTableGrammar.MatrixColumnConfig newColumn : newColumns) {
                newColumnAndGroupNames.add(new Name(newColumn.getColumnName()));
            }
            for (AnalysisTableGrammar.MatrixColumnGroupConfig newGroup : newGroups) {
                newColumnAndGroupNames.add(new Name(newGroup.getGroupName()));
            }

            // There is no include flag or drop list here. Base entries the overlay does not
            // redefine are always kept.
            List<AnalysisTableGrammar.MatrixColumnConfig> columns = result.getColumns();
            List<AnalysisTableGrammar.MatrixColumnGroupConfig> groups = result.getGroups();

            // Remove existing configurations that have the same name as new configurations
            columns.removeIf((Predicate<AnalysisTableGrammar.MatrixColumnConfig>) item -> newColumnAndGroupNames.contains(new Name(item.getColumnName())));
            groups.removeIf((Predicate<AnalysisTableGrammar.MatrixColumnGroupConfig>) item -> newColumnAndGroupNames.contains(new Name(item.getGroupName())));

            // Append clones of the new MatrixColumnConfigs and groups
            for (AnalysisTableGrammar.MatrixColumnConfig newColumn : newColumns) {
                // Overlay clones go after the kept base entries, so redefined names move to the
                // end of their list.
                columns.add(newColumn.clone());
            }
            for (AnalysisTableGrammar.MatrixColumnGroupConfig newGroup : newGroups) {
                groups.add(newGroup.clone());
            }

            result.setColumns(columns);
            result.setGroups(groups);
        }

        // If empty MatrixColumnConfigs, return null
        AnalysisTableGrammar.MatrixColumnConfigs defaultConfig = new AnalysisTableGrammar.MatrixColumnConfigs();
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two MatrixColumnExpandConfigs configurations.
     *
     * @param base The base MatrixColumnExpandConfigs
     * @param overlay The overlay MatrixColumnExpandConfigs (takes precedence on conflicts)
     * @return Merged MatrixColumnExpandConfigs
     */
    public static AnalysisTableGrammar.MatrixColumnExpandConfigs mergeMatrixColumnExpandConfigs(
            AnalysisTableGrammar.MatrixColumnExpandConfigs base,
            AnalysisTableGrammar.MatrixColumnExpandConfigs overlay) {
        AnalysisTableGrammar.MatrixColumnExpandConfigs result = base != null ? base.clone() : new AnalysisTableGrammar.MatrixColumnExpandConfigs();

        if (overlay != null) {
            List<AnalysisTableGrammar.MatrixColumnExpandConfig> newColumnExpands = overlay.getColumnExpands();

            Set<Name> newColumnExpandNames = new HashSet<>();
            for (AnalysisTableGrammar.MatrixColumnExpandConfig newColumnExpand : newColumnExpands) {
                newColumnExpandNames.add(new Name(newColumnExpand.getExpandName()));
            }

            List<AnalysisTableGrammar.MatrixColumnExpandConfig> columnExpands = result.getColumnExpands();

            // Remove existing configurations that have the same name as new configurations
            columnExpands.removeIf((Predicate<AnalysisTableGrammar.MatrixColumnExpandConfig>) item -> newColumnExpandNames.contains(new Name(item.getExpandName())));

            // Append clones of the new MatrixColumnExpandConfigs
            for (AnalysisTableGrammar.MatrixColumnExpandConfig newColumnExpand : newColumnExpands) {
                columnExpands.add(newColumnExpand.clone());
            }

            result.setColumnExpands(columnExpands);
        }

        // If empty MatrixColumnExpandConfigs, return null
        AnalysisTableGrammar.MatrixColumnExpandConfigs defaultConfig = new AnalysisTableGrammar.MatrixColumnExpandConfigs();
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two TableConfig configurations.
     *
     * @param base The base TableConfig
     * @param overlay The overlay TableConfig (takes precedence on conflicts)
     * @return Merged TableConfig
     */
    public static AnalysisTableGrammar.TableConfig mergeTableConfig(
            AnalysisTableGrammar.TableConfig base,
            AnalysisTableGrammar.TableConfig overlay) {
        // When the overlay is null, the sections are not passed through their merge methods, and
        // the base clone is kept as is, including the table-settings title.
        AnalysisTableGrammar.TableConfig result = base != null ? base.clone() : new AnalysisTableGrammar.TableConfig();

        if (overlay != null) {
            // Each section merge returns null for a section left empty, so such a section is
            // stored as null rather than as an empty object. A null overlay section still clones
            // the base section, and for table settings it clears the title.
            result.setTableSettings(mergeTableSettings(
                    result.getTableSettings(),
                    overlay.getTableSettings()));
            result.setDimensionConfigs(mergeDimensionConfigs(
                    result.getDimensionConfigs(),
                    overlay.getDimensionConfigs()));
            result.setQuickviewConfigs(mergeQuickviewConfigs(
                    result.getQuickviewConfigs(),
                    overlay.getQuickviewConfigs()));
            // Merge dive table configurations
            result.setDiveColumnConfigs(mergeDiveColumnConfigs(
                    result.getDiveColumnConfigs(),
                    overlay.getDiveColumnConfigs()));
            result.setDiveColumnExpandConfigs(mergeDiveColumnExpandConfigs(
                    result.getDiveColumnExpandConfigs(),
                    overlay.getDiveColumnExpandConfigs()));
            // Merge matrix table configurations
            result.setMatrixRowConfigs(mergeMatrixRowConfigs(
                    result.getMatrixRowConfigs(),
                    overlay.getMatrixRowConfigs()));
            result.setMatrixColumnConfigs(mergeMatrixColumnConfigs(
                    result.getMatrixColumnConfigs(),
                    overlay.getMatrixColumnConfigs()));
            result.setMatrixColumnExpandConfigs(mergeMatrixColumnExpandConfigs(
                    result.getMatrixColumnExpandConfigs(),
                    overlay.getMatrixColumnExpandConfigs()));
        }

        // If empty TableConfig, return null
        AnalysisTableGrammar.TableConfig defaultConfig = new AnalysisTableGrammar.TableConfig();
        // The whole config comes back as null when nothing differs from a fresh TableConfig.
        if (result.equals(defaultConfig)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two TableQuickviews configurations.
     *
     * @param base The base TableQuickviews
     * @param overlay The overlay TableQuickviews (takes precedence on conflicts)
     * @return Merged TableQuickviews
     */
    public static AnalysisTableGrammar.TableQuickviews mergeTableQuickviews(
            AnalysisTableGrammar.TableQuickviews base,
            AnalysisTableGrammar.TableQuickviews overlay) {
        AnalysisTableGrammar.TableQuickviews result = base != null ? base.clone() : new AnalysisTableGrammar.TableQuickviews();

        if (overlay != null) {
            // This list belongs to result. It is edited in place and then set back.
            List<AnalysisTableGrammar.Quickview> baseQuickviews = result.getQuickviews();
            // The index is kept per name. When base repeats a name, only its last position is
            // recorded, so only that copy is replaced.
            Map<Name, Integer> baseQuickviewsIndexMap = new HashMap<>();
            for (int i = 0; i < baseQuickviews.size(); i++) {
                AnalysisTableGrammar.Quickview quickview = baseQuickviews.get(i);
                baseQuickviewsIndexMap.put(new Name(quickview.getQuickviewName()), i);
            }

            List<AnalysisTableGrammar.Quickview> overlayQuickviews = overlay.getQuickviews();
            // If matched quickview name found, replace. Otherwise, append at the end of list.
            for (AnalysisTableGrammar.Quickview quickview : overlayQuickviews) {
                Name n = new Name(quickview.getQuickviewName());
                // Appended entries are not added to the map. Overlay entries repeating a new name
                // are all appended, while repeats of a base name overwrite the same slot, and the
                // last one wins. Example: base [A, B] and overlay [B2, C] give [A, B2, C], with B2
                // in B's slot.
                Integer index = baseQuickviewsIndexMap.get(n);
                if (index != null) {
                    // Overlay quickviews are stored without cloning here, unlike the current-date
                    // and calendar entries below.
                    baseQuickviews.set(index, quickview);
                } else {
                    baseQuickviews.add(quickview);
                }
            }
            result.setQuickviews(baseQuickviews);

            // Merge currentDateQuickview
            AnalysisTableGrammar.CurrentDateQuickview currentDateQuickview = overlay.getCurrentDateQuickview();
            // A null overlay value leaves the base's value in place.
            if (currentDateQuickview != null) {
                result.setCurrentDateQuickview(currentDateQuickview.clone());
            }

            // Merge calendarQuickview
            AnalysisTableGrammar.CalendarQuickview calendarQuickview = overlay.getCalendarQuickview();
            if (calendarQuickview != null) {
                result.setCalendarQuickview(calendarQuickview.clone());
            }
        }

        // If empty TableQuickviews, return null
        AnalysisTableGrammar.TableQuickviews defaultQuickviews = new AnalysisTableGrammar.TableQuickviews();
        if (result.equals(defaultQuickviews)) {
            return null;
        }

        return result;
    }

    /**
     * Merges two TableWindows configurations.
     *
     * @param base The base TableWindows
     * @param overlay The overlay TableWindows (appended after the base windows)
     * @return Merged TableWindows
     */
    public static AnalysisTableGrammar.TableWindows mergeTableWindows(
            AnalysisTableGrammar.TableWindows base,
            AnalysisTableGrammar.TableWindows overlay) {
        AnalysisTableGrammar.TableWindows result = base != null ? base.clone() : new AnalysisTableGrammar.TableWindows();

        if (overlay != null) {
            List<AnalysisTableGrammar.Window> windows = result.getWindows();

            // Windows are simply appended with no name matching: base windows come first, then
            // overlay clones, with repeats kept.
            for (AnalysisTableGrammar.Window window : overlay.getWindows()) {
                windows.add(window.clone());
            }

            result.setWindows(windows);
        }

        // If empty TableWindows, return null
        AnalysisTableGrammar.TableWindows defaultWindows = new AnalysisTableGrammar.TableWindows();
        // As with the other merges, a result equal to a fresh TableWindows comes back as null.
        if (result.equals(defaultWindows)) {
            return null;
        }

        return result;
    }

}
