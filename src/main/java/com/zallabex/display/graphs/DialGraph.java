/*
 * Turns one row of a column set into a gauge figure: a half-circle dial, a three-quarter circular
 * dial, or a vertical bar, picked by the cached dial parameters' type. initialize() checks the
 * graph and column-set types, caches the dial parameters and has them compute scales and legend
 * before the base class initializes. Before each draw, prepare_draw() copies a display string from
 * the row into an area header. Then draw_graph_objects() lets the base class fill the object list
 * and appends the dial shapes. Every shape reads the low, high and value numbers that readValues()
 * takes from the row, and the scale min, max and increment of the centre area.
 */
package com.zallabex.display.graphs;

import com.zallabex.graphics.DiColor;
import com.zallabex.graphics.DiFont;
import com.zallabex.graphics.DiFontMetrics;
import com.zallabex.graphics.DiGraphicsException;
import com.zallabex.libcolset.colset;
import com.zallabex.libutil.dienv;
import com.zallabex.mdl.graph_pars;
import com.zallabex.om.errobj_exception;

import java.util.Vector;

/**
 * Keeps two pieces of state between calls: dialPars, set once in initialize(), and values, rebuilt
 * on every add_free_labels() pass. So initialize() must run before any draw method.
 */
public class DialGraph extends GraphType {

    /***********************************
     data.
     ***********************************/

    private final static double lineInset = 0.25;  // inset of grid lines
    private final static double tickInset = 0.25;
    private final static double spanFactor = 0.75;

    /**
     * Cached, cast copy of graph_gp.graph_type_pars, null until initialize() runs. Its items array
     * is read at indices 0 (panel colour), 1 (header text column), 2 (low), 3 (high), 4 (value)
     * and 5 (mid colour), and row picks the data row for all of them.
     */
    private graph_pars.dial_pars dialPars;
    /**
     * Replaced with a fresh instance by readValues() each time the dial shapes are added, so no
     * numbers carry over from an earlier draw.
     */
    private DialValues values;

    /*****************************
     constructor.
     *****************************/

    public DialGraph(
            GraphWindowInterface _graph_window,
            colset _graph_colset,
            graph_pars _graph_gp,
            String _parentinfo[],
            dienv _graph_e
    ) {
        // Only forwards the arguments; the checks on graph type and column set wait until
        // initialize().
        super(
                _graph_window,
                _graph_colset,
                _graph_gp,
                _parentinfo,
                _graph_e);
    }

    /*****************************
     public methods.
     *****************************/

    public void initialize() {

        // Must come before cacheDialPars(): validate() has already checked instanceof, so the cast
        // there cannot throw ClassCastException.
        validate();
        cacheDialPars();
        // Scales and legend are computed on the cached parameters before the flag is set and
        // before the base initialization, and that order is kept here.
        dialPars.compute_scales(
                graph_gp,
                graph_colset);

        dialPars.compute_legend(
                graph_gp,
                graph_colset);

        // ORs the bit in so any other flags already set on graph_gp stay as they are.
        graph_gp.graph_flags |= 0x1000;

        // Runs last, after the dial-specific scale, legend and flag work above.
        super.initialize();
    } // initialize()

    /*****************************
     protected methods.
     *****************************/

    /**
     * Sets the header to the display string of the current row before each draw.
     */
    protected void prepare_draw() {
        // The header text comes from the column named by item 1, read at the same row the dial
        // values use.
        int item_index = dialPars.items[1].column;
        String time_string = null;

        try {
            time_string = graph_colset.column_string(
                    graph_colset.get_envp(),
                    item_index,
                    dialPars.row,
                    null);
            // Looks up the area by attribute pair (4, 0). If no such area or header exists, the
            // string is simply not shown, and no error is raised.
            graph_pars.area_pars ap =
                    graph_gp.find_area_by_attr(
                            4,
                            0);
            if (ap != null && ap.header != null) ap.header.set_string(time_string);
        } catch (errobj_exception e) {
            // A failed lookup only prints a message. The header keeps whatever string it had, and
            // the base prepare_draw still runs below.
            System.out.println(
                    "Problem getting display string in "
                            + "DialGraph.get_row.");
        } // catch
        super.prepare_draw();
    } // prepare_draw()

    protected void draw_graph_objects(Vector<GraphObject> graph_objects) {
        // The base class fills the list first and the dial shapes are appended after its objects,
        // so they come later in the vector.
        super.draw_graph_objects(graph_objects);
        add_free_labels(graph_objects);
    } // draw_graph_objects()

    /*****************************
     private methods.
     *****************************/

    private void validate() {
        // Accepts only graph type 2816 whose type parameters are a dial_pars instance; the
        // instanceof test also rejects null. The column set must then report type 6. Each failure
        // throws a RuntimeException whose message says whether the parameters or the column set
        // failed.
        if (graph_gp.get_graph_type() == 2816
                && graph_gp.graph_type_pars != null
                && (graph_gp.graph_type_pars instanceof graph_pars.dial_pars)) {
            if (graph_colset.get_type() != 6) {
                throw new RuntimeException("invalid graph_colset");
            } // if
        } else {
            throw new RuntimeException("invalid graph_pars");
        } // else
    } // validate()

    /**
     * Relies on validate() having confirmed the runtime type first.
     */
    private void cacheDialPars() {
        dialPars = (graph_pars.dial_pars) graph_gp.graph_type_pars;
    } // cacheDialPars()

    private void add_free_labels(
            Vector<GraphObject> graph_objects
    ) {
        // Values are re-read on every draw, so a changed row or changed data shows up next time. A
        // dial type other than 2817, 2818 or 2819 adds no extra shapes.
        readValues();
        if (values == null) return;
        switch (dialPars.type) {
            case 2817:
                drawSemicircleDial(graph_objects);
                break;
            case 2818:
                drawBarDial(graph_objects);
                break;
            case 2819:
                drawCircularDial(graph_objects);
                break;
        } // switch
    } // add_free_labels()

    private void readValues() {
        // Defaults come from the scale: value and low start at scale.min and high at scale.max. A
        // missing or unusable cell therefore puts that marker at the matching scale end.
        values = new DialValues();
        values.value =
                values.low =
                        graph_gp.center_area.scale.min;
        values.high =
                graph_gp.center_area.scale.max;
        // Cells are read with column_data_not_indirected at dialPars.row. Only Number results are
        // used; strings or other objects leave the default in place.
        int idx = dialPars.items[2].column;
        Object o = graph_colset.column_data_not_indirected(idx, dialPars.row);
        if (o != null && (o instanceof Number)) {
            double d = ((Number) o).doubleValue();
            // NaN is treated like a missing cell. For example, a low cell holding Double.NaN
            // leaves low at scale.min.
            if (!Double.isNaN(d)) values.low = d;
        } // if it be a number
        idx = dialPars.items[3].column;
        o = graph_colset.column_data_not_indirected(idx, dialPars.row);
        if (o != null && (o instanceof Number)) {
            double d = ((Number) o).doubleValue();
            if (!Double.isNaN(d)) values.high = d;
        } // if it be a number
        idx = dialPars.items[4].column;
        o = graph_colset.column_data_not_indirected(idx, dialPars.row);
        if (o != null && (o instanceof Number)) {
            double d = ((Number) o).doubleValue();
            if (!Double.isNaN(d)) values.value = d;
        } // if it be a number
    } // readValues()

    /**
     * Returns the widest formatted scale label in the given metrics, which the dial methods use as
     * a side margin. It returns 0 when bit 1 of the centre area's own flags is set; the drawing
     * code instead tests bit 1 of scale.flags.
     */
    private double maxScaleLabelWidth(DiFontMetrics fm) {
        double max = 0;
        if ((graph_gp.center_area.flags & 1) != 0)
            return 0;

        /*
         * loop through the ticks.
         */
        int num = graph_gp.center_area.scale.num_ticks();
        // Tick values are min + i * incr. With min 0, incr 20 and num_ticks() of 6, the labels
        // measured are 0, 20, 40, 60, 80 and 100.
        for (int i = 0; i < num; ++i) {
            double value = graph_gp.center_area.scale.min
                    + i * graph_gp.center_area.scale.incr;
            double width = fm.stringWidth(
                    format_scale_string(graph_gp.center_area.scale, value));
            max = Math.max(max, width);
        } // for each tick

        /*
         * finally, add in the max value, just in case we don't
         * have enough room for it.
         */
        double value = graph_gp.center_area.scale.max;
        // Also measures scale.max in case the stepped values do not land exactly on it.
        double width = fm.stringWidth(
                format_scale_string(graph_gp.center_area.scale, value));
        return Math.max(max, width);
    } // maxScaleLabelWidth()

    /**
     * Draws a half-circle gauge with its flat side at the bottom. Angles run from -90° on the left
     * through 0° at the top to 90° on the right. It adds nested wedges for the coloured rim, a
     * three-colour band for the low, mid and high ranges, optional tick labels and gridlines, a
     * pointer, and the formatted value below it.
     */
    private void drawSemicircleDial(Vector<GraphObject> graph_objects) {

        /*****************************
         initialization.
         *****************************/

        DiColor background_color =
                area_background_color(center_area.pars);
        DiFont normalFont = graph_gp.get_normal_font();
        DiFont scaleFont = graph_gp.get_small_font();

        DiFontMetrics normalFontMetrics = null;
        // If either set of font metrics cannot be obtained, the method returns before adding
        // anything, so this dial is left out of the list and no error is passed on.
        try {
            normalFontMetrics =
                    graph_canvas.getFontMetrics(normalFont);
        } catch (DiGraphicsException ge) {
            return;
        } // catch

        DiFontMetrics scaleFontMetrics = null;
        try {
            scaleFontMetrics =
                    graph_canvas.getFontMetrics(scaleFont);
        } catch (DiGraphicsException ge) {
            return;
        } // catch

        // Measured in the small font because that is the font the tick labels are drawn in below.
        double scaleLabelWidth = maxScaleLabelWidth(scaleFontMetrics);
        double scaleFontHeight = scaleFontMetrics.getHeight();

        double normalFontHeight = normalFontMetrics.getHeight();

        /*****************************
         parcel out our real estate for the scale and the output.
         We need room for
         A. scale label.
         ++. top
         ++. sides
         ++. bottom.
         *****************************/

        double x1 = center_area.rect.x;
        double y1 = center_area.rect.y;
        double x2 = center_area.rect.x + center_area.rect.width;
        // Keeps 10 pixels clear at the bottom of the centre area.
        double y2 =
                center_area.rect.y + center_area.rect.height - 10;

        // Space for tick labels is reserved only when scale bit 1 is clear: one label height plus
        // 5 above the dial, and the widest label plus 5 on each side, because the end labels sit
        // at ±90°, beside the dial.
        if ((graph_gp.center_area.scale.flags &
                1) == 0) {
            y1 += scaleFontHeight + 5;
            x1 += scaleLabelWidth + 5;
            x2 -= scaleLabelWidth + 5;
        } // if

        y2 -= normalFontHeight + 10; // save room for the value string underneath

        // A half circle is twice as wide as it is tall, so the radius is the smaller of half the
        // width and the full height. With x1 = 50, x2 = 290, y1 = 40 and y2 = 140, size = min(120,
        // 100) = 100.
        double size = Math.min(((x2 - x1) / 2), (y2 - y1));

        /*****************************
         rings inset from the outside.
         *****************************/

        double centerX = (x1 + x2) / 2;
        // The centre sits on the bottom edge of the reserved box, so the upper half-disc of radius
        // size fits inside it.
        double centerY = y2;
        double ring1Radius = size;
        // Ring bands are a tenth of the radius but at least 5 pixels. Radius 100 gives radii 100,
        // 90, 80 and 70; radius 30 gives a band of 5 and radii 30, 25, 20 and 15.
        double ring2Thickness = Math.max(ring1Radius / 10, 5);
        double ring2Radius = ring1Radius - ring2Thickness;
        double ring3Thickness = ring2Thickness;
        double ring3Radius = ring2Radius - ring3Thickness;
        double ring4Thickness = ring3Thickness;
        double ring4Radius = ring3Radius - ring4Thickness;

        /*****************************
         the dial runs from -90 to 90 degrees.
         *****************************/

        double endAngleIndex = -90;
        // Span is 180°: endAngle is -π/2 and totalAngle is π in radians.
        double totalAngleIndex = 90 - endAngleIndex;
        double endAngle = endAngleIndex * (Math.PI / 180);
        double totalAngle = totalAngleIndex * (Math.PI / 180);

        /*****************************
         Choose which color to show by solving this logic problem:
         SCENARIO 1: i_high < i_low
         if i_value <= i_high     SHOW HIGH COLOR
         if i_value > i_high && i_value <= i_low    SHOW MID COLOR
         else      SHOW LOW COLOR
         SCENARIO 2: i_high >= i_low
         if i_value >= i_high     SHOW HIGH COLOR
         if i_value < i_high && i_value >= i_low  SHOW MID COLOR
         else                              SHOW LOW COLOR
         *****************************/

        DiColor ring1Color = null;

        // Picks the rim and text colour. With low 25 and high 75, a value of 80 gives item 3, 50
        // gives item 5 and 10 gives item 2. Reversed, with low 75 and high 25, a value of 20 gives
        // item 3, 50 gives item 5 and 90 gives item 2.
        if (values.high < values.low) { // SCENARIO 1
            if (values.value <= values.high)
                ring1Color = dialPars.items[3].color;  // high used
            else if (values.value > values.high && values.value <= values.low)
                ring1Color = dialPars.items[5].color;  // mid used
            else
                ring1Color = dialPars.items[2].color; // low used + default
        } else {  // SCENARIO 2
            if (values.value >= values.high)
                ring1Color = dialPars.items[3].color;
            else if (values.value < values.high && values.value >= values.low)
                ring1Color = dialPars.items[5].color;
            else
                ring1Color = dialPars.items[2].color; // default
        } // else

        // Tick labels are white on a dark graph background and black otherwise, so they stay
        // readable against it.
        DiColor ring4Color = graph_background_color().is_dark()? DiColor.WHITE : DiColor.BLACK;

        // A dark rim colour is paired with white, a light one with gray. The same pair is used for
        // the outer rings and the gridlines.
        DiColor ring1FillColor = ring1Color.is_dark()
                ? DiColor.WHITE
                : DiColor.GRAY;

        // Wedges are added from the largest radius down. Each one covers the middle of the one
        // before, which leaves visible bands between ring1, ring2 and ring3.
        graph_objects.add(GraphObject.newWedge(
                (int) centerX, (int) centerY, // ellipse pars - coords, major, minor axii
                (int) ring1Radius, (int) ring1Radius,
                (-90 * (Math.PI / 180)), // starting angle in radians
                (90 * (Math.PI / 180)), // ending angle in radians
                ring1FillColor,
                1,
                ring1Color)
        ); // outer ring of the dial

        graph_objects.add(GraphObject.newWedge(
                (int) centerX, (int) centerY, // ellipse pars - coords, major, minor axii
                (int) ring2Radius, (int) ring2Radius,
                (-90 * (Math.PI / 180)), // starting angle in radians
                (90 * (Math.PI / 180)), // ending angle in radians
                ring1FillColor,
                1,
                ring1Color)
        ); // fillable ring of the dial

        // Fills inside ring3 with the graph background, which clears the inner area before the
        // range band is added on top.
        graph_objects.add(GraphObject.newWedge(
                (int) centerX, (int) centerY, // ellipse pars - coords, major, minor axii
                (int) ring3Radius, (int) ring3Radius,
                (-90 * (Math.PI / 180)), // starting angle in radians
                (90 * (Math.PI / 180)), // ending angle in radians
                graph_background_color(),
                1,
                graph_background_color())
        ); // internal area of the dial

        // Draws the ring3 edge as an outline in the fill colour, separating the inner area from
        // the rim bands.
        graph_objects.add(GraphObject.newArc(
                (int) centerX, (int) centerY, // ellipse pars - coords, major, minor axii
                (int) ring3Radius, (int) ring3Radius,
                (-90 * (Math.PI / 180)), // starting angle in radians
                (90 * (Math.PI / 180)), // ending angle in radians
                ring1FillColor,
                1)
        );

        /*****************************
         drawing the individual segments that may comprise the inside
         fillable arc.
         What happens if the scale is reversed, ie, high < low? What we need to do here is some more work:
         what is easy is:
         1. find which direction the fill goes.
         2. if it goes down,
         A. I am going to the low but not over.
         B. between the low and the high, I'm the "other" (fifth) color
         C. then from there on down to the angle corresponding to the high.
         3. if it goes up, use the same material in standard form.
         *****************************/

        double sweepAngleIndex = endAngleIndex + totalAngleIndex;
        // Equals 90°, so sweepAngle is π/2, the right-hand end of the dial.
        double sweepAngle = sweepAngleIndex * (Math.PI / 180);
        double segmentRadius = ring4Radius;

        // Maps a value linearly onto the dial. With scale 0 to 100, low 25 gives -π/2 + π × 0.25 =
        // -π/4 (-45°), and high 75 gives π/4 (45°).
        double angleLow = endAngle + totalAngle *
                ((values.low - graph_gp.center_area.scale.min) /
                        (graph_gp.center_area.scale.max - graph_gp.center_area.scale.min));

        double angleHigh = endAngle + totalAngle *
                ((values.high - graph_gp.center_area.scale.min) /
                        (graph_gp.center_area.scale.max - graph_gp.center_area.scale.min));

        // Limits both range angles to the dial, so a low or high outside the scale pins to an end
        // instead of running past it.
        angleHigh = Math.min(angleHigh, sweepAngle);
        angleHigh = Math.max(angleHigh, endAngle);

        angleLow = Math.min(angleLow, sweepAngle);
        angleLow = Math.max(angleLow, endAngle);

        double beginal;
        double endal;

        // The band runs left to right when low ≤ high on an ascending scale, or high < low on a
        // descending one. In every other case it starts on the right, so the low colour always
        // begins at the end the low value belongs to.
        if ((values.high < values.low &&
                graph_gp.center_area.scale.max < graph_gp.center_area.scale.min) ||
                (values.high >= values.low &&
                        graph_gp.center_area.scale.max > graph_gp.center_area.scale.min)) {
            beginal = endAngle;
            endal = sweepAngle;
        } else {
            beginal = sweepAngle;
            endal = endAngle;
        } // else going down

        DiColor color = dialPars.items[2].color;
        // Low colour from the starting end to the low angle. With scale 0 to 100, low 25 and high
        // 75, it covers -90° to -45°, then mid covers -45° to 45° and high covers 45° to 90°.
        graph_objects.add(GraphObject.newWedge(
                (int) centerX, (int) centerY,
                (int) segmentRadius, (int) segmentRadius,
                beginal,
                angleLow,
                color,
                1,
                color)
        ); // low color is color 2 and gets drawn up to the suggested angle.


        color = dialPars.items[5].color;
        // Mid colour between the two range angles, whichever of them is larger.
        graph_objects.add(GraphObject.newWedge(
                (int) centerX, (int) centerY,
                (int) segmentRadius, (int) segmentRadius,
                angleLow,
                angleHigh, // from low to high
                color,
                1,
                color)
        ); // other color is color 5 and gets drawn from low to high

        color = dialPars.items[3].color;
        // High colour from the high angle to the far end of the band.
        graph_objects.add(GraphObject.newWedge(
                (int) centerX, (int) centerY,
                (int) segmentRadius, (int) segmentRadius,
                angleHigh,
                endal, // high value between high and the end
                color,
                1,
                color)
        ); // high color is color 3 and gets drawn down to the suggested angle.

        /*****************************
         the scale, if shown.
         *****************************/

        if ((graph_gp.center_area.scale.flags &
                1) == 0) {
            // Labels sit 5 pixels outside the outer rim.
            double textRadius = ring1Radius + 5;

            /*
             * loop through the ticks.
             */
            int num = graph_gp.center_area.scale.num_ticks();
            for (int i = 0; i < num; ++i) {
                double value = graph_gp.center_area.scale.min
                        + i * graph_gp.center_area.scale.incr;
                String label = format_scale_string(graph_gp.center_area.scale, value);

                // Tick angle in whole degrees; the int cast drops any fraction. On a scale of 0 to
                // 100, value 25 gives 180 × 0.25 - 90 = -45.
                int hold = (int) (totalAngleIndex *
                        ((value - graph_gp.center_area.scale.min) /
                                (graph_gp.center_area.scale.max -
                                        graph_gp.center_area.scale.min)) +
                        endAngleIndex);

                int tickDegrees = hold;

                if (tickDegrees < 0) {
                    tickDegrees = (int) Math.ceil(tickDegrees);
                } else if (tickDegrees > 0) {
                    tickDegrees = (int) Math.floor(tickDegrees);
                } // else if

                // Pins each tick to the -90..90 range so a value beyond the scale ends is still
                // placed on the dial.
                tickDegrees = (int) Math.max(
                        tickDegrees,
                        endAngleIndex);
                tickDegrees = (int) Math.min(
                        tickDegrees,
                        sweepAngleIndex);

                double tickRadians = tickDegrees * Math.PI / 180;
                double degreesA = tickRadians;

                // Screen y grows downward, so x = cx + r·sin(a) and y = cy - r·cos(a) put 0
                // straight up and positive angles to the right.
                double _centerX = centerX + textRadius * Math.sin(degreesA);
                double _centerY = centerY - textRadius * Math.cos(degreesA);

                // Base style 16, with one extra bit chosen by side: 4 for the top tick, 1 for
                // ticks right of it and 2 for ticks left of it.
                int styleFlags = 16;
                if (tickRadians == 0) styleFlags |= 4;
                else if (tickRadians > 0) styleFlags |= 1;
                else if (tickRadians < 0) styleFlags |= 2;
                graph_objects.add(GraphObject.newText(
                        scaleFont, ring4Color,
                        styleFlags,
                        (int) _centerX, (int) _centerY, background_color,
                        label));

                // radial gridline

                _centerX = centerX + (ring1Radius - lineInset) * Math.sin(degreesA);
                // Each gridline runs from just outside ring3 to just inside ring1, kept in by
                // lineInset at both ends, and crosses the coloured rim bands.
                _centerY = centerY - (ring1Radius - lineInset) * Math.cos(degreesA);

                graph_objects.add(GraphObject.newLine(
                        (int) (centerX + (ring3Radius + lineInset) * Math.sin(degreesA)),
                        (int) (centerY - (ring3Radius + lineInset) * Math.cos(degreesA)),
                        (int) _centerX,
                        (int) _centerY,
                        ring1FillColor,
                        1,
                        ring1FillColor)
                ); // gridline

            } // for each tick

        } // if drawing the scale

        /*****************************
         the value line.
         *****************************/

        int labelY = add_scale_marks_dummy(
                graph_objects,
                (int) centerX, (int) centerY,
                ring2Radius,
                Math.min(
                        Math.max(
                                totalAngle *
                                        ((values.value - graph_gp.center_area.scale.min) /
                                                (graph_gp.center_area.scale.max -
                                                        graph_gp.center_area.scale.min)) +
                                        endAngle,
                                endAngle),
                        sweepAngle));
        // The helper draws the pointer to ring2Radius at the value angle, clamped to the dial, and
        // returns the y just below its hub. The value text goes 5 pixels lower, centred under the
        // dial.
        labelY += 5;

        /*****************************
         the value string.
         *****************************/

        graph_objects.add(GraphObject.newText(
                normalFont,
                ring1Color,
                12,
                (int) centerX, labelY, background_color,
                format_datalabel_string(
                        values.value,
                        graph_gp.center_area.scale)));

    } // drawSemicircleDial()

    /**
     * Draws a round gauge whose scale covers 270°, from -135° at lower left clockwise to 135° at
     * lower right. It adds concentric rim discs, a range band of low, mid and high wedges, an
     * inner disc, a pointer, optional labels and ticks inside the rim, and a boxed value string
     * below centre.
     */
    private void drawCircularDial(Vector<GraphObject> graph_objects) {

        /*****************************
         initialization.
         *****************************/

        DiColor background_color =
                area_background_color(center_area.pars);
        DiFont normalFont = graph_gp.get_normal_font();
        DiFont scaleFont = graph_gp.get_small_font();

        DiFontMetrics normalFontMetrics = null;
        try {
            normalFontMetrics =
                    graph_canvas.getFontMetrics(normalFont);
        } catch (DiGraphicsException ge) {
            return;
        } // catch

        DiFontMetrics scaleFontMetrics = null;

        try {
            scaleFontMetrics =
                    graph_canvas.getFontMetrics(scaleFont);
        } catch (DiGraphicsException ge) {
            return;
        } // catch

        // Despite its name, this holds the widest label width, not a font width.
        double scaleFontWidth = maxScaleLabelWidth(scaleFontMetrics);
        double scaleFontHeight = scaleFontMetrics.getHeight();

        double normalFontHeight = normalFontMetrics.getHeight();

        /*****************************
         room for a scale label at any angle.
         *****************************/

        double stringHypotenuse = Math.sqrt(
                scaleFontWidth * scaleFontWidth +
                        scaleFontHeight * scaleFontHeight
        );

        // Half-extents of the centre area; the smaller one becomes the outer size, so the dial
        // fits the shorter side.
        double x1 = center_area.rect.width / 2.0;
        double y1 = center_area.rect.height / 2.0;
        double centerX = center_area.rect.x + x1;
        double centerY = center_area.rect.y + y1;
        double size = Math.min(x1, y1);

        /*****************************
         rings inset from the outside.
         *****************************/

        double ring2Thickness = size / 16;
        // Everything scales with size / 16. For size 160 the band is 10, giving ring radii 150,
        // 140 and 130; a 20-pixel label hypotenuse gives ring4Radius 130 - 30 - 20 - 10 = 70 and
        // ring5Radius 70 - 40 = 30.
        double ring1Radius = size - ring2Thickness;
        double ring2Radius = ring1Radius - ring2Thickness;
        double ring3Thickness = ring2Thickness;
        double ring3Radius = ring2Radius - ring3Thickness;
        // Takes the label diagonal off the band radius, so labels at any angle fit between the rim
        // and the coloured band.
        double ring4Radius = ring3Radius - ring3Thickness * 3 - stringHypotenuse - ring2Thickness;
        double ring5Thickness = ring2Thickness * 4;
        double ring5Radius = ring4Radius - ring5Thickness;

        /*****************************
         the dial runs from -135 to 135 degrees.
         *****************************/

        double startAngle = -(Math.PI * 3 / 4);
        // Holds the end angle, +3π/4, not a span. The sweep used below is (totalAngle -
        // startAngle) = 3π/2. On a scale of 0 to 100, value 50 maps to 0 (straight up) and 25 to
        // -67.5°.
        double totalAngle = -startAngle;

        /*****************************
         Choose which color to show by solving this logic problem:
         SCENARIO 1: i_high < i_low
         if i_value <= i_high     SHOW HIGH COLOR
         if i_value > i_high && i_value <= i_low    SHOW MID COLOR
         else      SHOW LOW COLOR
         SCENARIO 2: i_high >= i_low
         if i_value >= i_high     SHOW HIGH COLOR
         if i_value < i_high && i_value >= i_low  SHOW MID COLOR
         else                              SHOW LOW COLOR
         *****************************/

        DiColor ring1Color = null;

        // Same three-way pick as in the half-circle dial; the chosen colour fills the outer disc
        // and the value text.
        if (values.high < values.low) { // SCENARIO 1
            if (values.value <= values.high)
                ring1Color = dialPars.items[3].color;  // high used
            else if (values.value > values.high && values.value <= values.low)
                ring1Color = dialPars.items[5].color;  // mid used
            else
                ring1Color = dialPars.items[2].color; // low used + default
        } else {  // SCENARIO 2
            if (values.value >= values.high)
                ring1Color = dialPars.items[3].color;
            else if (values.value < values.high && values.value >= values.low)
                ring1Color = dialPars.items[5].color;
            else
                ring1Color = dialPars.items[2].color; // default
        } // else

        // Item 0 is the panel colour for the inner discs. Ink for ticks and labels is white when
        // it is dark and black otherwise; the disc outlines are gray in both cases.
        DiColor ring2View = dialPars.items[0].color;
        DiColor inkColor = null;
        DiColor ring2Color = null;

        if (ring2View.is_dark()) {
            inkColor = DiColor.WHITE;
            ring2Color = DiColor.GRAY;
        } else {
            inkColor = DiColor.BLACK;
            ring2Color = DiColor.GRAY;
        } // else use black entirely

        // Three concentric discs, largest first: a rim in the value's range colour, then two in
        // the panel colour. Each covers the centre of the one before.
        graph_objects.add(GraphObject.newPoint(
                (int) centerX, (int) centerY,
                (int) ring1Radius, ring2Color,
                1, ring1Color, null)
        );

        graph_objects.add(GraphObject.newPoint(
                (int) centerX, (int) centerY,
                (int) ring2Radius, ring2Color,
                1, ring2View, null)
        );

        graph_objects.add(GraphObject.newPoint(
                (int) centerX, (int) centerY,
                (int) ring3Radius, ring2Color,
                1, ring2View, null)
        );

        /*****************************
         drawing the individual segments that may comprise the inside
         fillable arc.
         1. the "low" segment.
         2. "mid" in between.
         3. the "hi" segment.
         4. the "value" line up in the center.
         *****************************/

        double lowBegin;
        double lowEnd;

        // Same direction test as in the half-circle dial. When it holds, low runs from the start
        // to the low angle; otherwise it runs from the low angle to the end.
        if ((values.high >= values.low && graph_gp.center_area.scale.max > graph_gp.center_area.scale.min) ||
                (values.high < values.low && graph_gp.center_area.scale.max < graph_gp.center_area.scale.min)) {
            lowBegin = startAngle;
            // With scale 0 to 100 and low 25: 3π/2 × 0.25 - 3π/4 = -3π/8 (-67.5°), so the low
            // wedge covers -135° to -67.5°.
            lowEnd =
                    (totalAngle - startAngle) *
                            ((values.low - graph_gp.center_area.scale.min) /
                                    (graph_gp.center_area.scale.max -
                                            graph_gp.center_area.scale.min)) +
                            startAngle;
        } else {
            lowBegin =
                    (totalAngle - startAngle) *
                            ((values.low - graph_gp.center_area.scale.min) /
                                    (graph_gp.center_area.scale.max -
                                            graph_gp.center_area.scale.min)) +
                            startAngle;
            lowEnd = totalAngle;
        } // set the low segment extent

        // Clamped to the dial ends. If low is below the scale minimum, both ends pin to -135°, and
        // the check below then skips the wedge.
        lowBegin = Math.max(lowBegin, startAngle);
        lowEnd = Math.min(lowEnd, totalAngle);

        // Wedges with no extent are skipped, so no zero-width shape is added.
        if (lowBegin != lowEnd) {

            DiColor color = dialPars.items[2].color;
            graph_objects.add(GraphObject.newWedge(
                    (int) centerX, (int) centerY,
                    (int) ring4Radius, (int) ring4Radius,
                    lowBegin,
                    lowEnd,
                    color,
                    1,
                    color)
            ); // lowest level is color 2 and gets drawn from lowBegin to lowEnd.
        } // if the drawn area is non-zero

        double midBegin;
        double midEnd;

        if ((values.high >= values.low && graph_gp.center_area.scale.max > graph_gp.center_area.scale.min) ||
                (values.high < values.low && graph_gp.center_area.scale.max < graph_gp.center_area.scale.min)) {
            // Mid runs between the low and high angles. With low 25 and high 75 on 0 to 100, that
            // is -67.5° to 67.5°.
            midBegin = (totalAngle - startAngle) *
                    ((values.low - graph_gp.center_area.scale.min) /
                            (graph_gp.center_area.scale.max -
                                    graph_gp.center_area.scale.min)) +
                    startAngle;
            midEnd = (totalAngle - startAngle) *
                    ((values.high - graph_gp.center_area.scale.min) /
                            (graph_gp.center_area.scale.max -
                                    graph_gp.center_area.scale.min)) +
                    startAngle;
        } else {
            // In the reversed case the same two angles are taken in the opposite order.
            midBegin = (totalAngle - startAngle) *
                    ((values.high - graph_gp.center_area.scale.min) /
                            (graph_gp.center_area.scale.max -
                                    graph_gp.center_area.scale.min)) +
                    startAngle;
            midEnd = (totalAngle - startAngle) *
                    ((values.low - graph_gp.center_area.scale.min) /
                            (graph_gp.center_area.scale.max -
                                    graph_gp.center_area.scale.min)) +
                    startAngle;
        } // set the mid segment extent

        midBegin = Math.max(midBegin, startAngle);
        midEnd = Math.min(midEnd, totalAngle);
        if (midBegin != midEnd) {

            DiColor color = dialPars.items[5].color;
            graph_objects.add(GraphObject.newWedge(
                    (int) centerX, (int) centerY,
                    (int) ring4Radius, (int) ring4Radius,
                    midBegin,
                    midEnd,
                    color,
                    1,
                    color)
            ); // mid level is color 5.  from midBegin to midEnd
        } // if the drawn area is non-zero

        double hiBegin;
        double hiEnd;

        // High runs from the high angle to the end, or from the start to the high angle when
        // reversed. With high 75 on 0 to 100, that is 67.5° to 135°.
        if ((values.high >= values.low && graph_gp.center_area.scale.max > graph_gp.center_area.scale.min) ||
                (values.high < values.low && graph_gp.center_area.scale.max < graph_gp.center_area.scale.min)) {
            hiBegin = (totalAngle - startAngle) *
                    ((values.high - graph_gp.center_area.scale.min) /
                            (graph_gp.center_area.scale.max -
                                    graph_gp.center_area.scale.min)) +
                    startAngle;
            hiEnd = totalAngle;
        } else {
            hiBegin = startAngle;
            hiEnd = (totalAngle - startAngle) *
                    ((values.high - graph_gp.center_area.scale.min) /
                            (graph_gp.center_area.scale.max -
                                    graph_gp.center_area.scale.min)) +
                    startAngle;
        } // else going down

        hiBegin = Math.max(hiBegin, startAngle);
        hiEnd = Math.min(hiEnd, totalAngle);
        if (hiBegin != hiEnd) {
            DiColor color = dialPars.items[3].color;
            graph_objects.add(GraphObject.newWedge(
                    (int) centerX, (int) centerY,
                    (int) ring4Radius, (int) ring4Radius,
                    hiBegin,
                    hiEnd,
                    color,
                    1,
                    color)
            ); // highest level is color 3.  from hiBegin to hiEnd
        } // if the drawn area is non-zero

        /*****************************
         the inner area of the dial.
         *****************************/

        graph_objects.add(GraphObject.newPoint(
                (int) centerX, (int) centerY, // ellipse pars - coords, major, minor axii
                (int) ring5Radius, null,
                1,
                ring2View, null)); // internal area of the dial

        // Pointer length is one band shorter than ring3, and its angle is clamped like the wedges.
        // The returned y, just below the hub, positions the value box further down.
        int labelY = add_scale_marks_dummy(
                graph_objects,
                (int) centerX, (int) centerY,
                ring3Radius - ring3Thickness,
                Math.min(
                        Math.max(
                                (totalAngle - startAngle) *
                                        ((values.value - graph_gp.center_area.scale.min) /
                                                (graph_gp.center_area.scale.max -
                                                        graph_gp.center_area.scale.min)) +
                                        startAngle,
                                startAngle),
                        totalAngle));

        // Tick ring radii for size 160 and band 10: radius1 120, radius2 110, radius3 100. Ticks
        // span radius2 to radius1, and labels sit at radius3, inside them.
        double radius1 = size - 4 * ring2Thickness;
        double radius2 = radius1 - ring2Thickness;
        double radius3 = radius2 - ring2Thickness;

        if ((graph_gp.center_area.scale.flags &
                1) == 0) {

            /*
             * loop through the ticks.
             */
            int num = graph_gp.center_area.scale.num_ticks();

            for (int i = 0; i < num; ++i) {
                double value = graph_gp.center_area.scale.min
                        + i * graph_gp.center_area.scale.incr;
                String label = format_scale_string(graph_gp.center_area.scale, value);

                // Tick angle in radians, not degrees; _degreesA holds the degree form used to
                // choose the label style.
                double degreesA = (totalAngle - startAngle) *
                        ((value - graph_gp.center_area.scale.min) /
                                (graph_gp.center_area.scale.max -
                                        graph_gp.center_area.scale.min)) +
                        startAngle;

                // Half a step past each tick, for a shorter intermediate mark.
                double midValue = value + graph_gp.center_area.scale.incr / 2.0;

                double degreesB = (totalAngle - startAngle) *
                        ((midValue - graph_gp.center_area.scale.min) /
                                (graph_gp.center_area.scale.max -
                                        graph_gp.center_area.scale.min)) +
                        startAngle;

                double _degreesA = degreesA * 180 / Math.PI;

                double _centerX = centerX + radius3 * Math.sin(degreesA);
                double _centerY = centerY - radius3 * Math.cos(degreesA);

                int styleFlags = 0;
                // Label style comes from two angle buckets. Horizontal: 2 for 30..150, 1 for
                // -150..-30, otherwise 4. Vertical: 8 for -60..60, 0x10 beyond ±120, otherwise
                // 0x20. A label at 90° gets 2 | 0x20 = 34.
                if (_degreesA >= 30 && _degreesA <= 150) styleFlags |= 2;
                else if (_degreesA >= -150 && _degreesA <= -30) styleFlags |= 1;
                else styleFlags |= 4;
                if (_degreesA >= -60 && _degreesA <= 60) styleFlags |= 8;
                else if (_degreesA >= 120 || _degreesA <= -120) styleFlags |= 0x10;
                else styleFlags |= 0x20;
                graph_objects.add(GraphObject.newText(
                        scaleFont,
                        inkColor,
                        styleFlags,
                        (int) _centerX, (int) _centerY, ring2View,
                        label));

                // tick at the label value

                _centerX = centerX + (radius1 - lineInset) * Math.sin(degreesA);
                // Tick segment from just outside radius2 to just inside radius1, drawn in ink
                // colour.
                _centerY = centerY - (radius1 - lineInset) * Math.cos(degreesA);

                graph_objects.add(GraphObject.newLine(
                        (int) (centerX + (radius2 + lineInset) * Math.sin(degreesA)),
                        (int) (centerY - (radius2 + lineInset) * Math.cos(degreesA)),
                        (int) _centerX,
                        (int) _centerY,
                        inkColor,
                        1,
                        inkColor)
                ); // tick

                // tick halfway to the next label

                if (midValue < graph_gp.center_area.scale.max) {
                    // Only when the half step is below scale.max, so no intermediate mark is drawn
                    // past the last value.
                    _centerX = centerX + (radius1 - lineInset) * Math.sin(degreesB);
                    _centerY = centerY - (radius1 - lineInset) * Math.cos(degreesB);

                    graph_objects.add(GraphObject.newLine(
                            (int) (centerX + (radius2 + lineInset) * Math.sin(degreesB)),
                            (int) (centerY - (radius2 + lineInset) * Math.cos(degreesB)),
                            (int) _centerX,
                            (int) _centerY,
                            inkColor,
                            1,
                            inkColor)
                    ); // tick
                } // display the midpoint tick

            } // for each tick

        } // if drawing the scale

        // The value sits in a gray-bordered box with 3 pixels of padding on each side.
        DiColor labelBackground = DiColor.GRAY;
        final int pad = 3; // pad around the string

        DiColor labelColor = null;

        // Dark range colours get a white box fill; otherwise the box uses the panel colour.
        if (ring1Color.is_dark()) labelColor = DiColor.WHITE;
        else labelColor = ring2View;

        String valueString =
                format_datalabel_string(
                        values.value,
                        graph_gp.center_area.scale);
        // A 40-pixel string in a 14-pixel font gives a 46 × 20 box, centred on centerX with its
        // left edge at centerX - 23.
        int labelWidth = (int) normalFontMetrics.stringWidth(valueString) + pad * 2;
        int labelHeight = (int) normalFontHeight + pad * 2;
        int labelLeft = (int) centerX - labelWidth / 2;
        double labelPreTop = centerY + ring4Radius + pad;
        // The box goes below the range band, or below the pointer hub if that reaches lower, so it
        // overlaps neither.
        int labelTop = (int) (Math.max(labelPreTop, (labelY + 5 + pad)));

        graph_objects.add(GraphObject.newRectangle(
                labelLeft, labelTop,
                labelLeft + labelWidth, labelTop + labelHeight,
                labelBackground,
                1,
                labelColor,
                null)
        );

        /*****************************
         the value string.
         *****************************/

        graph_objects.add(GraphObject.newText(
                normalFont,
                ring1Color,
                12,
                (int) centerX, labelTop + pad, background_color,
                valueString));

    } // drawCircularDial()

    /**
     * Draws a vertical thermometer-style gauge: a framed box holding a tall spinner rectangle four
     * times as high as it is wide. Scale max is at the top and min at the bottom. Low and high
     * arrows sit to the right, tick marks and labels to the left, a bar rises from the bottom to
     * the value, and the value text goes below.
     */
    private void drawBarDial(Vector<GraphObject> graph_objects) {

        /*****************************
         initialization.
         *****************************/

        DiColor background_color =
                area_background_color(center_area.pars);
        DiFont normalFont = graph_gp.get_normal_font();
        DiFont scaleFont = graph_gp.get_small_font();

        DiFontMetrics normalFontMetrics = null;
        try {
            normalFontMetrics =
                    graph_canvas.getFontMetrics(normalFont);
        } catch (DiGraphicsException ge) {
            return;
        } // catch

        DiFontMetrics scaleFontMetrics = null;

        try {
            scaleFontMetrics =
                    graph_canvas.getFontMetrics(scaleFont);
        } catch (DiGraphicsException ge) {
            return;
        } // catch

        double scaleFontWidth = maxScaleLabelWidth(scaleFontMetrics);
        double scaleFontHeight = scaleFontMetrics.getHeight();

        double normalFontHeight = normalFontMetrics.getHeight();

        double x1 = center_area.rect.x + 5;
        double y1 = center_area.rect.y + 5;
        // x2 and y2 are working extents taken from width and height, not right and bottom
        // coordinates; the x1 and y1 offsets do not enter the later sizing.
        double x2 = center_area.rect.width - 10;
        double y2 = center_area.rect.height - 10;
        double guess = Math.min(x2, y2);
        // Basic spacing unit, a twentieth of the shorter extent but at least 5. For a 200 × 300
        // area: guess = min(190, 290) = 190, so skip = 9.5.
        double skip = Math.max((guess / 20), 5);

        double borderX = 0;
        // borderX and borderY add up the frame and margin space around the spinner, which later
        // sizes and centres the whole box.
        x1 += skip * 2;
        x2 -= skip * 4;
        borderX += skip * 4;


        double borderY = 0;
        y1 += skip;
        y2 -= skip * 2;
        borderY += skip * 2;

        if ((graph_gp.center_area.scale.flags &
                1) == 0) {
            // With the scale shown, the label column takes the widest label plus one skip
            // horizontally, and about two label heights vertically. Without it, two extra skips
            // are reserved vertically instead.
            x1 += scaleFontWidth + skip;
            x2 -= scaleFontWidth + skip;
            borderX += scaleFontWidth + skip;
            y1 += scaleFontHeight / 1;
            y2 -= scaleFontHeight * 2;
            borderY += scaleFontHeight * 2;
        } else {
            y1 += skip;
            y2 -= skip * 2;
            borderY += skip * 2;
        } // else no scale

        // One more skip is taken horizontally beside the spinner.
        x2 -= skip; // the size of the spinner
        borderX += skip;

        // The spinner is held to 1:4, width to height. With y2 = 230, normal font height 14, skip
        // 10 and x2 = 60: min(206, 240) / 4 gives width 51.5 and height 206.
        double spinnerWidth = Math.min(y2 - (normalFontHeight + skip), x2 * 4) / 4;
        double spinnerHeight = spinnerWidth * 4;
        double totalWidth = borderX + spinnerWidth;
        double totalHeight = borderY + spinnerHeight;

        // The frame is centred in the centre area using the totals built up above.
        double boxX = center_area.rect.x +
                ((center_area.rect.width - totalWidth) / 2);
        double boxY = center_area.rect.y +
                ((center_area.rect.height - totalHeight) / 2);
        // The spinner sits 3 skips in from the frame's right edge, and 2 skips plus half a label
        // height below its top, so the top label has room.
        double spinnerX = boxX + totalWidth - 3 * skip - spinnerWidth;
        double spinnerY = boxY + 2 * skip + scaleFontHeight / 2;

        /*****************************
         Choose which color to show by solving this logic problem:
         SCENARIO 1: i_high < i_low
         if i_value <= i_high     SHOW HIGH COLOR
         if i_value > i_high && i_value <= i_low    SHOW MID COLOR
         else      SHOW LOW COLOR
         SCENARIO 2: i_high >= i_low
         if i_value >= i_high     SHOW HIGH COLOR
         if i_value < i_high && i_value >= i_low  SHOW MID COLOR
         else                              SHOW LOW COLOR
         *****************************/

        DiColor ring1Color = null;

        // Same three-way colour pick; it sets the outer frame fill and the value text colour.
        if (values.high < values.low) { // SCENARIO 1
            if (values.value <= values.high)
                ring1Color = dialPars.items[3].color;  // high used
            else if (values.value > values.high && values.value <= values.low)
                ring1Color = dialPars.items[5].color;  // mid used
            else
                ring1Color = dialPars.items[2].color; // low used + default
        } else {  // SCENARIO 2
            if (values.value >= values.high)
                ring1Color = dialPars.items[3].color;
            else if (values.value < values.high && values.value >= values.low)
                ring1Color = dialPars.items[5].color;
            else
                ring1Color = dialPars.items[2].color; // default
        } // else

        DiColor ring2View = dialPars.items[0].color;
        DiColor inkColor = null;
        DiColor ring2Color = null;

        if (ring2View.is_dark()) {
            inkColor = DiColor.WHITE;
            ring2Color = DiColor.GRAY;
        } else {
            inkColor = DiColor.BLACK;
            ring2Color = DiColor.GRAY;
        } // else use black entirely

        // Outer frame in the range colour, an inner panel inset by one skip, then the spinner
        // outline in the panel colour.
        graph_objects.add(GraphObject.newRectangle(
                (int) boxX,
                (int) boxY,
                (int) (boxX + totalWidth),
                (int) (boxY + totalHeight),
                ring2Color,
                1,
                ring1Color,
                null)
        );

        graph_objects.add(GraphObject.newRectangle(
                (int) (boxX + skip),
                (int) (boxY + skip),
                (int) (boxX + totalWidth - skip),
                (int) (boxY + totalHeight - skip),
                ring2Color,
                1,
                ring2View,
                null)
        );

        graph_objects.add(GraphObject.newRectangle(
                (int) spinnerX,
                (int) spinnerY,
                (int) (spinnerX + spinnerWidth),
                (int) (spinnerY + spinnerHeight),
                ring2Color,
                1,
                ring2View,
                null)
        );

        // Shrinks the spinner by one pixel on each side, so the marks, arrows and bar below stay
        // inside its outline.
        spinnerX += 1;
        spinnerY += 1;
        spinnerWidth -= 2;
        spinnerHeight -= 2;

        /*****************************
         the low and high index arrows beside the spinner.
         *****************************/

        int spoints[] = new int[3]; // arrow x points
        int spointsY[] = new int[3]; // arrow y points

        // Vertical mapping with max at the top. Spinner height 200 on a scale of 0 to 100 puts low
        // 25 at spinnerY + 200 × 75/100 = spinnerY + 150. The result is clamped to the spinner's
        // height.
        double lowY = spinnerY + spinnerHeight *
                ((graph_gp.center_area.scale.max - values.low) /
                        (graph_gp.center_area.scale.max -
                                graph_gp.center_area.scale.min));
        lowY = Math.max(lowY, spinnerY);
        lowY = Math.min(lowY, spinnerY + spinnerHeight);

        // A triangle with its tip one pixel right of the spinner, widening right over one skip to
        // a base of ±skip/1.5. For skip 9, that base runs 6 pixels above and below the tip.
        spoints[0] = (int) (spinnerX + spinnerWidth + 1);
        spointsY[0] = (int) lowY;
        spoints[1] = (int) (spoints[0] + skip);
        spointsY[1] = (int) (spointsY[0] - skip / 1.5);
        spoints[2] = spoints[1];
        spointsY[2] = (int) (spointsY[0] + skip / 1.5);

        DiColor indexColor = dialPars.items[2].color;
        graph_objects.add(GraphObject.newPolygon(
                spoints,
                spointsY,
                DiColor.BLACK,
                1,
                indexColor));

        // The high arrow uses the same mapping and shape in the item 3 colour; low uses item 2.
        double hiY = spinnerY + spinnerHeight *
                ((graph_gp.center_area.scale.max - values.high) /
                        (graph_gp.center_area.scale.max -
                                graph_gp.center_area.scale.min));
        hiY = Math.max(hiY, spinnerY);
        hiY = Math.min(hiY, spinnerY + spinnerHeight);

        spoints[0] = (int) (spinnerX + spinnerWidth + 1);
        spointsY[0] = (int) hiY;
        spoints[1] = (int) (spoints[0] + skip);
        spointsY[1] = (int) (spointsY[0] - skip / 1.5);
        spoints[2] = spoints[1];
        spointsY[2] = (int) (spointsY[0] + skip / 1.5);

        indexColor = dialPars.items[3].color;
        graph_objects.add(GraphObject.newPolygon(
                spoints,
                spointsY,
                DiColor.BLACK,
                1,
                indexColor));

        /*****************************
         the scale: tick marks on the spinner and their labels.
         *****************************/

        int mkX = (int) (spinnerX + spinnerWidth / 5);
        // Full tick marks span the middle three fifths of the spinner width, and half-step marks
        // the middle half of that span.
        int mkWidth = (int) (spinnerX + spinnerWidth - spinnerWidth / 5) - mkX;
        int mkX2 = (int) (mkX + mkWidth / 4.0);
        int mkWidth2 = (int) (mkX + mkWidth - mkWidth / 4.0) - mkX2;

        if ((graph_gp.center_area.scale.flags &
                1) == 0) {

            /*
             * loop through the ticks.
             */
            int num = graph_gp.center_area.scale.num_ticks();

            for (int i = 0; i < num; ++i) {
                double value = graph_gp.center_area.scale.min
                        + i * graph_gp.center_area.scale.incr;
                String label = format_scale_string(graph_gp.center_area.scale, value);

                // Holds a screen y coordinate, not an angle, and is clamped to the spinner like
                // the arrows.
                double degreesA = spinnerY + spinnerHeight *
                        ((graph_gp.center_area.scale.max - value) /
                                (graph_gp.center_area.scale.max -
                                        graph_gp.center_area.scale.min));
                degreesA = Math.max(degreesA, spinnerY);
                degreesA = Math.min(degreesA, spinnerY + spinnerHeight);

                // Marks landing exactly on the top or bottom edge are left out, so they do not
                // cover the outline, while their labels are still drawn.
                if (degreesA > spinnerY && degreesA < spinnerY + spinnerHeight) {
                    int epoints[] = new int[6]; // tick mark x points
                    int epointsY[] = new int[6]; // tick mark y points
                    // A flat hexagon 2 pixels tall with bevelled ends, running from mkX to mkX +
                    // mkWidth.
                    epoints[0] = mkX;
                    epointsY[0] = (int) degreesA;
                    epoints[1] = mkX + 1;
                    epointsY[1] = (int) degreesA - 1;
                    epoints[2] = mkX + mkWidth - 1;
                    epointsY[2] = (int) degreesA - 1;
                    epoints[3] = mkX + mkWidth;
                    epointsY[3] = (int) degreesA;
                    epoints[4] = mkX + mkWidth - 1;
                    epointsY[4] = (int) degreesA + 1;
                    epoints[5] = mkX + 1;
                    epointsY[5] = (int) degreesA + 1;
                    graph_objects.add(GraphObject.newPolygon(
                            epoints,
                            epointsY,
                            DiColor.GRAY,
                            1,
                            DiColor.LIGHT_GRAY));
                } // if need to show it

                // Labels sit one skip left of the spinner at the tick's y, using fixed style 34,
                // the same value a circular-dial label at 90° gets.
                graph_objects.add(GraphObject.newText(
                        scaleFont,
                        inkColor,
                        34,
                        (int) (spinnerX - skip), (int) degreesA, background_color,
                        label));

                // Same half-step idea as the circular dial, but here the mark is hidden only when
                // it is clamped onto an edge.
                double midValue = value + graph_gp.center_area.scale.incr / 2.0;

                double degreesB = spinnerY + spinnerHeight *
                        ((graph_gp.center_area.scale.max - midValue) /
                                (graph_gp.center_area.scale.max -
                                        graph_gp.center_area.scale.min));
                degreesB = Math.max(degreesB, spinnerY);
                degreesB = Math.min(degreesB, spinnerY + spinnerHeight);

                /*
                 * show the midpoint tick mark
                 */

                if (degreesB > spinnerY && degreesB < spinnerY + spinnerHeight) {
                    graph_objects.add(GraphObject.newRectangle(
                            mkX2,
                            (int) (degreesB - 1),
                            mkX2 + mkWidth2,
                            (int) (degreesB + 1),
                            DiColor.GRAY,
                            1,
                            DiColor.LIGHT_GRAY,
                            null)
                    ); // midpoint tick mark
                } // if need to show it

            } // for each tick

        } // if drawing the scale

        // our index

        double mainY = spinnerY + spinnerHeight *
                ((graph_gp.center_area.scale.max - values.value) /
                        (graph_gp.center_area.scale.max -
                                graph_gp.center_area.scale.min));
        // Clamped so values outside the scale fill the whole spinner or none of it.
        mainY = Math.max(mainY, spinnerY);
        mainY = Math.min(mainY, spinnerY + spinnerHeight);
        int mainPoint = (int) mainY;
        DiColor mainColor = dialPars.items[4].color;
        DiColor mainVariantColor = mainColor;
        DiColor mainLightColor = mainColor.make_magnify_color(0.4);
        // The value bar is filled from the value's y down to the spinner bottom in the item 4
        // colour, with a lighter variant from make_magnify_color(0.4).
        graph_objects.addElement(GraphObject.newRectangle(
                mkX,
                mainPoint,
                mkX + mkWidth,
                (int) (spinnerY + spinnerHeight),
                mainColor,
                1,
                mainVariantColor,
                null,
                8,
                mainVariantColor,
                mainLightColor)
        ); // value bar

        /*****************************
         the value string.
         *****************************/

        String valueString =
                format_datalabel_string(
                        values.value,
                        graph_gp.center_area.scale);

        // Centred one skip below the frame, in the range colour.
        graph_objects.add(GraphObject.newText(
                normalFont,
                ring1Color,
                12,
                (int) (boxX + totalWidth / 2),
                (int) (boxY + totalHeight + skip),
                background_color,
                valueString));

    } // drawBarDial()

    /**
     * Adds a triangular pointer from the centre out to radius at angle degreesA in radians (0 up,
     * positive clockwise), plus a round hub. It returns the y just below the hub so callers can
     * place text under it.
     */
    int add_scale_marks_dummy(
            Vector<GraphObject> graph_objects,
            int centerX, int centerY,
            double radius,
            double degreesA) {

        DiColor color = dialPars.items[4].color;

        // Pointer half-width and hub size both scale with the radius. Radius 90 gives fat 6, and a
        // hub radius of (int) 10.8 = 10.
        double fat = radius / 15;
        double maxAngle = degreesA;
        double minAngle = degreesA - (Math.PI / 2);
        double maxAngle2 = degreesA + (Math.PI / 2);

        int mpoints[] = new int[3]; // marker x points
        int mpointsY[] = new int[3]; // marker y points

        // Adding 0.5 before floor rounds to the nearest pixel. With radius 90 at π/2, the tip
        // offset is (90, 0), so the tip sits 90 pixels right of centre.
        int tipX = (int) Math.floor(radius * Math.sin(maxAngle) + 0.5);
        int tipY = (int) Math.floor(radius * Math.cos(maxAngle) + 0.5);

        int baseX = (int) Math.floor(fat * Math.sin(minAngle) + 0.5);
        int baseY = (int) Math.floor(fat * Math.cos(minAngle) + 0.5);

        // The base points are ±fat along the direction a quarter turn before degreesA, so the base
        // crosses the centre. At π/2 with fat 6, they are (cx, cy-6) and (cx, cy+6).
        mpoints[0] = centerX + baseX;
        mpointsY[0] = centerY - baseY;
        mpoints[1] = centerX + tipX;
        mpointsY[1] = centerY - tipY;
        mpoints[2] = centerX - baseX;
        mpointsY[2] = centerY + baseY;

        graph_objects.add(GraphObject.newPolygon(
                mpoints,
                mpointsY,
                DiColor.BLACK,
                1,
                color)
        ); // our pointer

        // The hub disc is added after the pointer, over the pointer's base.
        graph_objects.add(GraphObject.newPoint(
                (int) centerX, (int) centerY,
                (int) (fat * 1.8), DiColor.BLACK,
                1,
                DiColor.GRAY, null)
        );

        // centerY plus the hub radius; with fat 6 this is centerY + 10.
        return (int) (centerY + (int) (fat * 1.8));
    } // add_scale_marks_dummy()

    /*****************************
     a simple structure to hold the important data points.
     *****************************/

    private static class DialValues {
        // all values
        double value;

        // for high and low colors
        double low;
        /**
         * Upper range limit; it defaults to scale.max and may be below low, which reverses the
         * colour ranges.
         */
        double high;
    } // DialValues

} // DialGraph
