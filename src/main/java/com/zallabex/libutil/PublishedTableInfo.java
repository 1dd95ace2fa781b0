/*
 * Bundles a catalog, schema, table, project and path, set by the constructor and kept as public
 * mutable fields.
 */
package com.zallabex.libutil;

public class PublishedTableInfo 
{ 		 	
		public String catalog;
		public String schema;
		public String table;
		public String project;
		public String path;
		
		public PublishedTableInfo( String inCatalog, String inSchema, String inTable, String inProject, String inPath )
		{
			catalog = inCatalog;
			schema  = inSchema;
			table   = inTable;
			project = inProject;
			path    = inPath;
		}
}
