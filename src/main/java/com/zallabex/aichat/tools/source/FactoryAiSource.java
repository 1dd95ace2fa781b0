/*
 * Serves a source from a Factory without running any dive. The cplan points at the factory's
 * all-measures cplan and gets a calendar config for each database calendar that needs one. The
 * default calendar, the description and the fields are read straight from the factory database.
 * _addCalendars passes each calendar name to _addCalendar, which skips any name the cplan already
 * configures, so applying it twice to one cplan adds no duplicate configs.
 */
package com.zallabex.aichat.tools.source;

import com.zallabex.factory.Factory;
import com.zallabex.factory.FactoryCalendar;
import com.zallabex.factory.FactoryCalendarBuiltin;
import com.zallabex.factory.FactoryCalendarCustom;
import com.zallabex.factory.FactoryDatabase;
import com.zallabex.factory.FactoryMeasure;
import com.zallabex.spectre.Name;
import com.zallabex.spectre.grammars.DiveGrammar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * {@link AiSource} backed by a {@link Factory}: the cplan is the factory's all-measures cplan plus
 * its database's calendars, and fields and description come from the factory database.
 */
final class FactoryAiSource implements AiSource
{
    private final Factory _factory;
    private final String _sourceId;

    FactoryAiSource( Factory factory, String sourceId ) {
        _factory = factory;
        _sourceId = sourceId;
    }

    @Override
    public String referencePath() {
        return _sourceId;
    }

    @Override
    public DiveGrammar.InlineCplan resolveCplan() {
        DiveGrammar.InlineCplan cplan = new DiveGrammar.InlineCplan();
        // The cplan refers to the factory's all-measures cplan by path. Calendar configs are added
        // after this, on the same cplan.
        cplan.setPath( _factory.getAllMeasuresCplanUrl().getProjectPath().toString() );
        _addCalendars( cplan );
        return cplan;
    }

    /**
     * Returns the given calendar name if non-null, otherwise the factory database's default
     * calendar name.
     */
    @Override
    public String resolveCalendarName(String calendarName) {
        // An explicit calendar name is returned unchanged, without consulting the database.
        if (calendarName != null) return calendarName;
        FactoryDatabase db = _factory.getDatabase();
        Name defCal = db.getDefaultCalendarName();
        return defCal.toString();
    }

    @Override
    public String getDescription() {
        return _factory.getDatabase().getDescription();
    }

    @Override
    public List<AiFieldEntry> collectFields() {
        FactoryDatabase db = _factory.getDatabase();
        List<AiFieldEntry> fields = new ArrayList<>();
        // Dimensions come first and carry no description, definition or reference.
        for( Name dim : db.getDimensionNames() ) {
            fields.add( new AiFieldEntry( AiFieldEntry.DIMENSIONS, dim.toString(), null, null, null ) );
        }
        for( Name measureName : db.getMeasureNames() ) {
            FactoryMeasure measure = db.getMeasure( measureName );
            // A measure name that has no measure object still produces an entry, with all three
            // text fields null.
            JSONObject json = measure != null ? measure.getJson() : null;
            fields.add( new AiFieldEntry( AiFieldEntry.MEASURES, measureName.toString(),
                                          _optString( json, "description" ),
                                          _optString( json, "definition" ),
                                          _optString( json, "reference" ) ) );
        }
        return fields;
    }

    private static String _optString( JSONObject json, String key ) {
        // A null JSON object, a missing key or a blank string all give null; for example,
        // {"description":"  "} gives a null description.
        return ( json != null && json.has( key ) ) ? AiFieldEntry.blankToNull( json.getString( key ) ) : null;
    }

    private void _addCalendars( DiveGrammar.InlineCplan cplan ) {
        FactoryDatabase db = _factory.getDatabase();
        for( Name calName : db.getCalendarNames() ) {
            _addCalendar( cplan, calName.toString() );
        }
    }

    // Adds a calendar config for a custom calendar (its file) or a built-in one whose type is
    // neither "system" nor the calendar's own name.
    private void _addCalendar( DiveGrammar.InlineCplan cplan, String calName ) {
        FactoryCalendar cal = _factory.getDatabase().getCalendar( new Name( calName ) ) ;
        // A name the database cannot resolve to a calendar leaves the cplan unchanged.
        if( cal == null ) {
            return;
        }
        // Skip calendars the cplan already configures (names compared case-insensitively).
        if( cplan.getConfigOperations() != null ) {
            for( DiveGrammar.ConfigOperation op : cplan.getConfigOperations() ) {
                if( op instanceof DiveGrammar.CalendarConfig cf
                    && calName.equalsIgnoreCase( cf.getRawCalendarName() ) ) return;
            }
        }
        // Custom calendars are configured by their file path.
        if( cal instanceof FactoryCalendarCustom custom ) {
            DiveGrammar.CalendarConfig config = new DiveGrammar.CalendarConfig( calName );
            config.setCalendarFile( custom.getPath().toString() );
            cplan.configOperationsAppend( config );
        }
        else {
            // Every calendar that is not custom is handled here as built-in.
            FactoryCalendarBuiltin builtin = (FactoryCalendarBuiltin) cal;
            // No config is needed when the type is null, is "system", or equals the calendar's own
            // name ignoring case; for example, a calendar named "retail" with type "Retail" is
            // skipped.
            if( builtin.getType() == null
                || builtin.getType().equalsIgnoreCase( "system" )
                || builtin.getType().equalsIgnoreCase( calName ) ) {
                return;
            }
            DiveGrammar.CalendarConfig config = new DiveGrammar.CalendarConfig( calName );
            config.setCalendarType( builtin.getType() );
            cplan.configOperationsAppend( config );
        }
    }
}
