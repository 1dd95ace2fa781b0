package com.zallabex.widget;

public class WidgetGuiStub implements IWidgetGUI {
	private WidgetDisplayType displayType;

	@Override
	public boolean Changed() {
		// Do nothing
		return false;
	}

	@Override
	public void CommitChanges() {
		// Do nothing
	}

	@Override
	public void Invalidate() {
		// Do nothing
	}

	@Override
	public boolean Prompt() {
		// Do nothing
		return true;
	}

	public WidgetGuiStub(WidgetDisplayType widgetDisplayType, IWidget widget) {
		displayType = widgetDisplayType;
	}

	@Override
	public WidgetDisplayType GetDisplayType() {
		return displayType;
	}

	@Override
	public void Open() {
		// Do nothing
	}
	
	@Override
	public void SetValues() {
		// Do nothing
	}
	
	@Override
	public void SetSelectedValue() {
		// Do nothing
	}
	
	/**
	 * Answers true even though this stub shows nothing.
	 */
	@Override
	public boolean IsWidgetbarWidget() {
		// Do nothing
		return true;
	}
	
	@Override
	public void Close() {
		// Do nothing
	}
}
