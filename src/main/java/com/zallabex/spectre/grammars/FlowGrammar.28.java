package com.zallabex.spectre.grammars;

import com.zallabex.spectre.Origin;
import com.zallabex.spectre.SpectreInternalError;
import com.zallabex.spectre.sdl.SDLAttribute;
import com.zallabex.spectre.sdl.SDLTag;
import com.zallabex.spectre.sdl.SDLValue;
import com.zallabex.spectre.sdl.SDLValueType;
import com.zallabex.spectre.sdl.gen.SDLGen;

public class FlowGrammar {
	
	
	public static class JsonOutput extends OutputNode {
	
		public static final String TAG_NAME = "json-output";
		
		public JsonOutput(String name, String source, String file) {
			this(Origin.empty(), name,source,file);
		}
		
		public JsonOutput(Origin origin, String name, String source, String file) {
			super(origin,name,source);
			
			// The 'file' child is always added, so tags built here meet the required 'file' rule.
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(JsonOutput.TAG_NAME);
			
			// mandatory
			gen.addChild("file").addValue(SDLValue.of(file));
		}
		
		/**
		 * Attach a SDLTag to this object, after checking its name
		 * @param tag is the SDLTag to attach
		 * @return an instance wrapping the tag
		 * @throws SDLError whenever the tag name does not match
		 */
		public static JsonOutput attach(SDLTag tag) {
			// Matching is exact and case-sensitive. A wrong name throws rather than wrapping.
			if(tag.getName().equals(JsonOutput.TAG_NAME))
				return new JsonOutput(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected '"+JsonOutput.TAG_NAME+"'");
		}
		
		@Override
		public JsonOutput clone() {
			// Goes through attach, so the copy's name is checked again.
			return JsonOutput.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals(JsonOutput.TAG_NAME))
				return true;
			return false;
		}
		
		@Override
			public boolean tryValidate(TagLogger log) {
					boolean valid = true;
				
				// Starts from the parent's result, so a failure there also fails this tag.
				valid = super.tryValidate(log);

				
				if(this.getSdl().getName().equals(JsonOutput.TAG_NAME)) {
					if (this.getSdl().getValues().size() > 1 ) {
						valid = false;
						log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
					}
				}
				
				// at this point no attributes allowed
				if(this.getSdl().getName().equals(JsonOutput.TAG_NAME)) {
					// Attributes only draw warnings and never clear valid.
					for (SDLAttribute attributes : this.getSdl().getAttributes()) {
						log.warning(attributes.getOrigin(), "Unexpected attribute '" + attributes.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}
				
				//<definition:simple-tag name="file" type="string" required="yes"/>

				boolean file_child_seen = false;
				for (SDLTag tag : this.getSdl().getChildren()) {

					if(tag.getName().equals("file")) {

						if(tag.getValues().size() == 0) {
							valid = false;
							log.error(tag.getOrigin(), "Not enough values for '" +  tag.getName() + "' tag");
						}
	
						if(tag.getValues().size() > 1) {
							valid = false;
							log.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}
	
						if(tag.getValues().size() > 0) {
							SDLValue value = tag.getValues().get(0);
							if(value.getType() != SDLValueType.SDL_STRING) {
								valid = false;
								log.error(value.getOrigin(), "Invalid type for '" +  tag.getName() + "' tag, expected string but got " + value.getType());
							}
						}
	
						// Count and type errors above are logged for every 'file' child,
						// duplicates included. A duplicate only adds a warning and does not make
						// the tag invalid.
						if(file_child_seen) {
							log.warning(tag.getOrigin(), "Duplicate 'file' tag");
							continue;
						}
						file_child_seen = true;	
					}
				}
				if(!file_child_seen) { // required check
					valid = false;
					log.error(this.getOrigin(), "Missing 'file' tag in '" +  this.getSdl().getName() + "'");
				}
				
				
				//<definition:simple-tag name="only-if-different" type="none" required="no"/>
				boolean only_if_different_child_seen = false;
				for (SDLTag tag : this.getSdl().getChildren()) {

					if(tag.getName().equals("only-if-different")) {

						if(tag.getValues().size() > 0) {
							valid = false;
							log.error(tag.getOrigin(), "Too many values for '" + tag.getName() + "' tag");
						}

						if(tag.getChildren().size() > 0) {
							valid = false;
							log.error(tag.getOrigin(), "Too many children for '"
									+ tag.getName() + "' tag");
						}
	
						if(only_if_different_child_seen) {
							log.warning(tag.getOrigin(), "Duplicate 'only-if-different' tag");
							continue;
						}
						only_if_different_child_seen = true;	
					}
				}

				if(this.getSdl().getName().equals(JsonOutput.TAG_NAME)) {
					
					for (SDLTag tag : this.getSdl().getChildren()) {
						
						String name = tag.getName();
						
						// known and reserved tags are accepted without warning
						if(name.equals("comment")
								|| name.equals("disabled")
								|| name.equals("color")
								|| name.equals("param-source")
								|| name.equals("source")
								|| name.equals("file")
								|| name.equals("only-if-different")
								) {
							continue;
						}
						
						log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
					}
				}

				
				return valid;
			}
		
		
		
		// getters and setters
		
		//<definition:simple-tag name="file" type="string" required="yes"/>
		public String getFile(ParameterContext parameterContext) {
			// Reads only the first 'file' child. It assumes a validated tag: a 'file' child with
			// no value fails in get(0), and a missing one raises SpectreInternalError.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if(tag.getName().equals("file")) {
					SDLValue value = tag.getValues().get(0);
					// With no context the stored string is returned unchanged; getRawFile relies
					// on this.
					if(parameterContext != null) {
						return parameterContext.apply(value.getOrigin(), value.getStringValue());
					}
					return value.getStringValue();
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public String getRawFile() {
			return this.getFile(null);
		}
		public void setFile(String newName) {
			
			int pos = this.getSdl().getChildren().size();
			if(pos > 0) {
				// Walks backwards so removals do not shift the indexes still to be visited. pos
				// ends at the lowest removed index, so the new tag takes the first old one's
				// place, or goes last if there was none. For example, children [comment, file,
				// source, file] become [comment, file, source], with the new file at index 1.
				for (int i = pos-1 ; i >= 0 ; i--) {
					if(this.getSdl().getChildren().get(i).getName().equals("file")) {
						this.getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}
			
			SDLValue value = SDLValue.of(newName);
			SDLGen gen = new SDLGen(value.getOrigin(), "file");
			gen.addValue(value);
			
			this.getSdl().getChildren().add(pos, gen.get());
		}

		//<definition:simple-tag name="only-if-different" type="none" required="no"/>
		public boolean getOnlyIfDifferent() {
			// Presence alone means true; the tag carries no value.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if(tag.getName().equals("only-if-different")) {
					return true;
				}
			}
			return false;
		}
		public void setOnlyIfDifferent(boolean value) {
			
			int pos = this.getSdl().getChildren().size();
			if(pos > 0) {
				// Same backward removal as setFile: every 'only-if-different' child goes, and pos
				// keeps the first one's index. Passing false only removes them.
				for (int i = pos-1 ; i >= 0 ; i--) {
					if(this.getSdl().getChildren().get(i).getName().equals("only-if-different")) {
						this.getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}			
			if(value) {
				// A bare tag with no values and no children, the only form tryValidate accepts.
				this.getSdl().getChildren().add(pos, new SDLTag("only-if-different"));
			}
		}

		/**
		 * Wraps an existing tag without validating it
		 * @param sdl is the sdl tag.
		 */
		protected JsonOutput(SDLTag sdl) {
			// Wraps without checking the name; attach is the checked way in.
			super(sdl);
		}

	}
	
	
	
	public static class LayoutNode extends TagBase {
	
		public static final String TAG_NAME = "node";
		
		public LayoutNode(String nodeName, LayoutPosition position) {
			this(Origin.empty(), nodeName, position);
		}
		
		public LayoutNode(Origin origin, String nodeName, LayoutPosition position) {
			super(origin);
			
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(LayoutNode.TAG_NAME);
			
			// mandatory
			gen.addValue(SDLValue.of(nodeName));
			// The position becomes the node's required 'position' child.
			gen.addChild(position.getSdl());
		}
		
		/**
		 * Attach a SDLTag to this object, after checking its name
		 * @param tag is the SDLTag to attach
		 * @return an instance wrapping the tag
		 * @throws SDLError whenever the tag name does not match
		 */
		public static LayoutNode attach(SDLTag tag) {
			if(tag.getName().equals(LayoutNode.TAG_NAME))
				return new LayoutNode(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected '"+LayoutNode.TAG_NAME+"'");
		}
		
		@Override
		public LayoutNode clone() {
			return LayoutNode.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals(LayoutNode.TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger log) {
				boolean valid = true;
			
			// general checks

			//<definition:simple-value type="node-name"/>
			if(this.getSdl().getValues().size() > 0) {
			SDLValue value = this.getSdl().getValues().get(0);
			if(value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					log.error(value.getOrigin(), "Invalid type for '" + "node-name" + "' value, expected string but got " + value.getType());
				}
			} else {
				valid = false;
				log.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			
			if(this.getSdl().getName().equals(LayoutNode.TAG_NAME)) {
				if(this.getSdl().getValues().size() > 1) {
					valid = false;
					log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			
			// at this point no attributes allowed
			if(this.getSdl().getName().equals(LayoutNode.TAG_NAME)) {
				for (SDLAttribute attributes : this.getSdl().getAttributes()) {
					log.warning(attributes.getOrigin(), "Unexpected attribute '" + attributes.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			//<definition:tag name="position" required="yes">
			// recursive check definition
			boolean position_child_seen = false;
			for (SDLTag tag : this.getSdl().getChildren()) {
				if(LayoutPosition.matchTagName(tag.getName())) {
					// Every position child is validated, duplicates included, and the call comes
					// before '&& valid' so it always runs and logs even when valid is already
					// false.
					valid = LayoutPosition.attach(tag).tryValidate(log) && valid;
					if(position_child_seen) {
						log.warning(tag.getOrigin(), "Duplicate 'position' tag");
						continue;
					}
					position_child_seen = true;
				}
			}
			if(!position_child_seen) {
				valid = false;
				log.error(this.getOrigin(), "Missing 'position' tag in '" + this.getSdl().getName() + "'");
			}

			// no extra tags
			if(this.getSdl().getName().equals(LayoutNode.TAG_NAME)) {

				for (SDLTag tag : this.getSdl().getChildren()) {
					String name = tag.getName();
					
					// list of known tags
					//<definition:tag name="position" required="yes"> by reference
					if(name.equals(LayoutPosition.TAG_NAME)){
						continue;
					}
					
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
				
				
			
			return valid;
		}
		
		
		
		// getters and setters
		
		//<definition:simple-value type="node-name"/>
		public String getNodeName() {
			// Assumes at least one value; on an empty value list this throws instead of returning
			// null.
			SDLValue value = this.getSdl().getValues().get(0);
			return value.getStringValue();
		}
		public void setNodeName(String nodeName) {
			// Replaces the first value, so a value must already exist.
			this.getSdl().getValues().set(0, SDLValue.of(nodeName));
		}


		//<definition:tag name="position" required="yes">
		public LayoutPosition getPosition() {
			// Returns the first position child. Duplicates left after validation are ignored here.
			for (SDLTag tag : this.getSdl().getChildren()) {
				if(LayoutPosition.matchTagName(tag.getName())) {
					return LayoutPosition.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		public void setPosition(LayoutPosition newPosition) {
			int pos = this.getSdl().getChildren().size();
			if(pos > 0) {
				// Removes every position child, so the node ends up with exactly one, placed where
				// the first old one was or appended if none existed.
				for (int i = pos-1 ; i >= 0 ; i--) {
					if(LayoutPosition.matchTagName(this.getSdl().getChildren().get(i).getName())) {
						this.getSdl().getChildren().remove(i);
						pos = i;
					}
				}
			}				
			this.getSdl().getChildren().add(pos, newPosition.getSdl());
		}

		
		/**
		 * Wraps an existing tag without validating it
		 * @param sdl is the sdl tag.
		 */
		protected LayoutNode(SDLTag sdl) {
			super(sdl);
		}

	}
	
	
	
	public static class LayoutPosition extends TagBase {
	
		public static final String TAG_NAME = "position";
		
		public LayoutPosition(double x, double y) {
			this(Origin.empty(), x, y);
		}
		
		public LayoutPosition(Origin origin, double x, double y) {
			super(origin);
			
			SDLGen gen = new SDLGen(this.getSdl());
			gen.setName(LayoutPosition.TAG_NAME);
			
			// mandatory
			gen.addValue(SDLValue.of(x));
			gen.addValue(SDLValue.of(y));
		}
		
		/**
		 * Attach a SDLTag to this object, after checking its name
		 * @param tag is the SDLTag to attach
		 * @return an instance wrapping the tag
		 * @throws SDLError whenever the tag name does not match
		 */
		public static LayoutPosition attach(SDLTag tag) {
			if(tag.getName().equals(LayoutPosition.TAG_NAME))
				return new LayoutPosition(tag);
			throw new SDLError(tag.getOrigin(),"Invalid tag '"+tag.getName()+"', expected '"+LayoutPosition.TAG_NAME+"'");
		}
		
		@Override
		public LayoutPosition clone() {
			return LayoutPosition.attach(new SDLTag(this.getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if(name.equals(LayoutPosition.TAG_NAME))
				return true;
			return false;
		}
		
		@Override
		public boolean tryValidate(TagLogger log) {
				boolean valid = true;
			
			// general checks

			// x value
			if(this.getSdl().getValues().size() > 0) {
			SDLValue value = this.getSdl().getValues().get(0);
			SDLValueType type = value.getType();
			if(type != SDLValueType.SDL_INTEGER && type != SDLValueType.SDL_FIXED100 && type != SDLValueType.SDL_DOUBLE) {
					valid = false;
					log.error(value.getOrigin(), "Invalid type for 'x' value, expected a number but got " + type);
				}
			} else {
				valid = false;
				log.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			// y value
			if(this.getSdl().getValues().size() > 1) {
			SDLValue value = this.getSdl().getValues().get(1);
			SDLValueType type = value.getType();
			if(type != SDLValueType.SDL_INTEGER && type != SDLValueType.SDL_FIXED100 && type != SDLValueType.SDL_DOUBLE) {
					valid = false;
					log.error(value.getOrigin(), "Invalid type for 'y' value, expected a number but got " + type);
				}
			} else {
				valid = false;
				log.error(this.getOrigin(), "Not enough values for '" + this.getSdl().getName() + "'");
			}
			
			if(this.getSdl().getName().equals(LayoutPosition.TAG_NAME)) {
				if(this.getSdl().getValues().size() > 2) {
					valid = false;
					log.error(this.getOrigin(), "Too many values for '" + this.getSdl().getName() + "'");
				}
			}
			
			// at this point no attributes allowed
			if(this.getSdl().getName().equals(LayoutPosition.TAG_NAME)) {
				for (SDLAttribute attributes : this.getSdl().getAttributes()) {
					log.warning(attributes.getOrigin(), "Unexpected attribute '" + attributes.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
			
			// at this point no children allowed
			if(this.getSdl().getName().equals(LayoutPosition.TAG_NAME)) {
				// Children only draw warnings and never clear valid.
				for (SDLTag tag : this.getSdl().getChildren()) {
					log.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + this.getSdl().getName() + "'");
				}
			}
				
			
			return valid;
		}
		
		
		
		// getters and setters
		
		public double getX() {
			SDLValue value = this.getSdl().getValues().get(0);
			return value.toDouble();
		}
		public void setX(double x) {
			// Replaces the value in place, so the x value must already exist. The same holds for y
			// at index 1.
			this.getSdl().getValues().set(0, SDLValue.of(x));
		}

		public double getY() {
			SDLValue value = this.getSdl().getValues().get(1);
			return value.toDouble();
		}
		public void setY(double y) {
			this.getSdl().getValues().set(1, SDLValue.of(y));
		}

		
		/**
		 * Wraps an existing tag without validating it
		 * @param sdl is the sdl tag.
		 */
		protected LayoutPosition(SDLTag sdl) {
			super(sdl);
		}

	}
	
}
