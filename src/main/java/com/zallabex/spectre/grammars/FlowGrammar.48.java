package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class FlowGrammar {

	// Nodes -----------------------------------------------------------------------------------------------------------------------
	
	public static class TextOutput extends OutputNode {
		
		public static final String TAG_NAME = "text-output";
		
		// Initialization
		
		protected TextOutput (SDLTag tag) {
			super(tag);
		}
		
		public TextOutput (String locatorSource,
			String source)
		{
			this(Origin.empty(),
				locatorSource,
				source);
		}
		
		public TextOutput (Origin origin,
			String locatorSource,
			String source)
		{
			super(origin,
				locatorSource,
				source);
			// Sets the tag name to TAG_NAME after super builds the tag, so the result passes
			// attach and matchTagName.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		public static TextOutput attach (SDLTag tag) {
			// attach throws SDLError for any other tag name, so a TextOutput always wraps a
			// 'text-output' tag.
			if ( !tag.getName().equals(TAG_NAME) ) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
			}
			return new TextOutput(tag);
		}

		public TextOutput clone() {
			// Builds a new SDLTag from this one and passes it through attach, so the clone goes
			// through the same name check.
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName (String name) {
			// Matches the exact name only. Case and other spellings are rejected.
			if ( name.equals(TAG_NAME) ) return true;
			return false;
		}
		
		// Overrides ----------------------------------------------------------------------------------------------------
		
		/**
		 * Performs a basic validation and returns 'true' if no errors have occurred.
		 */
		public boolean tryValidate (TagLogger log) {
			// The base checks run first. Every check below can only turn res from true to false,
			// and warnings never change it, so one error anywhere makes the whole result false.
			boolean res = super.tryValidate(log);
			//--- check the tag for this particular entity ---
			if ( getSdl().getName().equals(TAG_NAME) ) {
				// The tag itself may hold zero or one value, and more than one is an error.
				if ( getSdl().getValues().size() > 1) {
					res = false;
					log.error(getOrigin(), String.format("Too many values for '%s'", getSdl().getName()));
				}
			}
			//--- check the other attributes tags ---
			if ( getSdl().getName().equals(TAG_NAME) ) {
				// No attributes are expected here, so every attribute present logs a warning, but
				// res is left as it is.
				for ( SDLAttribute attr : getSdl().getAttributes() ) {
					log.warning(attr.getOrigin(), String.format("Unexpected attribute '%s' for '%s'",
						attr.getName(), getSdl().getName()));
				}
			}
			//--- check the children tags ---
			boolean found_file = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("file") ) {
					// Correct number of values.
					if ( tag.getValues().size() == 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Not enough values for '%s' tag", tag.getName()));
					}
					if ( tag.getValues().size() > 1 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct values types.
					if ( tag.getValues().size() > 0 ) {
						SDLValue v = tag.getValues().get(0);
						if ( v.getType() != SDLValueType.SDL_STRING ) {
							res = false;
							log.error(v.getOrigin(), String.format("Invalid type for '%s' tag, expected string but got %s",
								tag.getName(), v.getType()));
						}
					}
					// Check if already seen
					if ( found_file ) {
						log.warning(tag.getOrigin(), "Duplicate 'file' tag");
					} else {
						found_file = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_split_file = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( SplitFile.matchTagName(tag.getName()) ) {
					// The child validation is called before && so it always runs and logs its own
					// errors, even when res is already false.
					res = SplitFile.attach(tag).tryValidate(log) && res;
					// Check if already seen
					if ( found_split_file ) {
						log.warning(tag.getOrigin(), "Duplicate 'split-file' tag");
					} else {
						found_split_file = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_encoding = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("encoding") ) {
					// Correct number of values.
					if ( tag.getValues().size() == 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Not enough values for '%s' tag", tag.getName()));
					}
					if ( tag.getValues().size() > 1 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct values types.
					if ( tag.getValues().size() > 0 ) {
						SDLValue v = tag.getValues().get(0);
						if ( v.getType() != SDLValueType.SDL_STRING ) {
							res = false;
							log.error(v.getOrigin(), String.format("Invalid type for '%s' tag, expected string but got %s",
								tag.getName(), v.getType()));
						}
					}
					// Check if already seen
					if ( found_encoding ) {
						log.warning(tag.getOrigin(), "Duplicate 'encoding' tag");
					} else {
						found_encoding = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_no_headers = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("no-headers") ) {
					// Correct number of values.
					if ( tag.getValues().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct children.
					if ( tag.getChildren().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many children for '%s' tag", tag.getName()));
					}
					// Check if already seen
					if ( found_no_headers ) {
						log.warning(tag.getOrigin(), "Duplicate 'no-headers' tag");
					} else {
						found_no_headers = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_delimiter = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("delimiter") ) {
					// Correct number of values.
					if ( tag.getValues().size() == 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Not enough values for '%s' tag", tag.getName()));
					}
					if ( tag.getValues().size() > 1 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct values types.
					if ( tag.getValues().size() > 0 ) {
						SDLValue v = tag.getValues().get(0);
						if ( v.getType() != SDLValueType.SDL_STRING ) {
							res = false;
							log.error(v.getOrigin(), String.format("Invalid type for '%s' tag, expected string but got %s",
								tag.getName(), v.getType()));
						}
					}
					// Check if already seen
					if ( found_delimiter ) {
						log.warning(tag.getOrigin(), "Duplicate 'delimiter' tag");
					} else {
						found_delimiter = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_only_if_different = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("only-if-different") ) {
					// Correct number of values.
					if ( tag.getValues().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct children.
					if ( tag.getChildren().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many children for '%s' tag", tag.getName()));
					}
					// Check if already seen
					if ( found_only_if_different ) {
						log.warning(tag.getOrigin(), "Duplicate 'only-if-different' tag");
					} else {
						found_only_if_different = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_use_format = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("use-format") ) {
					// Correct number of values.
					if ( tag.getValues().size() == 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Not enough values for '%s' tag", tag.getName()));
					}
					if ( tag.getValues().size() > 1 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct values types.
					if ( tag.getValues().size() > 0 ) {
						SDLValue v = tag.getValues().get(0);
						// 'use-format' is the only child here that requires a boolean rather than
						// a string.
						if ( v.getType() != SDLValueType.SDL_BOOLEAN ) {
							res = false;
							log.error(v.getOrigin(), String.format("Invalid type for '%s' tag, expected boolean but got %s",
								tag.getName(), v.getType()));
						}
					}
					// Check if already seen
					if ( found_use_format ) {
						log.warning(tag.getOrigin(), "Duplicate 'use-format' tag");
					} else {
						found_use_format = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_append = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("append") ) {
					// Correct number of values.
					if ( tag.getValues().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct children.
					if ( tag.getChildren().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many children for '%s' tag", tag.getName()));
					}
					// Check if already seen
					if ( found_append ) {
						log.warning(tag.getOrigin(), "Duplicate 'append' tag");
					} else {
						found_append = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			boolean found_no_quotes = false;
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("no-quotes") ) {
					// Correct number of values.
					if ( tag.getValues().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many values for '%s' tag", tag.getName()));
					}
					// Correct children.
					if ( tag.getChildren().size() > 0 ) {
						res = false;
						log.error(tag.getOrigin(), String.format("Too many children for '%s' tag", tag.getName()));
					}
					// Check if already seen
					if ( found_no_quotes ) {
						log.warning(tag.getOrigin(), "Duplicate 'no-quotes' tag");
					} else {
						found_no_quotes = true;
					}
				} // end-if tag.getName()
			} // end-for getSdl().getChildren()
					
			// These are the child names accepted under this tag. The first five are not checked in
			// this method. An unknown child only logs a warning and never changes res.
			if ( getSdl().getName().equals(TAG_NAME) ) {
				for ( SDLTag tag : getSdl().getChildren() ) {
					String tagName = tag.getName();
					switch ( tagName ) {
					case "comment":
					case "disabled":
					case "color":
					case "param-source":
					case "source":
					case "file":
					case "split-file":
					case "encoding":
					case "no-headers":
					case "delimiter":
					case "only-if-different":
					case "use-format":
					case "append":
					case "no-quotes":
						continue;
					default:
						log.warning(tag.getOrigin(), String.format("Unexpected tag '%s' for '%s'",
							tag.getName(), getSdl().getName()));
					}
				} // For Sdl tags
			} // end-if getSdl().getName()
			return res;
		}
		
		// Properties ------------------------------------------------------------------------------------------------
		
		public String getFile (ParameterContext context) {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("file") ) {
					// Reads only the first 'file' child and expects it to hold one value, as
					// tryValidate requires. With a context, the string is passed to context.apply
					// along with the value's origin. With a null context, the raw string is
					// returned unchanged.
					return (context==null)
						? tag.getValues().get(0).getStringValue()
						: context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
				}
			}
			// Returns null when no 'file' child exists.
			return null;
		}
		
		public String getRawFile () {
			return getFile(null);
		}
		
		public void setFile (String value) {
			// Starts at the end of the children, so a new tag is appended when no 'file' child
			// exists yet.
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				// Scans backwards so that removing a child does not shift the indices still to be
				// visited. Each removal moves at down, so at ends as the lowest removed index. The
				// new tag takes the place of the first old 'file' tag, or goes to the end when
				// there was none.
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("file") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			// A null value only removes the existing tags, which clears the setting.
			if ( value != null ) {
				SDLValue obj = SDLValue.of(value);
				SDLGen gen = new SDLGen(obj.getOrigin(), "file");
				gen.addValue(obj);
				getSdl().getChildren().add(at, gen.get());
			}
		}
		
		/**
		 * Returns a view attached to the first matching child, or null when there is none.
		 */
		public SplitFile getSplitFile () {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( SplitFile.matchTagName(tag.getName()) )
					return SplitFile.attach(tag);
			}
			return null;
		}
		
		public void setSplitFile (SplitFile value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( SplitFile.matchTagName(getSdl().getChildren().get(i).getName()) ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			if ( value != null ) {
				// Inserts the tag returned by value.getSdl() at the position of the first removed
				// split-file tag, or at the end.
				getSdl().getChildren().add(at, value.getSdl());
			}
		}
		
		/**
		 * Reads only the first 'encoding' child and expects one value. A null context returns the
		 * raw string, and null is returned when the tag is absent.
		 */
		public String getEncoding (ParameterContext context) {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("encoding") ) {
					return (context==null)
						? tag.getValues().get(0).getStringValue()
						: context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
				}
			}
			return null;
		}
		
		public String getRawEncoding () {
			return getEncoding(null);
		}
		
		public void setEncoding (String value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("encoding") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			if ( value != null ) {
				SDLValue obj = SDLValue.of(value);
				SDLGen gen = new SDLGen(obj.getOrigin(), "encoding");
				gen.addValue(obj);
				getSdl().getChildren().add(at, gen.get());
			}
		}
		
		/**
		 * Presence alone means true. The tag's content is never read.
		 */
		public boolean getNoHeaders () {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("no-headers") ) {
					return true;
				}
			}
			return false;
		}
		
		public void setNoHeaders (boolean value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("no-headers") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			// Passing false leaves the flag removed, and passing true adds exactly one bare tag
			// where the first old one was.
			if ( value ) {
				getSdl().getChildren().add(at, new SDLTag("no-headers"));
			}
		}
		
		/**
		 * Reads only the first 'delimiter' child and expects one value. A null context returns the
		 * raw string, and null is returned when the tag is absent.
		 */
		public String getDelimiter (ParameterContext context) {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("delimiter") ) {
					return (context==null)
						? tag.getValues().get(0).getStringValue()
						: context.apply(tag.getValues().get(0).getOrigin(), tag.getValues().get(0).getStringValue());
				}
			}
			return null;
		}
		
		public String getRawDelimiter () {
			return getDelimiter(null);
		}
		
		public void setDelimiter (String value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("delimiter") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			if ( value != null ) {
				SDLValue obj = SDLValue.of(value);
				SDLGen gen = new SDLGen(obj.getOrigin(), "delimiter");
				gen.addValue(obj);
				getSdl().getChildren().add(at, gen.get());
			}
		}
		
		public boolean getOnlyIfDifferent () {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("only-if-different") ) {
					return true;
				}
			}
			return false;
		}
		
		public void setOnlyIfDifferent (boolean value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("only-if-different") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			if ( value ) {
				getSdl().getChildren().add(at, new SDLTag("only-if-different"));
			}
		}
		
		/**
		 * Returns a Boolean so that null can mean the tag is absent, which is different from an
		 * explicit false. Only the first 'use-format' tag is read, and it expects one boolean
		 * value.
		 */
		public Boolean getUseFormat () {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("use-format") ) {
					return tag.getValues().get(0).getBooleanValue();
				}
			}
			return null;
		}
		
		/**
		 * A null value removes the tag and leaves the setting unset. A non-null value replaces
		 * every existing 'use-format' tag with one.
		 */
		public void setUseFormat (Boolean value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("use-format") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			if ( value != null ) {
				SDLValue obj = SDLValue.of(value.booleanValue());
				SDLGen gen = new SDLGen(obj.getOrigin(), "use-format");
				gen.addValue(obj);
				getSdl().getChildren().add(at, gen.get());
			}
		}
		
		public boolean getAppend () {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("append") ) {
					return true;
				}
			}
			return false;
		}
		
		public void setAppend (boolean value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("append") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			if ( value ) {
				getSdl().getChildren().add(at, new SDLTag("append"));
			}
		}
		
		public boolean getNoQuotes () {
			for ( SDLTag tag : getSdl().getChildren() ) {
				if ( tag.getName().equals("no-quotes") ) {
					return true;
				}
			}
			return false;
		}
		
		public void setNoQuotes (boolean value) {
			int at = getSdl().getChildren().size();
			if ( at > 0 ) {
				for ( int i=at-1; i>=0; i-- ) {
					if ( getSdl().getChildren().get(i).getName().equals("no-quotes") ) {
						getSdl().getChildren().remove(i);
						at = i;
					}
				}
			}
			if ( value ) {
				getSdl().getChildren().add(at, new SDLTag("no-quotes"));
			}
		}
		
	}
	
	public static class TunnelInput extends FileInputNode {
		
		public static final String TAG_NAME = "tunnel-input";
		
		// Initialization
		
		public TunnelInput (String name) {
			this(Origin.empty(),
				name);
		}
		
		public TunnelInput (Origin origin,
			String name)
		{
			super(origin,
				name);
			// Sets the tag name to TAG_NAME after super builds the tag, so the result passes
			// attach and matchTagName.
			new SDLGen(getSdl()).setName(TAG_NAME);
		}
		
		public static TunnelInput attach (SDLTag tag) {
			// attach throws SDLError for any other tag name, so a TunnelInput always wraps a
			// 'tunnel-input' tag.
			if ( !tag.getName().equals(TAG_NAME) ) {
				throw new SDLError(tag.getOrigin(), "Invalid tag '"+tag.getName()+"', expected '"+TAG_NAME+"'");
			}
			return new TunnelInput(tag);
		}

		public TunnelInput clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName (String name) {
			if ( name.equals(TAG_NAME) ) return true;
			return false;
		}
		
	}
}
