/*
 * Base for config entries kept as named tags in a list owned by a table file; subclasses supply
 * the list, a tag's item name, insertion, removal, pruning and the default tag. A tag equal to its
 * default is not stored, and _getTag substitutes the default when nothing is. _setTag rewrites the
 * list entry at the item's old position. forceKeep makes the entry persist even at its default and
 * turns off pruning.
 */
package com.zallabex.analysis.config;

import com.zallabex.spectre.grammars.AnalysisTableGrammar;
import com.zallabex.spectre.sdl.SDLTag;

import java.util.List;

public abstract class AnalysisConfigItemConfig {
	protected final String _name;
	protected final boolean _forceKeep;
	protected final AnalysisTableGrammar.AnalysisTableFile _table;
	protected SDLTag _tag;

	protected AnalysisConfigItemConfig(AnalysisTableGrammar.AnalysisTableFile table, String name, SDLTag tag, boolean forceKeep) {
		_tag = null;

		_table = table;
		_name = name;
		_forceKeep = forceKeep;
		// Only a non-default tag is kept, so an item at its defaults reads back through
		// _makeDefaultTag; that abstract call runs during construction, before subclass fields are
		// initialized.
		if (tag != null && !tag.equals(_makeDefaultTag())) {
			_tag = tag;
		}
	}

	public String getName() {
		return _name;
	}

	protected abstract SDLTag _makeDefaultTag();

	protected abstract List<SDLTag> _getItems();

	protected abstract String _getItemName(SDLTag tag);

	protected abstract void _removeItem(int index);

	protected abstract void _insertItem(int index, SDLTag tag);

	protected abstract void _pruneDefaultTags();

	protected SDLTag _getTag() {
		return _tag != null ? _tag : _makeDefaultTag();
	}

	protected void _setTag(SDLTag tag) {
		_setTag(tag, false);
	}

	/*
		The useExisting params is intended to select a new object from the tag value under
		most circumstances, however, when tag is set to null, then the value is replaced with
		the existing item as opposed to the default value.
	 */
	protected void _setTag(SDLTag tag, boolean useExisting) {
		if (useExisting && tag == null) {
			for (SDLTag check: _getItems()) {
				if (_name.equals(_getItemName(check))) {
					tag = check;
					break;
				}
			}
		}

		// Scanning from the end removes every entry with this name and leaves index at the lowest
		// removed position, or at the list size if there is none, so the new tag takes the place
		// of the first old one. Example: [a, x, b, x] for name x removes positions 3 and 1,
		// leaving [a, b] with index 1, and inserting gives [a, x, b].
		int index = 0;
		List<SDLTag> items = _getItems();
		if (items != null) {
			index = items.size();
			if (index > 0) {
				for (int idx = index - 1; idx >= 0; --idx) {
					SDLTag check = items.get(idx);
					if (_name.equals(_getItemName(check))) {
						_removeItem(idx);
						index = idx;
					}
				}
			}
		}

		// Because && binds before ||, forceKeep inserts even a null or default tag, and _getTag
		// then writes the default.
		if (tag != null && !tag.equals(_makeDefaultTag()) || _forceKeep) {
			_tag = tag;
			_insertItem(index, _getTag());
		}
		else {
			_tag = null;
		}

		if (!_forceKeep) _pruneDefaultTags();
	}

	protected void _removeTag() {
		List<SDLTag> items = _getItems();
		if (items != null) {
			// Only the first entry with this name is removed, unlike _setTag, which removes every
			// match.
			for (int idx = 0; idx < items.size(); ++idx) {
				SDLTag check = items.get(idx);
				if (_name.equals(_getItemName(check))) {
					_removeItem(idx);
					break;
				}
			}
		}
	}

	protected AnalysisTableGrammar.TableConfig _makeDefaultTableConfigTag() {
		return new AnalysisTableGrammar.TableConfig();
	}
	protected AnalysisTableGrammar.DiveColumnConfigs _makeDefaultDiveColumnConfigsTag() {
		AnalysisTableGrammar.DiveColumnConfigs tag = new AnalysisTableGrammar.DiveColumnConfigs();
		// The default dive column configs include other columns, so a stored tag that turns this
		// off differs from the default and is kept.
		tag.setIncludeOtherColumns(true);
		return tag;
	}
	protected AnalysisTableGrammar.DiveColumnExpandConfigs _makeDefaultDiveColumnExpandConfigsTag() {
		return new AnalysisTableGrammar.DiveColumnExpandConfigs();
	}
	protected static AnalysisTableGrammar.DiveColumnGroupConfig _makeDefaultDiveColumnGroupConfigTag(String name) {
		return new AnalysisTableGrammar.DiveColumnGroupConfig(name);
	}

	protected static AnalysisTableGrammar.DiveColumnExpandConfig _makeDefaultDiveColumnExpandConfigTag(String name) {
		return new AnalysisTableGrammar.DiveColumnExpandConfig(name);
	}

	protected AnalysisTableGrammar.MatrixColumnConfigs _makeDefaultMatrixColumnConfigsTag() {
		return new AnalysisTableGrammar.MatrixColumnConfigs();
	}

	protected AnalysisTableGrammar.MatrixColumnExpandConfigs _makeDefaultMatrixColumnExpandConfigsTag() {
		return new AnalysisTableGrammar.MatrixColumnExpandConfigs();
	}

	protected static AnalysisTableGrammar.MatrixColumnGroupConfig _makeDefaultMatrixColumnGroupConfigTag(String name) {
		return new AnalysisTableGrammar.MatrixColumnGroupConfig(name);
	}

	protected static AnalysisTableGrammar.MatrixColumnExpandConfig _makeDefaultMatrixColumnExpandConfigTag(String name) {
		return new AnalysisTableGrammar.MatrixColumnExpandConfig(name);
	}

	protected AnalysisTableGrammar.MatrixRowConfigs _makeDefaultMatrixRowConfigsTag() {
		return new AnalysisTableGrammar.MatrixRowConfigs();
	}

	protected static AnalysisTableGrammar.MatrixRowGroupConfig _makeDefaultMatrixRowGroupConfigTag(String name) {
		return new AnalysisTableGrammar.MatrixRowGroupConfig(name);
	}
}
