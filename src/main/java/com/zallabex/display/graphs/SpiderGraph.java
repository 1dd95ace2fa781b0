/*
 * Draws a spider chart from a range of table rows. Each row supplies a category, a label, a
 * minimum, a maximum and a value, and gets its own spoke. initialize must run first: it checks the
 * parameters and caches them in spiderPars. On each draw, buildGroups collects consecutive rows
 * with the same category into groups, and drawContent lays them out around the circle. drawContent
 * then appends rings, spokes, points, the value polygon, optional cell labels and optional tags to
 * the shared object list. Each point is tagged with its cell's row and column, so later label
 * steps can find their anchor by looking up that cell.
 */
package com.zallabex.display.graphs;

import com.zallabex.col.ttypes;
import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.graphics.DiPoint;
import com.zallabex.graphics.DiRectangle;
import com.zallabex.libcolset.colset;
import com.zallabex.libcolset.dep_placement;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

/**
 * graph_gp, graph_colset, center_area and graph_canvas are used below without being declared here,
 * so they come from GraphType.
 */
public class SpiderGraph extends GraphType {

	/**
	 * Assigned only by loadParameters, so it stays null until initialize has run, and drawing
	 * reads it without a check.
	 */
	private graph_pars.spider_pars spiderPars;
	/**
	 * Replaced with a new list on every draw, holding runs of consecutive same-category rows in
	 * row order.
	 */
	private Vector<SpiderGroup> groups;

	public SpiderGraph(GraphWindowInterface gwi, colset cs, graph_pars gp, String[] parentinfo, dienv env) {
		super(gwi, cs, gp, parentinfo, env);
	}

	/**
	 * The order matters: validation must come before the cast in loadParameters, and spiderPars
	 * must be set before compute_legend uses it.
	 */
	public void initialize() {
		validateParameters();
		loadParameters();
		spiderPars.compute_legend(graph_gp, graph_colset);
		super.initialize();
	}

	/**
	 * Override to add minimum requirement.
	 */
	protected Dimension get_center_minimum_size() {
		// A fixed floor of 300 by 250 for the plot area, whatever the data.
		return new Dimension(300, 250);
	}

	/**
	 * Override.
	 */
	protected Dimension calculate_recommended_size(dep_placement dp) {
		// Returns the placement's own width and height unchanged.
		return new Dimension(dp.width, dp.height);
	}

	protected void draw_graph_objects(Vector<GraphObject> objects) {
		// The base objects go in first, so every spider shape and label comes after them in the
		// list.
		super.draw_graph_objects(objects);
		add_free_labels(objects);
	}

	// {{{ Private methods

	// {{{ validateParameters() method

	private void validateParameters() {
		// Any failed check throws before spiderPars is assigned, which stops initialize from
		// continuing.
		if (graph_gp.get_graph_type() != 2560) {
			throw new RuntimeException("invalid graph_pars");
		}

		if (graph_gp.graph_type_pars == null) {
			throw new RuntimeException("invalid graph_pars");
		}

		if (!(graph_gp.graph_type_pars instanceof graph_pars.spider_pars)) {
			throw new RuntimeException("invalid graph_pars");
		}

		if (graph_colset.get_type() != 6) {
			throw new RuntimeException("invalid graph_colset");
		}
	}

	// }}}

	// {{{ loadParameters() method

	private void loadParameters() {
		// The cast cannot fail here because validateParameters already checked the class of
		// graph_type_pars.
		spiderPars = (graph_pars.spider_pars) graph_gp.graph_type_pars;
	}

	// }}}

	// {{{ add_free_labels() method

	/**
	 * Add all the labels, images, and whatnot they may need to be drawn. The
	 * result is <code>objects</code>.
	 */
	private void add_free_labels(Vector<GraphObject> objects) {
		// drawContent reads groups and each row's fields, so the groups must be built first.
		buildGroups();
		drawContent(objects);
	}

	// }}}

	// {{{ buildGroups() method

	private void buildGroups() {
		// Only adjacent rows merge: categories A, A, B, A give three groups, A with 2 rows, B with
		// 1 and A with 1.
		groups = new Vector<SpiderGroup>();
		SpiderGroup group = null;

		int start = spiderPars.start_row;
		int end = spiderPars.end_row;
		// An end_row of 0 means through the last row, and the range includes both ends; on an
		// empty colset, end becomes -1 and no row is read.
		if (end == 0) {
			end = graph_colset.num_rows() - 1;
		}

		for (int i = start; i <= end; i++) {
			SpiderRow row = readRow(i);
			// A dropped row leaves group unchanged, so A, unreadable, A still forms a single
			// group.
			if (row == null) {
				// Do nothing
			} else if (group == null || !group.name.equals(row.category)) {
				group = new SpiderGroup();
				group.name = row.category;
				group.rows = new Vector<SpiderRow>();
				groups.add(group);

				group.rows.add(row);
			} else {
				group.rows.add(row);
			}
		}
	}

	// }}}

	// {{{ readRow() method

	private SpiderRow readRow(int i) {
		SpiderRow row = new SpiderRow();
		row.row = i;

		Object category;
		// items is indexed by role: 0 holds the category column, 1 the label, 2 the minimum, 3 the
		// maximum and 4 the value.
		int column = spiderPars.items[0].column;
		try {
			category = graph_colset.column_string_indirected(
				graph_colset.get_envp(), column, i, null);
			row.category = (String) category;
		}
		catch (errobj_exception e) {
			// If either string cannot be read, the whole row is dropped after a message is
			// printed.
			System.out.println(
				"Problem getting display string"
					+ " in SpiderGraph.get_row.");
			return null;
		}

		Object label;
		column = spiderPars.items[1].column;
		try {
			label = graph_colset.column_string_indirected(
				graph_colset.get_envp(), column, i, null);
			row.label = (String) label;
		}
		catch (errobj_exception e) {
			System.out.println(
				"Problem getting display string"
					+ " in SpiderGraph.get_row.");
			return null;
		}

		// A row needs a non-null category and a non-empty label; an empty category string is still
		// accepted.
		if (row.category == null
			|| row.label == null
			|| row.label.length() == 0) {
			return null;
		}

		Object minimum;
		column = spiderPars.items[2].column;
		minimum = graph_colset.column_data_indirected(column, i);
		// Missing or non-numeric cells become NaN, which drawContent treats as unknown rather than
		// failing on.
		if (minimum != null && (minimum instanceof Number)) {
			row.minValue = ((Number) minimum).doubleValue();
		} else {
			row.minValue = Double.NaN;
		}

		Object maximum;
		column = spiderPars.items[3].column;
		maximum = graph_colset.column_data_indirected(column, i);
		if (maximum != null && (maximum instanceof Number)) {
			row.maxValue = ((Number) maximum).doubleValue();
		} else {
			row.maxValue = Double.NaN;
		}

		Object myvalue;
		column = spiderPars.items[4].column;
		myvalue = graph_colset.column_data_indirected(column, i);
		if (myvalue != null && (myvalue instanceof Number)) {
			row.value = ((Number) myvalue).doubleValue();
		} else {
			row.value = Double.NaN;
		}

		return row;
	}

	// }}}

	// {{{ drawContent() method

	private void drawContent(Vector<GraphObject> objects) {
		DiColor backgroundColor;
		backgroundColor = area_background_color(center_area.pars);

		DiFont mainFont = graph_gp.get_normal_font();
		double cx = center_area.rect.x + center_area.rect.width / 2d;
		double cy = center_area.rect.y + center_area.rect.height / 2d;
		double spanner =
			Math.min(
				center_area.rect.width,
				center_area.rect.height);
		// All radii scale with half the shorter side: for a 400 by 300 area, half is 150, giving
		// outer 120, value 75, interior and central 37.5, and margin 141.
		double outerRadius = spanner / 2d * 0.8d;
		double valueRadius = spanner / 2d * 0.5d;
		double interiorRadius = spanner / 2d * 0.25d;
		double centralRadius = interiorRadius;
		// padding is the pixel gap kept between a value point and the rings; margin bounds points
		// placed beyond the outer circle.
		double padding = 20;
		double margin = spanner / 2d * 0.94d;

		// A nearly transparent area colour is replaced by white, because this colour fills the
		// label boxes and text backgrounds.
		if (backgroundColor.getADouble() < 0.25d) {
			backgroundColor = DiColor.WHITE;
		}

		// Each row takes one slot and each group one extra gap slot, except for a lone group.
		// Groups of 2 and 1 rows give 5 slots; a single group of 3 rows gives 3.
		int slotCount = groups.size();
		if (slotCount == 1) {
			slotCount = 0;
		}
		Enumeration enum1 = groups.elements();
		while (enum1.hasMoreElements()) {
			SpiderGroup groupx = (SpiderGroup) enum1.nextElement();
			slotCount += groupx.rows.size();
		}
		int counter = 0;

		enum1 = groups.elements();
		while (enum1.hasMoreElements()) {
			SpiderGroup groupx = (SpiderGroup) enum1.nextElement();

			// With groups of 2 and 1 rows, A starts at 0 with rows at 1/5 and 2/5 of a turn and
			// ends at 3/5; B's row sits at 4/5 and B ends at a full turn.
			groupx.startAngle =
				Math.PI * 2d * ((double) counter) / ((double) slotCount);

			Enumeration enum2 = groupx.rows.elements();
			while (enum2.hasMoreElements()) {
				SpiderRow row = (SpiderRow) enum2.nextElement();

				// The counter is increased before the angle is taken, so no row sits on its
				// group's start angle.
				counter++;

				row.angle =
					Math.PI * 2d * ((double) counter) / ((double) slotCount);
			}

			// This extra step leaves the empty gap slot where the separator line falls.
			counter++;
			groupx.endAngle =
				Math.PI * 2d * ((double) counter) / ((double) slotCount);
		}

		int i;

		// The outer circle marks the maximum and uses palette colour 3, the same colour as the
		// maximum points and the value polygon.
		objects.add(
			GraphObject.newPoint(
				(int) cx,
				(int) cy,
				(int) outerRadius,
				graph_gp.get_palette_color(3),
				1,
				null,
				null));

		// The value ring and the minimum points are drawn only when the minimum and maximum come
		// from different columns.
		if (spiderPars.items[2].column != spiderPars.items[3].column) {
			objects.add(
				GraphObject.newPoint(
					(int) cx,
					(int) cy,
					(int) valueRadius,
					graph_gp.get_palette_color(2),
					1,
					null,
					null));
		}

		enum1 = groups.elements();
		while (enum1.hasMoreElements()) {
			SpiderGroup groupx = (SpiderGroup) enum1.nextElement();

			Enumeration enum2 = groupx.rows.elements();
			while (enum2.hasMoreElements()) {
				SpiderRow row = (SpiderRow) enum2.nextElement();

				// x uses sin and y subtracts cos, so angle 0 points toward smaller y and the first
				// rows move toward larger x.
				objects.add(
					GraphObject.newLine(
						(int) cx,
						(int) cy,
						(int) (cx + Math.sin(row.angle) * outerRadius),
						(int) (cy - Math.cos(row.angle) * outerRadius),
						DiColor.BLACK,
						1,
						DiColor.BLACK));
			}
		}

		DiColor centralColor = graph_gp.get_palette_color(0);
		// The central disk is filled with palette colour 0 and comes after the spokes in the list,
		// so when the list is drawn in order it covers their inner ends.
		objects.add(
			GraphObject.newPoint(
				(int) cx,
				(int) cy,
				(int) interiorRadius,
				DiColor.BLACK,
				1,
				centralColor,
				null));

		// Separators go at each group's end angle only when there are several groups; a lone
		// group's end angle runs past a full turn.
		if (groups.size() > 1) {
			enum1 = groups.elements();
			while (enum1.hasMoreElements()) {
				SpiderGroup groupx = (SpiderGroup) enum1.nextElement();

				objects.add(
					GraphObject.newLine(
						(int) cx,
						(int) cy,
						(int) (cx + Math.sin(groupx.endAngle) * outerRadius),
						(int) (cy - Math.cos(groupx.endAngle) * outerRadius),
						DiColor.BLACK,
						1,
						DiColor.BLACK));
			}
		}

		// Points are kept apart from the lines and appended after them at the end.
		Vector pointObjects = new Vector<GraphObject>();

		DiPoint lastPoint = null, firstPoint = null;
		enum1 = groups.elements();
		while (enum1.hasMoreElements()) {
			SpiderGroup groupx = (SpiderGroup) enum1.nextElement();

			Enumeration enum2 = groupx.rows.elements();
			while (enum2.hasMoreElements()) {
				SpiderRow row = (SpiderRow) enum2.nextElement();

				// {{{ Color in maximum value point
				int column = spiderPars.items[3].column;
				DiColor maxpointColor = graph_gp.get_palette_color(3);
				double maxpointX =
					cx + Math.sin(row.angle) * outerRadius;
				double maxpointY =
					cy - Math.cos(row.angle) * outerRadius;
				// The maximum point is tagged with the maximum column, which lets the label steps
				// find a box for that cell.
				addPoint(
					pointObjects,
					row.row,
					column,
					maxpointX,
					maxpointY,
					DiColor.BLACK,
					1d,
					maxpointColor);
				// }}}

				// {{{ Color in minimum value point
				if (spiderPars.items[2].column
					!= spiderPars.items[3].column) {
					column = spiderPars.items[2].column;
					DiColor valuepointColor =
						graph_gp.get_palette_color(2);
					double valuepointX =
						cx + Math.sin(row.angle) * valueRadius;
					double valuepointY =
						cy - Math.cos(row.angle) * valueRadius;
					addPoint(
						pointObjects,
						row.row,
						column,
						valuepointX,
						valuepointY,
						DiColor.BLACK,
						1d,
						valuepointColor);
				}
				// }}}

				// {{{ Figure out where value point should go
				column = spiderPars.items[4].column;
				double myValueRadius;
				// When any of the three numbers is unknown, the point sits midway between the
				// rings: 97.5 with the radii above.
				if (Double.isNaN(row.value)
					|| Double.isNaN(row.maxValue)
					|| Double.isNaN(row.minValue)) {
					myValueRadius =
						(valueRadius + outerRadius) / 2d;
				} else if (row.minValue == row.maxValue) {
					// With no range, the point lands on the outer circle when equal, one padding
					// outside it when above, or one padding inside it when below.
					if (row.value > row.minValue) {
						myValueRadius =
							outerRadius + padding;
					} else if (row.value < row.minValue) {
						myValueRadius =
							outerRadius - padding;
					} else {
						myValueRadius = outerRadius;
					}
				} else {
					// This maps linearly from minimum to maximum onto value ring to outer circle:
					// with min 0, max 10 and value 4, the radius is 0.4 * 45 + 75 = 93.
					myValueRadius =
						(row.value - row.minValue)
							/ (row.maxValue
								- row.minValue)
							* (outerRadius - valueRadius)
							+ valueRadius;
				}
				// The result is clamped into the band it fell in, 20 px clear of its edges. 93
				// becomes 95, since the middle band is [95, 100]. With spanner 300 the outer band
				// gives max(r, 140) then min(·, 121), so every radius at or above 120 ends at 121.
				if (myValueRadius < valueRadius) {
					myValueRadius =
						Math.min(
							Math.max(
								myValueRadius,
								centralRadius + padding),
							valueRadius - padding);
				} else if (myValueRadius >= outerRadius) {
					myValueRadius =
						Math.min(
							Math.max(
								myValueRadius,
								outerRadius + padding),
							margin - padding);
				} else {
					myValueRadius =
						Math.min(
							Math.max(
								myValueRadius,
								valueRadius + padding),
							outerRadius - padding);
				}
				// }}}

				// {{{ Figure out what color value point should be
				DiColor myvalueColor;
				// For an ordinary range min < max: a value below min gets colour 2, min up to but
				// not including max gets 5, and max or above gets 3. With 0 to 10, -1 gives 2,
				// 9.99 gives 5 and 10 gives 3; a NaN value gets 5.
				if (!(row.maxValue > row.minValue)
					&& !Double.isNaN(row.maxValue)
					&& !Double.isNaN(row.minValue)) {
					// This branch covers max <= min. Equal bounds compare value against max;
					// inverted bounds give 2 above min, 5 above max up to min, and 3 at or below
					// max.
					if (row.maxValue == row.minValue) {
						if (row.value > row.maxValue) {
							myvalueColor =
								graph_gp.get_palette_color(
									3);
						} else if (row.value < row.maxValue) {
							myvalueColor =
								graph_gp.get_palette_color(
									2);
						} else {
							myvalueColor =
								graph_gp.get_palette_color(
									5);
						}
					} else if (row.value > row.minValue) {
						myvalueColor =
							graph_gp.get_palette_color(
								2);
					} else if (
						!(row.value < row.maxValue)
							&& (row.minValue == row.maxValue
								|| row.value
									!= row.maxValue)) {
						myvalueColor =
							graph_gp.get_palette_color(
								5);
					} else {
						myvalueColor =
							graph_gp.get_palette_color(
								3);
					}
				} else if (row.value < row.minValue) {
					myvalueColor =
						graph_gp.get_palette_color(2);
				} else if (
					!(row.value > row.maxValue)
						&& (row.minValue == row.maxValue
							|| row.value != row.maxValue)) {
					myvalueColor =
						graph_gp.get_palette_color(5);
				} else {
					myvalueColor =
						graph_gp.get_palette_color(3);
				}
				// }}}

				// {{{ Color in value point
				column = spiderPars.items[4].column;
				double myvalueX =
					cx + Math.sin(row.angle) * myValueRadius;
				double myvalueY =
					cy - Math.cos(row.angle) * myValueRadius;
				addPoint(
					pointObjects,
					row.row,
					column,
					myvalueX,
					myvalueY,
					DiColor.BLACK,
					1d,
					myvalueColor);
				// }}}

				// {{{ Color in label for point
				column = spiderPars.items[1].column;
				// A second point is placed at the same spot but tagged with the label column, so a
				// label requested for that column finds an anchor.
				addPoint(
					pointObjects,
					row.row,
					column,
					myvalueX,
					myvalueY,
					DiColor.BLACK,
					1d,
					myvalueColor);
				// }}}

				// {{{ Draw line from this point to last point
				if (lastPoint != null) {
					// Each value point is joined to the one before it, in group and row order.
					DiColor lineColor =
						graph_gp.get_palette_color(3);
					objects.add(
						GraphObject.newLine(
							(int) myvalueX,
							(int) myvalueY,
							(int) lastPoint.x,
							(int) lastPoint.y,
							lineColor,
							1,
							lineColor));
				}
				// }}}

				// {{{ Remember last point
				lastPoint = new DiPoint(myvalueX, myvalueY);
				if (firstPoint == null) {
					firstPoint = lastPoint;
				}
				// }}}
			}
		}

		// A single row leaves firstPoint and lastPoint as the same object, so no closing line is
		// drawn.
		if (firstPoint != null && lastPoint != firstPoint) {
			DiColor lineColor = graph_gp.get_palette_color(3);
			objects.add(
				GraphObject.newLine(
					(int) firstPoint.x,
					(int) firstPoint.y,
					(int) lastPoint.x,
					(int) lastPoint.y,
					lineColor,
					1,
					lineColor));
		}

		// Points go after every line, so they come last in the list.
		objects.addAll(pointObjects);

		try {
			DiFontMetrics fontMetrics;
			// If the metrics cannot be obtained, the catch below is empty, so all labels and tags
			// are skipped.
			fontMetrics = graph_canvas.getFontMetrics(mainFont);

			// {{{ Draw label that may be specified in the spider_pars
			if (spiderPars.labels != null) {
				Vector textObjects = new Vector<GraphObject>();
				Vector frameObjects = new Vector<GraphObject>();

				// {{{ Draw labels
				for (i = 0; i < spiderPars.labels.length; i++) {
					graph_pars.label_pars labelPars =
						spiderPars.labels[i];
					if (labelPars == null) {
						continue;
					}

					// The column comes from the first letter of col_name and the row from the
					// 1-based row_name; anything unparsable skips that label.
					int column = columnIndex(labelPars.col_name);
					int row = rowIndex(labelPars.row_name);
					if (column == -1 || row == -1) {
						continue;
					}

					boolean drawingLabel =
						column == spiderPars.items[1].column;
					boolean drawingValue =
						column == spiderPars.items[4].column;

					{
						// The anchor must be a point created above. Labels only appear for cells
						// in the value, label, maximum or (if distinct) minimum column of a
						// grouped row.
						GraphObject objectx =
							add_row_labels(
								pointObjects,
								row,
								column);
						if (objectx == null) {
							continue;
						}

						DiRectangle rect =
							objectx.bounds(
								graph_canvas);
						double middleX =
							rect.x + rect.width / 2d;
						double middleY =
							rect.y + rect.height / 2d;

						// Here box_hpos and box_vpos are pixel offsets from the anchor's centre,
						// unlike tags, where they are fractions of the area.
						double chosenX =
							middleX + labelPars.box_hpos;

						double chosenY =
							middleY + labelPars.box_vpos;

						Object label;
						try {
							label = graph_colset
							.column_string_indirected(
								graph_colset
								.get_envp(),
								column,
								row,
								null);
							// An empty or missing cell shows as N/A rather than dropping the
							// label.
							if (label == null || ((String) label).length() == 0) {
								// No data.
								label = "N/A";
							}
						} catch (errobj_exception e) {
							continue;
						}

						double labelWidth, labelHeight;
						if (drawingValue) {
							// Value labels get 8 px of extra width and 2 px of extra height for
							// their bordered box.
							labelWidth = fontMetrics.stringWidth((String) label) + 8;
							labelHeight = fontMetrics.getMaxHeight() + 2;
						} else {
							labelWidth = fontMetrics.stringWidth((String) label);
							labelHeight = fontMetrics.getMaxHeight();
						}

						// {{{ Make sure it's on the canvas
						double validX = chosenX;
						double validY = chosenY;
						// The centre is pulled in so the box stays 2 px inside every canvas edge.
						if (chosenX + labelWidth / 2d + 2 > graph_canvas.getWidth()) {
							chosenX = graph_canvas.getWidth() - labelWidth / 2d - 2;
						}
						if (chosenX - labelWidth / 2d - 2 < 0) {
							chosenX = labelWidth / 2d + 2;
						}
						if (chosenY + labelHeight / 2d + 2 > graph_canvas.getHeight()) {
							chosenY = graph_canvas.getHeight() - labelHeight / 2d - 2;
						}
						if (chosenY - labelHeight / 2d - 2 < 0) {
							chosenY = labelHeight / 2d + 2;
						}
						// If x had to be moved, y is pushed one label height away from the
						// canvas's vertical middle: down in the lower half, up otherwise.
						if (validX != chosenX) {
							if (chosenY > graph_canvas.getHeight() / 2d) {
								chosenY += labelHeight;
							} else {
								chosenY -= labelHeight;
							}
						}
						// }}}

						// {{{ Draw the box
						GraphObject box;
						// Value boxes have a black border and are filled with the point's colour;
						// every other box is borderless and filled with the background.
						if (drawingValue) {
							box = GraphObject.newRectangle(
								(int) (chosenX - labelWidth / 2d),
								(int) (chosenY - labelHeight / 2d),
								(int) (chosenX + labelWidth / 2d),
								(int) (chosenY + labelHeight / 2d),
								DiColor.BLACK,
								1,
								objectx.fillColor,
								null);
						} else {
							box = GraphObject.newRectangle(
								(int) (chosenX - labelWidth / 2d),
								(int) (chosenY - labelHeight / 2d),
								(int) (chosenX + labelWidth / 2d),
								(int) (chosenY + labelHeight / 2d),
								null,
								0,
								backgroundColor,
								null);
						}
						// The box is tagged with its cell so the push step below can find it in
						// frameObjects.
						box.set_row_column(row, column);
						objects.add(box);
						frameObjects.add(box);
						// }}}

						// {{{ Draw the text
						GraphObject text;
						int fontSize = 36;
						// Value text is black on the point colour, label-column text is black on
						// the background, and any other column uses the point colour on the
						// background.
						if (drawingValue) {
							text =
								GraphObject
									.newText(
										mainFont,
										DiColor.BLACK,
										fontSize,
										(int) chosenX,
										(int) chosenY,
										objectx.fillColor,
										(String) label);
						} else if (drawingLabel) {
							text =
								GraphObject
									.newText(
										mainFont,
										DiColor.BLACK,
										fontSize,
										(int) chosenX,
										(int) chosenY,
										backgroundColor,
										(String) label);
						} else {
							text =
								GraphObject
									.newText(
										mainFont,
										objectx.fillColor,
										fontSize,
										(int) chosenX,
										(int) chosenY,
										backgroundColor,
										(String) label);
						}
						text.set_row_column(row, column);
						objects.add(text);
						textObjects.add(text);
						// }}}
					}
				}
				// }}}

				// {{{ Push labels out of circle if necessary
				enum1 = groups.elements();
				while (enum1.hasMoreElements()) {
					SpiderGroup groupx = (SpiderGroup) enum1.nextElement();

					Enumeration enum2 = groupx.rows.elements();
					while (enum2.hasMoreElements()) {
						SpiderRow row = (SpiderRow) enum2.nextElement();

						int column = spiderPars.items[1].column;
						int maxColumn = spiderPars.items[3].column;

						// Looks up the label-column box and text and the max-column box for every
						// row. A row missing any of these is left where it is.
						GraphObject objectx =
							add_row_labels(
								frameObjects,
								row.row,
								column);
						GraphObject text =
							add_row_labels(
								textObjects,
								row.row,
								column);
						GraphObject maxlabel =
							add_row_labels(
								frameObjects,
								row.row,
								maxColumn);
						if (objectx == null || text == null || maxlabel == null) {
							continue;
						}

						// {{{ Push label out of circle
						DiRectangle rect =
							objectx.bounds(
								graph_canvas);
						double width = rect.width;
						double height = rect.height;
						double middleX = rect.x + width / 2d;
						double middleY = rect.y + height / 2d;
						double originX = middleX;
						double originY = middleY;
						double distance =
							Math.sqrt(
								(middleX - cx)
									* (middleX - cx)
									+ (middleY - cy)
										* (middleY - cy));
						// This is the box's half-extent along the ray from the centre. A 60 by 20
						// box centred 100 px straight above the centre gives 0 + 100 * 10 / 100 =
						// 10.
						double shift =
							Math.abs(middleX - cx)
								* (width / 2d)
								/ distance
								+ Math.abs(middleY - cy)
									* (height / 2d)
									/ distance;

						DiRectangle maxrect =
							maxlabel.bounds(
								graph_canvas);
						double maxwidth = maxrect.width;
						double maxheight = maxrect.height;
						double maxX =
							maxrect.x + maxwidth / 2d;
						double maxY =
							maxrect.y + maxheight / 2d;
						double maxdistance =
							Math.sqrt(
								(maxX - cx)
									* (maxX - cx)
									+ (maxY - cy)
										* (maxY - cy));
						double maxshift =
							Math.abs(maxX - cx)
								* (maxwidth / 2d)
								/ maxdistance
								+ Math.abs(maxY - cy)
									* (maxheight / 2d)
									/ maxdistance;

						// The box is scaled out along its ray to just clear the circle plus both
						// half-extents. With shift 10, maxshift 10 and outer 120, a distance of
						// 100 becomes 143.
						if (distance
							< outerRadius + shift + maxshift) {
							double duplicator =
								(outerRadius
									+ shift
									+ maxshift
									+ 3d)
									/ distance;
							middleX =
								cx + (middleX - cx) * duplicator;
							middleY =
								cy + (middleY - cy) * duplicator;
						}

						// After scaling, the box is pulled back inside the plot area on each side.
						if (middleX - width / 2d
							< center_area.rect.x) {
							middleX +=
								center_area.rect.x
									- (middleX
										- width
											/ 2d);
						}
						if (middleX + width / 2d
							> center_area.rect.x
								+ center_area.rect.width) {
							middleX -=
								(middleX + width / 2d)
									- (center_area.rect.x
										+ center_area.rect.width);
						}
						if (middleY - height / 2d
							< center_area.rect.y) {
							middleY +=
								center_area.rect.y
									- (middleY
										- height
											/ 2d);
						}
						if (middleY + height / 2d
							> center_area.rect.y
								+ center_area.rect.height) {
							middleY -=
								(middleY + height / 2d)
									- (center_area.rect.y
										+ center_area.rect.height);
						}

						// Only the label box and its text move, by the truncated integer delta;
						// the maximum-column box stays where it was.
						objectx.translate(
							(int) (middleX - originX),
							(
							int) (middleY - originY));
						text.translate(
							(int) (middleX - originX),
							(int) (middleY - originY));
						// }}}
					}
				}
				// }}}
			}
			// }}}

			// {{{ Draw tags
			if (spiderPars.tags != null) {
				for (i = 0; i < spiderPars.tags.length; i++) {
					graph_pars.label_pars tagPars =
						spiderPars.tags[i];
					if (tagPars == null) {
						continue;
					}

					DiRectangle rect = center_area.rect;

					// For tags, box_hpos and box_vpos are fractions of the plot area, so 0.5 and
					// 0.5 put the text at its centre.
					double middleX =
						rect.x + rect.width * tagPars.box_hpos;
					double middleY =
						rect.y + rect.height * tagPars.box_vpos;

					GraphObject text;
					int fontSize = 36;

					text =
						GraphObject.newText(
							mainFont,
							DiColor.BLACK,
							fontSize,
							(int) middleX,
							(int) middleY,
							backgroundColor,
							tagPars.text);
					objects.add(text);
				}
			}
			// }}}
		} catch (DiGraphicsException e) {

		}
	}

	// }}}

	private String formatNumber(double num) {
		return ttypes.abbrev_double(num, 2);
	}

	// {{{ addPoint() method

	private final void addPoint(
		Vector<GraphObject> objects,
		int row,
		int column,
		double x,
		double y,
		DiColor drawColor,
		double wid,
		DiColor fillColor) {
		// A dot of radius 3, tagged with the row and column so add_row_labels can look it up by
		// cell.
		GraphObject object =
			GraphObject.newPoint(
				(int) x,
				(int) y,
				3,
				drawColor,
				(int) wid,
				fillColor,
				null);
		object.set_row_column(row, column);
		objects.add(object);
	}

	// }}}

	// {{{ add_row_labels() method

	private final GraphObject add_row_labels(
		Vector<GraphObject> objects,
		int row,
		int column) {
		// Despite its name, this only searches: it returns the first object tagged with the cell,
		// or null if there is none.
		Enumeration enum1 = objects.elements();
		while (enum1.hasMoreElements()) {
			GraphObject object = (GraphObject) enum1.nextElement();
			if (object.get_column() == column
				&& object.get_row() == row) {
				return object;
			}
		}

		return null;
	}

	// }}}

	// {{{ columnIndex() method

	private final int columnIndex(String columnName) {
		// Only the first character counts: "C" or "c" gives 2, "AB" gives 0, and a non-letter
		// gives -1.
		if (columnName == null || columnName.length() < 1) {
			return -1;
		}

		char first = columnName.charAt(0);
		if (first >= 'A' && first <= 'Z') {
			return first - 'A';
		} else if (first >= 'a' && first <= 'z') {
			return first - 'a';
		} else {
			return -1;
		}
	}

	// }}}

	// {{{ rowIndex() method

	private final int rowIndex(String rowName) {
		try {
			// Converts the 1-based row name to 0-based, so "1" gives 0. A null or non-numeric name
			// gives -1, and so does "0", which the caller then skips.
			return Integer.parseInt(rowName) - 1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	// }}}

	// {{{ addLabel() method

	private final void addLabel(
		Vector<GraphObject> objects,
		int row,
		int column,
		double x,
		double y,
		DiFont font,
		DiColor foreground,
		DiColor background,
		DiColor foregroundBox,
		String label) {
		GraphObject object;

		int fontSize = 36;

		try {
			// The rectangle's top is set one ascent above y, which treats y as the text baseline;
			// if the metrics throw, only the text is added.
			DiFontMetrics fontMetrics = graph_canvas.getFontMetrics(font);
			double lableWidth = fontMetrics.stringWidth(label);
			double labelHeight = fontMetrics.getMaxHeight();
			double baseline = fontMetrics.getMaxAscent();

			object =
				GraphObject.newRectangle(
					(int) (x - lableWidth / 2d),
					(int) (y - baseline),
					(int) (x + lableWidth / 2d),
					(int) (y - baseline + labelHeight),
					null,
					0,
					background,
					null);
			object.set_row_column(row, column);
			objects.add(object);
		} catch (DiGraphicsException e) {

		}

		object =
			GraphObject.newText(
				font,
				foreground,
				fontSize,
				(int) x,
				(int) y,
				background,
				label);
		object.set_row_column(row, column);
		objects.add(object);
	}

	// }}}

	// }}}

	private static class SpiderRow {
		/**
		 * category and label are always non-null once a row is kept; row is the colset row index;
		 * the three numbers are NaN when unknown; angle is filled in by drawContent.
		 */
		String category;
		String label;
		int row;
		double minValue;
		double maxValue;
		double value;

		double angle;
	}

	/**
	 * startAngle and endAngle are assigned in drawContent, in fractions of a full turn, from the
	 * shared slot counter.
	 */
	private static class SpiderGroup {
		String name;
		Vector<SpiderRow> rows;

		double startAngle;
		double endAngle;
	}
}
