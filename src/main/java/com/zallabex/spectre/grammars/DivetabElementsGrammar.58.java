package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

import java.util.ArrayList;
import java.util.List;

public class DivetabElementsGrammar {

	public static class SurveysArea extends Area {
		
		public static final String TAG_NAME = "surveys-area";
		
	    
	    public SurveysArea(String id) {
	    	this(Origin.empty(), id);
	    }
	    
	    public SurveysArea(Origin origin, String id) {
	    	super(origin, id);
	    	// The builder renames the tag that the superclass constructor created, in place.
	    	SDLGen builder = new SDLGen(getSdl());
	    	builder.setName("surveys-area");
	    }
	    
	    /**
	     * This wraps an existing tag without copying it. A tag whose name isn't 'surveys-area'
	     * throws SDLError instead of being wrapped.
	     */
	    public static SurveysArea attach(SDLTag sdl) {
	        if (sdl.getName().equals("surveys-area") ) {
	            return new SurveysArea(sdl);
	        }
	        else {
	            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'surveys-area'");
	        }
	    }
	    
	    @Override
	    public SurveysArea clone() {
	        // The copy goes back through attach, so the clone passes the same name check as any
	        // attached tag.
	        SDLTag newSdl = new SDLTag(getSdl());
	        return SurveysArea.attach(newSdl);
	    }
   

	    public static boolean matchTagName(String name) {
	        if (name.equals("surveys-area") ) {
	            return true;
	        }
	        return false;
	    }
	    
	    @Override
	    public boolean tryValidate(TagLogger logger) {
	        boolean ok = super.tryValidate(logger);
	        if (getSdl().getName().equals("surveys-area")) {
	            // This tag takes no values of its own. Any value at all is an error.
	            if (getSdl().getValues().size() > 0 ) {
	                ok = false;
	                logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
	            }
	        }
	        SDLValue attrLinkId = getSdl().getAttributeValue("link-id");
	        if (attrLinkId != null) {
	            if (attrLinkId.getType() != SDLValueType.SDL_STRING) {
	                ok = false;
	                logger.error(attrLinkId.getOrigin(), "Invalid type for 'link-id' attribute, expected string but got " + attrLinkId.getType());
	            }
	        }
	        if (getSdl().getName().equals("surveys-area")) {
	            // Attributes other than 'id' and 'link-id' produce a warning only.
	            for( SDLAttribute attribute: getSdl().getAttributes()) {
	                if (attribute.getName().equals("id")) {
	                    /* OK */
	                }
	                else
	                if (attribute.getName().equals("link-id")) {
	                    /* OK */
	                }
	                else {
	                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
	                }
	            }
	        }
	        
	        /* Try validate 'initial-dimensions' tag */
	        boolean initialDimensionsExists = false;
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyInitialDimensions.matchTagName(tag.getName())) {
	                SurveyInitialDimensions initialDimensions = SurveyInitialDimensions.attach(tag);
	                // The child's result is computed before '&& ok' so short-circuiting never
	                // skips a child's validation. Every child's errors are logged even after an
	                // earlier failure.
	                ok = initialDimensions.tryValidate(logger) && ok;
	                // A duplicate is only a warning and does not clear ok. Each duplicate is still
	                // validated on its own.
	                if (initialDimensionsExists) {
	                    logger.warning(tag.getOrigin(), "Duplicate 'initial-dimensions' tag");
	                }
	                else {
	                    initialDimensionsExists = true;
	                }
	            }
	        }
	        
	        /* Try validate 'quickview-dimensions' tag */
	        boolean quickviewDimensionsExists = false;
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyQuickviewDimensions.matchTagName(tag.getName())) {
	                SurveyQuickviewDimensions quickviewDimensions = SurveyQuickviewDimensions.attach(tag);
	                ok = quickviewDimensions.tryValidate(logger) && ok;
	                if (quickviewDimensionsExists) {
	                    logger.warning(tag.getOrigin(), "Duplicate 'quickview-dimensions' tag");
	                }
	                else {
	                    quickviewDimensionsExists = true;
	                }
	            }
	        }
	        
	        /* Try validate 'dimensions' tag */
	        boolean dimensionsExists = false;
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyInfoDimensions.matchTagName(tag.getName())) {
	                SurveyInfoDimensions dimensions = SurveyInfoDimensions.attach(tag);
	                ok = dimensions.tryValidate(logger) && ok;
	                if (dimensionsExists) {
	                    logger.warning(tag.getOrigin(), "Duplicate 'dimensions' tag");
	                }
	                else {
	                    dimensionsExists = true;
	                }
	            }
	        }
	        
	        /* Try validate 'quickview-columns' tag */
	        boolean quickviewColumnsExists = false;
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyQuickviewColumns.matchTagName(tag.getName())) {
	                SurveyQuickviewColumns quickviewColumns = SurveyQuickviewColumns.attach(tag);
	                ok = quickviewColumns.tryValidate(logger) && ok;
	                if (quickviewColumnsExists) {
	                    logger.warning(tag.getOrigin(), "Duplicate 'quickview-columns' tag");
	                }
	                else {
	                    quickviewColumnsExists = true;
	                }
	            }
	        }
	        
	        /* Try validate 'survey-file-path' tag */
	        boolean surveyFilePathExists = false;
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( tag.getName().equals("survey-file-path") ) {
	                // This tag must hold exactly one value. Zero values and more than one are both
	                // errors. Only the first value's type is checked.
	                if (tag.getValues().size() == 0) {
	                    ok = false;
	                    logger.error(tag.getOrigin(), "Not enough values for '" + tag.getName() + "' tag" );
	                }
	                if (tag.getValues().size() > 1) {
	                    ok = false;
	                    logger.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag" );
	                }
	                if (tag.getValues().size() > 0) {
	                    SDLValue value = tag.getValues().get(0);
	                    if (value.getType() != SDLValueType.SDL_STRING) {
	                        ok = false;
	                        logger.error(value.getOrigin(), "Invalid type for '" + tag.getName() + "' tag, expected string but got " + value.getType());
	                    }
	                }
	                if (surveyFilePathExists) {
	                    logger.warning(tag.getOrigin(), "Duplicate 'survey-file-path' tag");
	                }
	                else {
	                    surveyFilePathExists = true;
	                }
	            }
	        }
	        
	        /* Try validate 'survey' tag list */
	        for( SDLTag ltag: getSdl().getChildren() ) {
	            if( Survey.matchTagName(ltag.getName())) {
	                Survey lchild = Survey.attach(ltag);
	                ok = lchild.tryValidate(logger) && ok;
	            }
	        }
	        
	        /* Try validate 'survey-id' tag list */
	        for( SDLTag ltag: getSdl().getChildren() ) {
	            if( SurveyId.matchTagName(ltag.getName())) {
	                SurveyId lchild = SurveyId.attach(ltag);
	                ok = lchild.tryValidate(logger) && ok;
	            }
	        }
	        
	        // Unknown child tags are only warned about and never make ok false. 'title' and
	        // 'customization' are accepted here but not checked in this method.
	        if (getSdl().getName().equals("surveys-area")) {
	            for( SDLTag tag: getSdl().getChildren() ) {
	                String tagName = tag.getName();
	                if (tagName.equals("title")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("customization")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("initial-dimensions")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("quickview-dimensions")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("dimensions")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("quickview-columns")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("survey-file-path")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("survey")) {
	                    /* OK */
	                }
	                else
	                if (tagName.equals("survey-id")) {
	                    /* OK */
	                }
	                else {
	                    logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
	                }
	            }
	        }
	        return ok;
	    }

	    public String getLinkId(ParameterContext ctx) {
	        SDLValue attrLinkId = getSdl().getAttributeValue("link-id");
	        if (attrLinkId == null) {
	            return null;
	        }
	        // Without a context the raw string is returned. With one, the string goes through
	        // ctx.apply together with the attribute's origin.
	        String resultLinkId = (ctx != null) ? ctx.apply(attrLinkId.getOrigin(), attrLinkId.getStringValue()) : attrLinkId.getStringValue();
	        return resultLinkId;
	    }
	    
	    public String getLinkId() {
	        return getLinkId(null);
	    }
	    
	    public void setLinkId(String linkId) {
	        // Null removes the attribute rather than storing an empty value.
	        if (linkId == null) {
	            getSdl().removeAttribute("link-id");
	        }
	        else {
	            getSdl().setAttribute( new SDLAttribute("link-id", SDLValue.of(linkId) ) );
	        }
	    }

	        
	    /**
	     * Only the first matching child is returned. Duplicates, which tryValidate only warns
	     * about, are ignored here.
	     */
	    public SurveyInitialDimensions getInitialDimensions() {
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyInitialDimensions.matchTagName(tag.getName())) {
	                return SurveyInitialDimensions.attach(tag);
	            }
	        }
	        return null;
	    }
	    
	    public void setInitialDimensions(SurveyInitialDimensions initialDimensions) {
	        // Every matching child is removed, scanning from the end so removals don't shift
	        // indexes still to be visited. The anchor ends at the lowest removed position, so the
	        // new tag takes the place of the first old one. With no match, the anchor stays at the
	        // child count and the tag is appended. Passing null only removes.
	        int anchor = getSdl().getChildren().size();
	        if (anchor > 0) {
	            for( int index = anchor - 1; index >= 0; --index) {
	                SDLTag tag = getSdl().getChildren().get(index);
	                if (SurveyInitialDimensions.matchTagName(tag.getName())) {
	                    getSdl().getChildren().remove(index);
	                    anchor = index;
	                }
	            }
	        }
	        if (initialDimensions != null) {
	            getSdl().getChildren().add( anchor, initialDimensions.getSdl() );
	        }
	    }
	        
	    public SurveyQuickviewDimensions getQuickviewDimensions() {
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyQuickviewDimensions.matchTagName(tag.getName())) {
	                return SurveyQuickviewDimensions.attach(tag);
	            }
	        }
	        return null;
	    }
	    
	    public void setQuickviewDimensions(SurveyQuickviewDimensions quickviewDimensions) {
	        int anchor = getSdl().getChildren().size();
	        if (anchor > 0) {
	            for( int index = anchor - 1; index >= 0; --index) {
	                SDLTag tag = getSdl().getChildren().get(index);
	                if (SurveyQuickviewDimensions.matchTagName(tag.getName())) {
	                    getSdl().getChildren().remove(index);
	                    anchor = index;
	                }
	            }
	        }
	        if (quickviewDimensions != null) {
	            getSdl().getChildren().add( anchor, quickviewDimensions.getSdl() );
	        }
	    }
	        
	    public SurveyInfoDimensions getDimensions() {
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyInfoDimensions.matchTagName(tag.getName())) {
	                return SurveyInfoDimensions.attach(tag);
	            }
	        }
	        return null;
	    }
	    
	    public void setDimensions(SurveyInfoDimensions dimensions) {
	        int anchor = getSdl().getChildren().size();
	        if (anchor > 0) {
	            for( int index = anchor - 1; index >= 0; --index) {
	                SDLTag tag = getSdl().getChildren().get(index);
	                if (SurveyInfoDimensions.matchTagName(tag.getName())) {
	                    getSdl().getChildren().remove(index);
	                    anchor = index;
	                }
	            }
	        }
	        if (dimensions != null) {
	            getSdl().getChildren().add( anchor, dimensions.getSdl() );
	        }
	    }
	        
	    public SurveyQuickviewColumns getQuickviewColumns() {
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if( SurveyQuickviewColumns.matchTagName(tag.getName())) {
	                return SurveyQuickviewColumns.attach(tag);
	            }
	        }
	        return null;
	    }
	    
	    public void setQuickviewColumns(SurveyQuickviewColumns quickviewColumns) {
	        int anchor = getSdl().getChildren().size();
	        if (anchor > 0) {
	            for( int index = anchor - 1; index >= 0; --index) {
	                SDLTag tag = getSdl().getChildren().get(index);
	                if (SurveyQuickviewColumns.matchTagName(tag.getName())) {
	                    getSdl().getChildren().remove(index);
	                    anchor = index;
	                }
	            }
	        }
	        if (quickviewColumns != null) {
	            getSdl().getChildren().add( anchor, quickviewColumns.getSdl() );
	        }
	    }
	        
	    public String getSurveyFilePath(ParameterContext ctx) {
	        for ( SDLTag tag: getSdl().getChildren() ) {
	            if ( tag.getName().equals("survey-file-path") ) {
	                // Only the first 'survey-file-path' child is read, and it must carry at least
	                // one value. tryValidate reports a tag with none.
	                return (ctx != null) ? ctx.apply( tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue() ) : tag.getValues().get(0).getStringValue();
	            }
	        }
	        return null;
	    }

	    public String getSurveyFilePath() {
	        return getSurveyFilePath(null);
	    }
	    
	    public void setSurveyFilePath(String path) {
	        // This works like the other single-tag setters: it removes every 'survey-file-path'
	        // child and puts the new one where the first stood, or at the end. Null only removes.
	        int anchor = getSdl().getChildren().size();
	        if (anchor > 0) {
	            for( int i = anchor - 1; i >= 0; --i) {
	                if (getSdl().getChildren().get(i).getName().equals("survey-file-path")) {
	                    getSdl().getChildren().remove(i);
	                    anchor = i;
	                }
	            }
	        }
	        if (path != null) {
	            SDLValue value = SDLValue.of(path);
	            // The new tag takes the origin of the value it is built from.
	            SDLGen builder = new SDLGen(value.getOrigin(), "survey-file-path");
	            builder.addValue(value);
	            getSdl().getChildren().add(anchor, builder.get() );
	        }
	    }

	    public List<Survey> getSurveys() {
	        List<Survey> list = new ArrayList<Survey>();;
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if ( Survey.matchTagName(tag.getName()) ) {
	                list.add( Survey.attach(tag) );
	            }
	        }
	        return list;
	    }
	    
	    public void setSurveys(List<Survey> list) {
	        int anchor = getSdl().getChildren().size();
	        if (anchor > 0) {
	            for( int index = anchor - 1; index >= 0; --index) {
	                SDLTag tag = getSdl().getChildren().get(index);
	                if (Survey.matchTagName(tag.getName())) {
	                    getSdl().getChildren().remove(index);
	                    anchor = index;
	                }
	            }
	        }
	        // The new surveys go in as one consecutive block where the first removed survey stood,
	        // or at the end if there was none. An empty list just removes every survey. A null
	        // list throws before anything is added, but only after the old surveys are gone.
	        for( Survey tag: list) {
	            getSdl().getChildren().add(anchor++, tag.getSdl());
	        }
	    }
	    
	    /**
	     * The index counts only 'survey' children, not all children. For children [title, survey
	     * A, customization, survey B], index 1 removes survey B at child position 3. A negative
	     * index or one past the last survey never reaches zero, so it throws.
	     */
	    public void surveysRemove(int index) {
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            if ( Survey.matchTagName(getSdl().getChildren().get(i).getName()) ) {
	                if (index == 0) {
	                    getSdl().getChildren().remove(i);
	                    return;
	                }
	                --index;
	            }
	        }
	        throw new SpectreInternalError("index out of bounds");
	    }
	    
	    /**
	     * The index counts only 'survey' children. The replacement keeps the child position of the
	     * survey it replaces. Out of range throws.
	     */
	    public void surveysSet(int index, Survey tag) {
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            if ( Survey.matchTagName(getSdl().getChildren().get(i).getName()) ) {
	                if (index == 0) {
	                    getSdl().getChildren().set(i, tag.getSdl());
	                    return;
	                }
	                --index;
	            }
	        }
	        throw new SpectreInternalError("index out of bounds");
	    }
	    
	    public void surveysInsert(int index, Survey tag) {
	        // With no surveys present, the anchor stays at the last child, so the new survey is
	        // appended at the end. An index equal to the survey count inserts right after the last
	        // survey. For [survey A, title] and index 1, it lands at position 1, before 'title'.
	        int anchor = getSdl().getChildren().size() - 1;
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            if ( Survey.matchTagName(getSdl().getChildren().get(i).getName()) ) {
	                if (index == 0) {
	                    getSdl().getChildren().add(i, tag.getSdl());
	                    return;
	                }
	                anchor = i;
	                --index;
	            }
	        }
	        if (index != 0) {
	            throw new SpectreInternalError("index out of bounds");
	        }
	        getSdl().getChildren().add(anchor + 1, tag.getSdl());
	    }
	    
	    public void surveysAppend(Survey tag) {
	        // The scan runs from the last child backwards, so the new survey goes right after the
	        // last existing survey. With none present, it goes after the last child.
	        int anchor = getSdl().getChildren().size() - 1;
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            int j = getSdl().getChildren().size() - 1 - i;
	            if ( Survey.matchTagName(getSdl().getChildren().get(j).getName()) ) {
	                anchor = j;
	                break;
	            }
	        }
	        getSdl().getChildren().add(anchor + 1, tag.getSdl());
	    }

	    public void surveysAppend(String linkId, String title, SurveyGrammar.Survey survey, String initialDimensions, String quickviewDimensions, String dimensions, String quickviewColumns) {
	        surveysAppend(new Survey(linkId, title, survey, initialDimensions, quickviewDimensions, dimensions, quickviewColumns));
	    }
	      
	    public List<SurveyId> getSurveyIds() {
	        List<SurveyId> list = new ArrayList<SurveyId>();;
	        for( SDLTag tag: getSdl().getChildren() ) {
	            if ( SurveyId.matchTagName(tag.getName()) ) {
	                list.add( SurveyId.attach(tag) );
	            }
	        }
	        return list;
	    }
	    
	    /**
	     * This works like setSurveys: the new ids form one block at the first removed id's
	     * position. An empty list removes them all.
	     */
	    public void setSurveyIds(List<SurveyId> list) {
	        int anchor = getSdl().getChildren().size();
	        if (anchor > 0) {
	            for( int index = anchor - 1; index >= 0; --index) {
	                SDLTag tag = getSdl().getChildren().get(index);
	                if (SurveyId.matchTagName(tag.getName())) {
	                    getSdl().getChildren().remove(index);
	                    anchor = index;
	                }
	            }
	        }
	        for( SurveyId tag: list) {
	            getSdl().getChildren().add(anchor++, tag.getSdl());
	        }
	    }
	    
	    /**
	     * The index counts only 'survey-id' children. An index that is out of range or negative
	     * throws.
	     */
	    public void surveyIdsRemove(int index) {
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            if ( SurveyId.matchTagName(getSdl().getChildren().get(i).getName()) ) {
	                if (index == 0) {
	                    getSdl().getChildren().remove(i);
	                    return;
	                }
	                --index;
	            }
	        }
	        throw new SpectreInternalError("index out of bounds");
	    }
	    
	    public void surveyIdsSet(int index, SurveyId tag) {
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            if ( SurveyId.matchTagName(getSdl().getChildren().get(i).getName()) ) {
	                if (index == 0) {
	                    getSdl().getChildren().set(i, tag.getSdl());
	                    return;
	                }
	                --index;
	            }
	        }
	        throw new SpectreInternalError("index out of bounds");
	    }
	    
	    public void surveyIdsInsert(int index, SurveyId tag) {
	        // This works like surveysInsert, but the index counts only 'survey-id' children.
	        int anchor = getSdl().getChildren().size() - 1;
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            if ( SurveyId.matchTagName(getSdl().getChildren().get(i).getName()) ) {
	                if (index == 0) {
	                    getSdl().getChildren().add(i, tag.getSdl());
	                    return;
	                }
	                anchor = i;
	                --index;
	            }
	        }
	        if (index != 0) {
	            throw new SpectreInternalError("index out of bounds");
	        }
	        getSdl().getChildren().add(anchor + 1, tag.getSdl());
	    }
	    
	    public void surveyIdsAppend(SurveyId tag) {
	        // This works like surveysAppend: the new id goes after the last 'survey-id' child, or
	        // after the last child if there is none.
	        int anchor = getSdl().getChildren().size() - 1;
	        for( int i = 0; i < getSdl().getChildren().size(); ++i) {
	            int j = getSdl().getChildren().size() - 1 - i;
	            if ( SurveyId.matchTagName(getSdl().getChildren().get(j).getName()) ) {
	                anchor = j;
	                break;
	            }
	        }
	        getSdl().getChildren().add(anchor + 1, tag.getSdl());
	    }

	    public void surveyIdsAppend(String linkId) {
	        surveyIdsAppend(new SurveyId(linkId));
	    }
	      
	    protected SurveysArea(SDLTag sdl) {
	        super(sdl);
	    }
	}

	

	public static class TextColor extends TagBase {
		
		public static final String TAG_NAME = "text-color";
		
	    
	    public TextColor() {
	    	this(Origin.empty());
	    }
	    
	    public TextColor(Origin origin) {
	    	super(origin);
	    	SDLGen builder = new SDLGen(getSdl());
	    	builder.setName("text-color");
	    }
	    
	    /**
	     * A tag whose name isn't 'text-color' throws SDLError. A matching tag is wrapped as is.
	     */
	    public static TextColor attach(SDLTag sdl) {
	        if (sdl.getName().equals("text-color") ) {
	            return new TextColor(sdl);
	        }
	        else {
	            throw new SDLError(sdl.getOrigin(), "Invalid tag '" + sdl.getName() + "', expected 'text-color'");
	        }
	    }
	    
	    @Override
	    public TextColor clone() {
	        // The copy is re-attached, so it gets the same name check as any attached tag.
	        SDLTag newSdl = new SDLTag(getSdl());
	        return TextColor.attach(newSdl);
	    }
   

	    public static boolean matchTagName(String name) {
	        if (name.equals("text-color") ) {
	            return true;
	        }
	        return false;
	    }
	    
	    @Override
	    public boolean tryValidate(TagLogger logger) {
	        // This starts from true and does not call a superclass check. A failure comes only
	        // from the type checks below.
	        boolean ok = true;
	        
	        // Only the first value is type-checked. Extra values are neither counted nor reported.
	        if (getSdl().getValues().size() > 0 ) {
	            SDLValue valueValue = getSdl().getValues().get(0);
	            if (valueValue.getType() != SDLValueType.SDL_STRING) {
	                ok = false;
	                logger.error(valueValue.getOrigin(), "Invalid type for 'value' value, expected string but got " + valueValue.getType());
	            }
	        }
	        SDLValue attrColumn = getSdl().getAttributeValue("column");
	        if (attrColumn != null) {
	            if (attrColumn.getType() != SDLValueType.SDL_STRING) {
	                ok = false;
	                logger.error(attrColumn.getOrigin(), "Invalid type for 'column' attribute, expected string but got " + attrColumn.getType());
	            }
	        }
	        if (getSdl().getName().equals("text-color")) {
	            // Any attribute other than 'column' produces a warning only.
	            for( SDLAttribute attribute: getSdl().getAttributes()) {
	                if (attribute.getName().equals("column")) {
	                    /* OK */
	                }
	                else {
	                    logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
	                }
	            }
	        }
	       
	        // This tag takes no children. Each child is warned about, and none makes ok false.
	        if (getSdl().getName().equals("text-color")) {
	            for( SDLTag tag: getSdl().getChildren() ) {
	                logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
	            }
	        }
	        return ok;
	    }

	    public String getValue(ParameterContext ctx) {
	        // Having no value is allowed and gives null, not an error.
	        if (getSdl().getValues().size() <= 0 ) {
	            return null;
	        }
	        String resultValue = (ctx != null) ? ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : getSdl().getValues().get(0).getStringValue();
	        return resultValue;
	    }
	    
	    public String getValue() {
	        return getValue(null);
	    }
	    
	    public void setValue(String value) {
	        // All existing values are cleared first, so afterwards the tag holds at most one
	        // value. Null leaves it with none.
	        while(getSdl().getValues().size() > 0) {
	            getSdl().getValues().remove(0);
	        }
	        if (value != null) {
	            getSdl().getValues().add( SDLValue.of(value) );
	        }
	    }

	    public String getStyleColumn(ParameterContext ctx) {
	        SDLValue attrColumn = getSdl().getAttributeValue("column");
	        if (attrColumn == null) {
	            return null;
	        }
	        String resultColumn = (ctx != null) ? ctx.apply(attrColumn.getOrigin(), attrColumn.getStringValue()) : attrColumn.getStringValue();
	        return resultColumn;
	    }
	    
	    public String getStyleColumn() {
	        return getStyleColumn(null);
	    }
	    
	    public void setStyleColumn(String column) {
	        // Null removes the 'column' attribute entirely.
	        if (column == null) {
	            getSdl().removeAttribute("column");
	        }
	        else {
	            getSdl().setAttribute( new SDLAttribute("column", SDLValue.of(column) ) );
	        }
	    }

	        
	    protected TextColor(SDLTag sdl) {
	        super(sdl);
	    }
	}

	
}
