package com.zallabex.report;

import com.zallabex.i18n.Messages;

public class template_info
{
	public int report_category; // report category
	public int num_dims;		// number of dim columns
	public int num_summaries;	// number of summary columns
	public int num_infos;		// number of information columns
	public int info_bls[];		// info breaklevels

	@Override
	public String toString()
	{
		// output to the file info string
		int i;
		StringBuffer sb = new StringBuffer();

		// Category 1 and any unknown value fall to the tabular label.
		switch (report_category)
		{
		case 2:
			sb.append(Messages.getString("dialog.file.crosstab"));
			break;
			
		case 3:
			sb.append(Messages.getString("dialog.file.multitab"));
			break;
			
		case 4:
			sb.append(Messages.getString("dialog.file.multicrosstab"));
			break;
			
		default:
			sb.append(Messages.getString("dialog.file.tabular"));
			break;
		}

		sb.append("\n");

		// num breaklevels
		if (report_category != 2)
		{
			// Cross-tab (2) has no breaklevel count line.
			sb.append(Messages.formatString("dialog.file.breaklevels", num_dims));
			sb.append("\n");
		}

		// num summaries
		sb.append(Messages.formatString("dialog.file.summaries", num_summaries));
		sb.append("\n");

		// info dims
		if (num_infos == 0)
			sb.append(Messages.formatString("dialog.file.infos", num_infos));
		else {
			sb.append(Messages.formatString("dialog.file.infos_colon", num_infos));
			for (i = 0; info_bls != null && i < num_infos && i < info_bls.length; i++)
			{
				sb.append("\n");
				// Both numbers are shown 1-based, so info_bls[0] = 2 prints as info 1 at
				// breaklevel 3. An info missing from info_bls gets no line.
				sb.append(Messages.formatString("dialog.file.info_item", i+1, info_bls[i]+1));
			}
		}

		// return current buffer as a string
		return sb.toString();
	}
}
