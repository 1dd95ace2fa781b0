/*
 * Keeps an ordered list of radio buttons that share one group id, and tracks which one is selected
 * by its index, where -1 means none is selected. newButton creates each button and registers it
 * here. Selecting by button or by index stores the index, then asks every registered button to
 * refresh its selected state. A click on a button arrives through buttonClicked, which selects
 * that button and then notifies the listener. The group itself is never sent to or created on the
 * client, so only its buttons are rendered.
 */
package com.zallabex.webui.impl.html;

import com.zallabex.webui.WebUIRadioGroup;
import com.zallabex.webui.components.WebUIRadioButton;
import com.zallabex.webui.impl.html.client.HtmlUIClientBase;
import com.zallabex.webui.impl.html.components.HtmlUIRadioButton;

import java.util.ArrayList;
import java.util.List;

public class HtmlUIRadioGroup extends HtmlUIBase implements WebUIRadioGroup {

	protected static final String PARAM_VALUE = "v";

	protected String _groupid = _ui.nextId();
	protected boolean _disabled;
	protected int _selectedIndex = -1;
	/**
	 * In this class only newButton adds to this list, and it always adds an HtmlUIRadioButton,
	 * which the cast in updateSelection relies on.
	 */
	protected List<WebUIRadioButton> _buttons = new ArrayList<WebUIRadioButton>();
	protected Listener _listener;

	public HtmlUIRadioGroup(HtmlUI ui) {
		super(ui);
	}

	@Override
	public WebUIRadioButton newButton() {
		HtmlUIRadioButton ret = new HtmlUIRadioButton(_ui, this);
		_buttons.add(ret);
		return ret;
	}

	@Override
	public void send(String parentId) {
		throw new IllegalStateException("should not send this: " + this);
	}

	@Override
	protected HtmlUIClientBase.Javascript create() {
		throw new IllegalStateException("should not create this: " + this);
	}

	@Override
	public void setSelectedButton(WebUIRadioButton button) {
		if (!(button instanceof HtmlUIRadioButton)) {
			throw new IllegalArgumentException(
					"mismatched ui component type " + button.getClass().getName());
		}
		// A button that is not in this group's list gives -1 and is rejected below.
		int index = _buttons.indexOf(button);
		if (index < 0) {
			throw new IllegalArgumentException("Button not found: " + button.getLabel());
		}
		_selectedIndex = index;
		updateSelection();
	}

	@Override
	public void setSelectedIndex(int index) {
		if (index < 0 || index >= _buttons.size()) {
			throw new IllegalArgumentException("Index out of bounds: " + index);
		}
		_selectedIndex = index;
		updateSelection();
	}

	@Override
	public WebUIRadioButton getSelectedButton() {
		return _selectedIndex < 0 ? null : _buttons.get(_selectedIndex);
	}

	@Override
	public int getSelectedIndex() {
		return _selectedIndex;
	}

	@Override
	public void setListener(Listener listener) {
		_listener = listener;
	}

	protected void updateSelection() {
		for (HtmlUIRadioButton b : (List<HtmlUIRadioButton>) (List) _buttons) {
			b.updateSelected();
		}
	}

	public void buttonClicked(HtmlUIRadioButton button) {
		// The listener fires only after the selection is stored and the buttons are refreshed;
		// setSelectedButton and setSelectedIndex on their own never fire it.
		setSelectedButton(button);
		if (_listener != null) {
			_listener.onSelectionChanged();
		}
	}

	public String getGroupID() {
		return _groupid;
	}
}
