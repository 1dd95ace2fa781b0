/*
 * Holds the field layout of a report built on a source table. It merges the source's dimensions,
 * summaries and hidden columns with the report's own summaries and hidden columns. The constructor
 * derives the visible lists as JSON field descriptions: source dimensions and summaries the report
 * does not hide, followed by the report's summaries. Each editing method copies the current lists,
 * changes the copies, rebuilds SourceFields and ReportFields through JSON, and returns a new
 * instance via updateFields, leaving this one unchanged. Renaming a summary cascades through
 * two-column summaries whose names were defaulted from their operands.
 */
package com.zallabex.jconnector.source;

import com.zallabex.jconnector.fields.HiddenColumn;
import com.zallabex.jconnector.fields.Summary;
import com.zallabex.jconnector.fields.SummaryDefinition;
import com.zallabex.jconnector.fields.SummaryDefinitionRatio;
import com.zallabex.jconnector.fields.SummaryDefinitionSimple;
import com.zallabex.jconnector.fields.SummaryDefinitionSumDiff;
import com.zallabex.jconnector.fields.SummaryDefinitionTotal;
import com.zallabex.jconnector.fields.SummaryDefinitionTwoColumns;
import com.zallabex.jconnector.report.ReportFields;
import com.zallabex.spectre.Name;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CombinedFields
{
   /**
    * Names the three lists a field can sit in; drag takes them as source and target, and
    * findColumnCategory returns one.
    */
   public enum ListId { dimensions, summaries, hiddenColumns }

   public final SourceFields sourceFields;
   /**
    * Report fields after the constructor has appended any source hidden columns not named
    * elsewhere.
    */
   public final ReportFields reportFields;
   /**
    * JSON descriptions of the visible dimensions, summaries and hidden columns, built by
    * dimensionFieldInfo, summaryFieldInfo and hiddenColumnFieldInfo.
    */
   public final List<JSONObject> dimensions;
   public final List<JSONObject> summaries;
   public final List<JSONObject> hiddenColumns;

   /**
    * Used only to look up column metadata by name in findColumn.
    */
   private final SourceTable sourceTable;

   public CombinedFields(SourceTable sourceTable, SourceFields sourceFields, ReportFields reportFields_in)
   {
      this.sourceTable = sourceTable;
      this.sourceFields = sourceFields;

      // With no report fields, the report starts with no summaries of its own and a copy of the
      // source's hidden columns.
      var reportFields = reportFields_in != null ? reportFields_in : ReportFields.fromJson(new JSONObject()
            .put("summaries", new JSONArray())
            .put("hiddenColumns", new JSONArray(sourceFields.getHiddenColumns().stream().map(h -> h.toJson()).toList())));

      // Collects every name already placed so that no source hidden column is appended twice; e.g.
      // with report hidden [B] and source hidden [B, C], only C is appended. When the defaulted
      // report fields were used, every source hidden column is already present, so nothing is
      // appended.
      var ss = new HashSet<Name>();
      for (var s : reportFields.getSummaries())
         ss.add(s.getName());
      for (var h : reportFields.getHiddenColumns())
         ss.add(h.getName());

      // Source dimensions and summaries stay visible. Any source hidden column whose name is not
      // mentioned elsewhere is appended as a hidden column, after the report's own ones.
      var hiddenColumns_in = new ArrayList<HiddenColumn>(reportFields.getHiddenColumns());

      for (var dimension : sourceFields.getDimensions())
      {
         var dn = dimension.getName();
         ss.add(dn);
      }

      for (var summary : sourceFields.getSummaries())
      {
         var sn = summary.getName();
         ss.add(sn);
      }

      for (var hiddenColumn : sourceFields.getHiddenColumns())
      {
         var hn = hiddenColumn.getName();
         if (!ss.contains(hn))
         {
            var hc = HiddenColumn.create(hn);
            hiddenColumns_in.add(hc);
         }
      }

      this.reportFields = buildReportFields(reportFields.getSummaries(), hiddenColumns_in);
      var hiddenColumns = this.reportFields.getHiddenColumns();
      // Built from the merged list, so it includes the appended source hidden columns.
      this.hiddenColumns = hiddenColumns.stream().map(this::hiddenColumnFieldInfo).toList();

      // A name hidden in the report removes the matching source dimension or summary from the
      // visible lists; e.g. report hidden [Region] drops dimension Region from dimensions.
      var hs = new HashSet<Name>();
      for (var h : hiddenColumns)
         hs.add(h.getName());

      dimensions = sourceFields.getDimensions().stream().filter(d -> !hs.contains(d.getName())).map(this::dimensionFieldInfo).toList();

      var list = new ArrayList<JSONObject>();
      // Source summaries come first, then every report summary; report summaries are not filtered
      // by hidden names.
      sourceFields.getSummaries().stream().filter(f -> !hs.contains(f.getName())).map(this::summaryFieldInfo).forEach(list::add);

      this.reportFields.getSummaries().stream().map(this::summaryFieldInfo).forEach(list::add);

      this.summaries = list;
   }

   /**
    * Moves the given dimensions to the end of the source dimension list, replacing existing ones
    * of the same name, and unhides them by removing their names from the report hidden columns.
    * Each added name is also appended to the source hidden columns; while it stays a dimension the
    * constructor does not hide it, because dimension names are never appended.
    */
   public CombinedFields addDimensions(List<SourceDimension> dimensions)
   {
      var dSet = new HashSet<Name>();
      for (var d : dimensions)
         dSet.add(d.getName());

      var dimensions_out = new ArrayList<SourceDimension>(sourceFields.getDimensions().stream().filter(d -> !dSet.contains(d.getName())).toList());
      dimensions_out.addAll(dimensions);

      var hiddenColumns_out = new ArrayList<HiddenColumn>(sourceFields.getHiddenColumns().stream().filter(h -> !dSet.contains(h.getName())).toList());
      for (var dName : dimensions)
         hiddenColumns_out.add(HiddenColumn.create(dName.getName()));

      var hiddenColumns_in = new ArrayList<HiddenColumn>(reportFields.getHiddenColumns().stream().filter(h -> !dSet.contains(h.getName())).toList());

      var sourceFields_out = buildSourceFields(dimensions_out, sourceFields.getSummaries(), hiddenColumns_out);
      var reportFields_out = buildReportFields(reportFields.getSummaries(), hiddenColumns_in);
      return updateFields(sourceFields_out, reportFields_out);
   }

   /**
    * Hides a dimension in the report only: the source dimension stays, and the name is added to
    * the report hidden columns unless already there, which drops it from the visible dimensions.
    */
   public CombinedFields deleteDimension(Name dName)
   {
      var hiddenColumns_in = new ArrayList<HiddenColumn>(reportFields.getHiddenColumns());
      if (!hiddenColumns_in.stream().anyMatch(c -> dName.equals(c.getName())))
      {
         var hc = HiddenColumn.create(dName);
         hiddenColumns_in.add(hc);
      }

      var reportFields_out = buildReportFields(reportFields.getSummaries(), hiddenColumns_in);
      return updateFields(sourceFields, reportFields_out);
   }

   /**
    * Adds or replaces a summary. Simple summaries go to the source summaries and all others to the
    * report summaries, and the summary's name is removed from the report hidden columns. With last
    * false and summaryToReplace null, nothing is inserted but the name is still unhidden.
    */
   public CombinedFields addSummary(Summary summary, Summary summaryToReplace, boolean last)
   {
      var type = summary.getDefinition().getType();

      boolean simple = type.equals("simple");

      var summaries_out = new ArrayList<Summary>(sourceFields.getSummaries());
      var summaries_in = new ArrayList<Summary>(reportFields.getSummaries());
      var target = simple ? summaries_out : summaries_in;

      var hiddenColumns_in = new ArrayList<HiddenColumn>(reportFields.getHiddenColumns().stream().filter(c -> !c.getName().equals(summary.getName())).toList());

      // last takes precedence over summaryToReplace.
      if (last)
         target.add(summary);
      else if (summaryToReplace != null)
      {
         // The replaced summary is looked up first in the source summaries, then in the report
         // summaries, whatever the new summary's type; if neither list holds it, no summary list
         // changes.
         var summaryToReplaceName = summaryToReplace.getName();

         int index = -1;
         for (int i = 0; i < summaries_out.size(); ++i)
            if (summaries_out.get(i).getName().equals(summaryToReplaceName))
            {
               index = i;
               break;
            }

         // The new definition is first stored under the old name so that renameSummary can cascade
         // the old-to-new rename through the other summaries of the same list before the result
         // replaces the entry at that index.
         if (index >= 0)
            summaries_out.set(index, renameSummary(Summary.create(summaryToReplaceName, summary.getDefinition()), summary.getName(), summaries_out));
         else
         {
            index = -1;
            for (int i = 0; i < summaries_in.size(); ++i)
               if (summaries_in.get(i).getName().equals(summaryToReplaceName))
               {
                  index = i;
                  break;
               }

            // Same replacement in the report summaries; the cascade then touches only report
            // summaries.
            if (index >= 0)
               summaries_in.set(index, renameSummary(Summary.create(summaryToReplaceName, summary.getDefinition()), summary.getName(), summaries_in));
         }
      }

      var sourceFields_out = buildSourceFields(sourceFields.getDimensions(), summaries_out, sourceFields.getHiddenColumns());
      var reportFields_out = buildReportFields(summaries_in, hiddenColumns_in);
      return updateFields(sourceFields_out, reportFields_out);
   }

   /**
    * Removes a report summary by name. Source summaries stay in place; a matching one is hidden
    * instead, by adding its name to the report hidden columns unless it is already there.
    */
   public CombinedFields deleteSummary(Name summaryName)
   {
      var summaries_out = new ArrayList<Summary>(reportFields.getSummaries().stream().filter(s -> !s.getName().equals(summaryName)).toList());

      var hiddenColumns_out = new ArrayList<HiddenColumn>(reportFields.getHiddenColumns());

      var s_sf = sourceFields.getSummaries().stream().anyMatch(s -> s.getName().equals(summaryName));
      var s_rf = hiddenColumns_out.stream().anyMatch(h -> h.getName().equals(summaryName));

      if (s_sf && !s_rf)
      {
         var h = HiddenColumn.create(summaryName);
         hiddenColumns_out.add(h);
      }

      var reportFields_out = buildReportFields(summaries_out, hiddenColumns_out);
      return updateFields(sourceFields, reportFields_out);
   }

   /**
    * Adds a source table column to the source fields: as a dimension when the column is flagged as
    * a suggested dimension, otherwise as a default simple summary over it. Returns null if the
    * table has no such column.
    */
   public CombinedFields addUnusedColumn(Name columnName)
   {
      var column = findColumn(columnName);
      if (column == null)
         return null;

      var dimensions_out = new ArrayList<SourceDimension>(sourceFields.getDimensions());
      var summaries_out = new ArrayList<Summary>(sourceFields.getSummaries());

      var isDimension = column.getIsSuggestedDimension();
      if (isDimension)
         dimensions_out.add(SourceDimension.create(columnName));
      else
         summaries_out.add(defaultSummary(columnName));

      var sourceFields_out = buildSourceFields(dimensions_out, summaries_out, sourceFields.getHiddenColumns());
      return updateFields(sourceFields_out, reportFields);
   }

   /**
    * Moves field id1 from list ln1 to list ln2 at position f2, or appends it when f2 is negative;
    * returns null when id1 is not in ln1. f2 counts positions after the removal, so moving the
    * first of dimensions [A, B, C] to index 1 gives [B, A, C]. An f2 above that list's size makes
    * ArrayList.add throw.
    */
   public CombinedFields drag(Name id1, ListId ln1, ListId ln2, int f2)
   {
      var dimensions_out = new ArrayList<SourceDimension>(sourceFields.getDimensions());
      var summaries_out = new ArrayList<Summary>(sourceFields.getSummaries());
      // The hiddenColumns list here is the report's, not the source's.
      var hiddenColumns_out = new ArrayList<HiddenColumn>(reportFields.getHiddenColumns());

      int f3 = switch (ln1)
      {
         case dimensions -> indexByName(dimensions_out.stream().map(f -> f.getName()).toList(), id1);
         case summaries -> indexByName(summaries_out.stream().map(f -> f.getName()).toList(), id1);
         case hiddenColumns -> indexByName(hiddenColumns_out.stream().map(f -> f.getName()).toList(), id1);
      };

      if (f3 < 0)
         return null;

      switch (ln1)
      {
         case dimensions:
            dimensions_out.remove(f3);
            break;
         case summaries:
            summaries_out.remove(f3);
            break;
         case hiddenColumns:
            hiddenColumns_out.remove(f3);
            break;
      }

      if (ln2 == ListId.dimensions)
      {
         // Staying within dimensions keeps the original object, and f3 still indexes the
         // unmodified source list; coming from another list creates a new dimension for the name.
         var d = ln1 == ListId.dimensions ? sourceFields.getDimensions().get(f3) : SourceDimension.create(id1);
         if (f2 >= 0)
            dimensions_out.add(f2, d);
         else
            dimensions_out.add(d);
      }
      else if (ln2 == ListId.summaries)
      {
         // A field moved in from another list becomes a default simple summary over that name.
         var s = ln1 == ListId.summaries ? sourceFields.getSummaries().get(f3) : defaultSummary(id1);
         if (f2 >= 0)
            summaries_out.add(f2, s);
         else
            summaries_out.add(s);
      }

      // No branch inserts into hiddenColumns. Dropping there only removes the field from its list,
      // and the constructor lists the name as hidden again only if the source hidden columns hold
      // it.
      var sourceFields_out = buildSourceFields(dimensions_out, summaries_out, sourceFields.getHiddenColumns());
      var reportFields_out = buildReportFields(reportFields.getSummaries(), hiddenColumns_out);
      return updateFields(sourceFields_out, reportFields_out);
   }

   /**
    * Checks report hidden columns first, then source dimensions, then source summaries, so a
    * hidden dimension yields hiddenColumns. Unknown names, and names held only as report
    * summaries, also yield hiddenColumns.
    */
   public ListId findColumnCategory(Name columnName)
   {
      if (reportFields.getHiddenColumns().stream().anyMatch(c -> c.getName().equals(columnName)))
         return ListId.hiddenColumns;
      if (sourceFields.getDimensions().stream().anyMatch(d -> d.getName().equals(columnName)))
         return ListId.dimensions;
      if (sourceFields.getSummaries().stream().anyMatch(s -> s.getName().equals(columnName)))
         return ListId.summaries;

      return ListId.hiddenColumns;
   }

   /**
    * id is the name prefixed with ':'. sourceColumn and type are added only when the table has the
    * column, and uniqueValueCount only when that column's count is also known.
    */
   public JSONObject dimensionFieldInfo(SourceDimension dimension)
   {
      var column = findColumn(dimension.getName());

      var type = columnType(column);

      var result = new JSONObject()
            .put("id", ":" + dimension.getName())
            .put("name", dimension.getName().toString());

      if (column != null)
         result.put("sourceColumn", column.toJson());

      if (type != null)
         result.put("type", type);

      if (column != null && column.getUniqueValueCount().isPresent())
         result.put("uniqueValueCount", column.getUniqueValueCount().getAsLong());

      return result;
   }

   /**
    * Only total and simple definitions are tied to a column. They take that column's type and
    * attach sourceColumn only when the summary is named after the column, so summary Revenue over
    * column Sales gets a type but no sourceColumn. Other definitions yield just id and name.
    */
   public JSONObject summaryFieldInfo(Summary summary)
   {
      SourceTableColumn column = null;
      String type = null;
      var def = summary.getDefinition();
      if (def instanceof SummaryDefinitionTotal s)
      {
         var c = findColumn(s.getColumnName());
         if (c != null)
         {
            type = columnType(c);
            if (summary.getName().equals(s.getColumnName()))
               column = c;
         }
      }
      else if (def instanceof SummaryDefinitionSimple s)
      {
         var c = findColumn(s.getColumnName());
         if (c != null)
         {
            type = columnType(c);
            if (summary.getName().equals(s.getColumnName()))
               column = c;
         }
      }

      var result = new JSONObject()
            .put("id", ":" + summary.getName())
            .put("name", summary.getName().toString());

      if (column != null)
         result.put("sourceColumn", column.toJson());

      if (type != null)
         result.put("type", type);

      return result;
   }

   /**
    * Like dimensionFieldInfo, except that uniqueValueCount is left out for fixed100 and double
    * columns and for columns with no type.
    */
   public JSONObject hiddenColumnFieldInfo(HiddenColumn hiddenColumn)
   {
      var column = findColumn(hiddenColumn.getName());

      var type = columnType(column);

      var result = new JSONObject()
            .put("id", ":" + hiddenColumn.getName())
            .put("name", hiddenColumn.getName().toString());

      if (column != null)
         result.put("sourceColumn", column.toJson());

      if (type != null)
         result.put("type", type);

      if (column != null && columnTypeCouldBeDimension(type) && column.getUniqueValueCount().isPresent())
         result.put("uniqueValueCount", column.getUniqueValueCount().getAsLong());

      return result;
   }

   /**
    * Returns the summary under newName with its definition unchanged, after updating the
    * two-column summaries in the list that refer to the old name; equal names skip the cascade.
    */
   private static Summary renameSummary(Summary oldSummary, Name newName, List<Summary> summaries)
   {
      var oldName = oldSummary.getName();
      if (!oldName.equals(newName))
         cascadeRename(oldName, newName, summaries);

      return Summary.create(newName, oldSummary.getDefinition());
   }

   /**
    * Replaces in place each two-column summary that uses oldName as an operand. If its name was
    * the default built from the old operands, it is renamed to the default from the new ones, and
    * that rename cascades in turn. Example: renaming A to X turns "A + B" into "X + B", then "A +
    * B / C" into "X + B / C"; a custom-named summary keeps its name and only gets the new
    * operands.
    */
   private static void cascadeRename(Name oldName, Name newName, List<Summary> summaries)
   {
      for (int fi = 0; fi < summaries.size(); ++fi)
      {
         var summary = summaries.get(fi);
         var def = summary.getDefinition();
         if (def instanceof SummaryDefinitionTwoColumns twoCols)
         {
            var o1 = twoCols.getSummary1Name();
            var o2 = twoCols.getSummary2Name();

            if (o1.equals(oldName) || o2.equals(oldName))
            {
               var n1 = o1.equals(oldName) ? newName : o1;
               var n2 = o2.equals(oldName) ? newName : o2;

               var newDef = rebuildTwoColumnDefinition(def, n1, n2);
               var def_od = twoColumnDefaultName(def, o1, o2);

               if (summary.getName().toString().equals(def_od))
               {
                  var newDef_od = twoColumnDefaultName(def, n1, n2);
                  var oldDefName = summary.getName();
                  summaries.set(fi, Summary.create(new Name(newDef_od), newDef));
                  cascadeRename(oldDefName, new Name(newDef_od), summaries);
               }
               else
                  summaries.set(fi, Summary.create(summary.getName(), newDef));
            }
         }
      }
   }

   /**
    * Default display name of a sum, difference or ratio summary built from two operand names; any
    * other definition gives an empty string.
    */
   private static String twoColumnDefaultName(SummaryDefinition def, Name n1, Name n2)
   {
      if (def instanceof SummaryDefinitionSumDiff s)
         return s.isSum() ? n1 + " + " + n2 : n1 + " - " + n2;
      if (def instanceof SummaryDefinitionRatio)
         return n1 + " / " + n2;

      return "";
   }

   /**
    * Parses a fresh copy of the old definition's JSON, leaving the old definition's JSON
    * untouched, then swaps in the two operand names.
    */
   private static SummaryDefinition rebuildTwoColumnDefinition(SummaryDefinition oldDef, Name n1, Name n2)
   {
      var json = new JSONObject(oldDef.toJson().toString());
      json.put("summary1", n1.toString());
      json.put("summary2", n2.toString());
      return SummaryDefinition.fromJson(json);
   }

   private boolean columnTypeCouldBeDimension(String type)
   {
      return type != null && !type.equals("fixed100") && !type.equals("double");
   }

   /**
    * The first matching flag in this order wins, so a column flagged both fixed100 and numeric is
    * typed fixed100. Gives null when there is no column or no flag matches.
    */
   private String columnType(SourceTableColumn column)
   {
      String type = null;
      if (column != null)
      {
         if (column.getIsFixed100())
            type = "fixed100";
         else if (column.getIsDouble())
            type = "double";
         else if (column.getIsString())
            type = "string";
         else if (column.getIsDate())
            type = "date";
         else if (column.getIsTemporal())
            type = "period";
         else if (column.getIsNumeric())
            type = "integer";
      }

      return type;
   }

   private Summary defaultSummary(Name columnName_in)
   {
      var def = SummaryDefinitionSimple.createSimple(columnName_in, null);
      return Summary.create(columnName_in, def);
   }

   private SourceTableColumn findColumn(Name dName)
   {
      return sourceTable.getColumn(dName);
   }

   /**
    * Every editing method ends here. Report hidden columns are sorted by name text before the new
    * instance is built; the constructor then appends any extra source hidden columns after them,
    * unsorted and in source order.
    */
   private CombinedFields updateFields(SourceFields sourceFields_in, ReportFields reportFields_in)
   {
      var hiddenColumns_in = new ArrayList<HiddenColumn>(reportFields_in.getHiddenColumns());
      hiddenColumns_in.sort((a, b) -> a.getName().toString().compareTo(b.getName().toString()));

      var reportFields_out = buildReportFields(reportFields_in.getSummaries(), hiddenColumns_in);
      return new CombinedFields(sourceTable, sourceFields_in, reportFields_out);
   }

   /**
    * Both builders go through JSON, so the new field objects come from the serialized form of the
    * given items.
    */
   private SourceFields buildSourceFields(List<SourceDimension> dimensions, List<Summary> summaries, List<HiddenColumn> hiddenColumns)
   {
      return SourceFields.fromJson(new JSONObject()
            .put("dimensions", new JSONArray(dimensions.stream().map(d -> d.toJson()).toList()))
            .put("summaries", new JSONArray(summaries.stream().map(s -> s.toJson()).toList()))
            .put("hiddenColumns", new JSONArray(hiddenColumns.stream().map(c -> c.toJson()).toList())));
   }

   private ReportFields buildReportFields(List<Summary> summaries, List<HiddenColumn> hiddenColumns)
   {
      return ReportFields.fromJson(new JSONObject()
            .put("summaries", new JSONArray(summaries.stream().map(s -> s.toJson()).toList()))
            .put("hiddenColumns", new JSONArray(hiddenColumns.stream().map(h -> h.toJson()).toList())));
   }

   private int indexByName(List<Name> names, Name name)
   {
      for (int i = 0; i < names.size(); ++i)
         if (names.get(i).equals(name))
            return i;

      return -1;
   }
}
