package com.zallabex.aichat.tools.source;

import com.zallabex.diveassist.DiveAssist;
import com.zallabex.diveassist.DiveAssistUtil;
import com.zallabex.diveline.dlConnection;
import com.zallabex.factory.Factory;
import com.zallabex.factory.FactoryCache;
import com.zallabex.factory.FactoryException;
import com.zallabex.spectre.project.ProjectUrl;

/**
 * {@link AiSourceResolver} for source IDs given as {@link ProjectUrl}s.
 *
 * <p>Resolution order:
 * <ol>
 *   <li>If the URL's path is a factory path ({@code Factory.isFactoryPath}), a
 *       {@link FactoryAiSource}.</li>
 *   <li>Otherwise, for a {@code .cplan} whose properties mark it as a factory, a
 *       {@link FactoryAiSource}.</li>
 *   <li>Otherwise, a {@link BasicAiSource} for a {@code .cbase}, {@code .cplan}, {@code .flow} or
 *       {@code .dive} source, or an exception for anything else.</li>
 * </ol>
 * <p>Factories are obtained from the {@link FactoryCache} on every resolution.
 */
public final class ProjectUrlAiSourceResolver implements AiSourceResolver
{
    private final DiveAssist _diveAssist;

    private final dlConnection _dlConnection;
    private final FactoryCache _factoryCache;

    public ProjectUrlAiSourceResolver( DiveAssist diveAssist, dlConnection dl, FactoryCache factoryCache )
    {
        _diveAssist = diveAssist;
        _dlConnection = dl;
        _factoryCache = factoryCache;

    }

    @Override
    public AiSource resolve(String sourceId) throws Exception {
        ProjectUrl projectUrl = new ProjectUrl( sourceId );

        // The factory-path check comes first, so a factory path never becomes a BasicAiSource.
        if( Factory.isFactoryPath( projectUrl.getProjectPath() ) ) {
            return new FactoryAiSource( _getFactory( projectUrl ), sourceId );
        }
        // This check tests the whole sourceId string, case-sensitively, while BasicAiSource tests
        // the project path.
        if( sourceId.endsWith( ".cplan" ) ) {
            // A cplan not marked as a factory falls through and is served as a basic .cplan
            // source.
            if( cplanPropertyIsFactory( sourceId ) ) {
                return new FactoryAiSource( _getFactory( projectUrl ), sourceId );
            }
        }
        // This list must match the extensions BasicAiSource.resolveCplan accepts, or a source
        // would pass here and fail there.
        if( _isBasicSource( sourceId ) ) {
            return new BasicAiSource( _diveAssist, sourceId );
        }
        // For example, ".tnl" and ".mdl" IDs are rejected here, before any source object is built.
        throw new Exception( "\"" + sourceId + "\" is not a queryable source type." );
    }

    private Factory _getFactory( ProjectUrl projectUrl ) throws FactoryException {
        // The factory is looked up in the cache on every call; the resolver keeps no Factory
        // itself.
        return _factoryCache.get( _dlConnection, _diveAssist, projectUrl, false );
    }

    private static boolean _isBasicSource( String sourceId ) {
        return sourceId.endsWith( ".cbase" )
               || sourceId.endsWith( ".cplan" )
               || sourceId.endsWith( ".flow" )
               || sourceId.endsWith( ".dive" );
    }

    /**
     * Reads the cplan's properties through diveassist to decide whether it is a factory.
     */
    boolean cplanPropertyIsFactory( String sourceId ) {
        return DiveAssistUtil.cplanPropertyIsFactory(_diveAssist, new ProjectUrl( sourceId ));
    }
}
