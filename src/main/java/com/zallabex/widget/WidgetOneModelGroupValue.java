/*
 * A widget value naming one group by its index in a view. Its text is the group name, and
 * GetKeyIndex turns that name into a group number in any view, not only the one it came from.
 */
package com.zallabex.widget;

import com.zallabex.libdcore.view;
import com.zallabex.om.errobj_exception;

public class WidgetOneModelGroupValue extends WidgetValue {

	private view dbView;
	private Integer keyNum;
	private Integer grpIndex;
	
	public WidgetOneModelGroupValue(view DBView, int KeyNum, int GrpIndex)
	{
		dbView = DBView;
		keyNum = KeyNum;
		grpIndex = GrpIndex;
	}
	
	private String GetGroupName()
	{
		return dbView.group_name(grpIndex);
	}
	
	/**
	 * Tries each route in turn. For the same view and key, it returns the group number directly.
	 * Otherwise it parses the key, where a failure or a number below 1 gives -1. It then looks for
	 * a group with the same name whose dimension key has this name. Last, it tries
	 * parse_kvalue_for_QV, which counts only if the result is above zero.
	 */
	@Override
	public int GetKeyIndex(view Database, String KeyName) {
		if (Database == dbView && KeyName.equals(Database.db().key_name(keyNum)))
			return Database.group_grp_num(grpIndex);
		
		int KNum; 
		
		try {
			KNum = Database.parse_key(KeyName);
		} catch (errobj_exception e1) {
			return -1;
		}
		
		if (KNum < 1)
			return -1;
		
		try
		{
			for (int grp=0; grp<Database.num_group_names(); ++grp)
			{
				if (Database.group_name(grp).equals(GetGroupName()))
				{
					int GrpDimKey = Database.group_dim(grp);
					if (Database.key_name(GrpDimKey).equals(KeyName))
					{
						return Database.group_grp_num(grp);
					}
				}
			}
			
			int GrpNum = Database.parse_kvalue_for_QV(KNum, GetGroupName());
			if (GrpNum > 0)
				return GrpNum;
			return -1;
		} catch (errobj_exception pvoe) {
			return -1;
		}		
	}

	@Override
	public WidgetValueType GetValueType()
	{
		return WidgetValueType.Standard;
	}

	@Override
	public String Serialize() {
		return dimPrefix + GetGroupName();
	}
	
	@Override
	public String toString() {
		return GetGroupName();
	}

	/**
	 * Builds a fresh value from the serialized text, which is dimPrefix plus the group name. It
	 * returns null if deserialization throws.
	 */
	public IWidgetValue GetSafeValue() {
		try {
			return WidgetValue.Deserialize(Serialize());
		} catch (errobj_exception e) {
			return null;
		}
	}
}
