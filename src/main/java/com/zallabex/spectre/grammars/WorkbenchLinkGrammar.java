/*
 * Gives typed access to an SDL tag tree that describes a workbench link: a root "workbench-link"
 * tag with a required server child, optional login and file children, and a file that holds any
 * number of parameter children. Each nested class extends TagBase around one SDLTag. Public
 * constructors build a new tag through SDLGen, and attach wraps an existing tag after checking its
 * name. tryValidate reports problems to a TagLogger: errors make it return false, warnings do not,
 * and it recurses into the children it recognizes. Getters index values or read attributes without
 * checks, so they assume validation has passed. Setters replace all children of one kind while
 * keeping their place among the other children.
 */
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

public class WorkbenchLinkGrammar {
	/**
	 * Wrapper for the root tag; its only content is child tags, and a server child is required.
	 */
	public static class WorkbenchLink extends TagBase {
		public static final String TAG_NAME = "workbench-link";
		
		public WorkbenchLink(Server server) {
			this(Origin.empty(), server);
		}
		
		/**
		 * Adds the server child at construction, so a link built here already meets the one
		 * requirement tryValidate reports as an error.
		 */
		public WorkbenchLink(Origin origin, Server server) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addChild(server.getSdl());
		}
		
		/**
		 * Checks only the tag name; content is checked later by tryValidate, so a wrongly shaped
		 * tag is accepted here and only reported once validated.
		 */
		public static WorkbenchLink attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new WorkbenchLink(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		/**
		 * Passes the tag to the SDLTag constructor and wraps the result through attach, which
		 * checks the name again.
		 */
		@Override
		public WorkbenchLink clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Runs every check instead of stopping at the first failure, so one call logs all
		 * problems; only errors set the result to false.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> attributes = getSdl().getAttributes();
				for (SDLAttribute attribute : attributes) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (!Server.matchTagName(tag.getName())) {
						continue;
					}
					// The child's tryValidate is called before the "&& valid" so it always runs
					// and logs its messages; with the operands swapped, short-circuiting would
					// skip child checks once an earlier error had been found.
					valid = Server.attach(tag).tryValidate(logger) && valid;
					// Every matching child is validated, but only the second and later ones also
					// get a duplicate warning; getServer uses the first.
					if (found) {
						logger.warning(tag.getOrigin(), "Duplicate 'server' tag");
						continue;
					}
					found = true;
				}
				// Only the server is required; login and file blocks below have no missing-tag
				// check, which matches getLogin and getFile returning null.
				if (!found) {
					valid = false;
					logger.error(getOrigin(), "Missing 'server' tag in '" + getSdl().getName() + "'");
				}
			}
			
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (!Login.matchTagName(tag.getName())) {
						continue;
					}
					valid = Login.attach(tag).tryValidate(logger) && valid;
					if (found) {
						logger.warning(tag.getOrigin(), "Duplicate 'login' tag");
						continue;
					}
					found = true;
				}
			}
			
			{
				boolean found = false;
				for (SDLTag tag : getSdl().getChildren()) {
					if (!File.matchTagName(tag.getName())) {
						continue;
					}
					valid = File.attach(tag).tryValidate(logger) && valid;
					if (found) {
						logger.warning(tag.getOrigin(), "Duplicate 'file' tag");
						continue;
					}
					found = true;
				}
			}
			
			// Unknown child tags only produce warnings and do not change the result.
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> children = getSdl().getChildren();
				for (SDLTag tag : children) {
					String name = tag.getName();
					if (name.equals(Server.TAG_NAME)) {
						continue;
					}
					if (name.equals(Login.TAG_NAME)) {
						continue;
					}
					if (name.equals(File.TAG_NAME)) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		 * Returns the first server child; when there is none it throws SpectreInternalError, so
		 * call it only on a link that passed validation.
		 */
		public Server getServer() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Server.matchTagName(tag.getName())) {
					return Server.attach(tag);
				}
			}
			throw new SpectreInternalError("Invalid tag state");
		}
		
		/**
		 * Scans backward so removing a child does not shift the indexes still to be visited;
		 * lastIndex ends at the position of the first server removed, and the new one goes there.
		 * With children [login, server, file, server], removals at 3 then 1 leave [login, file],
		 * and the new server is inserted at 1. With no server, it is appended at the end.
		 */
		public void setServer(Server tag) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; --i) {
					if (Server.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			getSdl().getChildren().add(lastIndex, tag.getSdl());
		}
		
		/**
		 * Returns the first login child, or null when there is none.
		 */
		public Login getLogin() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (Login.matchTagName(tag.getName())) {
					return Login.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Same position-keeping replacement as setServer; passing null removes every login child
		 * and adds nothing.
		 */
		public void setLogin(Login tag) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; --i) {
					if (Login.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			if (tag != null) {
				getSdl().getChildren().add(lastIndex, tag.getSdl());
			}
		}
		
		/**
		 * Returns the first file child, or null when there is none.
		 */
		public File getFile() {
			for (SDLTag tag : getSdl().getChildren()) {
				if (File.matchTagName(tag.getName())) {
					return File.attach(tag);
				}
			}
			return null;
		}
		
		/**
		 * Same as setLogin: replaces all file children in place, or removes them when given null.
		 */
		public void setFile(File tag) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; --i) {
					if (File.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			if (tag != null) {
				getSdl().getChildren().add(lastIndex, tag.getSdl());
			}
		}
		
		/**
		 * Used by attach to wrap an existing tag whose name has already been checked.
		 */
		protected WorkbenchLink(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wrapper for a tag holding exactly one string value, the host and port.
	 */
	public static class Server extends TagBase {
		public static final String TAG_NAME = "server";
		
		public Server(String hostAndPort) {
			this(Origin.empty(), hostAndPort);
		}
		
		/**
		 * Stores hostAndPort as value 0, which is where the getter and setter look for it.
		 */
		public Server(Origin origin, String hostAndPort) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addValue(SDLValue.of(hostAndPort));
		}
		
		public static Server attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new Server(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public Server clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Needs exactly one value and it must be a string; attributes and child tags only produce
		 * warnings.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'host-and-port' value, expected string but got " + value.getType());
				}
			}
			else {
				{
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
				
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 1) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> attributes = getSdl().getAttributes();
				for (SDLAttribute attribute : attributes) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> children = getSdl().getChildren();
				for (SDLTag tag : children) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		 * Reads value 0 and, when a context is given, returns what ctx.apply yields for that
		 * value's origin and string; with null it returns the raw string. Needs at least one
		 * value, which validation reports as an error if missing.
		 */
		public String getHostAndPort(ParameterContext ctx) {
			return (ctx != null ? 
					ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : 
					getSdl().getValues().get(0).getStringValue());
		}
		
		public String getHostAndPort() { return getHostAndPort(null);}
		
		/**
		 * Replaces value 0 in place, so the value list must already contain one.
		 */
		public void setHostAndPort(String hostAndPort) {
			getSdl().getValues().set(0, SDLValue.of(hostAndPort));
		}
		
		protected Server(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wrapper for a tag with string attributes "username" and "password" and no values or
	 * children.
	 */
	public static class Login extends TagBase {
		public static final String TAG_NAME = "login";
		
		public Login(String username, String oneTimePassword) {
			this(Origin.empty(), username, oneTimePassword);
		}
		
		public Login(Origin origin, String username, String oneTimePassword) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addAttribute("username", SDLValue.of(username));
			sdl.addAttribute("password", SDLValue.of(oneTimePassword));
		}
		
		public static Login attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new Login(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public Login clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Each required attribute is reported either as missing or as having the wrong type, never
		 * both; other attributes and any child tags only produce warnings.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			{
				SDLValue username = getSdl().getAttributeValue("username");
				if (username != null) {
					if (username.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(username.getOrigin(), "Invalid type for 'username' attribute, expected string but got " + username.getType());
					}
				}
				else {
					valid = false;
					logger.error(getOrigin(), "Missing 'username' attribute for '" + getSdl().getName() + "'");
				}
			}
			
			{
				SDLValue oneTimePassword = getSdl().getAttributeValue("password");
				if (oneTimePassword != null) {
					if (oneTimePassword.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(oneTimePassword.getOrigin(), "Invalid type for 'password' attribute, expected string but got " + oneTimePassword.getType());
					}
				}
				else {
					valid = false;
					logger.error(getOrigin(), "Missing 'password' attribute for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> attributes = getSdl().getAttributes();
				for (SDLAttribute attribute : attributes) {
					String name = attribute.getName();
					if (name.equals("username")) {
						continue;
					}
					if (name.equals("password")) {
						continue;
					}
	
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> children = getSdl().getChildren();
				for (SDLTag tag : children) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		 * Dereferences the attribute without a null check, so it relies on validation having found
		 * "username"; with a context, the result is whatever ctx.apply returns for the attribute's
		 * origin and string.
		 */
		public String getUsername(ParameterContext ctx) {
			SDLValue attr = getSdl().getAttributeValue("username");
			return (ctx != null ? 
					ctx.apply(attr.getOrigin(), attr.getStringValue()) : 
					attr.getStringValue());
		}
		
		public String getUsername() { return getUsername(null);}
		
		/**
		 * Writes under the same "username" key that the getter and validation read.
		 */
		public void setUsername(String username) {
			getSdl().setAttribute(new SDLAttribute("username", SDLValue.of(username)));
		}
		
		/**
		 * Reads the "password" attribute, with the same presence requirement and context handling
		 * as getUsername.
		 */
		public String getOneTimePassword(ParameterContext ctx) {
			SDLValue attr = getSdl().getAttributeValue("password");
			return (ctx != null ? 
					ctx.apply(attr.getOrigin(), attr.getStringValue()) : 
					attr.getStringValue());
		}
		
		public String getOneTimePassword() { return getOneTimePassword(null);}
		
		/**
		 * Writes under the "password" key that getOneTimePassword and validation read.
		 */
		public void setOneTimePassword(String oneTimePassword) {
			getSdl().setAttribute(new SDLAttribute("password", SDLValue.of(oneTimePassword)));
		}
		
		protected Login(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wrapper for a tag with string attributes "project" and "path" and any number of parameter
	 * children, kept in document order.
	 */
	public static class File extends TagBase {
		public static final String TAG_NAME = "file";
		
		public File(String project, String path) {
			this(Origin.empty(), project, path);
		}
		
		public File(Origin origin, String project, String path) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addAttribute("project", SDLValue.of(project));
			sdl.addAttribute("path", SDLValue.of(path));
		}
		
		public static File attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new File(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public File clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Checks the two required attributes like Login does, then validates every parameter
		 * child; no duplicate check here because repeated parameters are expected.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 0) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			{
				SDLValue project = getSdl().getAttributeValue("project");
				if (project != null) {
					if (project.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(project.getOrigin(), "Invalid type for 'project' attribute, expected string but got " + project.getType());
					}
				}
				else {
					valid = false;
					logger.error(getOrigin(), "Missing 'project' attribute for '" + getSdl().getName() + "'");
				}
			}
			
			{
				SDLValue path = getSdl().getAttributeValue("path");
				if (path != null) {
					if (path.getType() != SDLValueType.SDL_STRING) {
						valid = false;
						logger.error(path.getOrigin(), "Invalid type for 'path' attribute, expected string but got " + path.getType());
					}
				}
				else {
					valid = false;
					logger.error(getOrigin(), "Missing 'path' attribute for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> attributes = getSdl().getAttributes();
				for (SDLAttribute attribute : attributes) {
					String name = attribute.getName();
					if (name.equals("project")) {
						continue;
					}
					if (name.equals("path")) {
						continue;
					}
	
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			{
				for (SDLTag tag : getSdl().getChildren()) {
					if (!Parameter.matchTagName(tag.getName())) {
						continue;
					}
					// Calls the child's check first so its messages are logged even after an
					// earlier error.
					valid = Parameter.attach(tag).tryValidate(logger) && valid;
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> children = getSdl().getChildren();
				for (SDLTag tag : children) {
					String name = tag.getName();
					if (name.equals(Parameter.TAG_NAME)) {
						continue;
					}
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		 * Reads the "project" attribute, with the same presence requirement and context handling
		 * as the other getters.
		 */
		public String getProjectName(ParameterContext ctx) {
			SDLValue attr = getSdl().getAttributeValue("project");
			return (ctx != null ? 
					ctx.apply(attr.getOrigin(), attr.getStringValue()) : 
					attr.getStringValue());
		}
		
		public String getProjectName() { return getProjectName(null);}
		
		public void setProjectName(String project) {
			getSdl().setAttribute(new SDLAttribute("project", SDLValue.of(project)));
		}
		
		/**
		 * Reads the "path" attribute and needs it to be present.
		 */
		public String getProjectPath(ParameterContext ctx) {
			SDLValue attr = getSdl().getAttributeValue("path");
			return (ctx != null ? 
					ctx.apply(attr.getOrigin(), attr.getStringValue()) : 
					attr.getStringValue());
		}
		
		public String getProjectPath() { return getProjectPath(null);}
		
		public void setProjectPath(String path) {
			getSdl().setAttribute(new SDLAttribute("path", SDLValue.of(path)));
		}
		
		/**
		 * Builds a new list of wrappers each call; adding to or removing from the returned list
		 * does not change the tag's children.
		 */
		public List<Parameter> getParameters() {
			List<Parameter> retval = new ArrayList<>();
			
			for (SDLTag tag : getSdl().getChildren()) {
				if (Parameter.matchTagName(tag.getName())) {
					retval.add(Parameter.attach(tag));
				}
			}
			
			return retval;
		}
		
		/**
		 * Removes all parameter children, scanning backward, then inserts the given ones one after
		 * another from where the first old parameter was. With [p, x, p], removals at 2 then 0
		 * leave [x], and new a and b give [a, b, x]. With no old parameters, they are appended at
		 * the end.
		 */
		public void setParameters(List<Parameter> parameters) {
			int lastIndex = getSdl().getChildren().size();
			if (lastIndex > 0) {
				for (int i = lastIndex - 1; i >= 0; --i) {
					if (Parameter.matchTagName(getSdl().getChildren().get(i).getName())) {
						getSdl().getChildren().remove(i);
						lastIndex = i;
					}
				}
			}
			
			for (Parameter elem : parameters) {
				getSdl().getChildren().add(lastIndex++, elem.getSdl());
			}
		}
		
		/**
		 * index counts only parameter children. For [x, p0, y, p1] with index 1, p0 lowers index
		 * to 0 and p1 at position 3 is removed. An index that is too large or negative never
		 * reaches 0, so it throws.
		 */
		public void parametersRemove(int index) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Parameter.matchTagName(getSdl().getChildren().get(i).getName())) {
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
		 * Finds the parameter the same way as parametersRemove and replaces it at its position
		 * among all children; it throws when the index is out of range.
		 */
		public void parametersSet(int index, Parameter value) {
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Parameter.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().set(i, value.getSdl());
						return;
					}
					--index;
				}
			}
			throw new SpectreInternalError("index out of bounds");
		}
		
		/**
		 * Index 0 inserts before the first parameter. An index equal to the parameter count
		 * inserts right after the last parameter. For [x, p0, y] with index 1, lastIndex becomes 1
		 * and the new tag goes in at 2, giving [x, p0, new, y]. With no parameters, lastIndex
		 * stays size-1, so index 0 appends at the end.
		 */
		public void parametersInsert(int index, Parameter value) {
			int lastIndex = getSdl().getChildren().size()-1;
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				if (Parameter.matchTagName(getSdl().getChildren().get(i).getName())) {
					if (index == 0) {
						getSdl().getChildren().add(i, value.getSdl());
						return;
					}
					--index;
					lastIndex = i;
				}
			}
			if (index != 0) {
				throw new SpectreInternalError("index out of bounds");
			}
			getSdl().getChildren().add(lastIndex+1, value.getSdl());
		}
		
		public void parametersAppend(Parameter value) {
			// Stays at size-1 when no parameter is found, so the new one is then appended after
			// all children.
			int lastIndex = getSdl().getChildren().size()-1;
			// Scan from the end for the last parameter; the new one goes right after it.
			for (int i = 0; i < getSdl().getChildren().size(); ++i) {
				int reverseIndex = getSdl().getChildren().size()-1-i;
				if (Parameter.matchTagName(getSdl().getChildren().get(reverseIndex).getName())) {
					lastIndex = reverseIndex;
					break;
				}
			}
			// For [p, x] the scan stops at position 0, so the new parameter is inserted at 1,
			// giving [p, new, x].
			getSdl().getChildren().add(lastIndex+1, value.getSdl());
		}
		
		/**
		 * Builds the Parameter and defers to parametersAppend(Parameter), so the placement rule is
		 * the same.
		 */
		public void parametersAppend(String name, String value) {
			parametersAppend(new Parameter(name, value));
		}
		
		protected File(SDLTag sdl) {
			super(sdl);
		}
	}
	
	/**
	 * Wrapper for a tag with two string values, the parameter name at index 0 and its value at
	 * index 1.
	 */
	public static class Parameter extends TagBase {
		public static final String TAG_NAME = "parameter";
		
		public Parameter(String name, String value) {
			this(Origin.empty(), name, value);
		}
		
		/**
		 * The order of the addValue calls sets the indexes that the getters and setters use.
		 */
		public Parameter(Origin origin, String name, String value) {
			super(origin);
			SDLGen sdl = new SDLGen(getSdl());
			sdl.setName(TAG_NAME);
			sdl.addValue(SDLValue.of(name));
			sdl.addValue(SDLValue.of(value));
		}
		
		public static Parameter attach(SDLTag tag) {
			if (tag.getName().equals(TAG_NAME)) {
				return new Parameter(tag);
			}
			throw new SDLError(tag.getOrigin(), "Invalid tag '" + tag.getName() + "', expected '" + TAG_NAME + "'");
		}
		
		@Override
		public Parameter clone() {
			return attach(new SDLTag(getSdl()));
		}
		
		public static boolean matchTagName(String name) {
			if (name.equals(TAG_NAME)) {
				return true;
			}
			return false;
		}
		
		/**
		 * Checks positions 0 and 1 separately, so a tag with no values logs the same "Not enough
		 * values" error twice; a third value is an error, and attributes and children only produce
		 * warnings.
		 */
		@Override
		public boolean tryValidate(TagLogger logger) {
			boolean valid = true;
			
			if (getSdl().getValues().size() > 0) {
				SDLValue value = getSdl().getValues().get(0);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'parameter-name' value, expected string but got " + value.getType());
				}
			}
			else {
				{
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
			if (getSdl().getValues().size() > 1) {
				SDLValue value = getSdl().getValues().get(1);
				if (value.getType() != SDLValueType.SDL_STRING) {
					valid = false;
					logger.error(value.getOrigin(), "Invalid type for 'parameter-value' value, expected string but got " + value.getType());
				}
			}
			else {
				{
					valid = false;
					logger.error(getOrigin(), "Not enough values for '" + getSdl().getName() + "'");
				}
			}
				
			if (getSdl().getName().equals(TAG_NAME)) {
				if (getSdl().getValues().size() > 2) {
					valid = false;
					logger.error(getOrigin(), "Too many values for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLAttribute> attributes = getSdl().getAttributes();
				for (SDLAttribute attribute : attributes) {
					logger.warning(attribute.getOrigin(), "Unexpected attribute '" + attribute.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			if (getSdl().getName().equals(TAG_NAME)) {
				List<SDLTag> children = getSdl().getChildren();
				for (SDLTag tag : children) {
					logger.warning(tag.getOrigin(), "Unexpected tag '" + tag.getName() + "' for '" + getSdl().getName() + "'");
				}
			}
			
			return valid;
		}
		
		/**
		 * Reads value 0; with a context, returns what ctx.apply yields for that value's origin and
		 * string.
		 */
		public String getParameterName(ParameterContext ctx) {
			return (ctx != null ? 
					ctx.apply(getSdl().getValues().get(0).getOrigin(), getSdl().getValues().get(0).getStringValue()) : 
					getSdl().getValues().get(0).getStringValue());
		}
		
		public String getParameterName() { return getParameterName(null);}
		
		/**
		 * Replaces value 0 in place, so the value must already exist.
		 */
		public void setParameterName(String parameterName) {
			getSdl().getValues().set(0, SDLValue.of(parameterName));
		}
		
		/**
		 * Reads value 1 and needs both values to be present.
		 */
		public String getParameterValue(ParameterContext ctx) {
			return (ctx != null ? 
					ctx.apply(getSdl().getValues().get(1).getOrigin(), getSdl().getValues().get(1).getStringValue()) : 
					getSdl().getValues().get(1).getStringValue());
		}
		
		public String getParameterValue() { return getParameterValue(null);}
		
		/**
		 * Replaces value 1 in place, so the list must already hold two values.
		 */
		public void setParameterValue(String parameterValue) {
			getSdl().getValues().set(1, SDLValue.of(parameterValue));
		}
		
		protected Parameter(SDLTag sdl) {
			super(sdl);
		}
	}
}
