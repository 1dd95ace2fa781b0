/*
 * Holds the declared parameters of a procedure in declaration order and checks a call's argument
 * list against them. addParameter keeps requiredCount in step with the required entries that
 * toString reports, and check_arglist reorders leading required arguments in place.
 */
package com.zallabex.librpc.rpcdl;

import com.zallabex.librpc.rpc_arg;
import com.zallabex.librpc.rpc_arglist;
import com.zallabex.libutil.bcol;

import java.util.Vector;

public class rpcdl_paramlist
{
	private Vector<rpcdl_param> params;
	private int requiredCount;

	public rpcdl_paramlist()
	{
		this.params = new Vector<rpcdl_param>();
	}

	/**
	 * Returns 0 and stores the count of required arguments in required_found[0] when all required
	 * parameters are present; otherwise returns -1 with missing_param[0] set to the first absent
	 * one. When allow_extra is false, it also returns -1 if any argument matches no parameter.
	 */
	public int check_arglist(rpc_arglist arglist, boolean allow_extra, int[] required_found, rpcdl_param[] missing_param)
	{
		int iter;
		int arg_index;
		boolean correct_input_order = true;
		int required_arguments_found = 0;
		rpc_arg swap_arg;
		bcol bc = null;

		if (missing_param != null)
			missing_param[0] = null;

		if (!allow_extra && arglist != null)
		{
			bc = new bcol(arglist.size());
			bc.fill();
		}

		for (iter = 0; iter < this.params.size(); iter++)
		{
			rpcdl_param p = params.elementAt(iter);
			arg_index = (arglist != null) ? arglist.index_of(p.name, p.type) : -1;
			if (p.required && arg_index < 0)
			{
				if (missing_param != null)
					missing_param[0] = p;
				return -1;
			}
			// Only the run of required parameters before the first optional one is swapped into
			// place. For spec (a req, b req, c opt) and arguments [b, a, c], a at index 1 swaps to
			// index 0, giving [a, b, c].
			if (correct_input_order)
			{
				if (p.required)
				{
					required_arguments_found++;
					swap_arg = arglist.getArgument(arg_index);
					arglist.setArgument(arg_index, arglist.getArgument(iter));
					arglist.setArgument(iter, swap_arg);
					arg_index = iter;
				} else
					correct_input_order = false;
			}
			if (bc != null)
			{
				if (arg_index >= 0)
					bc.clear(arg_index);
			}
		}
		if (!allow_extra && arglist != null && bc.first_selected() >= 0)
		{
			// Fel: fler parametrar ges an det som finns i specen
			return -1;
		}
		required_found[0] = required_arguments_found;

		return 0;
	}

	public String toString()
	{
		String output;
		output = params.size() + " (" + requiredCount + " required)\n";
		for (int i = 0; i < params.size(); i++)
		{
			rpcdl_param p = params.elementAt(i);
			output = output + "         Name: " + p.name + "  Type: " + p.type;
			output = output + "  Required: " + (p.required ? "Yes" : "No");
			output = output + "\n";
		}
		return output;
	}

	public void addParameter(rpcdl_param p)
	{
		if (p != null)
		{
			params.addElement(p);
			if (p.required)
				requiredCount++;
		}
	}

	public int size()
	{
		return params.size();
	}

	public rpcdl_param getParameter(int index)
	{
		return params.elementAt(index);
	}

}
