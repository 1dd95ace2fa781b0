package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

/**
 * Each nested class wraps one SDL tag, builds it with its fixed name and checks values, attributes
 * and children in tryValidate. Errors make tryValidate return false; warnings leave the result
 * unchanged.
 */
public class DivetabConfigGrammar {

	/**
	 * Deprecated user content area tag.
	 */
	public static class UserContentAreaDeprecated extends Area {
		public static final String TAG_NAME = "user-content-area";

		public UserContentAreaDeprecated() {
			this(Origin.empty());
		}
		public UserContentAreaDeprecated(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		/**
		 * Wraps an existing SDLTag after checking its name. Any other name raises SDLError
		 * carrying the tag's origin.
		 */
		public static UserContentAreaDeprecated attach( SDLTag sdl ) {
			if( sdl.getName().equals(TAG_NAME) )
				return new UserContentAreaDeprecated(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		/**
		 * Copies the underlying tag and re-attaches it, so the name check in attach applies to the
		 * copy as well.
		 */
		public UserContentAreaDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		/**
		 * Exact, case-sensitive match on TAG_NAME.
		 */
		public static boolean matchTagName( String s ) {
			if( s.equals(TAG_NAME) )
				return true;
			return false;
		}

		public boolean tryValidate( TagLogger l ) {
			boolean valid = super.tryValidate(l);

			// The deprecation warning is logged on every validation and does not by itself make
			// the tag invalid.
			l.warning(getOrigin(),"Tag '" + getSdl().getName() + "' is deprecated");

			// These checks run only while the tag's name equals TAG_NAME; a tag renamed after
			// construction skips them.
			if( getSdl().getName().equals(TAG_NAME) ) {
				if( getSdl().getValues().size() > 0 ) {
					valid = false;
					l.error(getOrigin(),"Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Validate attributes.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLAttribute attr : getSdl().getAttributes() ) {
					if( attr.getName().equals("id") ) continue;
					if( attr.getName().equals("device-type") ) continue;
					// Unknown attributes and child tags only warn; they never change the returned
					// result.
					l.warning(attr.getOrigin(),"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate child tags.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLTag child : getSdl().getChildren() ) {
					String name = child.getName();
					if( name.equals("title") ) continue;
					if( name.equals("icon") ) continue;
					if( name.equals("customization") ) continue;
					l.warning(child.getOrigin(),"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		protected UserContentAreaDeprecated(SDLTag sdl) {super(sdl);}
	}

	/**
	 * Value format tag with an optional string value and an optional 'column' attribute.
	 */
	public static class ValueFormat extends TagBase {
		public static final String TAG_NAME = "value-format";

		public ValueFormat() {
			this(Origin.empty());
		}
		public ValueFormat(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		public static ValueFormat attach( SDLTag sdl ) {
			if( sdl.getName().equals(TAG_NAME) )
				return new ValueFormat(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		public ValueFormat clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName( String s ) {
			if( s.equals(TAG_NAME) )
				return true;
			return false;
		}

		public boolean tryValidate( TagLogger l ) {
			// Starts from true with no base-class check, so only the checks below can fail this
			// tag.
			boolean valid = true;

			// Validate value.
			if( getSdl().getValues().size() > 0 ) {
				SDLValue val = getSdl().getValues().get(0);
				if( val.getType() != SDLValueType.SDL_STRING ) {
					valid = false;
					l.error(val.getOrigin(),"Invalid type for 'value' value, expected string but got " + val.getType());
				}
			}

			// Validate attribute.
			if( true ) {
				SDLValue val = getSdl().getAttributeValue("column");
				if( val != null ) {
					if( val.getType() != SDLValueType.SDL_STRING ) {
						valid = false;
						l.error(val.getOrigin(),"Invalid type for 'column' attribute, expected string but got " + val.getType());
					}
				}
			}

			// Validate attributes.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLAttribute attr : getSdl().getAttributes() ) {
					if( attr.getName().equals("column") ) continue;
					l.warning(attr.getOrigin(),"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate child tags.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLTag child : getSdl().getChildren() ) {
					l.warning(child.getOrigin(),"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/** Get 'value' value.
		 @param c Parameter context for updating macro string. */
		public String getValue( ParameterContext c ) {
			// An absent value gives null rather than an error. A non-null context rewrites the
			// string through apply, passing the value's origin for messages.
			if( getSdl().getValues().size() < 1 ) return null;

			if( c != null )
				return c.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue());
			else
				return getSdl().getValues().get(0).getStringValue();
		}
		/** Get 'value' value.
		     */
		public String getValue() { return getValue( null ); }
		/** Set 'value' value.
		 @param v Value to set. */
		public void setValue( String v ) {
			// Clears every value before adding one, so at most one remains. A null v leaves the
			// tag without a value, and getValue then returns null.
			while( getSdl().getValues().size() > 0 )
				getSdl().getValues().remove(0);

			if( v != null )
				getSdl().getValues().add(SDLValue.of(v));
		}

		/** Get 'column' attribute.
		 @param c Parameter context for updating macro string. Null value returns null */
		public String getStyleColumn( ParameterContext c ) {
			SDLValue val = getSdl().getAttributeValue("column");
			if( val == null ) return null;
			if( c != null )
				return c.apply(val.getOrigin(),val.getStringValue());
			else
				return val.getStringValue();
		}
		/** Get 'column' attribute. Null value returns null */
		public String getStyleColumn() { return getStyleColumn(null); }
		/** Set 'column' attribute.
		 @param v Value to set */
		public void setStyleColumn( String v ) {
			// Null removes the attribute rather than storing an empty value.
			if( v == null ) {
				getSdl().removeAttribute("column");
				return;
			}

			getSdl().setAttribute(new SDLAttribute("column",SDLValue.of(v)));
		}

		protected ValueFormat(SDLTag sdl) {super(sdl);}
	}

	/**
	 * Simple text value comparison.
	 * Attributes:
	 *  aux-measure - The auxillary measure column
	 * Subelements:
	 *  difference
	 *  percent-difference
	 *  percent-of-total
	 *  percent-of-target
	 *  label
	 */
	public static class VersusComparison extends TextComparison {
		public static final String TAG_NAME = "versus";

		public VersusComparison( String auxillaryMeasure ) {
			this(Origin.empty(), auxillaryMeasure);
		}
		public VersusComparison(Origin origin, String auxillaryMeasure) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);
			// Always sets 'aux-measure', which tryValidate treats as mandatory.
			gen.addAttribute("aux-measure", SDLValue.of(auxillaryMeasure));
		}
		public static VersusComparison attach( SDLTag sdl ) {
			if( sdl.getName().equals(TAG_NAME) )
				return new VersusComparison(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public VersusComparison clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName( String s ) {
			if( s.equals(TAG_NAME) )
				return true;
			return false;
		}

		@Override
		public boolean tryValidate( TagLogger l ) {
			boolean valid = super.tryValidate(l);

			if( getSdl().getName().equals(TAG_NAME) ) {
				if( getSdl().getValues().size() > 0 ) {
					valid = false;
					l.error(getOrigin(),"Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Validate attribute.
			if( true ) {
				// A missing 'aux-measure' and a non-string one are reported as separate errors;
				// both fail validation.
				SDLValue value = getSdl().getAttributeValue("aux-measure");
				if( value != null ) {
					if( value.getType() != SDLValueType.SDL_STRING ) {
						valid = false;
						l.error(value.getOrigin(),"Invalid type for 'aux-measure' attribute, expected string but got " + value.getType());
					}
				} else {
					valid = false;
					l.error(getOrigin(),"Missing 'aux-measure' attribute for '" + getSdl().getName() + "'");
				}
			}

			// Validate attributes.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLAttribute attr : getSdl().getAttributes() ) {
					if( attr.getName().equals("aux-measure") ) continue;
					l.warning(attr.getOrigin(),"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			// Validate child tags.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLTag child : getSdl().getChildren() ) {
					String name = child.getName();
					if( name.equals("difference") ) continue;
					if( name.equals("percent-difference") ) continue;
					if( name.equals("percent-of-target") ) continue;
					if( name.equals("percent-of-total") ) continue;
					if( name.equals("label") ) continue;
					l.warning(child.getOrigin(),"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/** Get 'aux-measure' attribute.
		 @param c Parameter context for updating macro string. */
		public String getAuxMeasure( ParameterContext c ) {
			// Expects 'aux-measure' to be present: the public constructors add it, and tryValidate
			// reports its absence as an error.
			SDLValue val = getSdl().getAttributeValue("aux-measure");
			if( c != null )
				return c.apply(val.getOrigin(),val.getStringValue());
			else
				return val.getStringValue();
		}
		/** Get 'aux-measure' attribute. */
		public String getAuxMeasure() { return getAuxMeasure(null); }
		/** Set 'aux-measure' attribute.
		 @param v Value to set */
		public void setAuxMeasure( String v ) {
			// Replaces any existing 'aux-measure' with the new value.
			getSdl().setAttribute(new SDLAttribute("aux-measure",SDLValue.of(v)));
		}

		protected VersusComparison(SDLTag sdl) {super(sdl);}
	}

	/**
	 * Deprecated view tag. Takes no attributes.
	 * Subelements:
	 *  filter
	 *  calc
	 *  pass-parameter
	 */
	public static class ViewDeprecated extends Cplan {
		public static final String TAG_NAME = "view";

		public ViewDeprecated( String id ) {
			this(Origin.empty(), id);
		}
		public ViewDeprecated(Origin origin, String id) {
			super(origin, id);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		public static ViewDeprecated attach( SDLTag sdl ) {
			if( sdl.getName().equals(TAG_NAME) )
				return new ViewDeprecated(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		public ViewDeprecated clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName( String s ) {
			if( s.equals(TAG_NAME) )
				return true;
			return false;
		}

		public boolean tryValidate( TagLogger l ) {
			boolean valid = super.tryValidate(l);

			// As with the deprecated area, this warning is logged every time and leaves the result
			// unchanged.
			l.warning(getOrigin(),"Tag '" + getSdl().getName() + "' is deprecated");

			if( getSdl().getName().equals(TAG_NAME) ) {
				// This tag accepts at most one value, where the other tags in this file accept
				// none.
				if( getSdl().getValues().size() > 1 ) {
					valid = false;
					l.error(getOrigin(),"Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Validate attributes.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLAttribute attr : getSdl().getAttributes() ) {
					l.warning(attr.getOrigin(),"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate child tags.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLTag child : getSdl().getChildren() ) {
					String name = child.getName();
					if( name.equals("pass-parameter") ) continue;
					if( name.equals("calc") ) continue;
					if( name.equals("filter") ) continue;
					l.warning(child.getOrigin(),"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		protected ViewDeprecated(SDLTag sdl) {super(sdl);}
	}

	/**
	 * An element can be in a location on a page which will display a given URL.
	 * Subelements:
	 *  url - Required. Specific URL to use.
	 *  external-browser? - Specify that the URL would be best viewed in an external browser.
	 *  sso? - SSO information.
	 */
	public static class WebPageArea extends Area {
		public static final String TAG_NAME = "web-page-area";

		public WebPageArea( String url ) {
			this(Origin.empty(), url);
		}
		public WebPageArea(Origin origin, String url) {
			super(origin);
			SDLGen gen = new SDLGen(getSdl());
			gen.setName(TAG_NAME);

			// Creates the required 'url' child up front so a freshly built area already holds the
			// tag getUrl expects.
			gen.addChild("url").addValue(SDLValue.of(url));
		}
		public static WebPageArea attach( SDLTag sdl ) {
			if( sdl.getName().equals(TAG_NAME) )
				return new WebPageArea(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		@Override
		public WebPageArea clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName( String s ) {
			if( s.equals(TAG_NAME) )
				return true;
			return false;
		}

		@Override
		public boolean tryValidate( TagLogger l ) {
			boolean valid = super.tryValidate(l);

			if( getSdl().getName().equals(TAG_NAME) ) {
				if( getSdl().getValues().size() > 0 ) {
					valid = false;
					l.error(getOrigin(),"Too many values for '" + getSdl().getName() + "'");
				}
			}

			// Validate attributes.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLAttribute attr : getSdl().getAttributes() ) {
					if( attr.getName().equals("id") ) continue;
					if( attr.getName().equals("device-type") ) continue;
					l.warning(attr.getOrigin(),"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate subtag type.
			if( true ) {
				boolean found = false;

				for( SDLTag st : getSdl().getChildren() ) {
					if( st.getName().equals("url") ) {

						// Zero values and more than one value are separate errors. The type check
						// below looks at the first value whenever there is one.
						if( st.getValues().size() == 0 ) {
							valid = false;
							l.error(st.getOrigin(),"Not enough values for '" + st.getName() + "' tag");
						}
						if( st.getValues().size() > 1 ) {
							valid = false;
							l.error(st.getOrigin(),"Too many values for '" + st.getName() + "' tag");
						}

						if( st.getValues().size() > 0 ) {
							SDLValue val = st.getValues().get(0);

							// Check value.
							if( val.getType() != SDLValueType.SDL_STRING ) {
								valid = false;
								l.error(val.getOrigin(),"Invalid type for '" + st.getName() + "' tag, expected string but got " + val.getType());
							}
						}

						// A second 'url' only warns. Each copy is still type-checked, and getUrl
						// reads the first.
						if( found ) {
							l.warning(st.getOrigin(),"Duplicate 'url' tag");
						} else {
							found = true;
						}
					}
				}

				// The 'url' child is required, so its absence fails validation, unlike
				// 'external-browser' and 'sso', which may be left out.
				if( !found ) {
					valid = false;
					l.error(getOrigin(),"Missing 'url' tag in '" + getSdl().getName() + "'");
				}
			}

			// Validate subtag type.
			if( true ) {
				boolean found = false;

				for( SDLTag st : getSdl().getChildren() ) {
					if( ExternalBrowser.matchTagName(st.getName()) ) {

						// The child check is called before "&& valid" so it always runs and logs
						// its messages, even after an earlier failure. Swapping the operands would
						// skip it.
						valid = ExternalBrowser.attach(st).tryValidate(l) && valid;

						if( found ) {
							l.warning(st.getOrigin(),"Duplicate 'external-browser' tag");
						} else {
							found = true;
						}
					}
				}
			}

			// Validate subtag type.
			if( true ) {
				boolean found = false;

				for( SDLTag st : getSdl().getChildren() ) {
					if( SsoInfo.matchTagName(st.getName()) ) {

						valid = SsoInfo.attach(st).tryValidate(l) && valid;

						if( found ) {
							l.warning(st.getOrigin(),"Duplicate 'sso' tag");
						} else {
							found = true;
						}
					}
				}
			}

			// Validate child tags.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLTag child : getSdl().getChildren() ) {
					String name = child.getName();
					if( name.equals("title") ) continue;
					if( name.equals("icon") ) continue;
					if( name.equals("customization") ) continue;
					if( name.equals("url") ) continue;
					if( name.equals("external-browser") ) continue;
					if( name.equals("sso") ) continue;
					l.warning(child.getOrigin(),"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/** Get 'url' key element tag value.
		 @param c Parameter context for updating macro string. */
		public String getUrl( ParameterContext c ) {
			// Only the first 'url' child is read, and it must hold at least one value. The
			// constructor sets that value and tryValidate demands it. With no 'url' child at all
			// this throws SpectreInternalError.
			for( SDLTag st : getSdl().getChildren() ) {
				if( st.getName().equals("url") ) {

					if( c != null ) {
						return c.apply(st.getValues().get(0).getOrigin(), st.getValues().get(0).getStringValue());
					} else {
						return st.getValues().get(0).getStringValue();
					}
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		/** Get 'url' key element tag value. */
		public String getUrl() { return getUrl( null ); }
		/** Create or set 'url' key element tag.
		 @param url Value to use for url tag. */
		public void setUrl( String url ) {
			int path = getSdl().getChildren().size();
			if( path > 0 ) {
				// Walks backwards so that removing a child does not shift the indices still to be
				// visited. path ends at the lowest removed index, so the new 'url' takes the place
				// of the first old one. If there is none, path stays at the child count and the
				// tag is appended. Example: [title, url, icon, url] drops index 3, then index 1,
				// so path = 1 and the result is [title, url, icon].
				for( int i = path-1; i >= 0; --i ) {
					SDLTag t = getSdl().getChildren().get(i);
					if( t.getName().equals("url") ) {
						getSdl().getChildren().remove(i);
						path = i;
					}
				}
			}

			SDLValue val = SDLValue.of(url);

			SDLGen gn = new SDLGen(val.getOrigin(), "url");
			gn.addValue(val);

			getSdl().getChildren().add(path, gn.get());
		}

		/** Get 'external-browser' key element tag. Returns null if not present.
		     */
		public ExternalBrowser getExternalBrowser() {
			for( SDLTag st : getSdl().getChildren() ) {
				if( ExternalBrowser.matchTagName(st.getName()) ) {
					return ExternalBrowser.attach(st);
				}
			}

			return null;
		}
		/** Create or set 'external-browser' key element tag. Null value removes element.
		 @param t Value to set. */
		public void setExternalBrowser( ExternalBrowser t ) {
			int path = getSdl().getChildren().size();
			if( path > 0 ) {
				// Same backward removal as setUrl: every 'external-browser' child is removed. A
				// non-null t is inserted where the first one stood, or appended if there was none.
				// A null t only removes.
				for( int i = path-1; i >= 0; --i ) {
					SDLTag st = getSdl().getChildren().get(i);
					if( ExternalBrowser.matchTagName(st.getName()) ) {
						getSdl().getChildren().remove(i);
						path = i;
					}
				}
			}
			if( t != null ) {
				getSdl().getChildren().add(path, t.getSdl());
			}
		}

		/** Get 'sso' key element tag. Returns null if not present. */
		public SsoInfo getSso() {
			for( SDLTag st : getSdl().getChildren() ) {
				if( SsoInfo.matchTagName(st.getName()) ) {
					return SsoInfo.attach(st);
				}
			}

			return null;
		}
		/** Create or set 'sso' key element tag. Null value removes element.
		 @param t Value to set. */
		public void setSso( SsoInfo t ) {
			int path = getSdl().getChildren().size();
			if( path > 0 ) {
				// Same for 'sso': all matches are removed and a non-null t takes the position of
				// the first. A null t leaves none.
				for( int i = path-1; i >= 0; --i ) {
					SDLTag st = getSdl().getChildren().get(i);
					if( SsoInfo.matchTagName(st.getName()) ) {
						getSdl().getChildren().remove(i);
						path = i;
					}
				}
			}
			if( t != null ) {
				getSdl().getChildren().add(path, t.getSdl());
			}
		}

		protected WebPageArea(SDLTag sdl) {super(sdl);}
	}

	/**
	 * A reference to a particular web site.
	 */
	public static class WebPageReference extends LinkReference {
		public static final String TAG_NAME = "web-page";

		public WebPageReference() {
			this(Origin.empty());
		}
		public WebPageReference(Origin origin) {
			super(origin);
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		public static WebPageReference attach( SDLTag sdl ) {
			if( sdl.getName().equals(TAG_NAME) )
				return new WebPageReference(sdl);
			throw new SDLError(sdl.getOrigin(),"Invalid tag '" + sdl.getName() + "', expected '" + TAG_NAME + "'");
		}
		public WebPageReference clone() {
			return attach(new SDLTag(getSdl()));
		}

		public static boolean matchTagName( String s ) {
			if( s.equals(TAG_NAME) )
				return true;
			return false;
		}

		public boolean tryValidate( TagLogger l ) {
			boolean valid = super.tryValidate(l);

			// Validate value.
			if( getSdl().getValues().size() > 0 ) {
				SDLValue val = getSdl().getValues().get(0);
				if( val.getType() != SDLValueType.SDL_STRING ) {
					valid = false;
					l.error(val.getOrigin(),"Invalid type for 'url' value, expected string but got " + val.getType());
				}
			}

			// Validate attribute.
			if( true ) {
				SDLValue val = getSdl().getAttributeValue("column");
				if( val != null ) {
					if( val.getType() != SDLValueType.SDL_STRING ) {
						valid = false;
						l.error(val.getOrigin(),"Invalid type for 'column' attribute, expected string but got " + val.getType());
					}
				}
			}

			// Validate attributes.
			if( getSdl().getName().equals(TAG_NAME) ) {
				// Only 'column' is expected here. Any other attribute, and every child tag below,
				// produces a warning but never an error.
				for( SDLAttribute attr : getSdl().getAttributes() ) {
					if( attr.getName().equals("column") ) continue;
					l.warning(attr.getOrigin(),"Unexpected attribute '" + attr.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			// Validate child tags.
			if( getSdl().getName().equals(TAG_NAME) ) {
				for( SDLTag child : getSdl().getChildren() ) {
					l.warning(child.getOrigin(),"Unexpected tag '" + child.getName() + "' for '" + getSdl().getName() + "'");
				}
			}

			return valid;
		}

		/** Get 'url' value.
		 @param c Parameter context for updating macro string. */
		public String getUrl( ParameterContext c ) {
			if( getSdl().getValues().size() < 1 ) return null;

			if( c != null )
				return c.apply(getSdl().getValues().get(0).getOrigin(),getSdl().getValues().get(0).getStringValue());
			else
				return getSdl().getValues().get(0).getStringValue();
		}
		/** Get 'url' value.
		     */
		public String getUrl() { return getUrl( null ); }
		/** Set 'url' value.
		 @param v Value to set. */
		public void setUrl( String v ) {
			// Clears every value before adding one. A null v leaves no value, and getUrl then
			// returns null.
			while( getSdl().getValues().size() > 0 )
				getSdl().getValues().remove(0);

			if( v != null )
				getSdl().getValues().add(SDLValue.of(v));
		}

		/** Get 'column' attribute.
		 @param c Parameter context for updating macro string. Null value returns null */
		public String getUrlColumn( ParameterContext c ) {
			SDLValue val = getSdl().getAttributeValue("column");
			if( val == null ) return null;
			if( c != null )
				return c.apply(val.getOrigin(),val.getStringValue());
			else
				return val.getStringValue();
		}
		/** Get 'column' attribute. Null value returns null */
		public String getUrlColumn() { return getUrlColumn(null); }
		/** Set 'column' attribute.
		 @param v Value to set */
		public void setUrlColumn( String v ) {
			// Null removes the 'column' attribute instead of storing an empty value.
			if( v == null ) {
				getSdl().removeAttribute("column");
				return;
			}

			getSdl().setAttribute(new SDLAttribute("column",SDLValue.of(v)));
		}

		protected WebPageReference(SDLTag sdl) {super(sdl);}
	}
}
