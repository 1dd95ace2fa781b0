/*
 * Holds the list of map databases and finds one by folder name. It can also list the folder names
 * and build per-layer sorted indexes of object reference strings. Only the first num_map_dbs slots
 * of map_dbs are read, and null slots are skipped.
 */
package com.zallabex.libmap;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

public class map_env_info implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public graph_map_db[] map_dbs;
	
	public int num_map_dbs;
	public int num_map_dbs_alloced;
	
	/**
	 * Matching ignores case. When two databases share a folder name, the earlier one wins.
	 */
	public graph_map_db get_map_db(String search_name)
	{
	    int i;

	    if(this.num_map_dbs == 0) return (null);
	    if(search_name == null) return (null);

	    for(i=0;i<this.num_map_dbs;i++)
	    {
	        if(this.map_dbs[i] != null)
	        {
	            if(search_name.equalsIgnoreCase(this.map_dbs[i].db_folder)){
	            	return (this.map_dbs[i]);
	            }
	        }
	    }
	    return(null);  
	}
	
	public String[] get_folder_names()
	{
		int i;
		String[] model_folders;
		
		// With no databases the result is a one-element array whose only entry is null, not an
		// empty array. Null database slots also leave null entries.
		if(this.num_map_dbs == 0){
			model_folders = new String[1];
			
			return(model_folders);
		}
		else{
			model_folders = new String[this.num_map_dbs];
		}
			
		for(i=0;i<this.num_map_dbs;i++)
	    {
	        if(this.map_dbs[i] != null)
	        {
	            model_folders[i] = this.map_dbs[i].db_folder;
	        }
	    }
		
	    return (model_folders);
	}
	
	/**
	 * For each layer with objects, this builds MAX_REF rows of graph_map_ref. Each ref pairs an
	 * object's reference_string[k] with the object's index m, so a match found in a sorted row
	 * leads back to the object. Any existing index is replaced. Every non-null reference_string
	 * must hold at least MAX_REF entries.
	 */
	public void sort_reference_strings()
	{
		final int MAX_REF = 3;
		
		int i,j,k,m;
		graph_map_db gm_db;
		graph_map_layer gm_layer;
		
		for(j=0;j<this.num_map_dbs;j++)
		{
			gm_db = this.map_dbs[j];
			if(gm_db != null)
			{
				for(i=0;i<gm_db.num_layers;i++)
				{
					gm_layer = gm_db.layers[i];
					if(gm_layer != null)
					{
						if(gm_layer.objects != null)
						{
							// Objects with no string for row k leave a null ref in that slot, and
							// the comparator moves these slots to the end.
							gm_layer.reference = new graph_map_ref[MAX_REF][gm_layer.objects.length];
							
							for(k=0;k<MAX_REF;k++)
							{
								for(m=0;m<gm_layer.objects.length;m++)
								{
									if(gm_layer.objects[m] != null)
									{
										if(gm_layer.objects[m].reference_string != null)
										{
											if(gm_layer.objects[m].reference_string[k] != null)
											{
												gm_layer.reference[k][m] = new graph_map_ref(gm_layer.objects[m].reference_string[k],m);
											}
										}
									}
								}
								
								Arrays.sort(gm_layer.reference[k],new Comparator() {
                                   @Override
                                   public int compare(Object arg0, Object arg1)
                                   {
                                	   graph_map_ref t0 = (graph_map_ref) arg0;
                                	   graph_map_ref t1 = (graph_map_ref) arg1;
                                	   
                                       // Null refs, then refs with null reference strings, sort
                                       // after all others. Case is ignored, as in the matching of
                                       // graph_mapgeocode.process_display.
                                       if(t0 == null) return((t1 == null) ? 0 : 1);
                                       if(t1 == null) return(-1);
                                       if(t0.reference == null) return((t1.reference == null) ? 0 : 1);
                                       if(t1.reference == null) return(-1);
                                	   return(t0.reference.compareToIgnoreCase(t1.reference));
                                   }
								});
							}
						}
					}
				}
			}
		}
		
		
	}

	
}
