/*
 * Names four degrees of template compatibility and displays each one as a localized message looked
 * up by its own key.
 */
package com.zallabex.report;

import com.zallabex.i18n.Messages;

public enum TemplateCompatibility
{
	COMPATIBLE, NOT_COMPATIBLE, MOSTLY_COMPATIBLE, PARTIALLY_COMPATIBLE;

	@Override
	public String toString() {
		// The switch covers every constant with no default, so a new constant needs its own case
		// before this compiles.
		return switch(this) {
			case COMPATIBLE -> Messages.getString("dialog.file.compatible");
			case MOSTLY_COMPATIBLE -> Messages.getString("dialog.file.mostly_compatible");
			case PARTIALLY_COMPATIBLE -> Messages.getString("dialog.file.partially_compatible");
			case NOT_COMPATIBLE -> Messages.getString("dialog.file.not_compatible");
		};
	}
};
